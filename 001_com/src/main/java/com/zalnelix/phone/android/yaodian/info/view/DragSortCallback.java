/*
 * Contract between DragGridView and its adapter; positions are adapter positions, and item 0 is
 * never moved.
 */
package com.zalnelix.phone.android.yaodian.info.view;

/** The adapter of a DragGridView: moves an item while it is dragged and hides the dragged slot. */
public interface DragSortCallback {

    /**
     * Called once per slot the finger crosses, never with 0.
     */
    void reorderItems(int originalPosition, int newPosition);

    /** -1 shows every item again. */
    void setHideItem(int hidePosition);
}
