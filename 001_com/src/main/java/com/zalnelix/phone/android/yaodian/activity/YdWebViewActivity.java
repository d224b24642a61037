/*
 * Shows the web page named by the "hospital_url" extra in a WebView with zoom controls and
 * JavaScript turned on. Links load inside the same view. A load error replaces the view with the
 * error panel. The base overlay shows while progress is below 100. The back key steps back through
 * the view's history before it leaves the screen.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.webkit.WebViewClient;
import android.webkit.WebChromeClient;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.R;

public class YdWebViewActivity extends BaseActivity {

	private String hospitalUrl = "http://www.healthsite.example/";
	LinearLayout toolBar = null;
	LinearLayout errorLayout = null;

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hospital_activity_general_layout);

		initLogTag();
	}

	private void initLogTag() {

		initBackButton();
		this.setTitle2("医院信息");

		toolBar = (LinearLayout) findViewById(R.id.topbar);
		toolBar.setVisibility(View.VISIBLE);
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);

		// The extra replaces the field's default; when the extra is missing, the field becomes
		// null.
		hospitalUrl = getIntent().getStringExtra("hospital_url");
		webView = (WebView) findViewById(R.id.web_view);
		webView.setVisibility(View.VISIBLE);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewHandler(this));
		webView.setWebChromeClient(new WebChromeHandler(this));
		webView.loadUrl(hospitalUrl);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while there is one. On the first page, the activity
		// handles back.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Pages open inside the view; a page that fails shows the error panel instead. */
	static class WebViewHandler extends WebViewClient {
		private final YdWebViewActivity activity;

		WebViewHandler(YdWebViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every link inside this view.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The web view is hidden and the error panel shown in its place.
			view.setVisibility(View.GONE);
			activity.errorLayout.setVisibility(View.VISIBLE);
		}
	}

	/** The loading overlay shows until the page is complete. */
	static class WebChromeHandler extends WebChromeClient {
		private final YdWebViewActivity activity;

		WebChromeHandler(YdWebViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress runs from 0 to 100. Each update below 100 shows the overlay, and 100 hides
			// it.
			if (newProgress < 100) {
				activity.showOverlay();
			} else {
				activity.hideOverlay();
			}
		}
	}
}
