package com.zalnelix.phone.android.guide.activity;

import android.webkit.WebViewClient;
import com.zalnelix.phone.android.yaodian.R;

import android.app.ProgressDialog;
import android.net.Uri;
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

public class DeseaseDetailInfo extends BaseActivity {
	private TextView titleView;
	WebView webView;
	String symptomId;
	String symptomTitle;
	DetailAction detailAction;
	RelativeNewsTask relativeNewsTask;
	ProgressDialog progressDialog2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_desease_detail_info);
		this.initLogTag();
	}

	private void initLogTag() {
		this.initViews();
		this.loadDiseaseDetail();
	}

	private void initViews() {
		this.initBackButton();
		webView = (WebView) this.findViewById(R.id.company_web_detail);
		this.findViewById(R.id.activity_share).setVisibility(View.GONE);
		progressDialog2 = new ProgressDialog(activity);
	}

	private void loadDiseaseDetail() {
		symptomTitle = getIntent().getStringExtra("symptom_title");
		if(StringUtils.valid(symptomTitle, true)) {
			this.setTitle2(symptomTitle);
		} else {
			this.setTitle2("疾病详情");
		}
		symptomId = getIntent().getStringExtra("symptom_id");
		EventHook.getInstance(activity).sendEventMsg(
				"desease_explain_show_count", "", symptomTitle);

		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setInitialScale(70);
		webView.setHorizontalScrollbarOverlay(true);
		webView.addJavascriptInterface(new DeseaseDetailInfo$YaodianJs(this),"yaodian");
		String web="file:///android_asset/www/yaodian/index.html#desease/"+Uri.encode(symptomId);
		webView.setWebViewClient(new DiseaseWebViewClient(this));
		webView.loadUrl(web);
	}
	
	@Override
	protected void onResume() {
		EventHook.getInstance(this).sendEventMsg(
				"desease_explain_show_count", "", symptomTitle);
		EventHook.getInstance(this).sendEventMsg(
				"guide_diease_detail_show", "", symptomTitle);
		super.onResume();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DeseaseDetailInfo.this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/** The page: the app's bundled disease page, else the disease's page of the older host. */
	static class DiseaseWebViewClient extends WebViewClient {
		private final DeseaseDetailInfo activity;

		DiseaseWebViewClient(DeseaseDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (failingUrl != null && failingUrl.startsWith("file:///android_asset/")) {
				view.removeJavascriptInterface("yaodian");
				view.loadUrl("http://api.drugguide.example/yaodian.php?mod=desease_page&id=" + Uri.encode(activity.symptomId == null ? "" : activity.symptomId));
			}
		}
	}
}
