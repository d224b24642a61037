// Stand-in for an old statistics SDK (com.analytics.core): the service can't be had here, so nothing is sent.
package com.analytics.core;

import android.content.Context;

public class StatsAgent {

    public static void register(Context context) {
    }
}
