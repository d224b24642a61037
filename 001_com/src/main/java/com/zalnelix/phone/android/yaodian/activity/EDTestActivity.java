/*
 * Hosts a test written as a local HTML page in a WebView and links it to native screens. The page
 * calls YaodianJs under the JavaScript name "yaodian" to dial numbers, share, open drug, shop,
 * hospital, store and map screens, send EventHook events and report which page it is on. Those
 * reports set the static flags firstPage, testing and resultPage. onKeyDown reads them to choose
 * between closing the screen, stepping back in page history, or default Back handling.
 * EdWebViewClient routes link taps, and a phone string with several numbers opens a popup from
 * which one number is dialled.
 */
package com.zalnelix.phone.android.yaodian.activity;

import com.zalnelix.phone.android.mall.activity.DrugDetailInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import com.zalnelix.phone.android.yaodian.helper.ScreenCloser;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.open.share.ShareHelper;
import com.zalnelix.phone.android.open.content.ShareCardMessage;
import com.zalnelix.phone.android.open.content.ShareImageContent;
import com.zalnelix.phone.android.open.content.ShareMusicContent;
import com.zalnelix.phone.android.open.content.ShareTextContent;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MapNavigation;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper.LocationCallback;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EDTestActivity
 *
 * @category 男性功能自测
 */
public class EDTestActivity extends BaseActivity {
	
	WebView webView;
	/**
	 * Set by showPhonePopup and read by the popup's listeners to dismiss it; null until the first
	 * popup is shown.
	 */
	PopupWindow popupWindow;

	/** @category 是否在题目首页 */
	static boolean firstPage = false;
	
	/** @category 控制标识：是否进入结果页面 */
	static boolean resultPage = false;
	
	/** @category 控制标识：是否在测试页面 */
	static  boolean testing = false;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// 设置布局文件
		setContentView(R.layout.ed_layout);
		initData();
	}
	
	private void initData() {
		initWebView();
	}
	
	/**
	 * 初始化页面控件
	 */
	private void initWebView(){
		//设置标题
		setTitle2("男性性功能自测");
		//显示右侧按钮
		View rightButton = this.findViewById(R.id.right_button);
		rightButton
		.setVisibility(View.VISIBLE);
		rightButton
		.setOnClickListener(new BackClickListener2(this));
		
		webView = (WebView) this.findViewById(R.id.ed_webview);
		WebSettings webSettings = webView.getSettings();
		//允许JavaScript脚本运行
		webSettings.setJavaScriptEnabled(true);
		//指定页面是否支持变焦
		webSettings.setSupportZoom(true);
		//不使用内置缩放控件
		webSettings.setBuiltInZoomControls(false);
		//不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //关键点 缩放  宽屏支持
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
		//设置js接口
		webView.addJavascriptInterface(new YaodianJs(this), "yaodian");
		//启用左右及上下滚动条
		webView.setHorizontalScrollBarEnabled(true);
		webView.setVerticalScrollBarEnabled(true);
		//滚动条显示在内容区域之外并覆盖在内容上
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// 初始缩放比例
		webView.setInitialScale(70);
		webView.setHorizontalScrollbarOverlay(true);
		webView.setVerticalScrollbarOverlay(true);
		// The client decides where each tapped link goes; the chrome client copies page titles to
		// the screen title.
		webView.setWebViewClient(new EdWebViewClient(this));
		webView.setWebChromeClient(new EdWebChromeClient(this));
		// The "yaodian" bridge is registered above, before this first load, so the first page can
		// already call it.
		webView.loadUrl("file:///android_asset/www/index.html");	
		
		// No callback; the bridge methods read the result later through
		// LocationHelper.getCachedLocation().
		LocationHelper.getInstance(activity).setCallback((LocationCallback) null);
	}
	
	private void dialPhone(String phoneNum) {
		// Only digits survive, e.g. "010-1234 5678" becomes "tel:01012345678"; ACTION_CALL starts
		// the call directly instead of opening the dialer.
		final Uri uri = Uri.parse("tel:" + stripNonDigits(phoneNum));
		final Intent intent = new Intent(Intent.ACTION_CALL, uri);
		startActivity(intent);
	}
	
	private String stripNonDigits(String phoneNum) {
		Pattern pattern = Pattern.compile("[^0-9]");
		Matcher matcher = pattern.matcher(phoneNum);
		return matcher.replaceAll("").trim();
	}
	
	/**
	 * 
	 * @category 显示拨号对话框
	 */
	private void showPhonePopup(String[] phones) {
		// The layout is inflated with the application context and no parent; the popup created
		// below supplies its size.
		final View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.call_phone_popupwindow, null);
		// 设置弹出视图的点击监听
		layout.setOnClickListener(new PopupViewClickListener(this));
			
		// 拨打电话LinearLayout
		LinearLayout tel_Layout = (LinearLayout) layout.findViewById(R.id.tel_Layout);
		TextView tel_TextView;
		// phoneIndex counts the numbers already placed and advances only on TextView children.
		// Other child views are made visible but take no number.
		int phoneIndex = 0;
		// 在LinearLayout里的TextView中依次显示电话号码
		for(int i = 0; i < tel_Layout.getChildCount(); i++) {
			 View view = tel_Layout.getChildAt(i);
		 	 view.setVisibility(View.VISIBLE); 
		 	 
		 	 // 在TextView中显示电话号码
		 	 if(view instanceof TextView) {
		 		 final String phone = phones[phoneIndex];
		 		 view.setOnClickListener(new PhoneNumberClickListener(this, phone));
			     tel_TextView = ((TextView)view);
			     tel_TextView.setText(phone);
			     phoneIndex ++;
			     // 电话号码已全部显示
			     if(phoneIndex >= phones.length) {
			    	 // Example: with two numbers and three TextView children, the first two get a
			    	 // number and the loop stops there, so the third keeps the visibility given by
			    	 // the layout. Numbers beyond the count of TextView children are not shown.
			    	 break;
			     }
		      }
		 }
			
		// The popup covers the whole window and is focusable. Taps outside the number views land
		// on layout, whose listener dismisses the popup.
		popupWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		popupWindow.setAnimationStyle(R.style.select_photo_anim);
		// 是否获取焦点
		popupWindow.setFocusable(true); 
		BitmapDrawable dw = new BitmapDrawable();
		popupWindow.setBackgroundDrawable(dw);  
			
		View decorView =getWindow().getDecorView();;
		// Anchored at the bottom of the activity's decor view.
		popupWindow.showAtLocation(decorView ,Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * JS调取方法
	 * 
	 */
	public class YaodianJs {
		EDTestActivity owner;
		
		public YaodianJs(EDTestActivity edTestActivity) {
			this.owner = edTestActivity;
		}
		
		@JavascriptInterface
		public void dial_phone(String phoneNum) {
			// The event is sent on every call, before the phone string is checked.
			EventHook.getInstance(owner).sendEventMsg("yaodian_edtest_phone", owner.getUserId2(), "");
			
			if(StringUtils.valid(phoneNum, true)) {
				// Separator priority: "," if present, else "、", else ";". E.g. "123,456;789" is
				// split on "," into "123" and "456;789".
				String separator = ";";  // 电话号码的分隔符
				if(phoneNum.contains(",")) {
					separator = ",";
				} else if(phoneNum.contains("、")) {
					separator = "、";
				}
				
				String[] phones = phoneNum.split(separator);
				if(phones != null) {
					// A single piece, as when no separator occurs, is dialled at once; two or more
					// pieces open the choice popup.
					int phoneLength = phones.length;
					// 只有一个电话号码，直接拨打电话
					if(phoneLength == 1) {
						owner.dialPhone(phones[0]);
					} 
					// 有两个以上电话号码，需要在弹出框中选择
					else {
						owner.showPhonePopup(phones);
					}
				}
			}
		}
		
		/**
		 * 获取用户ID
		 */
		public String getLoginUserId() {
			// Returns the same id that getUserId2 attaches to every bridge event.
			LogUtil.i("当前登录用户ID：" + owner.getUserId2());
			return owner.getUserId2();
		}
		
		@JavascriptInterface
		public void share(String shareUrl, String imagePath) {
			EventHook.getInstance(owner).sendEventMsg("yaodian_edtest_share", owner.getUserId2(), "");
			
			// The same text, shareUrl and imagePath are packed into four content types and handed
			// to ShareHelper together.
			ShareTextContent textContent = new ShareTextContent("我刚在#掌上药店#进行了一个只有男人才能玩的测试，获得了”真汉子“称号，是兄弟的就来跟我PK一下！立即PK", "", imagePath, shareUrl);
			LogUtil.i("分享链接：" + shareUrl + "====图片地址：" + imagePath);
			ShareImageContent imageContent = new ShareImageContent("是男人就来PK一把！女生莫入", "我刚在#掌上药店#进行了一个只有男人才能玩的测试，获得了”真汉子“称号，是兄弟的就来跟我PK一下！立即PK", imagePath, "", shareUrl);
			ShareCardMessage cardContent = new ShareCardMessage("是男人就来PK一把！女生莫入", "我刚在#掌上药店#进行了一个只有男人才能玩的测试，获得了”真汉子“称号，是兄弟的就来跟我PK一下！立即PK", imagePath, "", shareUrl);
			ShareMusicContent musiContent = new ShareMusicContent("我刚在#掌上药店#进行了一个只有男人才能玩的测试，获得了”真汉子“称号，是兄弟的就来跟我PK一下！立即PK", "", shareUrl);
			
			// 分享控制条初始化
			ShareHelper shareHelper = ShareHelper.getInstance(owner.activity);
			// 启动分享操作
			shareHelper.share(null, textContent, imageContent, cardContent, musiContent);
		}
		
		/**
		 * 推荐药品购买：进入商家商品详情
		 */
		@JavascriptInterface
		public void gotoShopDetail(String id, String goodsId, String shopName) {
			EventHook.getInstance(owner).sendEventMsg("yaodian_edtest_drug_recommended_buy", owner.getUserId2(), goodsId);
			
			Intent intent = new Intent();
			// The target is named by a class string, so a missing screen shows up only when
			// startActivity throws ActivityNotFoundException.
			intent.setClassName(owner.activity, "com.zalnelix.phone.android.shop.activity.ShopDrugShopDetail");
			intent.putExtra("id", id);
			intent.putExtra("goods_id", goodsId);
			intent.putExtra("shopName", shopName);
			owner.startActivity(intent);
		}
		
		/**
		 * 关闭当前页面
		 */
		@JavascriptInterface
		public void closeCurrectActivity() {
			// Lets the page close the screen directly, without the Back rules in onKeyDown.
			owner.finish();
		}
		
		/**
		 * 获取当前纬度
		 */
		public double getCurrentLat() {
			// Both coordinates come from LocationHelper's cache. The callback was cleared in
			// initWebView, so each call returns whatever the cache holds at that moment.
			LogUtil.i("纬度：" + LocationHelper.getCachedLocation().getLatitude());
			return LocationHelper.getCachedLocation().getLatitude();
		}
		
		/**
		 * 获取当前经度
		 */
		public double getCurrentLng() {
			LogUtil.i("精度" + LocationHelper.getCachedLocation().getLongitude());
			return LocationHelper.getCachedLocation().getLongitude();
		}
		
		/**
		 * 在地图中查看位置
		 * @param la 纬度
		 * @param lo 经度
		 */
		@JavascriptInterface
		public void select_location(String la, String lo){
			
			EventHook.getInstance(owner).sendEventMsg("yaodian_edtest_map", owner.getUserId2(), "");
			
			// The coordinates are forwarded unparsed, as the strings the page sent, under the keys
			// "latitude" and "longtitude".
			Intent intent = new Intent(owner.activity, MapNavigation.class);
			
			Bundle bundle = new Bundle();
			bundle.putString("latitude", la);
			bundle.putString("longtitude", lo);
			intent.putExtras(bundle);
			owner.startActivity(intent);
		}
		
		@JavascriptInterface
		public void startDrugActivity(String drugTitle, String drugId) {
			EventHook.getInstance(owner).sendEventMsg("yaodian_edtest_drug_recommended_detail", owner.getUserId2(), drugTitle);
			
			// The event is logged even when the title or id is rejected; the screen opens only
			// when both pass StringUtils.valid.
			if(StringUtils.valid(drugTitle, true) && StringUtils.valid(drugId, true)) {
				Intent intent = new Intent(owner.activity, DrugDetailInfo.class);
				intent.putExtra("drug_title", drugTitle);
				intent.putExtra("drug_id", drugId);
				owner.startActivity(intent);
			}
		}
		
		/**
		 * 周边医院列表
		 */
		@JavascriptInterface
		public void gotoAroundHospital() {
			EventHook.getInstance(owner).sendEventMsg("yaodian_edtest_around_hospital_more", owner.getUserId2(), "");
			
			Intent intent = new Intent();
			intent.setClassName(owner.activity,"com.zalnelix.phone.android.yaodian.activity.AroundHospital");
			// "selected" is 1 here and 0 in gotoAroundYaodian: both open the same AroundHospital
			// screen, and "from" names this activity.
			intent.putExtra("selected", 1);
			intent.putExtra("from", "com.zalnelix.phone.android.yaodian.activity.EDTestActivity");
			owner.startActivity(intent);
		}
		
		/**
		 * 周边药店列表
		 */
		@JavascriptInterface
		public void gotoAroundYaodian() {
			EventHook.getInstance(owner).sendEventMsg("yaodian_edtest_around_yaodian_more", owner.getUserId2(), "");
			
			Intent intent = new Intent();
			intent.setClassName(owner.activity,"com.zalnelix.phone.android.yaodian.activity.AroundHospital");
			intent.putExtra("selected", 0);
			intent.putExtra("from", "com.zalnelix.phone.android.yaodian.activity.EDTestActivity");
			owner.startActivity(intent);
		}
		
		/**
		 * 医院详情
		 * 
		 * @param id
		 * @param name
		 */
		@JavascriptInterface
		public void gotoHospitalDetail(String id, String name) {
			EventHook.getInstance(owner).sendEventMsg("yaodian_edtest_around_hospital_detail", owner.getUserId2(), name);
			
			LogUtil.i("进入医院详情");
			Intent intent = new Intent();
			intent.setClassName(owner.activity,"com.zalnelix.phone.android.yaodian.activity.HdfHospitalDetail");
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			owner.startActivity(intent);
		}
		
		/**
		 * 药店详情
		 * 
		 * @param id
		 * @param name
		 * @param address
		 */
		@JavascriptInterface
		public void gotoYaodianDetail(String id, String name, String address) {
			EventHook.getInstance(owner).sendEventMsg("yaodian_edtest_around_yaodian_detail", owner.getUserId2(), name);
			
			LogUtil.i("进入药店详情");
			Intent intent = new Intent();
			intent.setClassName(owner.activity, "com.zalnelix.phone.android.mall.activity.MallDetailInfo");
			intent.putExtra("store_id_i", id);
			intent.putExtra("store_name_s", name);
			intent.putExtra("address", address);
			owner.startActivity(intent);
		}
		
		@JavascriptInterface
		public void gotoInfoDetail(String id) {
			
		}
		
		@JavascriptInterface
		public void ed_firstPage() {
			// Returning to the first page clears both other flags, so the next Back closes the
			// screen.
			testing = false;
			resultPage = false;
			firstPage = true;
		}
		
		@JavascriptInterface
		public void ed_Testing() {
			// Only testing is set; resultPage keeps its value until ed_firstPage clears it.
			testing = true;
		}
		
		@JavascriptInterface
		public void ed_resultPage() {
			// testing stays true, so from here on Back falls through to the default handling
			// instead of stepping back in page history.
			resultPage = true;
			
			EventHook.getInstance(owner).sendEventMsg("yaodian_edtest_finish", owner.getUserId2(), "");
		}
		
		/**
		 * 重度
		 */
		@JavascriptInterface
		public void ed_zhongdu() {
			// Each severity report only sends its own event name; no flag or screen changes.
			EventHook.getInstance(owner).sendEventMsg("yaodian_edtest_zhongdu", owner.getUserId2(), "");
		}
		
		/**
		 * 中度
		 */
		@JavascriptInterface
		public void ed_middle() {
			EventHook.getInstance(owner).sendEventMsg("yaodian_edtest_middle", owner.getUserId2(), "");
		}
		
		/**
		 * 轻度
		 */
		@JavascriptInterface
		public void ed_qingdu() {
			EventHook.getInstance(owner).sendEventMsg("yaodian_edtest_qingdu", owner.getUserId2(), "");
		}
		
		@JavascriptInterface
		public void ed_weihuan() {
			EventHook.getInstance(owner).sendEventMsg("yaodian_edtest_weihuan", owner.getUserId2(), ""); 
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Sent on every resume, including returns from the screens the bridge opened.
		EventHook.getInstance(this).sendEventMsg("yaodian_edtest_enter", getUserId2(), "");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the first page and not testing, Back finishes at once. While testing and before the
		// result page, Back steps back in page history if there is any. Every other case goes to
		// the default handling, including the result page or an empty history. The two handled
		// branches return true to consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && firstPage && !testing) {
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()
				&& !resultPage && testing) {
			webView.goBack(); 
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	/** The title bar's button closes the test. */
	static class BackClickListener2 extends ScreenCloser {
		BackClickListener2(EDTestActivity activity) {
			super(activity);
		}
	}

	/** Links of the test's own (asset) pages stay in it; its "tel:" links dial; other pages open outside, without the bridge. */
	static class EdWebViewClient extends WebViewClient {
		private final EDTestActivity activity;

		EdWebViewClient(EDTestActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// "tel:010-123" passes "010-123" to dialPhone, which keeps only "010123".
			if (url.startsWith("tel:")) {
				activity.dialPhone(url.substring(4));
				return true;
			}
			// Every branch returns true, so the view never loads a URL by itself; asset pages are
			// loaded explicitly into the same view.
			if (!url.startsWith("file:///android_asset/")) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			view.loadUrl(url);
			return true;
		}
	}

	/** The page's title becomes the screen's. */
	static class EdWebChromeClient extends WebChromeClient {
		private final EDTestActivity activity;

		EdWebChromeClient(EDTestActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// A null or empty title, or one starting with "file:", leaves the screen title
			// unchanged.
			if (title != null && title.length() > 0 && !title.startsWith("file:")) {
				activity.setTitle2(title);
			}
		}
	}

	/** A tap outside the phone list closes it. */
	static class PopupViewClickListener implements View.OnClickListener {
		private final EDTestActivity activity;

		PopupViewClickListener(EDTestActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Guards against a click arriving before any popup has been assigned.
			if (activity.popupWindow != null) {
				activity.popupWindow.dismiss();
			}
		}
	}

	/** A phone of the list is called. */
	static class PhoneNumberClickListener implements View.OnClickListener {
		private final EDTestActivity activity;
		private final String phone;

		PhoneNumberClickListener(EDTestActivity activity, String phone) {
			this.activity = activity;
			this.phone = phone;
		}

		@Override
		public void onClick(View v) {
			// The popup is dismissed first, so it is already gone when the call starts.
			activity.popupWindow.dismiss();
			activity.dialPhone(phone);
		}
	}
}
