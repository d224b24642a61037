/*
 * Reports page and session lifecycle events to MobclickAgent. startPageTracking opens a named page
 * and resumes the session, and endPageTracking closes that page and pauses the session, so call
 * them in pairs with the same page string. The resume and pause methods report only the session,
 * for screens that track no page.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsTracker {
	/**
	 * Call this when the page becomes visible; the page start is recorded before the session
	 * resume.
	 */
	public static void startPageTracking(Context c, String page) {
		MobclickAgent.onPageStart(page);
		MobclickAgent.onResume(c);
	}

	/**
	 * Pass the same page string given to startPageTracking so the agent can close that page.
	 */
	public static void endPageTracking(Context c, String page) {
		MobclickAgent.onPageEnd(page);
		MobclickAgent.onPause(c);
	}

	public static void resumeTracking(Context c) {
		MobclickAgent.onResume(c);
	}

	public static void pauseTracking(Context c) {
		MobclickAgent.onPause(c);
	}

    public static void onActivityStartNoop(Context c) {
    }

    public static void onEventNoop(Context c, String eventName, String value) {
    }

    public static void onFragmentStartNoop(Context c, Fragment f) {
    }

    public static void onFragmentResumeNoop(Context c, Fragment f) {
    }
    public static void onFragmentPauseNoop(Context c, Fragment f) {
    }
    public static void onFragmentEndNoop(Context c, Fragment f) {
    }
}
