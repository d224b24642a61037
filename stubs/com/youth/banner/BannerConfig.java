// Stand-in for the Banner library (com.youth.banner), not served: where setIndicatorGravity puts the dots.
package com.youth.banner;

public final class BannerConfig {

    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private BannerConfig() {
    }
}
