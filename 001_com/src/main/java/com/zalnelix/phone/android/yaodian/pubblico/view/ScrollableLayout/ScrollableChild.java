/*
 * Holds the one page that the layout currently follows. The owner keeps it current through
 * setCurrentScrollListener, and isTop asks that page for its view on every call.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.ScrollableLayout;

import android.view.View;

/**
 * Tracks the page whose list currently scrolls under a ScrollableLayout: the header comes back
 * down only once that list is scrolled to its top.
 */
public class ScrollableChild {

    /** A page that has a scrolling view. */
    public interface ScrollListener {
        View getScrollableView();
    }

    private ScrollListener currentScrollListener;

    public void setCurrentScrollListener(ScrollListener listener) {
        currentScrollListener = listener;
    }

    /** Whether the current page's list shows its first row at the top (or there is none). */
    public boolean isTop() {
        View view = currentScrollListener == null ? null : currentScrollListener.getScrollableView();
        // canScrollVertically(-1) is false when the view cannot scroll further up, that is, when
        // it is at its top; a missing page or view also counts as at the top.
        return view == null || !view.canScrollVertically(-1);
    }
}
