// Stand-in for the Umeng vendor push channel (xiaomi): the vendor's push service can't be had here.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    /**
     * No-op; Umeng's registers the channel.
     */
    public static void register(Context context, String appId, String appKey) {
    }
}
