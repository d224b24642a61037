// Stand-in for the Umeng vendor push channel (oppo): the vendor's push service can't be had here.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {

    /**
     * No-op; Umeng's registers the channel.
     */
    public static void register(Context context, String appId, String appKey) {
    }
}
