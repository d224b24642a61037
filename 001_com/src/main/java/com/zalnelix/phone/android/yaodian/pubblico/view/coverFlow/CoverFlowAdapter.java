/*
 * Supplies the cover count and each position's bitmap; CoverFlowView asks for the bitmaps on every
 * draw.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.coverFlow;

import android.graphics.Bitmap;

/**
 * The covers of a CoverFlowView: how many, and the picture of each.
 */
public abstract class CoverFlowAdapter {

    public abstract int getCount();

    public abstract Bitmap getImage(int position);
}
