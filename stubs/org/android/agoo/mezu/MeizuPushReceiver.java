// Stand-in for the Umeng vendor push channel (Meizu): its broadcast receiver; no Meizu push reaches this device.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
