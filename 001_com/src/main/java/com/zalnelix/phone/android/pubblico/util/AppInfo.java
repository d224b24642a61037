/*
 * Two reads of device and package facts that keep their expected failures from the caller: each
 * turns that failure into "".
 */
package com.zalnelix.phone.android.pubblico.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The device's own phone number, as the older start screen reports it ("" when it can't be read). */
public class AppInfo {

	public static String getPhoneNumber(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String number = manager == null ? null : manager.getLine1Number();
			return number == null ? "" : number;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** The app's version name ("" when it can't be read). */
	public static String getVersionName(android.content.Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
