/*
 * Starts the service through ServiceManager when a mobile or wifi network is connected, and stops
 * it when neither is. This check runs on each broadcast the receiver gets.
 */
package com.zalnelix.phone.android.yaodian.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalnelix.phone.android.pull.service.yaodian.ServiceManager;
import com.zalnelix.phone.android.pubblico.util.LogUtil;

public class NetConnectReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectionManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo gprs = connectionManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connectionManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A new ServiceManager is built from the receiver's context on every broadcast, and
		// nothing is kept between calls.
		ServiceManager serviceManager = new ServiceManager(context);
		// devices without a mobile or wifi radio return null for that type
		if (gprs != null && gprs.isConnected()) {
			LogUtil.log("mobile connect");
			serviceManager.startService();
		} else if (wifi != null && wifi.isConnected()) {
			LogUtil.log("wifi connect");
			serviceManager.startService();
		} else {
			LogUtil.log("not connect");
			// Any other case stops the service, including both types returning null.
			serviceManager.stopService();
		}
	}
}
