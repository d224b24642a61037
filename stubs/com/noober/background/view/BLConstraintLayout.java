// Stand-in for BackgroundLibrary (com.noober.background), not served: the code uses it as a view type only; it is a plain ConstraintLayout.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

public class BLConstraintLayout extends ConstraintLayout {

    public BLConstraintLayout(Context context) {
        super(context);
    }

    /**
     * The attributes go only to ConstraintLayout, so BackgroundLibrary's bl_ background attributes
     * draw nothing in this stub.
     */
    public BLConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
