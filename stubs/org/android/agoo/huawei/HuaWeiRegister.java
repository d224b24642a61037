// Stand-in for the Umeng vendor push channel (huawei): the vendor's push service can't be had here.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {

    /**
     * No-op; Umeng's registers the channel.
     */
    public static void register(Context context) {
    }
}
