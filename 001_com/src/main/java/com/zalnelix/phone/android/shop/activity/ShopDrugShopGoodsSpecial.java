/*
 * Shows a special-offer page in a WebView: the url extra is loaded as given, and the title comes
 * from the link's special_name parameter. Caching is off, so every open fetches from the network.
 * Page loads go through SpecialWebViewClient, a thin ShopWebViewClient subclass that receives this
 * activity and its progressLayout.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 专题商品页面
 * 
 */
public class ShopDrugShopGoodsSpecial extends BaseActivity {
    LinearLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_shop_drug_detail_webview);
        initLogTag();
    }

    private void initLogTag() {
        showMainLayout();
        initBackButton();

        // Must be assigned before the client is built below, since the client's constructor reads
        // it.
        progressLayout = (LinearLayout) findViewById(R.id.no_data_progress_layout);
        WebView shopDrugDetailWebView = (WebView) findViewById(R.id.bottom_webview);
        WebSettings webSettings = shopDrugDetailWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        shopDrugDetailWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);// 设置滚动条
        shopDrugDetailWebView.setHorizontalScrollBarEnabled(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        shopDrugDetailWebView.setInitialScale(70);// 初始缩放比例70%
        shopDrugDetailWebView.setHorizontalScrollbarOverlay(true);
        Intent intent = getIntent();
        String uri = intent.getStringExtra("url");
        try {
            // 标题取自解码后链接中的专题名称
            setTitle2("" + URLDecoder.decode(uri, "UTF-8").split("special_name=")[1]);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.info("-----" + uri);
        shopDrugDetailWebView.loadUrl(uri);
        shopDrugDetailWebView.setWebViewClient(new SpecialWebViewClient(this, shopDrugDetailWebView));
    }


	/** The special offer's page: goods open their page; the loading view while it loads. */
	static class SpecialWebViewClient extends com.zalnelix.phone.android.shop.util.ShopWebViewClient {
		SpecialWebViewClient(ShopDrugShopGoodsSpecial activity, WebView webView) {
			// Hands the activity's progressLayout to the base client, which is why initLogTag
			// assigns that field before constructing this.
			super(activity, activity.progressLayout);
		}
	}
}
