// Stand-in for the Baidu map SDK's set-up: there is no engine or key check to start here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * Does nothing here; Baidu's starts the map engine and checks the key.
     */
    public static void initialize(Context context) {
    }
}
