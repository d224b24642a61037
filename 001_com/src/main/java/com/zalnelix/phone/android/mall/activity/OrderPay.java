/*
 * Shows an order's payment page inside a `WebView`. `onCreate` reads "order_id" and finishes on a
 * blank value; otherwise it configures the `WebView` and loads the payment page with the
 * URL-encoded order id and `userId`. Every link is followed inside the same `WebView` until an
 * address containing "op=pay_result" appears, which sets `RESULT_OK` and closes the screen. The
 * page's JavaScript alerts become toasts, and its titles replace the screen title.
 */
package com.zalnelix.phone.android.mall.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.zalnelix.phone.android.mall.R;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

public class OrderPay extends BaseActivity {
	private String orderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay_layout);
		initLogTag();
	}

	private void initLogTag() {
		Intent intent = getIntent();
		this.orderId = intent.getStringExtra("order_id");
		if (this.orderId == null || !StringUtils.isNotEmpty(this.orderId, true)) {
			Toast.makeText(this, "无效的订单ID", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			setupWebView();
		}
	}

	/**
	 * 初始化，设置本页面
	 */
	private void setupWebView() {
		initBackButton();
		setTitle2("订单支付");
		// (no home button: the older title bar has the back button only)
		// 初始化webview
		WebView webView = (WebView) findViewById(R.id.webConent);
		WebSettings webViewSetting = webView.getSettings();

		webViewSetting.setJavaScriptEnabled(true);// 支持js
		webViewSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存，只使用网络
		webViewSetting.setAppCacheEnabled(false);// 不使用缓存
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);// 隐藏水平滚动条
		webViewSetting.setSupportZoom(true);// 页面支持缩放
		webViewSetting.setBuiltInZoomControls(true);// 支持缩放按钮
		webView.setInitialScale(70);// 默认缩放倍数
		webView.setHorizontalScrollbarOverlay(true);

		// Only the order id is URI-encoded; `userId` is appended as it is.
		webView.loadUrl("http://store.example/cell/index.php?act=cart&op=order_pay&order_id="
				+ Uri.encode(this.orderId) + "&member_id=" + userId);
		webView.setWebViewClient(new OrderPayWebViewClient(this));

		webView.setWebChromeClient(new OrderPayChromeClient(this, webView));
	}

	/**
	 * The payment page: its links stay in it; the older host's result address (op=pay_result)
	 * closes the screen with RESULT_OK.
	 */
	static class OrderPayWebViewClient extends android.webkit.WebViewClient {
		private final OrderPay activity;

		OrderPayWebViewClient(OrderPay activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The match is a plain substring test, so "op=pay_result" anywhere in the address,
			// query included, ends the screen.
			if (url.contains("op=pay_result")) {
				activity.setResult(RESULT_OK);
				activity.finish();
				return true;
			}
			// Loading the URL here and returning true keeps navigation inside this `WebView`
			// instead of an external browser.
			view.loadUrl(url);
			return true;
		}
	}

	/** The page's alerts as toasts and its title as the screen's. */
	static class OrderPayChromeClient extends android.webkit.WebChromeClient {
		private final OrderPay activity;

		OrderPayChromeClient(OrderPay activity, WebView webView) {
			this.activity = activity;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			// Confirming the `JsResult` lets the page's `alert()` call return; without it the
			// page's script would stay blocked.
			result.confirm();
			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Empty titles are skipped, as are those starting with "http", such as a bare address
			// reported as the title.
			if (title != null && title.length() > 0 && !title.startsWith("http")) {
				activity.setTitle2(title);
			}
		}
	}
}
