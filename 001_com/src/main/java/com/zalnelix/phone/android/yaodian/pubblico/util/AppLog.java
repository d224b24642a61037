/*
 * Static logging wrappers under one fixed tag. Info and warn are silenced unless debugEnabled is
 * set; errors are logged regardless.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.util.Log;

/*移动应用的Log记录
 */
public class AppLog {
	/**
	 * Defaults to false, so info and warn stay off until something sets it.
	 */
	protected static boolean debugEnabled;
	public static String appTag = "掌上药店";

	/**
	 * 输出信息，当无调试模式将不输出
	 * 
	 * @param in
	 */
	public static void logInfo(String in) {
		if (!debugEnabled)
			return;
		if (in == null)
			return;
		Log.i(appTag, in);
	}

	public static void logError(String in) {
		Log.e(appTag, in);
		// Also prints the stack trace of a new exception, which shows where logError was called
		// from.
		new Exception(in).printStackTrace();
	}

	public static void logWarn(String in) {
		if (!debugEnabled)
			return;
		Log.w(appTag, in);
	}

}
