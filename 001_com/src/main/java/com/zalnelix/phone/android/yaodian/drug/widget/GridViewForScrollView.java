/*
 * A GridView that, inside a scroll view, takes the full height of all its rows instead of
 * scrolling itself.
 */
package com.zalnelix.phone.android.yaodian.drug.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.RestrictTo;

/**
 * Marked for library-internal use, so lint warns about uses from outside its library.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class GridViewForScrollView extends GridView {
    public GridViewForScrollView(Context context) {
        super(context);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Integer.MAX_VALUE >> 2 is 536870911, which stays clear of the two mode bits at the top of a
     * MeasureSpec.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大可用高度测量，使所有条目完整展开而不滚动
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // The width spec passes through unchanged; only the height bound is lifted, and AT_MOST
        // lets the grid settle on its content height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
