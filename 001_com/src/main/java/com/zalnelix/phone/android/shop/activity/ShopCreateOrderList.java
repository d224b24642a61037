/*
 * Hosts the direct-buy order pages in a WebView, from the confirmation step through payment.
 * initLogTag builds the step1 URL from the "data" extra, shows a loading dialog, loads the page
 * and attaches OrderWebViewClient, OrderWebChromeClient and the inner YaodianJs bridge.
 * OrderWebViewClient keeps every link inside the view and records each finished page in pageUrl.
 * onBackPressed reads pageUrl together with the current URL to decide whether to step back, ask
 * about leaving an unfinished order, or ask about leaving payment. The bridge's address screen
 * returns through onActivityResult, which stores addressId and hands the address to the page's
 * sel_addr_from_app.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ant.liao.GifImageType;
import com.ant.liao.GifView;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class ShopCreateOrderList extends BaseActivity {

	WebView webView;
	ConfirmDialog loadingDialog;
	long startTime = 0;
	/**
	 * Last chosen address id, passed to the address screen as curAddressId; empty until one is
	 * chosen.
	 */
	String addressId = "";
	/**
	 * URL of the last page that finished loading, written by OrderWebViewClient; empty before any
	 * page finishes.
	 */
	String pageUrl = "";
	private String orderUrl = "";
	HashMap data;
	/**
	 * URL of the last link the page followed, written by
	 * OrderWebViewClient.shouldOverrideUrlLoading.
	 */
	String pendingUrl = "";
	String goodsName = null;
	String storeName = null;
	/**
	 * Snapshot of the shown URL, taken at each back press.
	 */
	private String currentUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_webview);
		initLogTag();
	}
	/**
	 * Performs the whole screen setup, so it must run after setContentView. The intent must carry
	 * a "data" map holding goods_id, spec_id and quantity.
	 */
	private void initLogTag() {
		Intent intent = getIntent();
		goodsName = intent.getStringExtra("goods_name");
		storeName = intent.getStringExtra("store_name");
		initBackButton();
		setTitle2("订单确认");
		webView = ((WebView) findViewById(R.id.webView));
		webView.clearCache(true);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		webView.setInitialScale(70);
		webView.setHorizontalScrollbarOverlay(true);

		webView.clearCache(true);
		data = (HashMap) getIntent().getSerializableExtra("data");
		// This is always a direct buy. For example, goods_id "5", spec_id "7" and quantity "2"
		// give step1 with buytype=directbuy, goods 5, spec 7, quantity 2 and the member userId.
		orderUrl = "http://mall.pharmacy.example/cell/index.php?act=cart&op=step1&buytype=directbuy&goods_id="
				+ (String) data.get("goods_id")
				+ "&directbuy_spec_id="
				+ (String) data.get("spec_id")
				+ "&directbuy_quantity="
				+ (String) data.get("quantity") + "&member_id=" + userId;
		LogUtil.info("-------" + orderUrl);

		AlertDialog.Builder builder = new AlertDialog.Builder(
				ShopCreateOrderList.this);
		View dialogView = View
				.inflate(this, R.layout.shop_loading_dialog, null);
		GifView gif = (GifView) dialogView.findViewById(R.id.gifview);
		gif.setGifImage(R.drawable.loading4);
		gif.setGifImageType(GifImageType.COVER);
		TextView text = ((TextView) dialogView.findViewById(R.id.dialog_tv));
		String textString = "<font color='#9fc067'>"
				+ getIntent().getStringExtra("store_name") + "</font>";
		String textString0 = "掌上药店正要带你去" + textString;
		text.setText(Html.fromHtml(textString0));
		builder.setView(dialogView);
		loadingDialog = new ConfirmDialog(ShopCreateOrderList.this);
		loadingDialog.setContentView(dialogView);
		// Stays up until OrderWebViewClient.onPageFinished sees the first page finish.
		loadingDialog.show();

		webView.loadUrl(orderUrl);
		webView.setWebViewClient(new OrderWebViewClient(this));
		// Registered as yaodian, so page scripts call, for example, yaodian.store_detail().
		webView.addJavascriptInterface(new YaodianJs(), "yaodian");
		webView.setWebChromeClient(new OrderWebChromeClient(this));

	}

	/**
	 * Asks before leaving an unfinished order. The button labelled 确定 gets
	 * ExitDialogCancelListener, which closes the screen. The button labelled 取消 gets
	 * ExitDialogConfirmListener, which only closes the dialog.
	 */
	private void showExitDialog(){
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setCancelable(false);
		dialog.setTitle("提示");
		dialog.setMessage("订单未完成，是否确定退出？");
		dialog.setNegativeListener(new ExitDialogConfirmListener(this));
		dialog.setPositiveText("确定");
		dialog.setPositiveListener(new ExitDialogCancelListener(this));
		dialog.setNegativeText("取消");
		dialog.show();
	}
	
	/**
	 * The choice goes by the shown URL. With history, a step1 URL without Payment_page or
	 * Shipping_page asks about the unfinished order, a step2 URL or the Alipay gateway asks about
	 * leaving payment, and anything else steps back. Without history, a last page containing
	 * Payment_page or Shipping_page only resets the title and the screen stays; otherwise the
	 * unfinished-order question appears.
	 */
	@Override
	public void onBackPressed() {
		LogUtil.info(webView.canGoBack() + "onBackPressed" + webView.getUrl());
		currentUrl = webView.getUrl();
		
        if (webView != null && webView.canGoBack()) {
        	LogUtil.info("backpressed:"+currentUrl);
        	if((currentUrl.contains("mall.pharmacy.example/cell/index.php?act=cart&op=step1") && !currentUrl.contains("Payment_page") && !currentUrl.contains("Shipping_page"))){
        		showExitDialog();
        	}else {
        		if (currentUrl.contains("mall.pharmacy.example/cell/index.php?act=cart&op=step2")||
        				currentUrl.contains("wappaygw.alipay.com")) {
					ConfirmDialog dialog = new ConfirmDialog(this);
					dialog.setCancelable(false);
					dialog.setPositiveListener(new PayExitConfirmListener(this));
					dialog.setNegativeListener(new PayExitCancelListener(this));
					dialog.setTitle("确认退出订单支付吗");
					dialog.setMessage("订单已添加成功，可以从订单管理页面进行支付或取消");
					dialog.show();
					// Returning here keeps goBack from running while the payment question is open;
					// the outcome is left to the dialog.
					return;
				}

				webView.goBack();
				// Leaving a step1 sub-page, such as a Payment_page or Shipping_page, brings back
				// the confirmation title.
				if (currentUrl.contains("mall.pharmacy.example/cell/index.php?act=cart&op=step1")) {
					setTitle2("订单确认");
				}
        	}
		} else {
			if (pageUrl.contains("Payment_page") || pageUrl.contains("Shipping_page")) {
				setTitle2("订单确认");
			}else{
				showExitDialog();
			}
		}
    }
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.info("onResume");
	}

	@Override
	protected void initBackButton() {
		View leftButton = findViewById(R.id.btnNavBack);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new BackClickListener(this));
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
					// A missing has_address counts as true. An explicit false tells the page
					// address_id "0" and leaves addressId unchanged.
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
							// Address keys are renamed for the page, such as addr_id to
							// address_id, consignee to true_name and phone_mob to mob_phone.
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
							// Kept so the next address_manage call passes this address as current.
							addressId = (String) address.get("addr_id");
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

	/**
	 * The order confirmation pages: they stay in the screen; the first page closes the loading
	 * dialog; the page address is kept for the back key's questions.
	 */
	static class OrderWebViewClient extends android.webkit.WebViewClient {
		private final ShopCreateOrderList activity;

		OrderWebViewClient(ShopCreateOrderList activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this same view and reported as handled, so the order pages
			// never leave the screen.
			activity.pendingUrl = url;
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// A null URL is stored as empty, so the contains checks here and in onBackPressed
			// always have a string.
			activity.pageUrl = url == null ? "" : url;
			// Runs on every finished page. The isShowing check makes the later calls do nothing
			// once the dialog has closed.
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			// Reaching step2 switches the title to the payment title.
			if (activity.pageUrl.contains("op=step2")) {
				activity.setTitle2("订单支付");
			}
		}
	}

	/** The pages' alerts as toasts. */
	static class OrderWebChromeClient extends android.webkit.WebChromeClient {
		private final ShopCreateOrderList activity;

		OrderWebChromeClient(ShopCreateOrderList activity) {
			this.activity = activity;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
			// The alert text becomes a short toast, and confirm lets the page script carry on.
			// Returning true keeps the WebView from showing its own dialog.
			android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_SHORT).show();
			result.confirm();
			return true;
		}
	}

	/** "确定" of "leave the unfinished order?": the screen closes. */
	static class ExitDialogCancelListener implements android.content.DialogInterface.OnClickListener {
		private final ShopCreateOrderList activity;

		ExitDialogCancelListener(ShopCreateOrderList activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			dialog.dismiss();
			activity.finish();
		}
	}

	/** "取消": the order goes on. */
	static class ExitDialogConfirmListener implements android.content.DialogInterface.OnClickListener {
		ExitDialogConfirmListener(ShopCreateOrderList activity) {
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** Leaving the payment: the order stays (to pay from the orders); the screen closes. */
	static class PayExitConfirmListener extends ExitDialogCancelListener {
		/**
		 * Reuses the closing behaviour: leaving payment ends the screen, while the placed order
		 * stays.
		 */
		PayExitConfirmListener(ShopCreateOrderList activity) {
			super(activity);
		}
	}

	static class PayExitCancelListener extends ExitDialogConfirmListener {
		/**
		 * Reuses the dismiss-only behaviour, so the payment page stays open.
		 */
		PayExitCancelListener(ShopCreateOrderList activity) {
			super(activity);
		}
	}

	/**
	 * Works on the outer activity's fields, addressId and data. Unlike ShopBuymedBuyNow$YaodianJs,
	 * which opens the shop screens, it opens the mall screens.
	 */
	public class YaodianJs {
		public void goods_detail(String id, String goods_id) { // 商品介绍界面

			Intent intent = new Intent(activity, com.zalnelix.phone.android.mall.activity.DrugShopDetail.class);
			LogUtil.info(goods_id + "-------" + id);
			intent.putExtra("id", id);
			intent.putExtra("goods_id", goods_id);
			startActivity(intent);
		}

		public void address_manage() {
			Intent intent = new Intent(activity, com.zalnelix.phone.android.mall.activity.UserAddress.class);
			intent.putExtra("flag", "shop");
			intent.putExtra("curAddressId", addressId);
			// Request code 2012 matches the address case in onActivityResult.
			startActivityForResult(intent, 2012);
		}

		public void store_detail() {
			Intent intent = new Intent(activity, com.zalnelix.phone.android.mall.activity.MallDetailInfo.class);
			intent.putExtra("id", (String) data.get("store_id"));
			// The store id goes out under both id and store_id_i.
			intent.putExtra("store_id_i", (String) data.get("store_id"));
			intent.putExtra("from", "detail");
			startActivity(intent);
		}

	}
}
