/*
 * Both methods have defaults, so a page implements only what it uses: shouldInterceptScroll is
 * false unless overridden, and onPageScrolled ignores the call.
 */
package com.zalnelix.phone.android.yaodian.scrollable;

/**
 * A page under a ScrollableLayout that wants to know of the layout's scrolling.
 */
public interface ScrollListener {

    /** Whether the page keeps a scroll in the direction for itself (the layout then doesn't move). */
    default boolean shouldInterceptScroll(int direction) {
        return false;
    }

    default void onPageScrolled(int pageIndex, long direction) {
    }
}
