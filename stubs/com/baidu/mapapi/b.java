// Stand-in for an internal class of the old Baidu map SDK: BMapManager's network-change receiver; with no map
// engine there is nothing to tell.
package com.baidu.mapapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class b extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
