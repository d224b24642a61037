/*
 * Shows a store information preview in a WebView and returns RESULT_OK to the screen that opened
 * it when the user taps the confirm bar or presses back. The bundled asset page is loaded first;
 * if it fails, PreviewWebViewClient switches to the store's remote preview page, which is the only
 * place the id extra is used.
 */
package com.zalnelix.phone.android.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

public class MallInfoPreview extends BaseActivity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903359);
		initLogTag();
	}

	private void initLogTag() {
		setTitle2("药店信息");
		View cpv = findViewById(2131231217);
		cpv.setVisibility(View.VISIBLE);
		cpv.setOnClickListener(new PreviewToolbarListener(this));

		Intent it = getIntent();
		String id = it.getStringExtra("id");

		webView = (WebView) findViewById(2131232253);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// DOM storage is on here, unlike the detail screen's page.
		settings.setDomStorageEnabled(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setInitialScale(70);
		webView.setHorizontalScrollbarOverlay(true);
		WebViewClient mWebViewClient = new PreviewWebViewClient(this, id);
		webView.setWebViewClient(mWebViewClient);

		// The asset URL carries no store id; the id reaches only the fallback page.
		String s = "file:///android_asset/www/index.html";
		webView.loadUrl(s);
	}

	@Override
	protected void onResume() {
		// Every resume, the first included, steps the web view one page back in its history before
		// the base class resumes.
		webView.goBack();
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Back does not walk the web history: it confirms with RESULT_OK and closes, as the
		// confirm bar does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}


	/** The confirm bar: the information is right, back to the screen that asked. */
	static class PreviewToolbarListener implements View.OnClickListener {
		private final MallInfoPreview activity;

		PreviewToolbarListener(MallInfoPreview activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.setResult(RESULT_OK);
			activity.finish();
		}
	}

	/**
	 * The preview page: the app's bundled page when it has one, else the store's information page
	 * of the older host (mod=store_preview).
	 */
	static class PreviewWebViewClient extends WebViewClient {
		private final String storeId;

		PreviewWebViewClient(MallInfoPreview activity, String storeId) {
			this.storeId = storeId;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Only failing asset URLs switch, so an error on the remote page does not reload it; a
			// null id goes as empty.
			if (failingUrl != null && failingUrl.startsWith("file:///android_asset/")) {
				view.loadUrl("http://phone.shop.example/yaodian.php?mod=store_preview&id=" + android.net.Uri.encode(storeId == null ? "" : storeId));
			}
		}
	}
}
