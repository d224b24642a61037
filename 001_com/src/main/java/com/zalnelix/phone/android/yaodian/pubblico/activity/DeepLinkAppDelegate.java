/*
 * Builds a deep-link delegate over exactly one DeepLinkRegistry2, wrapped in a one-element list
 * because BaseDeepLinkDelegate takes a list of registries.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate;
import com.zalnelix.phone.android.yaodian.pubblico.DeepLinkRegistry2;

import java.util.Arrays;

public final class DeepLinkAppDelegate extends BaseDeepLinkDelegate {
    public DeepLinkAppDelegate(DeepLinkRegistry2 cController) {
        super(Arrays.<DeepLinkRegistry2>asList(
                cController
        ));
    }
}
