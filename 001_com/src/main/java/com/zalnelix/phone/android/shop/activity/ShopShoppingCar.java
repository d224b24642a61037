/*
 * Cart and checkout page shown in a WebView. The shoppingcar extra chooses between opening a
 * store's cart and adding one item from the data map, and both URLs are tagged with userId. While
 * the page loads, a dialog shows a GIF and the store name, and ShopShoppingCar$YaodianJs lets the
 * page's JavaScript open detail, store and address screens. An address picked in ShopUserAddress
 * returns through onActivityResult and is passed into the page by sel_addr_from_app, and back
 * presses are routed by which checkout step the current URL shows.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifImageType;
import com.ant.liao.GifView;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.HashMap;

public class ShopShoppingCar extends BaseActivity {
	WebView webView;
	private Handler progressHandler;
	/**
	 * The serializable "data" extra; it must be present, since both URL branches read store_id, or
	 * goods_id, spec_id and quantity, from it.
	 */
	HashMap goodsParams;
	com.zalnelix.phone.android.pubblico.views.ConfirmDialog loadingDialog;

	long startTime = 0;
	TextView storeNameView;
	/**
	 * Id of the last address returned by ShopUserAddress, sent back to it as curAddressId so that
	 * screen can return the same entry.
	 */
	public String addressId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_web_man);
		initLogTag();
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.prompt_network_unavailable, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void initLogTag() {
		progressHandler = new ProgressHandler(this);
		initBackButton();
		setTitle2("我的购物车");
		webView = (WebView) this.findViewById(R.id.web);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
        // No cache, so each load asks the server for the current cart.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// Pages start at 70 percent scale, with zoom controls to enlarge them.
		webView.setInitialScale(70);
		webView.setHorizontalScrollbarOverlay(true);
		goodsParams = (HashMap)getIntent().getSerializableExtra("data");
		String url = "";
		//		shoppingcar：判断入口是否为购物车
		if("shoppingcar".equals(getIntent().getStringExtra("shoppingcar"))){
			url = "http://mall.example/cell/index.php?act=cart&store_id="+(String)goodsParams.get("store_id")+"&member_id="+userId;
		}else
			url = "http://mall.example/cell/index.php?act=cart&op=add&goods_id="+(String)goodsParams.get("goods_id")+"&spec_id="+(String)goodsParams.get("spec_id")
		+"&quantity="+(String)goodsParams.get("quantity")+"&member_id="+userId;
		
		LogUtil.debug("-------" + url);

		loadingDialog = new com.zalnelix.phone.android.pubblico.views.ConfirmDialog(this);

		View dialogView = View.inflate(this, R.layout.yaodian_loading, null);
		GifView gifView = (GifView) dialogView.findViewById(R.id.gif1);  
	    gifView.setGifImage(R.drawable.yaoshi_loading);
	    gifView.setGifImageType(GifImageType.COVER);
	    storeNameView = (TextView) dialogView.findViewById(R.id.yaodian_msg);
	    String leftTxt = "掌上药店正要带你去";
	    String middleTxt = getIntent().getStringExtra("store_name");
	    // The name is HTML-encoded before going into the markup; a missing name appears as the
	    // text null, as setStoreName also shows.
	    if (middleTxt != null)
	    	middleTxt = TextUtils.htmlEncode(middleTxt);
	    String html = leftTxt + "<font color='#9fc067'>" + middleTxt + "</font>";
	    storeNameView.setText(Html.fromHtml(html));
	    loadingDialog.setContentView(dialogView);
	    
		if(loadingDialog!=null){
			loadingDialog.show();
			// startTime marks when the dialog opened; message 0 with object "0" then goes to
			// ProgressHandler.
			startTime = System.currentTimeMillis();
	    	Message msg = progressHandler.obtainMessage(0,"0");
			progressHandler.sendMessage(msg);
		}

		webView.loadUrl(url);
		webView.setWebViewClient(new ShoppingCarWebViewClient(this));
		webView.setWebChromeClient(new ShoppingCarChromeClient(this));
		// Page scripts reach ShopShoppingCar$YaodianJs as the global yaodian object.
		webView.addJavascriptInterface(new ShopShoppingCar$YaodianJs(this), "yaodian");
	}
	
	private void adjustDialogSize() {
		// 调节大小
		Window dialogWindow = loadingDialog.getWindow();
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = (int) (d.getHeight() * 0.9); // 高度设置为屏幕的0.9
		p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
		dialogWindow.setAttributes(p);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
			// The URL checks are made only when the WebView has history; otherwise back ends the
			// screen with RESULT_OK.
			if (webView != null && webView.canGoBack()) {
				String currUrl = webView.getUrl();
				LogUtil.info("-----"+currUrl);
				// Stages are matched by substring. The add-item page without step1 finishes at
				// once, and a direct-buy step1 page asks before leaving. Step2 and the payment
				// gateway ask before abandoning payment, and any other page steps back in history.
				if (currUrl.contains("mall.example/cell/index.php?act=cart&op=add")
						&& !currUrl.contains("mall.example/cell/index.php?act=cart&op=step1")) {
					setResult(RESULT_OK);
					finish();
				} else if (currUrl.contains("http://mall.example/cell/index.php?act=cart&op=step1&buytype=directbuy")) {
					LogUtil.info("orderBackUrl");
					showLeaveConfirm();
				} else if (currUrl.contains("mall.example/cell/index.php?act=cart&op=step2") || 
						currUrl.contains("wappaygw.alipay.com")) {
					ConfirmDialog downloadDialog = new ConfirmDialog(this);
					downloadDialog.setCancelListener(new ConfirmExitPayListener(this));
					downloadDialog.setConfirmListener(new CancelExitPayListener(this));
					downloadDialog.setTitle("确认退出订单支付吗");
					downloadDialog.setMessageText("订单已添加成功，可以从订单管理页面进行支付或取消");
					downloadDialog.show();
				} else {
					webView.goBack();
					// After stepping back to a step1 page, the title becomes order confirmation.
					if(webView.getUrl().contains("mall.example/cell/index.php?act=cart&op=step1"))
						setTitle2("订单确认");
					LogUtil.info("onBackPressed"+webView.getUrl());
				}
			} else {
				setResult(RESULT_OK);
				finish();
			}
	}

	private void showLeaveConfirm() {
		ConfirmDialog downloadDialog = new ConfirmDialog(this);
		downloadDialog.setCancelListener(new ConfirmLeaveListener(this));
		downloadDialog.setConfirmListener(new CancelLeaveListener(this));
		downloadDialog.setTitle("提示");
		downloadDialog.setMessageText("订单未完成，是否确定退出？");
		downloadDialog.show();
	}
	
	@Override
	protected void onPause() {
		// The loading dialog is dismissed whenever the screen leaves the foreground and is not
		// shown again on resume.
		if(null != loadingDialog)
			loadingDialog.dismiss();
		super.onPause();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		LogUtil.debug(requestCode + ":" + resultCode);
		// 2012: address chosen in ShopUserAddress
		if(requestCode == 2012 && resultCode == RESULT_OK && intent != null){
			String js_function = "";
			HashMap address = null;
			HashMap params = new HashMap();
			// has_address defaults to true when the extra is missing; false means the list was
			// empty, and the page then gets sel_addr_from_app({"address_id":"0"}).
			if(!intent.getBooleanExtra("has_address", true)){
				if(webView != null){
					params.put("address_id", "0");
					org.json.JSONObject jsonObject = new org.json.JSONObject(params);
					js_function = "javascript:sel_addr_from_app(" + jsonObject.toString() + ")";
					webView.loadUrl(js_function);
				}
				return;
			}
			address = (HashMap)intent.getSerializableExtra("address");
			// Keys are mapped back to the page's names, reversing the renaming in
			// ShopUserAddress.fetchAddresses (addr_id to address_id, consignee to true_name and so
			// on); with no address extra, nothing is sent to the page.
			if(address != null){
				params.put("address_id", address.get("addr_id"));
				params.put("member_id", address.get("user_id"));
				params.put("true_name", address.get("consignee"));
				params.put("area_id", address.get("region_id"));
				params.put("area_info", address.get("region_name"));
				params.put("address", address.get("address"));
				params.put("zip_code", address.get("zipcode"));
				params.put("tel_phone", address.get("phone_tel"));
				params.put("mob_phone", address.get("phone_mob"));
				params.put("default", address.get("default"));
				addressId = (String)address.get("addr_id");
				if(webView != null){
					org.json.JSONObject jsonObject = new org.json.JSONObject(params);
					js_function = "javascript:sel_addr_from_app(" + jsonObject.toString() + ")";
					webView.loadUrl(js_function);
				}
			}
		}
	}
}
