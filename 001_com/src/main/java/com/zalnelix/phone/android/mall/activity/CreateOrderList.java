/*
 * Shows a web shop's order step in a WebView. It builds a URL from the goods_id, spec_id and
 * quantity of the "data" extra plus userId, then loads it with caching off and JavaScript on.
 * YaodianJs is exposed to the page as "yaodian", so page scripts can open a goods detail, address
 * management or the store. A loading view with an animated image, the store name and the store
 * logo becomes the content of a ConfirmDialog. Back walks the web history before leaving, and each
 * resume reloads the page.
 */
package com.zalnelix.phone.android.mall.activity;

import com.zalnelix.phone.android.mall.R;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.liao.GifImageType;
import com.ant.liao.GifView;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.HashMap;

public class CreateOrderList extends BaseActivity
{
	private WebView webView;
	ConfirmDialog dialog;
	HashMap orderData;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_order_list);

		initLogTag();
	}

	private void initLogTag() {
		initBackButton();
		onAttachContext(this);
		setTitle2("订单信息");

		webView = (WebView) findViewById(R.id.webView1);
		// The cache is cleared and disabled, so every load fetches the page afresh.
		webView.clearCache(true);
		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);//设置JavaScript生效
		webSettings.setAppCacheEnabled(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);        // 不使用缓存
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);//水平不显示
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webView.setInitialScale(70);

		webView.setHorizontalScrollbarOverlay(true);
		// The extra must hold a map. Java string concatenation turns any missing value into "null"
		// in the URL.
		orderData = (HashMap)getIntent().getSerializableExtra("data");
		String url = "http://shop.example/cell/index.php?act=cart&op=step1&buytype=directbuy&goods_id=" +
				(String)orderData.get("goods_id") + "&directbuy_spec_id=" + 
				(String)orderData.get("spec_id") + "&directbuy_quantity=" + 
				(String)orderData.get("quantity") + "&member_id=" + userId;
		LogUtil.info("-------" + url);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.loading_dialog, null);
		GifView gifView = (GifView) view.findViewById(R.id.gif1);
		gifView.setGifImage(R.drawable.mall_loading);
		gifView.setGifImageType(GifImageType.COVER);
		ImageView store_loge = (ImageView) view.findViewById(R.id.store_loge);
		TextView title = (TextView) view.findViewById(R.id.text_msg);
		title.setText(Html.fromHtml("掌上药店正要带你去<font color='#9fc067'>" + getIntent().getStringExtra("store_name") + "</font>,"));
		ImageLoader imageLoader = new ImageLoader();
		// Appending "" turns a missing logo extra into the string "null" rather than passing null.
		imageLoader.loadImage(getIntent().getStringExtra("store_logo") + "", new ImageLoadCallback(this, store_loge));
		builder.setView(view);
		// The same inflated view becomes the dialog's content; nothing here shows the dialog.
		dialog = new ConfirmDialog(this);
		dialog.setContentView(view);
		webView.loadUrl(url);
		webView.setWebViewClient(new YaodianWebViewClient(this));
		// Page scripts reach these methods under this name, for example
		// yaodian.goods_detail(storeId, goodsId).
		webView.addJavascriptInterface(new YaodianJs(), "yaodian");
	}
	
	public void onBackPressed() {
		// History is walked first, so back leaves the activity only from the first page.
		if(null != webView && webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so the first load is immediately followed by a
		// reload, and every return from an opened screen reloads too.
		super.onResume();
		LogUtil.info("onResume");
		if(webView != null)
			webView.reload();
	}

	public class YaodianJs
	{
		public void goods_detail(String id, String goods_id)
		{
			Intent loginIntent = new Intent(activity, DrugShopDetail.class);
			LogUtil.info(goods_id + "-------" + id);
			// The store id goes in "id" and the goods id in "goods_id", the same extras
			// BuymedBuyNow sends to DrugShopDetail.
			loginIntent.putExtra("id", id);
			loginIntent.putExtra("goods_id", goods_id);
			startActivity(loginIntent);
		}

		public void address_manage()
		{
			Intent loginIntent = new Intent(activity, UserAddress.class);
			startActivity(loginIntent);
		}
		
		public void store_detail()
		{
			Intent loginIntent = new Intent(activity, DrugShop.class);
			// The store id comes from the order data. "from" is set to "detail" for DrugShop.
			loginIntent.putExtra("id", (String)orderData.get("store_id"));
			loginIntent.putExtra("from", "detail");
			startActivity(loginIntent);
		}
	}

}
