package com.zalnelix.phone.android.yaodian.pubblico.activity;

import android.os.Bundle;

import com.airbnb.deeplinkdispatch.DeepLinkHandler;
import com.zalnelix.phone.android.yaodian.pubblico.DeepLinkRegistry;
import com.zalnelix.phone.android.yaodian.pubblico.DeepLinkRegistryLoader;

@DeepLinkHandler(DeepLinkRegistry.class)
public class CustomDeepLinkHandler extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The incoming deep link is dispatched through the registry, then the activity always
        // finishes itself.
        new DeepLinkAppDelegate(new DeepLinkRegistryLoader()).dispatchFrom(this);
        finish();
    }
}
