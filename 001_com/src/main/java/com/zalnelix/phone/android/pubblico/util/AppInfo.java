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
}
