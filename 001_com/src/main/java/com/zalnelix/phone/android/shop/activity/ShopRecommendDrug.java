/*
 * Shows a topic page in a WebView loaded from the "url" extra, titled from that URL's "title"
 * parameter. Network images stay blocked while the page loads and are unblocked in
 * DrugWebViewClient.onPageFinished.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.shop.util.UrlUtils;

import java.net.URLDecoder;

public class ShopRecommendDrug extends BaseActivity
{

    private String url = null;
    WebView webView = null;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.gong_ye_tuan_ping_ce_lue_detail );
        // The views must exist before readArguments, which goes straight on to setupWebView.
        readArguments();
    }

    private void readArguments()
    {
        Intent intent = this.getIntent();
        url = intent.getStringExtra( "url" );
        setupWebView();
    }

    private void setupWebView()
    {
        initBackButton();
        // 从链接地址栏获得标题
        String title = UrlUtils.getParam( url, "title" );
        // A missing or empty title falls back to the default, a title equal to the default is kept
        // as is, and any other title is percent-decoded with URLDecoder's single-argument form.
        if ( title == null || "".equals( title ) )
        {
            title = "专题推荐";
        }
        else if ( !"专题推荐".equals( title ) )
        {
            //对标题解码
            title = URLDecoder.decode( title );
        }
        setTitle2( title );
        webView = (WebView) findViewById( R.id.web_view );
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled( true );
        settings.setCacheMode( WebSettings.LOAD_DEFAULT );
        settings.setDomStorageEnabled( true );
        // Images are held back until onPageFinished turns this off again.
        settings.setBlockNetworkImage( true );
        // 设置滚动条的样式
        webView
                .setScrollBarStyle( WebView.SCROLLBARS_OUTSIDE_OVERLAY );
        // 设置水平不滚动
        webView.setHorizontalScrollBarEnabled( false );
        // 设置初始化的缩放值
        webView.setInitialScale( 70 );
        // 设置水平滚动条是否覆盖在webView之上
        webView.setHorizontalScrollbarOverlay( true );
        // The client keeps the same settings object so it can unblock images.
        webView.setWebViewClient( new DrugWebViewClient( this, settings ) );
        webView.loadUrl( url );
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

	/** The topic page: its pictures once loaded; goods open their page. */
	static class DrugWebViewClient extends com.zalnelix.phone.android.shop.util.ShopWebViewClient {
		private final WebSettings settings;

		DrugWebViewClient(ShopRecommendDrug activity, WebSettings settings) {
			super(activity, null);
			this.settings = settings;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Images are unblocked before the base client's own page-finished handling runs.
			settings.setBlockNetworkImage(false);
			super.onPageFinished(view, url);
		}
	}
}
