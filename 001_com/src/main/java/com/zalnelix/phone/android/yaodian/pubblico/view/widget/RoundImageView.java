/*
 * Adds nothing to RoundedImageView: each constructor passes its arguments straight up, so the
 * radius, border and shape come only from the superclass and the attributes it reads.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * An image with round corners (a round avatar when its corners are half its size); the served
 * roundedimageview draws it.
 */
public class RoundImageView extends RoundedImageView {
    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
