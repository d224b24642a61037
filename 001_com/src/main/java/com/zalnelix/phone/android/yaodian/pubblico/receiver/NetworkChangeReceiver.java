/*
 * A broadcast receiver that, on each broadcast, gets the connectivity service and reads the Wi-Fi
 * network state, then the mobile network state, returning as soon as one is reported CONNECTED.
 * The state is only checked here; the method returns nothing and changes no field.
 */
package com.zalnelix.phone.android.yaodian.pubblico.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

/**
 * @desction 监听网络变化的广播
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Static and synchronized, so calls from any instance run one at a time.
     */
    private static synchronized void checkNetwork(final Context context) {
        if (context == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Starts as DISCONNECTED so that a failed Wi-Fi lookup counts as not connected.
        State state = State.DISCONNECTED;
        // getNetworkInfo can return null for a network type the device lacks; the exception from
        // calling getState is caught and the state keeps its previous value.
        try {
            state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    .getState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (State.CONNECTED == state) {
            return;
        }

        // A failed mobile lookup keeps the Wi-Fi value, which here is known not to be CONNECTED.
        try {
            state = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    .getState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (State.CONNECTED == state) {
            return;
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        checkNetwork(context);
    }

}
