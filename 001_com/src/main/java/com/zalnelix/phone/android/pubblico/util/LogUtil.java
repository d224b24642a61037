/*
 * Thin wrappers over android.util.Log: the one-argument forms use the shared static tag and the
 * two-argument forms use the tag given. The short names d, e, i and log only forward to the long
 * ones.
 */
package com.zalnelix.phone.android.pubblico.util;

import android.util.Log;

/**
 * The older screens' log: under the tag of the screen created last (BaseActivity sets it), or a given tag.
 */
public class LogUtil {
	/**
	 * Public and mutable, so whichever code sets it last decides the tag of every later
	 * one-argument line.
	 */
	public static String tag = "掌上药店";

	public static void debug(String msg) {
		// String.valueOf lets a null message print as "null" instead of failing.
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		debug(msg);
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/** An error line of the older screens. */
	public static void e(String msg) {
		error(msg);
	}

	public static void i(String msg) {
		info(msg);
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	public static void log(String msg) {
		info(msg);
	}

	public static void warn(String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String msg, Throwable e) {
		Log.e(tag, String.valueOf(msg), e);
	}
}
