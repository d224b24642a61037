/*
 * Caches the display metrics of the first activity passed to getInstance in a shared instance, so
 * later calls ignore their argument and report that same screen width.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayInfo {

    static DisplayInfo instance;
    DisplayMetrics metrics;

    public static DisplayInfo getInstance(Activity activity) {
	if (instance == null) {
	    instance = new DisplayInfo();
	    instance.metrics = activity.getResources().getDisplayMetrics();
	}
	return instance;
    }

    public int getScreenWidth() {
	return metrics.widthPixels;
    }
}
