// Stand-in for StateLayout (com.drake.statelayout), not served: the code uses it as a view type only; it is a plain FrameLayout.
package com.drake.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows no loading, empty or error view in this stub; StateLayout switches among those states.
 */
public class StateLayout extends FrameLayout {

    public StateLayout(Context context) {
        super(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
