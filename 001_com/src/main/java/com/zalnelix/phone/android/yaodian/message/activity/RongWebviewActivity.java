/*
 * Opens the page given in the "url" extra inside a WebView with JavaScript and DOM storage on. The
 * screen is titled by the "title" extra or a fixed default, and a progress bar shows while the
 * page loads. initView has to run first, since it binds the views and fills url before
 * setupWebView reads them.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;

public class RongWebviewActivity extends BaseActivity {
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Empty unless the launching intent supplies a "url" extra.
     */
    private String url = "";

    private void initView() {
        ButterKnife.bind(this);
        showBackButton();
        String  mUrl = getIntent().getStringExtra("url");
        String  title = getIntent().getStringExtra("title");
        LogUtils.e("title="+title);
        if (mUrl != null) {
            url = mUrl;
        }
        if (title != null) {
           showTitle(title);
        } else {
            showTitle("留言");
        }
    }

    private void setupWebView() {
        WebSettings setting = mWebView.getSettings();
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptEnabled(true);
        setting.setBlockNetworkImage(false);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);// 允许通过javascript打开新的窗体
        setting.setLoadsImagesAutomatically(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        // Links load in the same WebView instead of being handed to another app; returning true
        // tells WebView that the load was handled here.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(url);
        // This replaces the plain WebChromeClient set above, so progress callbacks reach
        // ProgressChromeClient.
        mWebView.setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rong_webview);
        initView();
        setupWebView();
    }

    /**
     * Drives progressBar from load progress: at 100 the bar is hidden, and below 100 it is made
     * visible again if hidden and set to the new value.
     */
    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
