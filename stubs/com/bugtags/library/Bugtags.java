// Stand-in for Bugtags (bug reporting): the service can't be had here, so nothing is reported.
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

public class Bugtags {

    /**
     * Ignores the app key and invoke event in this stub; in Bugtags this call starts the SDK for
     * that key.
     */
    public static void start(String appKey, Application application, int invokeEvent) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
