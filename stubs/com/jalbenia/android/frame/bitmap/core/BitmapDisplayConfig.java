// Stand-in for the afinal-style library com.jalbenia.android.frame, not served (its other classes are in the code): the size a bitmap is shown at (0: as it is).
package com.jalbenia.android.frame.bitmap.core;

public class BitmapDisplayConfig {

    private final int bitmapWidth;
    private final int bitmapHeight;

    public BitmapDisplayConfig(int bitmapWidth, int bitmapHeight) {
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }
}
