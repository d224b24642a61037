// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh), not served: a PullToRefreshBase around a WebView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    /**
     * This stub sets no default refresh listener or WebChromeClient, unlike the library's
     * PullToRefreshWebView, which reloads the page on a pull and ends the refresh once loading is
     * complete.
     */
    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new WebView(context, attrs);
    }
}
