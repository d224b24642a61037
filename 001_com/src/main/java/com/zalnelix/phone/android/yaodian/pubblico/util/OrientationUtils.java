/*
 * Pure functions with no state: the caller keeps the last rounded value and passes it back as
 * orientationHistory with the next reading.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.app.Activity;
import android.view.Surface;

/**
 * How the phone is held: sensor angles rounded to a quarter turn, and the display's rotation.
 */
public class OrientationUtils {
    /** Degrees past the half-way mark a reading must go before the quarter turn changes. */
    private static final int HYSTERESIS = 5;

    /**
     * The sensor angle rounded to 0, 90, 180 or 270; the last rounded value is kept until the angle
     * is clearly nearer another quarter turn.
     */
    public static int roundOrientation(int orientation, int orientationHistory) {
        boolean changeOrientation = false;
        // -1 means there is no earlier value, so the first reading is always rounded.
        if (orientationHistory == -1) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(orientation - orientationHistory);
            // The distance is taken the short way round the circle: from 0 to 350 it is 10, not
            // 350, so that reading keeps 0.
            dist = Math.min(dist, 360 - dist);
            // With history 0, a reading of 48 is 48 away and keeps 0, while 52 is past 50 and
            // changes to a new quarter turn.
            changeOrientation = dist >= 45 + HYSTERESIS;
        }
        if (changeOrientation) {
            // Adding 45 before the integer division rounds to the nearest quarter: (52 + 45) / 90
            // * 90 = 90, and 350 gives 360, which % 360 folds back to 0.
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }

    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
