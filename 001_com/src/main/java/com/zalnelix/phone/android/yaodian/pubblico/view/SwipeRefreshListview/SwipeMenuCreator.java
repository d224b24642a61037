/*
 * Called once for each new Row, to add that row's items to its empty SwipeMenu.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.SwipeRefreshListview;

/**
 * Fills the swipe menu of the rows.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
