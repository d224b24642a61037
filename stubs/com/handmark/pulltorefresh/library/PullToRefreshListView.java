// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh), not served: a PullToRefreshBase around a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    /** Turns the list's scrolling cache on or off. */
    public void setLoadCache(boolean enabled) {
        getRefreshableView().setScrollingCacheEnabled(enabled);
    }
}
