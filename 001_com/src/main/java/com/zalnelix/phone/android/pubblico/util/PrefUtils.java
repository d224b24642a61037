/*
 * Every method opens the default preferences of the given context, and getters pass their default
 * through. put writes through one editor and commits it at once, so the value is on disk when put
 * returns.
 */
package com.zalnelix.phone.android.pubblico.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The older screens' settings, in the app's default preferences (where PrefsUtils keeps the current ones).
 */
public class PrefUtils {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static String getPref(Context context, String key, String defValue) {
		return getString(context, key, defValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	/** Stores a string, boolean, int, long or float under its own type; anything else as its text. */
	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		// A value must be read back with the getter for the type it was stored under. A Double,
		// for instance, falls to the text branch, so 1.5 is read with getString as "1.5".
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// A String also takes this branch; null goes through putString(key, null).
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.commit();
	}

	public static void putValue(Context context, String key, Object value) {
		put(context, key, value);
	}

	public static void save(Context context, String key, Object value) {
		put(context, key, value);
	}
}
