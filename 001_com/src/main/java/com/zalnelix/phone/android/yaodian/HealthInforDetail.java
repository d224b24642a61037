/*
 * Shows one news item. The title bar takes the "name" extra and a WebView loads the "url" extra;
 * the news and search lists set both when a row is opened. Without a network it shows a toast and
 * still attempts the load.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;

public class HealthInforDetail extends BaseActivity {

    private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_info_item);
		ActivityStack.getInstance().pushActivity(this);
		if(!NetworkUtils.isNetworkAvailable(this)) {
			
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
		TextView textView = (TextView)findViewById(R.id.detail_title);
		textView.setText(getIntent().getStringExtra("name"));
		webView = (WebView)findViewById(R.id.webview);
		webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
		com.zalnelix.phone.android.pubblico.util.LogUtil.debug(getIntent().getStringExtra("url") + "");
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
