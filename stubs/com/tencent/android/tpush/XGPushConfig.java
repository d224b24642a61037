// Stand-in for XG push: the push settings and this device's push token, made on the device.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

public class XGPushConfig {

    private static String token;

    public static void enableDebug(Context context, boolean debug) {
    }

    public static synchronized String getToken(Context context) {
        if (token == null) {
            // This stub makes the token from a random UUID and holds it only in memory, so it
            // changes with each process; XG gets its token from its server instead.
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
