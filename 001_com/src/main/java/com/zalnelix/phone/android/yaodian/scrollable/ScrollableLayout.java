/*
 * Extends the shared ScrollableLayout of pubblico.view with three optional hooks. A
 * CanScrollVerticallyDelegate, when set, replaces the superclass's own test of whether the content
 * is at its top. An OnScrollChangedListener hears every scroll position together with the current
 * maximum. scrollToY animates scrollY within 0..maxScroll.
 */
package com.zalnelix.phone.android.yaodian.scrollable;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * The header-over-pages layout of the older store page: the page says through a delegate whether
 * it can still scroll up (the header then stays away), and listeners hear of the scrolling.
 */
public class ScrollableLayout extends com.zalnelix.phone.android.yaodian.pubblico.view.ScrollableLayout.ScrollableLayout {

    public interface CanScrollVerticallyDelegate {
        boolean canScrollVertically(int direction);
    }

    public interface OnFlingOverListener {
        void onFlingOver(int y, long duration, float yv);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int y, int oldY, int maxY);
    }

    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;
    private OnFlingOverListener onFlingOverListener;
    private OnScrollChangedListener onScrollChangedListener;

    public ScrollableLayout(Context context) {
        super(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        canScrollVerticallyDelegate = delegate;
    }

    public void setOnFlingOverListener(OnFlingOverListener listener) {
        onFlingOverListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    @Override
    protected boolean isContentAtTop() {
        // Direction -1 asks whether the content can still scroll towards its top, and content that
        // can't is at its top; without a delegate the superclass decides.
        return canScrollVerticallyDelegate == null ? super.isContentAtTop() : !canScrollVerticallyDelegate.canScrollVertically(-1);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            // Reported after super has run, with the new and old scrollY and the current upper
            // bound of the range.
            onScrollChangedListener.onScrollChanged(t, oldt, maxScroll());
        }
    }

    /** Scrolls the header to y (within its range) over duration ms. */
    public void scrollToY(int y, long duration) {
        // Clamped before animating: with maxScroll 300, a y of 500 animates to 300 and -20 to 0.
        // The animator sets scrollY on each frame, so onScrollChanged and its listener fire along
        // the way.
        ObjectAnimator.ofInt(this, "scrollY", Math.max(0, Math.min(maxScroll(), y))).setDuration(duration).start();
    }
}
