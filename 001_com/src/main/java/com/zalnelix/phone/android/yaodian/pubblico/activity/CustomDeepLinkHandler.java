/*
 * Entry point for deep links: the annotation links it to DeepLinkRegistry, onCreate hands itself
 * to a DeepLinkAppDelegate built on DeepLinkRegistry2 for dispatch, and then finishes at once.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.os.Bundle;

import com.airbnb.deeplinkdispatch.DeepLinkHandler;
import com.zalnelix.phone.android.yaodian.pubblico.DeepLinkRegistry;
import com.zalnelix.phone.android.yaodian.pubblico.DeepLinkRegistry2;

@DeepLinkHandler(DeepLinkRegistry.class)
public class CustomDeepLinkHandler extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DeepLinkAppDelegate(new DeepLinkRegistry2()).dispatchFrom(this);
        finish();
    }
}
