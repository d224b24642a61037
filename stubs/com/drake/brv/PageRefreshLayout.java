// Stand-in for BRV (com.drake.brv), not served: the code uses it as a view type only; it is a plain FrameLayout.
package com.drake.brv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Pulling does nothing in this stub, unlike BRV, where this layout refreshes and loads more pages
 * on pull.
 */
public class PageRefreshLayout extends FrameLayout {

    public PageRefreshLayout(Context context) {
        super(context);
    }

    public PageRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
