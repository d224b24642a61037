/*
 * Plugs a SectionListView into the pull-to-refresh library's list wrapper, so the inner list gains
 * pinned section headers while the library keeps handling the pull gesture.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.PinnedSectionListview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A pull-to-refresh list of sections whose headers stay pinned (SectionListView).
 */
public class PullToRefreshPinnedSectionListView extends PullToRefreshListView {

    public PullToRefreshPinnedSectionListView(Context context) {
        super(context);
    }

    public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The library calls this to build the inner list; attrs are passed through so XML
        // attributes still reach it.
        return new SectionListView(context, attrs);
    }
}
