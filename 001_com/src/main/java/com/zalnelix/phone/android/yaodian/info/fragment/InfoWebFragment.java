/*
 * Shows one channel's web page in a pull-to-refresh web view, with a progress bar that follows
 * loading. The channel comes from the arguments; onActivityCreated calls reload, which loads the
 * channel URL with app parameters appended, or shows a retry view when offline. Pull-down loads
 * the same URL again. Links tapped inside the page are never loaded in place: the view client
 * sends each one to a separate web screen, with location or user id added, or to the dialer. Page
 * scripts can reach native code through a bridge named "yaodian".
 */
package com.zalnelix.phone.android.yaodian.info.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.info.entity.Channel;
import com.zalnelix.phone.android.yaodian.pubblico.business.JsBridge;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;

public class InfoWebFragment extends BaseFragment {

    private ProgressBar progressBar;
    private PullToRefreshWebView webView;

    private Channel channel;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point onCreateView has set up the web view that reload uses.
        reload();
    }

    public void reload() {
        // When offline, the retry view's click calls reload again, so the network check is
        // repeated each time.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            webView.getRefreshableView().loadUrl(buildUrl(channel.getWebviewUrl()));
        }
        else {
            showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            channel = (Channel) getArguments().getSerializable("channel");
        }
        View view = inflater.inflate(R.layout.item_info_web, null);
        initViews(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.onFragmentResumeNoop(getActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.onFragmentEndNoop(getActivity(), this);
    }

    private WebViewClient createWebViewClient() {
        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The parameter hides the field, so the outer fragment's pull-to-refresh view is
                // reached explicitly to end its spinner.
                InfoWebFragment.this.webView.onRefreshComplete();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("重定向=" + url);
                buildUrl(url);

                // With a cached location, the instruction page gets "_lat_lng" appended to its
                // query, so "...?q=abc" becomes "...?q=abc_31.2_121.4"; a user id is added once
                // for http(s) links, and the result opens in a share screen titled with the
                // channel name.
                if (url.contains("/instruction.html?q=") && LocationHelper.getCachedLocation() != null) {
                    url = url + "_" + LocationHelper.getCachedLocation().getLatitude() + "_" + LocationHelper.getCachedLocation().getLongitude();
                    if (!TextUtils.isEmpty(userId) && (url.startsWith("http://") || url.startsWith("https://"))) {
                        if (!url.contains("&uid=")) {
                            url = url + "&uid=" + userId;
                        }
                    }
                    ActivityLauncher.openShareWebNoIcon(getActivity(), InfoWebFragment.this.channel.getChannelName(), url);
                    // Returning true keeps the web view from loading the link itself.
                    return true;
                }
                // The nearby page is handled the same way; since the branch above returns, this
                // plain if behaves like an else-if.
                if (url.contains("/html/around/index.html?q=") && LocationHelper.getCachedLocation() != null) {
                    url = url + "_" + LocationHelper.getCachedLocation().getLatitude() + "_" + LocationHelper.getCachedLocation().getLongitude();
                    if (!TextUtils.isEmpty(userId) && (url.startsWith("http://") || url.startsWith("https://"))) {
                        if (!url.contains("&uid=")) {
                            url = url + "&uid=" + userId;
                        }
                    }
                    ActivityLauncher.openShareWebNoIcon(getActivity(), InfoWebFragment.this.channel.getChannelName(), url);
                    return true;
                }
                else if (url.toLowerCase().startsWith("tel")) {
                    ActivityLauncher.dialPhone(getActivity(), url);
                    return true;
                }
                else {
                    if (!TextUtils.isEmpty(userId) && (url.startsWith("http://") || url.startsWith("https://"))) {

                        if (!url.contains("?")) {
                            url = url + "?&uid=" + userId;
                        }
                        else {
                            if (!url.contains("&uid=")) {
                                url = url + "&uid=" + userId;
                            }
                        }
                    }
                    // Every remaining link, whatever its scheme, opens in a new screen rather than
                    // in this page.
                    ActivityLauncher.openShareWebNoIcon(getActivity(), InfoWebFragment.this.channel.getChannelName(), url);
                    return true;
                }
            }
        };
        return client;
    }

    /**
     * Built with the fragment, before the views exist; it touches progressBar only in callbacks,
     * which fire after initViews has set it.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtils.e("JS错误===" + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides, and any lower value shows it again and moves it.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    // Appends app version, OS and channel parameters to http(s) URLs
    private String buildUrl(String url) {
        // Only URLs starting with "http" in any case are changed; anything else is returned as it
        // was.
        if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("http")) {
            if (!url.contains("?")) {
                url = url + "?";
            }
            String version = AppUtils.getAppVersion(getActivity());
            // The version is padded to three dot-separated parts, so "3" becomes "3.0.0" and "2.1"
            // becomes "2.1.0"; three or more parts are kept as they are.
            String[] versions = version.split("\\.");
            if (versions.length == 0) {
                version = "0.0.0";
            }
            else if (versions.length == 1) {
                version = version + ".0.0";
            }
            else if (versions.length == 2) {
                version = version + ".0";
            }
            url = url + "&version=" + version;
            url = url + "&os=android";
            url = url + "&channelIds=" + channel.getChannelId();
            url = url + "&channelTypes=" + channel.getChannelType();
        }
        LogUtils.e("===========" + url);
        return url;
    }

    /**
     * The channel travels in the arguments so it survives the framework recreating the fragment.
     */
    public static InfoWebFragment newInstance(Channel channel) {
        InfoWebFragment fragment = new InfoWebFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        webView = (PullToRefreshWebView) view.findViewById(R.id.webview);
        WebSettings settings = webView.getRefreshableView().getSettings();
        settings.setJavaScriptEnabled(true);
        // Pages are always fetched from the network, never from the web view's cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        // Together with overview mode, the wide viewport lets a page fit the screen width.
        settings.setUseWideViewPort(true);
        // Page scripts reach this bridge object under the name "yaodian".
        webView.getRefreshableView().addJavascriptInterface(new JsBridge(getActivity()), "yaodian");
        webView.getRefreshableView().setWebChromeClient(chromeClient);
        // The custom client routes every tapped link away from this view.
        webView.getRefreshableView().setWebViewClient(createWebViewClient());
        webView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        webView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> pullToRefreshBase) {
                // The last-updated label shows the current date and time in abbreviated form
                // before the page loads again.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Unlike reload, a pull-down does no network check before loading.
                webView.getRefreshableView().loadUrl(buildUrl(channel.getWebviewUrl()));
            }
        });
    }

}
