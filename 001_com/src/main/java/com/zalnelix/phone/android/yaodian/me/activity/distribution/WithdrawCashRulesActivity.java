/*
 * Shows the withdrawal rules page from ApiUrls.chemistWithdrawUrl in a pull-to-refresh WebView
 * with JavaScript and DOM storage enabled. ProgressChromeClient drives the progress bar and ends
 * the pull-down refresh when loading reaches 100. A pull-down reloads the current page, and links
 * open inside the same WebView.
 */
package com.zalnelix.phone.android.yaodian.me.activity.distribution;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;

/**
 * 提现规则
 */
public class WithdrawCashRulesActivity extends BaseActivity {
    private ProgressBar progressBar;
    private PullToRefreshWebView refreshWebView;

    /**
     * At 100 the bar hides and onRefreshComplete() is called on the refresh view. Below 100 the bar
     * is made visible again if hidden, so a reload shows progress again.
     */
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                refreshWebView.onRefreshComplete();
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * 加载网页
     */
    private void setupWebView(String url) {
        // Only pull-down is enabled, and it reloads the page; there is no pull-up action.
        refreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshWebView.getRefreshableView().getSettings()
                .setJavaScriptEnabled(true);
        refreshWebView.getRefreshableView().getSettings()
                .setDomStorageEnabled(true);

        refreshWebView.getRefreshableView().loadUrl(url);
        refreshWebView.getRefreshableView()
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                            String url) {
                        // Loads every link in this WebView and returns true, so navigation never
                        // passes to another app.
                        view.loadUrl(url);
                        return true;
                    }
                });
        refreshWebView.getRefreshableView()
                .setWebChromeClient(new ProgressChromeClient());
        refreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                // reload() refreshes whatever page is showing now, which may differ from the rules
                // page after a link was followed; the chrome client ends the refresh animation
                // when loading completes.
                refreshWebView.getRefreshableView().reload();
            }
        });
    }

    private void initViews() {
        refreshWebView = (PullToRefreshWebView) findViewById(R.id.wv_rules);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        setupWebView(ApiUrls.chemistWithdrawUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash_rules);
        showBackButton();
        showTitle("提现规则");
        initViews();

    }

}
