/*
 * Reports this device, the signed-in user if any, the phone model and the app's version name to
 * the server through YaodianManager. Each report() call starts a new thread for the request, so
 * the caller doesn't wait for it.
 */
package com.zalnelix.phone.android.info.request;

import android.content.Context;
import android.os.Build;

import com.zalnelix.phone.android.pubblico.util.AppInfo;
import com.zalnelix.phone.android.yaodian.YaodianManager;

/** Tells the server which device (and user, when signed in) reads the news, with the app's version (info_device_stats). */
public class DeviceStatsReporter {
	private final Context context;
	private final String userId;
	private final String userName;
	private final String deviceId;

	public DeviceStatsReporter(Context context, String userId, String userName, String deviceId) {
		// The application context is kept, so a reporter that outlives its screen doesn't hold on
		// to that screen.
		this.context = context.getApplicationContext();
		this.userId = userId;
		this.userName = userName;
		this.deviceId = deviceId;
	}

	public void report() {
		new Thread() {
			@Override
			public void run() {
				YaodianManager.getInstance(context).request("info_device_stats", "uid", userId, "uname", userName, "device", deviceId,
						"model", Build.MODEL, "version", AppInfo.getVersionName(context));
			}
		}.start();
	}
}
