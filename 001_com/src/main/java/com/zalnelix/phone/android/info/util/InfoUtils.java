/*
 * Turns count strings into their display form, and stores the hot-word fetch time as a string
 * preference.
 */
package com.zalnelix.phone.android.info.util;

import android.content.Context;

import com.zalnelix.phone.android.pubblico.util.PrefUtils;

/** Small rules of the older news screens. */
public class InfoUtils {

	/** A count as shown: up to 9999 as it is, then in tens of thousands ("1.2万"); "0" when it isn't a number. */
	public static String formatCount(String count) {
		try {
			long n = Long.parseLong(count.trim());
			// For example, 12345 shows as "1.2万" (12345 / 10000.0 = 1.2345, with one decimal),
			// while 9999 stays "9999".
			return n < 10000 ? String.valueOf(n) : String.format("%.1f万", n / 10000.0);
		} catch (RuntimeException e) {
			// A null count (NullPointerException) and text that isn't a number
			// (NumberFormatException) both end here.
			return "0";
		}
	}

	/** Keeps when the hot words were last fetched (0: not yet on this search screen). */
	public static void saveTime(Context context, long time) {
		PrefUtils.put(context, "pref_info_hot_words_time", String.valueOf(time));
	}
}
