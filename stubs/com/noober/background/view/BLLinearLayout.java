// Stand-in for BackgroundLibrary (com.noober.background), not served: the code uses it as a view type only; it is a plain LinearLayout.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BLLinearLayout extends LinearLayout {

    public BLLinearLayout(Context context) {
        super(context);
    }

    /**
     * The attributes go only to LinearLayout, so BackgroundLibrary's bl_ background attributes
     * draw nothing in this stub.
     */
    public BLLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
