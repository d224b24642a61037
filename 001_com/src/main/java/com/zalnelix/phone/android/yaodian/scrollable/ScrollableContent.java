/*
 * Each page decides both answers itself; the defaults, false for every dy and no movement, let a
 * page override just the method it needs.
 */
package com.zalnelix.phone.android.yaodian.scrollable;

/**
 * A page under a ScrollableLayout whose content scrolls by itself (a list). A page without one
 * keeps the defaults: it never scrolls.
 */
public interface ScrollableContent {

    /** Whether the content can scroll by dy (negative: towards its top). */
    default boolean canScroll(int dy) {
        return false;
    }

    /** Scrolls the content by dy over duration ms (a fling carried on from the layout). */
    default void scrollBy(int dy, long duration) {
    }
}
