/*
 * Shows search results as a web page: the keyword and app version are URL-encoded into the results
 * address and loaded in a WebView with JavaScript on and caching off. The page can call
 * upload_drug through the "yaodian" bridge, which logs an event, opens drug registration and
 * closes this screen.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.AppInfo;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;

/**
 * 搜索结果列表,使用Web
 */
public class ShopDrugShopSearchList extends BaseActivity {

	LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_drug_search_list);
		initLogTag();
	}

	private void initLogTag() {
		showMainLayout();
		initBackButton();

		container = (LinearLayout) findViewById(R.id.noresult);

		WebView webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// No cache, so each search fetches fresh results.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); // 滚动条风格，不给滚动条留空间，滚动条覆盖在网页上
		webView.setHorizontalScrollBarEnabled(false);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		webView.setInitialScale(70);
		webView.setHorizontalScrollbarOverlay(true);

		Intent i = getIntent();
		if (i.getStringExtra("keyword") == null) {
			setTitle2("搜索");
		} else {
			setTitle2("搜索:" + i.getStringExtra("keyword"));
		}
		
		// String.valueOf turns a missing keyword into "null" before encoding; "cold tea" becomes
		// "cold+tea".
		String url = "http://shop.example/cell/index.php?act=goods_class&keyword="
				+ encodeQueryValue(i.getStringExtra("keyword"))+"&os=android&ver="+encodeQueryValue(AppInfo.getVersionName(this));
		Log.e("url:", url);
		webView.loadUrl(url);
		webView.setWebViewClient(new SearchWebViewClient(this, webView));

		// Only methods marked @JavascriptInterface, here upload_drug, can be called by the page as
		// yaodian.upload_drug().
		webView.addJavascriptInterface(new YaodianJs(this), "yaodian");
	}

	private static String encodeQueryValue(String value) {
		try {
			// UTF-8 is always supported, so the checked exception is rethrown unchecked instead of
			// being declared.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public class YaodianJs {

		final ShopDrugShopSearchList owner;

		public YaodianJs(ShopDrugShopSearchList activity) {
			super();
			this.owner = activity;
		}
		
		@JavascriptInterface
		public void upload_drug() {
			// Sends a searchword_empty event with the stored login user id, or an empty id when
			// none is stored.
			EventHook.getInstance(owner).sendEventMsg(
					"searchword_empty",
					PrefUtils.getString(owner, "pref_user_login_userid", ""),
					""
					);
			Intent intent = null;
			// the registration of a missing drug of the current app (there is no ShopAddDrug)
			intent = new Intent().setClassName(owner.activity, "com.zalnelix.phone.android.yaodian.drug.activity.DrugRegistrationActivity");
			// The target is named by a string, so no compile-time reference to it is needed;
			// finish then drops the search screen from the back stack.
			owner.startActivity(intent);
			owner.finish();
		}
	}


	/** The search results page: goods open their page. */
	static class SearchWebViewClient extends com.zalnelix.phone.android.shop.util.ShopWebViewClient {
		SearchWebViewClient(ShopDrugShopSearchList activity, WebView webView) {
			super(activity, null);
		}
	}
}
