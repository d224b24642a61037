/*
 * Intercepts every link the WebView follows. It reads goods_id and store_id from the address with
 * UrlUtils. When the address matches the goods or store action, it launches the activity named by
 * its class string. Otherwise it loads the address in the same WebView. The optional loading view
 * shows when a page starts and hides when it finishes.
 */
package com.zalnelix.phone.android.shop.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The older shop's pages in a screen: a goods link (goods_id) opens the older goods page, a store
 * link (store_id without goods) the older store page, other links stay in the page; the screen's
 * loading view (if any) shows while a page loads.
 */
public class ShopWebViewClient extends WebViewClient {
	protected final Activity activity;
	private final View loading;

	public ShopWebViewClient(Activity activity, View loading) {
		this.activity = activity;
		this.loading = loading;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String goodsId = UrlUtils.getParam(url, "goods_id");
		String storeId = UrlUtils.getParam(url, "store_id");
		// The goods case is tested first, so an address carrying goods_id, store_id and act=goods
		// opens the goods page. The store id is passed along too, as an empty string when absent.
		if (goodsId != null && goodsId.length() > 0 && url.contains("act=goods")) {
			activity.startActivity(new Intent().setClassName(activity, "com.zalnelix.phone.android.mall.activity.DrugShopDetail")
					.putExtra("id", storeId == null ? "" : storeId).putExtra("goods_id", goodsId));
			return true;
		}
		if (storeId != null && storeId.length() > 0 && url.contains("act=show_store")) {
			activity.startActivity(new Intent().setClassName(activity, "com.zalnelix.phone.android.mall.activity.MallDetailInfo")
					.putExtra("store_id_i", storeId));
			return true;
		}
		// Returning true after loadUrl keeps every other link inside this WebView instead of
		// handing it to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
	}
}
