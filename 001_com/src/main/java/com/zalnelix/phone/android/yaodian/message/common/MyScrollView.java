/*
 * A ScrollView that forwards each vertical scroll offset to a ScrollListener. It calls a
 * BottomListener once each time the content is scrolled to its very end.
 */
package com.zalnelix.phone.android.yaodian.message.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private ScrollListener scrollListener;
    private BottomListener bottomListener;
    /**
     * Counts consecutive scroll events at the bottom and resets as soon as the view leaves it, so
     * onReachBottom fires again after scrolling away and back.
     */
    private int bottomHitCount = 0;

    public MyScrollView(Context context) {
        this(context, null);
    }

    public void setOnBottomListener(BottomListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(t);
        }
        View view = getChildAt(0);

        // notify only on the first scroll event that reaches the bottom
        if ((getHeight() + getScrollY()) == view.getHeight()) {
            bottomHitCount++;
            if (bottomHitCount == 1) {
                if (bottomListener != null) {
                    bottomListener.onReachBottom();
                }
            }
        } else {
            bottomHitCount = 0;
        }
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface BottomListener {
        void onReachBottom();
    }
}
