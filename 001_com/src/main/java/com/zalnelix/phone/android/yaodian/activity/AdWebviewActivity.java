/*
 * Hosts web order pages in a WebView and links them to native screens. Setup shows a loading
 * dialog with an animated image and the store name from the intent, then loads the url extra. The
 * view client keeps every link inside the view, records the last finished page in currentUrl and
 * closes the dialog. Back navigation depends on the current address: some pages ask before
 * leaving, others step back in history. Page script can open native screens through the object
 * named yaodian, and an address picked natively is handed back to the page with a JavaScript call.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.webkit.WebViewClient;
import android.webkit.WebChromeClient;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.zalnelix.phone.android.yaodian.R;

import java.util.HashMap;

public class AdWebviewActivity extends BaseActivity {
	WebView webView;
	ConfirmDialog loadingDialog;
	long timestamp = 0;
	/**
	 * Id of the address last returned by the picker. It is sent back to the picker as curAddressId
	 * on the next address_manage call.
	 */
	String addressId="";
	/**
	 * Set by onPageFinished. Back handling reads it when the view has no history to go back to.
	 */
	String currentUrl="";
	private String url="";
	String title ="";
	private String lastUrl="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_webview);
		initLogTag();
	}

	private void initLogTag() {
		 this.initBackButton();
		setTitle2("订单确认");
		webView=(WebView) findViewById(R.id.web_page);
		webView.clearCache(true);
		WebSettings webSettings = webView.getSettings();
		 // JavaScript must be on for the yaodian bridge and for the sel_addr_from_app calls.
		 // LOAD_NO_CACHE makes each page load come from the network instead of the cache.
		 webSettings.setJavaScriptEnabled(true);  
		 webSettings.setAppCacheEnabled(false);
		 webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	     webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);  
	     webView.setHorizontalScrollBarEnabled(false);
		 webSettings.setSupportZoom(true);
		 webSettings.setBuiltInZoomControls(true);
		 webView.setInitialScale(70);
		 webView.setHorizontalScrollbarOverlay(true);
		 webView.clearCache(true);
		url = getIntent().getStringExtra("url");
		LogUtil.info("-------"+url);
        //显示dialog
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        final View view = View.inflate(this, R.layout.ordering_loading, null);
		GifView gif = (GifView) view.findViewById(R.id.gif_loading);
		gif.setGifImage(R.drawable.ordering_loading_icon);
		gif.setGifImageType(GifImageType.COVER);
		TextView title = (TextView) view.findViewById(R.id.gif_tittle_text);
		title.setText(Html.fromHtml("掌上药店正要带你去<font color='#9fc067'>"+getIntent().getStringExtra("store_name")+"</font>"));
        dialog.setView(view);
        // The same inflated view becomes the content of a ConfirmDialog, which stays up until
        // onPageFinished dismisses it.
        loadingDialog = new ConfirmDialog(this);
        loadingDialog.setContentView(view);
        loadingDialog.show();
		 webView.loadUrl(url);
		 webView.setWebViewClient(new YaodianWebViewClient(this));
		 // Registered under the name yaodian, so page script calls these methods as
		 // yaodian.goods_detail, yaodian.address_manage and yaodian.store_detail.
		 webView.addJavascriptInterface(new YaodianJs(), "yaodian");
		 webView.setWebChromeClient(new YaodianWebChromeClient(this));

	}

	
	/**
	 * Asks before leaving the order. Only the positive choice finishes the activity; the negative
	 * listener does nothing further.
	 */
	private void showExitConfirm() {
		ConfirmDialog loadingDialog = new ConfirmDialog(AdWebviewActivity.this);
		 loadingDialog.setBackCancelable(false);
		 loadingDialog.setTitle("提示");
		 loadingDialog.setMessageText("订单未完成，是否确定退出？");
		 loadingDialog.setPositiveListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AdWebviewActivity.this.finish();
				}
		 });
		 loadingDialog.setPositiveText("确定");
		 loadingDialog.setNegativeListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
		 });
		 loadingDialog.setNegativeText("取消");
		 loadingDialog.show();
	}



	@Override
	public void onBackPressed() {
		LogUtil.info(webView.canGoBack()+"onBackPressed"+webView.getUrl());
		// The address being left is kept in lastUrl, and every branch below is chosen by substring
		// checks on it.
		lastUrl = webView.getUrl();
		// With history: on the first cart step, but not its payment or shipping sub-pages, leaving
		// needs confirmation. On the second cart step or the payment gateway host a quit dialog
		// appears. Any other page just goes back one step. Without history, currentUrl decides
		// instead.
		if(webView!=null&&webView.canGoBack()){
			LogUtil.info("backpressed:"+lastUrl);
			if(lastUrl.contains("shop.store.example/cell/index.php?act=cart&op=step1")&&(!lastUrl.contains("Payment_page")&&(!(lastUrl.contains("Shipping_page"))))){
				showExitConfirm();
			}else{
				if(lastUrl.contains("shop.store.example/cell/index.php?act=cart&op=step2")||lastUrl.contains("wappaygw.alipay.com")){
					ConfirmDialog loadingDialog = new ConfirmDialog(AdWebviewActivity.this);
					 loadingDialog.setBackCancelable(false);
					 // In this dialog the buttons are reversed: the negative listener finishes the
					 // activity, and the positive one does nothing else.
					 loadingDialog.setNegativeListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								AdWebviewActivity.this.finish();
							}
					 });
					 loadingDialog.setPositiveListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
					 });
					 loadingDialog.setTitle("确认退出订单支付吗");
					 loadingDialog.setMessageText("订单已添加成功，可以从订单管理页面进行支付或取消");
					 loadingDialog.show();
				}else{
					webView.goBack();
				}
				// Whenever the page being left was the first cart step, the native title is set
				// back, whichever branch ran above.
				if(lastUrl.contains("shop.store.example/cell/index.php?act=cart&op=step1")){
					setTitle2("订单确认");
				}
			}
		}else{
			// No web history: on a payment or shipping page only the title is set back, and any
			// other page asks before exiting.
			if(currentUrl.contains("Payment_page")||currentUrl.contains("Shipping_page")){
				setTitle2("订单确认");
			}else{
				showExitConfirm();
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
		View backBtn = findViewById(R.id.btn_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AdWebviewActivity.this.onBackPressed();
			}

		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debug(requestCode+":"+resultCode);
		// 2012 is the request code that address_manage uses to open the address picker, so only
		// that picker's OK results are handled here.
		if(requestCode==2012&&resultCode==Activity.RESULT_OK){
			if(data!=null){
				HashMap<String, Object>adress_fromapp=new HashMap<String, Object>();
				// A missing has_address extra counts as true. An explicit false sends address_id
				// "0" to the page.
				if(!data.getBooleanExtra("has_address", true)) {
					//无地址
					if(webView!=null){
						adress_fromapp.put("address_id", "0");
						org.json.JSONObject json_addr = new org.json.JSONObject(adress_fromapp);
						webView.loadUrl("javascript:sel_addr_from_app(" + json_addr.toString() + ")");
					}
				} else {
					@SuppressWarnings("unchecked")
					HashMap<String, Object> address = (HashMap<String, Object>) data.getSerializableExtra("address");
					if(address!=null){
						// The picker's keys are renamed to the page's key names; for example
						// addr_id becomes address_id and phone_mob becomes mob_phone. The map is
						// then serialised with JSONObject and passed to the page as a script
						// literal.
						adress_fromapp.put("address_id", address.get("addr_id"));
						adress_fromapp.put("member_id", address.get("user_id"));
						adress_fromapp.put("true_name", address.get("consignee"));
						adress_fromapp.put("area_id", address.get("region_id"));
						adress_fromapp.put("area_info", address.get("region_name"));
						adress_fromapp.put("address", address.get("address"));
						adress_fromapp.put("zip_code", address.get("zipcode"));
						adress_fromapp.put("tel_phone", address.get("phone_tel"));
						adress_fromapp.put("mob_phone", address.get("phone_mob"));
						adress_fromapp.put("default", address.get("default"));
						// Remembered so the next address_manage call can pass it as curAddressId.
						addressId = (String) address.get("addr_id");
								if(webView!=null){
									org.json.JSONObject json_addr = new org.json.JSONObject(adress_fromapp);
									webView.loadUrl("javascript:sel_addr_from_app(" + json_addr.toString() + ")");
								}
					}		
				}

			}
		}
	}

	

	/** Pages open inside the view; the loading dialog closes once the first page is shown. */
	static class YaodianWebViewClient extends WebViewClient {
		private final AdWebviewActivity activity;

		YaodianWebViewClient(AdWebviewActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation is loaded into this same view, and returning true tells the WebView
			// that the app has handled it.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// currentUrl always tracks the last fully loaded page. The isShowing check means later
			// page loads leave the dialog alone once it is closed.
			activity.currentUrl = url;
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
		}
	}

	/** The page's dialogs (alert, confirm) show over the screen. */
	static class YaodianWebChromeClient extends WebChromeClient {
		YaodianWebChromeClient(AdWebviewActivity activity) {
		}
	}

	/**
	 * Called from page script through the name yaodian. Each method opens a native screen by its
	 * class name.
	 */
	public	class YaodianJs{
		public void goods_detail(String store_id,String goods_id){
			Intent intent = new Intent();
			intent.setClassName(activity, "com.zalnelix.phone.android.shop.activity.ShopDrugShopDetail");
			LogUtil.info(goods_id+"-------"+store_id);
			intent.putExtra("id", store_id);
			intent.putExtra("goods_id", goods_id);
			startActivity(intent);
		}
		public void address_manage(){
			Intent intent = new Intent();
			intent.setClassName(activity, "com.zalnelix.phone.android.shop.activity.ShopUserAddress");
			intent.putExtra("flag", "shop");
			intent.putExtra("curAddressId",addressId);
			// Started for a result with code 2012, which onActivityResult turns into a
			// sel_addr_from_app call on the page.
			startActivityForResult(intent,2012);
		}
		public void store_detail(){
			Intent intent = new Intent();
			intent.setClassName(activity, "com.zalnelix.phone.android.shop.activity.ShopDrugShop");
			// The store id comes from this activity's own intent, not from the page.
			intent.putExtra("id", getIntent().getStringExtra("store_id"));
			intent.putExtra("from", "detail");
			startActivity(intent);
		}
	}
}
