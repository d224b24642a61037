/*
 * Static helpers over the app's default SharedPreferences, fetched lazily from YDApplication and
 * cached in one static field. Each write uses commit, which blocks the calling thread until the
 * disk write ends.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;

public class PrefsUtils {
	private static SharedPreferences prefs;

	/**
	 * Synchronized so that concurrent first calls share one SharedPreferences instance.
	 */
	private static synchronized SharedPreferences getPrefs() {
		if (null == prefs) {
			prefs = PreferenceManager.getDefaultSharedPreferences(YDApplication.getInstance());
		}
		return prefs;
	}

	public static void putString2(String k, String v) {
		getPrefs().edit().putString(k, v).commit();
	}

	public static long getLong2(String key) {
		// Reading a key that was stored as another type throws ClassCastException, as with any
		// SharedPreferences getter.
		return getPrefs().getLong(key, 0);
	}


	public static String getString2(String key) {
	    // A missing key reads as the empty string here; getInt2 and getLong2 return 0 instead.
	    return getPrefs().getString(key, "");
	}

    public static void removeKey(String key) {
        getPrefs().edit().remove(key).commit();
    }

	public static int getInt2(String key){
		return getPrefs().getInt(key, 0);
	}

	public static String getStringWithDefault(String key,String defaultV){
		return getPrefs().getString(key, defaultV);
	}

	public static void putInt2(String k, int v) {
		getPrefs().edit().putInt(k, v).commit();
	}

	/**
	 * Stores the value as a string, so it must be read back with getDouble. For example, 2.5 is
	 * stored as "2.5".
	 */
	public static void putDouble(String key, double value){
		getPrefs().edit().putString(key, Double.toString(value)).commit();
	}

	public static Double getDouble (String key){
		// A missing key parses "0.0" to 0.0. A stored non-numeric string makes parseDouble throw
		// NumberFormatException.
		return Double.parseDouble(getPrefs().getString(key, "0.0"));
	}

	public static void putBoolean2(String k, Boolean v) {
		// The Boolean is unboxed here, so null throws NullPointerException.
		getPrefs().edit().putBoolean(k, v).commit();
	}

	public static  void putLong2(String k, long v){
	    getPrefs().edit().putLong(k, v).commit();
    }

    public static boolean getBoolean2(String key, boolean defaultV) {
        return getPrefs().getBoolean(key, defaultV);
    }
}
