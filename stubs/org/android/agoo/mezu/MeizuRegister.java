// Stand-in for the Umeng vendor push channel (mezu): the vendor's push service can't be had here.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {

    /**
     * No-op; Umeng's registers the channel.
     */
    public static void register(Context context, String appId, String appKey) {
    }
}
