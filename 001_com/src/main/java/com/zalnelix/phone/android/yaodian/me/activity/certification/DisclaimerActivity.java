/*
 * Shows a disclaimer web page inside a pull-to-refresh WebView and lets the user accept or decline
 * it. onCreate sets the layout, then bindViews looks up the views, wires the two buttons and calls
 * loadWebPage, which configures the WebView, starts the load and installs the clients.
 * ProgressWebChromeClient reads the same webView and progressBar fields, so those must be assigned
 * before any page starts loading.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.content.Intent;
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
 * 身份认证———>免责声明，用于完善个人信息页面
 *
 * */
public class DisclaimerActivity extends BaseActivity {
	private PullToRefreshWebView webView;
	private ProgressBar progressBar;
	/**
	 * Only pulling down from the top triggers a refresh, and each refresh reloads the current page
	 * rather than the url passed in here.
	 */
	private void loadWebPage(String url) {
		webView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		webView.getRefreshableView().getSettings().setJavaScriptEnabled(true);
		webView.getRefreshableView().getSettings().setDomStorageEnabled(true);

		webView.getRefreshableView().loadUrl(url);
		webView.getRefreshableView().setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.getRefreshableView().setWebChromeClient(new ProgressWebChromeClient());
		webView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				webView.getRefreshableView().reload();
			}
		});

	}

	public class ProgressWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden and the pull-to-refresh spinner is stopped; when a later
			// reload reports lower progress, the bar is shown again and tracks it.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
				webView.onRefreshComplete();
			} else {
				if (progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	private void bindViews() {
		webView=(PullToRefreshWebView) findViewById(R.id.wv_disclaimer);
		progressBar=(ProgressBar)findViewById(R.id.progressbar);
		findViewById(R.id.bt_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Agreeing opens CertificationPersonalActivity while leaving this screen on the
				// back stack; declining closes this screen.
				startActivity(new Intent(context, CertificationPersonalActivity.class));
			}
		});
		findViewById(R.id.bt_disagree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DisclaimerActivity.this.finish();
			}
		});

		loadWebPage(ApiUrls.disclaimerUrl);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disclaimer);
		showBackButton();
		showTitle("免责声明");
		bindViews();
	}
}
