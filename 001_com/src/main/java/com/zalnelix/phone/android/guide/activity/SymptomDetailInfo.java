package com.zalnelix.phone.android.guide.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.DetailAction;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

/**
 * 用药指导模块
 */
public class SymptomDetailInfo extends BaseActivity {

	WebView webView;// webview控件
	String symptomId;// 症状id
	private TextView titleView;

	DetailAction detailAction;

	ProgressDialog progressDialog3;
	RelativeNewsTask relativeNewsTask;
	String symptomTitle;// 症状名称

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.symptom_detail_info);
		initLogTag();
	}

	private void initLogTag() {
		initViews();
		loadData();
	}

	// 初始化控件
	private void initViews() {
		initBackButton();
		webView = (WebView) findViewById(R.id.webview_id);
		progressDialog3 = new ProgressDialog(activity);
	}

	// 加载数据
	private void loadData() {

		String temp3 = getIntent().getStringExtra("symptom_title");
		symptomTitle = temp3;
		if (!StringUtils.valid(temp3, true)) {
			temp3 = "症状详情";
		}
		setTitle2(temp3);

		symptomId = getIntent().getStringExtra("symptom_id");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);

		webView.setInitialScale(70);
		webView.setHorizontalScrollbarOverlay(true);
		webView.addJavascriptInterface(new YaodianJs(this), "yaodian");
		String url = "file:///android_asset/www/yaodian/index.html#symptom/" + symptomId;
		webView.setWebViewClient(new SymptomWebViewClient(this));

		webView.loadUrl(url);

		new DetailLoadTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventHook.getInstance(activity).sendEventMsg("symptom_detail_show_count", "", symptomTitle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
