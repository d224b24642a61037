// Stand-in for the UMS usage-statistics SDK (com.jalbenia.gather): its server can't be had here, so nothing
// is sent.
package com.jalbenia.gather.ums;

import android.content.Context;

public class UmsAgent {

    public static void setBaseURL(String url) {
    }

    public static void setDefaultReportPolicy(Context context, int policy) {
    }

    public static void postClientData(Context context) {
    }

    public static void onError(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
