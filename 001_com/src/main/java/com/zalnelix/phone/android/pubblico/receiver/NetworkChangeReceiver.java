/*
 * One static value is shared by all readers: register seeds it from the current connection, and
 * the single receiver instance rewrites it on each connectivity broadcast. getNetworkType only
 * reads it.
 */
package com.zalnelix.phone.android.pubblico.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps the device's connection type for the older screens, which read it before they load
 * (0: none, 1: mobile, 2: wifi, -1: not known yet). The start screen registers it; each connectivity
 * change updates it.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
	public static final int NONE = 0;
	public static final int MOBILE = 1;
	public static final int WIFI = 2;
	public static final int UNKNOWN = -1;

	/**
	 * Stays UNKNOWN until the first register call.
	 */
	private static int networkType = UNKNOWN;
	/**
	 * Non-null once registered, so later register calls only refresh the value instead of adding a
	 * second receiver.
	 */
	private static NetworkChangeReceiver registered;

	public static synchronized void register(Context context) {
		// Registering on the application context lets the receiver outlive the screen that called
		// register.
		Context app = context.getApplicationContext();
		if (registered == null) {
			registered = new NetworkChangeReceiver();
			app.registerReceiver(registered, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		networkType = typeOf(app);
	}

	public static int getNetworkType() {
		return networkType;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		networkType = typeOf(context);
	}

	private static int typeOf(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NONE;
		}
		// Any connected network other than wifi counts as MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
	}
}
