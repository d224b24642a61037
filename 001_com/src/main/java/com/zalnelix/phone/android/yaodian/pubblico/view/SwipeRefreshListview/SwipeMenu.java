/*
 * Holds the menu items in the order added; each Row lays out its buttons in that order from left
 * to right.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.SwipeRefreshListview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed when a row is swiped to the left.
 */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
