/*
 * Forwards each possible point that zxing reports during decoding to
 * ViewfinderView.addPossibleResultPoint. It is passed in as a decoding hint, so these calls run on
 * the decoding thread, not the main one.
 */
package com.zalnelix.phone.android.yaodian.plugin.barcode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Hands the points that the decoder found on a frame to the viewfinder, which marks them.
 */
final class ViewfinderResultPointCallback implements ResultPointCallback {
    private final ViewfinderView viewfinderView;

    ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinderView.addPossibleResultPoint(point);
    }
}
