// Stand-in for an old statistics SDK (com.analytics.agent): the service can't be had here, so nothing is sent.
package com.analytics.agent;

import android.content.Context;

public class StatsAgent {

    public static void init(Context context) {
    }

    public static void register(Context context) {
    }

    public static void track(Context context) {
    }

    public static void onActivityCreate(Context context) {
    }

    public static void onActivityResume(Context context) {
    }
}
