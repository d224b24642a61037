/*
 * Builds log tags; "Pull_" plus a 20-character class name makes 25 characters, which are cut to
 * the first 23.
 */
package com.zalnelix.phone.android.pull.util;

/**
 * Log tags of the pull client: "Pull_" and the class's simple name, cut to Android's 23 characters.
 */
public class LogUtil {

	public static String makeLogTag(Class<?> cls) {
		String tag = "Pull_" + cls.getSimpleName();
		return tag.length() > 23 ? tag.substring(0, 23) : tag;
	}
}
