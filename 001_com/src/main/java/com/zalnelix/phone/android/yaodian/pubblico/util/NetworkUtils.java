/*
 * Passes the context straight to DeviceUtils.isNetworkAvailable and returns its answer unchanged.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.content.Context;

import cn.teltanex.bisdk.util.DeviceUtils;

/**
 * Network state under the name the screens call; DeviceUtils does the check.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return DeviceUtils.isNetworkAvailable(context);
    }
}
