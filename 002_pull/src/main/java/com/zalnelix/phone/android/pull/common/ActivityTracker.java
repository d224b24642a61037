/*
 * Keeps one current activity and its resume time in static fields. A matching onPause reports the
 * whole seconds between the two calls.
 */
package com.zalnelix.phone.android.pull.common;

import android.app.Activity;

/**
 * Page statistics of the older screens: the time from a screen's resume to its pause is reported through
 * EventHook as event "page", with the screen's class and the seconds spent.
 */
public class ActivityTracker {
	private static Activity current;
	private static long resumedAt;

	public static void onResume(Activity activity) {
		current = activity;
		resumedAt = System.currentTimeMillis();
	}

	public static void onPause(Activity activity) {
		// A pause from any activity other than the last resumed one is ignored, and nothing is
		// reported for it.
		if (current != activity) {
			return;
		}
		current = null;
		// Integer division drops the remainder; 2999 ms is reported as 2 seconds.
		long seconds = (System.currentTimeMillis() - resumedAt) / 1000;
		EventHook.getInstance(activity).sendEventMsg("page", activity.getClass().getName(), String.valueOf(seconds));
	}
}
