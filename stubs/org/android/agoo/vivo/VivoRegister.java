// Stand-in for the Umeng vendor push channel (vivo): the vendor's push service can't be had here.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {

    /**
     * No-op; Umeng's registers the channel.
     */
    public static void register(Context context) {
    }
}
