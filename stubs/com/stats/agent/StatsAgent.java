// Stand-in for an old statistics SDK (com.stats.agent): the service can't be had here, so nothing is sent.
package com.stats.agent;

import android.content.Context;

public class StatsAgent {

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
