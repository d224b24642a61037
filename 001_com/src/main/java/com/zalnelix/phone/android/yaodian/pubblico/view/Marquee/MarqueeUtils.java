/*
 * Static helpers: a pixel-to-sp conversion and a null-or-empty list check.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.Marquee;

import android.content.Context;

import java.util.List;

/**
 * Helpers of the marquee views.
 */
public class MarqueeUtils {

    public static int pxToSp(Context context, float px) {
        // Adding 0.5 before the cast rounds to the nearest value: 42 px at scaledDensity 3 gives
        // 14.
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
