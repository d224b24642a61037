/*
 * Static helpers that scale by the display density of the given context's resources and read its
 * pixel sizes. Nothing is cached, so each call sees the current configuration.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts between dp and pixels and reads the screen size.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: at density
        // 2.75, 10dp is 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The screen width less a margin given in dp.
     */
    public static int getAvailableWidth(Context context, float marginDp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // At density 3 on a 1080 px wide screen, a 20dp margin leaves 1080 - 60 = 1020 px.
        return dm.widthPixels - dpToPx(context, marginDp);
    }
}
