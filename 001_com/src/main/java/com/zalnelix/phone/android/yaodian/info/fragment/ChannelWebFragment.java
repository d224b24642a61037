/*
 * Shows one channel's content in a pull-to-refresh WebView. The channel arrives as a serialized
 * argument from newInstance, views are wired in onCreateView, and the first load happens in
 * onActivityCreated, so initViews has already run when loadUrl2 first touches webView. Every
 * channel load, whether initial or by pull-to-refresh, goes through buildUrl, which appends
 * version, OS and channel id and type parameters to http URLs. Links tapped inside the page are
 * never followed in place: shouldOverrideUrlLoading sends each one to another screen or the
 * dialer, and page scripts can reach a JsBridge exposed as "yaodian".
 */
package com.zalnelix.phone.android.yaodian.info.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.info.entity.Channel;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.business.JsBridge;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

/**
 * 资讯栏目WebView
 */
public class ChannelWebFragment extends BaseFragment {

    /**
     * Set only from the arguments. The load paths dereference it, so the fragment must be created
     * through newInstance.
     */
    private Channel channel;
    private PullToRefreshWebView webView;
    private ProgressBar progressBar;

    public static ChannelWebFragment newInstance(Channel channel) {
        ChannelWebFragment webFragment = new ChannelWebFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments bundle so the framework can restore the channel when it recreates
        // the fragment.
        bundle.putSerializable("channel", channel);
        webFragment.setArguments(bundle);
        return webFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            channel = (Channel) getArguments().getSerializable("channel");
        }
        View layout = inflater.inflate(R.layout.item_info_web, null);
        initViews(layout);
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadUrl2();
    }

    /**
     * Checks connectivity before loading. When offline, it shows the network error view, and a tap
     * there simply calls this method again, so each retry repeats the same check.
     */
    public void loadUrl2() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            webView.getRefreshableView().loadUrl(buildUrl(channel.getWebviewUrl()));
        } else {
            showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadUrl2();
                }
            });
        }
    }

    /**
     * Created as a field initializer, so it exists before initViews installs it on the WebView.
     * Console messages from page scripts are logged at error level.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtils.e("JS错误===" + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value makes it visible again if hidden, so a refresh
            // after a finished load shows the bar anew.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    /**
     * Empty URLs and URLs not starting with "http" in any case are returned unchanged; for
     * example, a "tel:" link passes through as is.
     */
    private String buildUrl(String webviewUrl) {
        /**
         * 先判断URL是否有问号，如果有问号，则加version和os,如果没有，则加?version=&os=android
         */
        if (!TextUtils.isEmpty(webviewUrl) && webviewUrl.toLowerCase().startsWith("http")) {
            // Every parameter below starts with '&'. A URL without a query therefore becomes
            // "...?&version=...", and one that already has a query gets "&version=..." appended.
            if (!webviewUrl.contains("?")) {
                webviewUrl = webviewUrl + "?";
            }
            String version = AppUtils.getVersionName(getActivity());
            //处理版本
            String[] versionList = version.split("\\.");
            if (versionList.length == 0) {
                version = "0.0.0";
            } else if (versionList.length == 1) {
                version = version + ".0.0";
            } else if (versionList.length == 2) {
                version = version + ".0";
            }

            webviewUrl = webviewUrl + "&version=" + version;
            webviewUrl = webviewUrl + "&os=" + "android";
            webviewUrl = webviewUrl + "&channelIds=" + channel.getChannelId() +
                    "&channelTypes=" + channel.getChannelType();
        }
        LogUtils.e("===========" + webviewUrl);
        return webviewUrl;
    }

    private void initViews(View layout) {
        progressBar = (ProgressBar) layout.findViewById(R.id.progress);
        webView = (PullToRefreshWebView) layout.findViewById(R.id.webview);
        WebSettings webSettings = webView.getRefreshableView().getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Caching is off, so each load and pull-to-refresh fetches the page again instead of
        // redisplaying a stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Exposes a JsBridge to page scripts under the name "yaodian"; this relies on JavaScript
        // being enabled above.
        webView.getRefreshableView().addJavascriptInterface(new JsBridge(getActivity()), "yaodian");
        webView.getRefreshableView().setWebChromeClient(chromeClient);
        webView.getRefreshableView().setWebViewClient(createWebViewClient());
        // Only a pull down from the top edge triggers a refresh.
        webView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        webView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {

            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Reloads the channel's own built URL rather than the current page, so a refresh
                // always returns to the channel start page. onPageFinished then ends the refresh
                // animation.
                webView.getRefreshableView().loadUrl(buildUrl(channel.getWebviewUrl()));
            }
        });
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ends the pull-to-refresh indicator whenever any page finishes, including the
                // first load when no refresh is running.
                webView.onRefreshComplete();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("重定向=" + url);
                buildUrl(url);
                // With a cached location, instruction and around links get "_latitude_longitude"
                // appended directly to the end. For example, ".../instruction.html?q=abc" at 31.3,
                // 120.6 becomes "...q=abc_31.3_120.6", then "&uid=" plus userId is added when
                // userId is set, the URL is http(s), and no uid is present yet. Without a
                // location, these links fall through to the later branches.
                if (url.contains("/instruction.html?q=") && LocationHelper.getCachedLocation() != null) {
                    String finalUrl = url + "_" + LocationHelper.getCachedLocation().getLatitude() + "_" + LocationHelper.getCachedLocation().getLongitude();
                    if (!TextUtils.isEmpty(userId) && (finalUrl.startsWith("http://") || finalUrl.startsWith("https://")) && !finalUrl.contains("&uid=")){
                        finalUrl = finalUrl + "&uid=" + userId;
                    }

                    ActivityLauncher.openWebNoShare(getActivity(), channel.getChannelName(), finalUrl);
                } else if (url.contains("/html/around/index.html?q=") && LocationHelper.getCachedLocation() != null) {
                    String finalUrl = url + "_" + LocationHelper.getCachedLocation().getLatitude() + "_" + LocationHelper.getCachedLocation().getLongitude();
                    if (!TextUtils.isEmpty(userId) && (finalUrl.startsWith("http://") || finalUrl.startsWith("https://")) && !finalUrl.contains("&uid=")){
                        finalUrl = finalUrl + "&uid=" + userId;
                    }
                    ActivityLauncher.openWebNoShare(getActivity(), channel.getChannelName(), finalUrl);
                } else if (url.toLowerCase().startsWith("tel")) {
                    ActivityLauncher.dialPhone(getActivity(), url);
                } else if (!TextUtils.isEmpty(userId) &&
                        (url.startsWith("http://") || url.startsWith("https://"))) {

                    if (!url.contains("?")) {
                        url = url + "?&uid=" + userId;
                    } else if(!url.contains("&uid=")) {
                        url = url + "&uid=" + userId;
                    }

                    ActivityLauncher.openWebNoShare(getActivity(), channel.getChannelName(), url);
                } else {
                    ActivityLauncher.openWebNoShare(getActivity(), channel.getChannelName(), url);
                }

                // Returning true stops the WebView from navigating itself, so the channel page
                // stays put while the link opens elsewhere.
                return true;
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the pause call below, so analytics sees each visible stretch of this
        // fragment.
        AnalyticsTracker.onFragmentResumeNoop(getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.onFragmentPauseNoop(getActivity(), this);
    }
}
