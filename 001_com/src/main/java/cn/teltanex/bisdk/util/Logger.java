/*
 * Wraps android.util.Log with separate switches for debug and error output and a tag built from
 * the calling frame. Each log call takes a stack snapshot and formats the caller's class, method
 * and line into the tag.
 */
package cn.teltanex.bisdk.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志打印
 */
public class Logger {

	public static boolean debugEnabled = true;
	public static boolean errorEnabled = true;
	public static String tagPrefix = "";
	

	private static String buildTag(StackTraceElement caller) {
		String tag = "%s.%s(L:%d)";
		String callerClazzName = caller.getClassName();
		callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
		tag = String.format(tag, callerClazzName, caller.getMethodName(), caller.getLineNumber());
		tag = TextUtils.isEmpty(tagPrefix) ? tag : tagPrefix + ":" + tag;
		return tag;
	}

	public static void error(String msg) {
		error(msg, null);
	}

	public static void error(String msg, Throwable tr) {
		if (!errorEnabled) {
			return;
		}
		// The frame at fixed depth 4 names the tag, so adding or removing a wrapper method between
		// the public entry point and this line changes which frame is reported.
		StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
		String tag = buildTag(caller);
		if (tr == null) {
			Log.e(tag, msg);
		}
		else {
			Log.e(tag, msg, tr);
		}
	}

	public static void debug(String msg) {
		debug(msg, null);
	}

	public static void debug(String msg, Throwable tr) {
		if (!debugEnabled) {
			return;
		}
		StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
		String tag = buildTag(caller);
		if (tr == null) {
			Log.d(tag, msg);
		}
		else {
			Log.d(tag, msg, tr);
		}
	}

}
