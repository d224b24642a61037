// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh), not served: a PullToRefreshBase around a ListView.
// As in the library, the list holds the (here empty) loading frames as its first header row and, from its first
// adapter on, its last footer row; neither can be selected, so callers count their rows from position 1.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(final Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs) {
            private boolean footerAdded;

            @Override
            public void setAdapter(ListAdapter adapter) {
                if (!footerAdded) {
                    addFooterView(new FrameLayout(context), null, false);
                    footerAdded = true;
                }
                super.setAdapter(adapter);
            }
        };
        list.addHeaderView(new FrameLayout(context), null, false);
        return list;
    }

    /** Turns the list's scrolling cache on or off. */
    public void setLoadCache(boolean enabled) {
        getRefreshableView().setScrollingCacheEnabled(enabled);
    }
}
