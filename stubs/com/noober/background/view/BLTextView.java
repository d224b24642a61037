// Stand-in for BackgroundLibrary (com.noober.background), not served: the code uses it as a view type only; it is a plain TextView.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BLTextView extends TextView {

    public BLTextView(Context context) {
        super(context);
    }

    /**
     * The attributes go only to TextView, so bl_ background attributes are never read in this
     * stub, unlike BackgroundLibrary.
     */
    public BLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
