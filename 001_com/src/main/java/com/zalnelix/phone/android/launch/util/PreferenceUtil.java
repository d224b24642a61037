/*
 * Reads and writes string values in the app's default shared preferences for the launch screen.
 */
package com.zalnelix.phone.android.launch.util;

import android.content.Context;
import android.preference.PreferenceManager;

/** The launch screen's kept values (the app's default preferences, where it writes them). */
public class PreferenceUtil {

	public static String getShared(Context context, String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}

	public static void putShared(Context context, String key, String value) {
		// apply writes to memory at once and to disk in the background, so a following getShared
		// already sees the new value.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}
}
