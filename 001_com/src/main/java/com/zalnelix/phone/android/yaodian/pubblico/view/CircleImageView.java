/*
 * Adds nothing of its own: each constructor passes its arguments to the library's CircleImageView,
 * so layouts can name this package's class.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar image of the screens; the served circleimageview draws it.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
