package com.zalnelix.phone.android.yaodian.pubblico.view.ScrollableLayout;

/**
 * What a ScrollableLayout asks of the pages under it.
 */
public class ScrollableLayoutCallbacks {

    /** A page whose scrolling view the layout follows (the ScrollListener its helper tracks). */
    public interface ScrollableChild extends com.zalnelix.phone.android.yaodian.pubblico.view.ScrollableLayout.ScrollableChild.ScrollListener {
    }
}
