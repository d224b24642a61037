/*
 * Shows the page named by the intent's url extra in a WebView, and lets that page's script call
 * back into native screens through an object registered as yaodian. onCreate binds the layout and
 * runs initLogTag, which configures the WebView, loads the page and installs NormalWebviewClient
 * so every link stays in this view and the title follows the loaded page. The script bridge opens
 * goods detail, address management and store screens. The address screen is started with request
 * 2012, and onActivityResult turns the chosen address into a JSON object that it hands back to the
 * page through sel_addr_from_app. Back steps through the WebView history first and finishes the
 * activity with RESULT_OK only once no history is left.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.DialogInterface;
import android.webkit.WebViewClient;
import android.webkit.JavascriptInterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.R;

import java.util.HashMap;

import org.json.JSONObject;

public class NormalWebviewActivity extends BaseActivity {
	/**
	 * Assigned in initLogTag during onCreate; onBackPressed and onActivityResult check it for null
	 * before using it.
	 */
	WebView webView;

	LinearLayout containerLayout;

	/**
	 * Id of the address last chosen on the address screen, sent back to that screen as
	 * curAddressId; empty until the first choice.
	 */
	String selectedAddressId = "";

	/**
	 * Read from the store_id extra, so it is null when the caller omits it; store_detail passes it
	 * on unchanged.
	 */
	String storeId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		// Must run after setContentView, because it looks up the webview and root_layout views of
		// that layout.
		initLogTag();
		// The network check only shows a toast; the page was already requested in initLogTag, so
		// nothing is blocked.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.net_work_not_connected, Toast.LENGTH_SHORT).show();
		}
	}

	private void initLogTag() {
		initBackButton();
		setTitle2("我的购物车");
		storeId = getIntent().getStringExtra("store_id");
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// With the cache turned off, every visit fetches the page afresh instead of showing a
		// stored copy.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		containerLayout = (LinearLayout) findViewById(R.id.root_layout);
		showMainLayout();
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		// 设置默认缩放比例
		webView.setInitialScale(70);
		webView.setHorizontalScrollbarOverlay(true);

		// The url extra is not checked; it is logged and passed straight to loadUrl.
		String url = getIntent().getStringExtra("url");
		LogUtil.debug("-------" + url);
		webView.loadUrl(url);
		webView.setWebViewClient(new NormalWebviewClient(this));
		// Page scripts reach the @JavascriptInterface methods of YaodianJs through a global object
		// named yaodian.
		webView.addJavascriptInterface(new YaodianJs(this), "yaodian");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.info("onResume");
	}

	/**
	 * The first button finishes the activity with RESULT_OK; the second only closes the dialog and
	 * leaves the user on the page.
	 */
	private void showOrderExitDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setFirstButtonListener(new OrderExitConfirmListener(this));
		dialog.setSecondButtonListener(new OrderExitCancelListener(this));

		dialog.setTitle("提示");
		dialog.setContent("订单未完成，是否确定退出？");
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// With history, back moves the WebView one page back. The url it then reports decides
		// between the exit dialog for the direct-buy order step and retitling the screen as order
		// confirmation.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			// The match is a substring test, so any url that contains the direct-buy step-one
			// address, with or without more parameters, brings up the dialog.
			if (webView.getUrl().contains("http://shop.example/cell/index.php?act=cart&op=step1&buytype=directbuy")) { // 直接购买订单未完成先弹出对话框
				LogUtil.info("orderBackUrl");
				showOrderExitDialog();
			} else {
				setTitle2("订单确认");
				LogUtil.info("onBackPressed" + webView.getUrl());
			}
		} else {
			// With no history left, the activity ends and gives RESULT_OK to whoever started it.
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/**
	 * Each method builds an explicit intent that names a shop screen by class and starts it from
	 * owner. The WebView calls these methods on a background thread, not on the UI thread.
	 */
	public class YaodianJs {
		final NormalWebviewActivity owner;

		public YaodianJs(NormalWebviewActivity context) {
			this.owner = context;
		}

		@JavascriptInterface
		public void goods_detail(String goodId, String storeId) {
			Intent intent = new Intent();
			// The target is named by a string, so renaming that screen is not caught at compile
			// time.
			intent.setClassName(owner.activity, "com.zalnelix.phone.android.shop.activity.ShopDrugShopDetail");
			// The first argument goes into the id extra and the second into goods_id; the
			// receiving screen reads those keys.
			intent.putExtra("id", goodId);
			intent.putExtra("goods_id", storeId);
			owner.startActivity(intent);
		}

		@JavascriptInterface
		public void address_manage() {
			Intent intent = new Intent();
			intent.setClassName(owner.activity, "com.zalnelix.phone.android.shop.activity.ShopUserAddress");
			intent.putExtra("flag", "shop");
			intent.putExtra("curAddressId", owner.selectedAddressId);
			// 2012 is the request code that onActivityResult checks for the address reply.
			owner.startActivityForResult(intent, 2012);
		}

		@JavascriptInterface
		public void store_detail() {
			Intent intent = new Intent();
			intent.setClassName(owner.activity, "com.zalnelix.phone.android.shop.activity.ShopDrugShop");
			// Sends the storeId that came in the activity's intent, not any value from the page.
			intent.putExtra("id", owner.storeId);
			intent.putExtra("from", "detail");
			owner.startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debug(requestCode + ":" + resultCode);
		// Only an OK reply to the address request that carries data is handled; a cancelled
		// address screen leaves the page as it is.
		if (requestCode == 2012 && resultCode == Activity.RESULT_OK && data != null) {
			// 地址选择
			HashMap map = new HashMap();
			// has_address defaults to true, so only an explicit false means the user has no
			// address; the page then receives {"address_id":"0"}.
			if (!data.getBooleanExtra("has_address", true)) {
				if (webView != null) {
					map.put("address_id", "0");
					JSONObject object = new JSONObject(map);
					webView.loadUrl("javascript:sel_addr_from_app(" + object.toString() + ")");
				}
				return;
			}
			// The address extra uses server field names. Each field is copied under the key the
			// page script expects, for example addr_id becomes address_id and phone_mob becomes
			// mob_phone. When the address extra is missing, nothing is sent.
			HashMap address = (HashMap) data.getSerializableExtra("address");
			if (address != null) {
				map.put("address_id", address.get("addr_id"));
				map.put("member_id", address.get("user_id"));
				map.put("true_name", address.get("consignee"));
				map.put("area_id", address.get("region_id"));
				map.put("area_info", address.get("region_name"));
				map.put("address", address.get("address"));
				map.put("zip_code", address.get("zipcode"));
				map.put("tel_phone", address.get("phone_tel"));
				map.put("mob_phone", address.get("phone_mob"));
				map.put("default", address.get("default"));

				// Kept so that the next address_manage call can preselect this address.
				selectedAddressId = (String) address.get("addr_id");
				if (webView != null) {
					JSONObject object = new JSONObject(map);
					// JSONObject.toString yields an object literal, which can be inlined as the
					// argument of the JavaScript call.
					webView.loadUrl("javascript:sel_addr_from_app(" + object.toString() + ")");
				}
			}

		}
	}

	/** Pages open in this view; the title follows the page. */
	static class NormalWebviewClient extends WebViewClient {
		private final NormalWebviewActivity activity;

		NormalWebviewClient(NormalWebviewActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the url here and returning true keeps every link inside this WebView instead
			// of handing it to an external browser.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// A title that is empty, or that is contained in the url, is skipped, so the bar keeps
			// its previous text rather than showing address-like text.
			if (view.getTitle() != null && view.getTitle().length() > 0 && !url.contains(view.getTitle())) {
				activity.setTitle2(view.getTitle());
			}
		}
	}

	/** Leaves the unfinished order. */
	static class OrderExitConfirmListener implements DialogInterface.OnClickListener {
		private final NormalWebviewActivity activity;

		OrderExitConfirmListener(NormalWebviewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The dialog is dismissed before finish so that it is not left attached to a finished
			// activity.
			dialog.dismiss();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	/** Stays with the order. */
	static class OrderExitCancelListener implements DialogInterface.OnClickListener {
		OrderExitCancelListener(NormalWebviewActivity activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Leaves the WebView on the page it has already gone back to.
			dialog.dismiss();
		}
	}
}
