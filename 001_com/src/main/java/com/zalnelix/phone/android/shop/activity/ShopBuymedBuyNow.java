/*
 * Shows the cart checkout page in a WebView and links it to native screens. onCreate does all the
 * setup: the intent's "shoppingcar" extra chooses between a whole-store cart and a direct buy, and
 * the "data" map fills in the page URL. It then shows a loading dialog with the store name and
 * loads the page with ShopBuymedBuyNow$YaodianJs attached as the script object "yaodian". That
 * bridge reads data and selectedAddressId from here. Its address screen returns through
 * onActivityResult, which stores the new address id and calls the page's sel_addr_from_app with
 * the address as JSON. Back walks the web history before closing with RESULT_OK.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ant.liao.GifImageType;
import com.ant.liao.GifView;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONObject;

public class ShopBuymedBuyNow extends BaseActivity {

	/**
	 * Stays 0 until the loading dialog is shown, then holds the time it appeared, in milliseconds.
	 */
	long dialogStartTime = 0;			// 加载对话框显示的时间
	WebView webView;
	ConfirmDialog loadingDialog;
	/**
	 * Checkout parameters from the "data" extra. It needs store_id, or goods_id, spec_id and
	 * quantity for a direct buy; the bridge also reads store_id from it.
	 */
	HashMap data;
	/**
	 * Last address chosen on the address screen, sent back to that screen as curAddressId; empty
	 * until the first choice.
	 */
	String selectedAddressId = "";		// 选中的地址
	
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_webview);
		initLogTag();

		if (!NetworkUtils.isNetworkAvailable(ShopBuymedBuyNow.this)) { // 检查网络
			Toast.makeText(ShopBuymedBuyNow.this, R.string.ShoppingNetError, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Despite its name, this performs the whole screen setup. It must run after setContentView,
	 * since it looks up the WebView in that layout.
	 */
	private void initLogTag() {
		handler = new DialogDismissHandler(this);

		initBackButton();

		setTitle2("我的购物车");
		webView = ((WebView) this.findViewById(R.id.webView));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);// 水平滚动条
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		webView.setInitialScale(70);
		webView.setHorizontalScrollbarOverlay(true);
		data = (HashMap) getIntent().getSerializableExtra("data");
		getIntent().getStringExtra("url");
		String url2 = "";
		// The "shoppingcar" extra must be present, as equals is called on it. With "all" and
		// store_id "12", the URL asks for step1 of the cart for store 12 and the member userId.
		// Any other value builds a direct buy from goods_id, spec_id and quantity instead.
		if (getIntent().getStringExtra("shoppingcar").equals("all")) {
			url2 = "http://mall.pharmacy.example/cell/index.php?act=cart&op=step1&store_id="
					+ (String) data.get("store_id") + "&member_id=" + userId;
		} else {
			url2 = "http://mall.pharmacy.example/cell/index.php?act=cart&op=step1&buytype=directbuy&goods_id="
					+ (String) data.get("goods_id")
					+ "&directbuy_spec_id="
					+ (String) data.get("spec_id")
					+ "&directbuy_quantity="
					+ (String) data.get("quantity")
					+ "&member_id="
					+ userId;
		}
		LogUtil.debug("-------" + url2);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = View.inflate(this, R.layout.shop_loading_dialog, null);
		GifView gif = (GifView) dialogView.findViewById(R.id.gifview);
		gif.setGifImage(R.drawable.loading4);
		gif.setGifImageType(GifImageType.COVER);
		TextView text = ((TextView) dialogView.findViewById(R.id.dialog_tv));
		// The store name goes inside a font tag, so Html.fromHtml shows it in its own colour after
		// the fixed text.
		String textString = "<font color='#9fc067'>" + getIntent().getStringExtra("store_name") + "</font>";
		String textString0 = "掌上药店正要带你去" + textString;
		text.setText(Html.fromHtml(textString0));
		builder.setView(dialogView);
		loadingDialog = new ConfirmDialog(ShopBuymedBuyNow.this);
		loadingDialog.setContentView(dialogView);
		if (loadingDialog != null) {
			loadingDialog.show();
			dialogStartTime = System.currentTimeMillis();
			handler.sendMessage(handler.obtainMessage(0, "0"));
		}
		webView.loadUrl(url2);
		webView.setWebViewClient(new BuyNowWebViewClient(this));
		webView.setWebChromeClient(new BuyNowWebChromeClient(this));
		// Page scripts reach the bridge under the name yaodian, for example
		// yaodian.address_manage().
		webView.addJavascriptInterface(new ShopBuymedBuyNow$YaodianJs(this), "yaodian");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.info("onResume");
	}

	@Override
	public void onBackPressed() {
		// Back first steps through the page history, resetting the title. It closes the screen,
		// with RESULT_OK, only when no earlier page remains.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			setTitle2("订单确认");
			LogUtil.info("onBackPressed" + webView.getUrl());
		} else {
			this.setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debug(requestCode + ":" + resultCode);
		switch (requestCode) {
		case 2012:													// 选择收货地址
			if (resultCode == RESULT_OK) {
				if (data != null) {
					HashMap<String, Object> js = new HashMap<String, Object>();
					// A missing has_address counts as true. Only an explicit false sends the page
					// the address_id "0", and selectedAddressId is then left as it was.
					boolean has_address = data.getBooleanExtra("has_address", true);
					if (!has_address) {
						if (webView != null) {
							js.put("address_id", "0");
							JSONObject json = new JSONObject(js);
							webView.loadUrl("javascript:sel_addr_from_app(" + json.toString() + ")");
						}
					} else {
						HashMap address = (HashMap) data.getSerializableExtra("address");
						if (address != null) {
							// Keys are renamed for the page: addr_id becomes address_id, consignee
							// becomes true_name, region_id becomes area_id, phone_mob becomes
							// mob_phone, and so on.
							js.put("address_id", address.get("addr_id"));
							js.put("member_id", address.get("user_id"));
							js.put("true_name", address.get("consignee"));
							js.put("area_id", address.get("region_id"));
							js.put("area_info", address.get("region_name"));
							js.put("address", address.get("address"));
							js.put("zip_code", address.get("zipcode"));
							js.put("tel_phone", address.get("phone_tel"));
							js.put("mob_phone", address.get("phone_mob"));
							js.put("default", address.get("default"));
							// Remembered so the next address_manage call marks this address as
							// current.
							selectedAddressId = (String) address.get("addr_id");
							if (webView != null) {
								JSONObject json = new JSONObject(js);
								webView.loadUrl("javascript:sel_addr_from_app(" + json.toString() + ")");
							}
						}
					}
				}
			}
			break;
		}

	}
}
