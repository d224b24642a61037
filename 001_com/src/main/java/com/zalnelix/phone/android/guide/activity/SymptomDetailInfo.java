/*
 * Shows one symptom's detail screen. A WebView loads the bundled page, routed by the symptom id
 * from the launching intent. At the same time, a record load fetches the symptom's name and its
 * keep/like counts and flags to set up the detail action bar. The page calls back through the
 * YaodianJs bridge, which reads symptomId, symptomTitle and relativeNewsTask from this activity.
 * onCreate must run initViews before loadData, because loadData configures the WebView that
 * initViews looks up.
 */
package com.zalnelix.phone.android.guide.activity;

import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.pubblico.entity.DetailActionlEntity;
import android.webkit.WebViewClient;
import android.net.Uri;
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
	/**
	 * Read from the "symptom_id" extra in loadData and may be null. The page route, the fallback
	 * request and the record query all use it.
	 */
	String symptomId;// 症状id
	private TextView titleView;

	DetailAction detailAction;

	ProgressDialog progressDialog3;
	/**
	 * Kept on the activity so gotoRelativeNews can cancel a running task before starting a new
	 * one.
	 */
	RelativeNewsTask relativeNewsTask;
	/**
	 * Holds the raw "symptom_title" extra, not the fallback heading. A blank value therefore stays
	 * blank, and DetailLoadTask can later fill it from the loaded name.
	 */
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
		// When the extra fails StringUtils.valid, only the shown heading falls back; symptomTitle
		// keeps the raw value.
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

		// Initial scale is in percent, so the page starts at 70% of its natural size.
		webView.setInitialScale(70);
		webView.setHorizontalScrollbarOverlay(true);
		// Registered before the first load so the page's script can find the object under the name
		// "yaodian". SymptomWebViewClient removes the same name.
		webView.addJavascriptInterface(new YaodianJs(this), "yaodian");
		// The id is appended after the hash as the page's route. For example, id 42 gives route
		// symptom/42, and a null id yields symptom/null.
		String url = "file:///android_asset/www/yaodian/index.html#symptom/" + symptomId;
		webView.setWebViewClient(new SymptomWebViewClient(this));

		webView.loadUrl(url);

		// Runs alongside the page load; neither waits for the other.
		new DetailLoadTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// symptomTitle can still be blank here if the record has not loaded yet.
		EventHook.getInstance(activity).sendEventMsg("symptom_detail_show_count", "", symptomTitle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back always closes the screen, so the WebView's own navigation history is never stepped
		// back through.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** The page: the app's bundled symptom page, else the symptom's page of the older host. */
	static class SymptomWebViewClient extends WebViewClient {
		private final SymptomDetailInfo activity;

		SymptomWebViewClient(SymptomDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Only a failure of the bundled asset page triggers the switch. Errors on any other
			// URL, including the remote page itself, are ignored, so the fallback cannot repeat.
			if (failingUrl != null && failingUrl.startsWith("file:///android_asset/")) {
				// The bridge is dropped before the remote page loads, so that page has no access
				// to the yaodian methods.
				view.removeJavascriptInterface("yaodian");
				view.loadUrl("http://api.drugguide.example/yaodian.php?mod=symptom_page&id=" + Uri.encode(activity.symptomId == null ? "" : activity.symptomId));
			}
		}
	}

	/** The symptom (symptom_detail): its name, and the detail actions (favourite and like counts, whether the user keeps or likes it). */
	static class DetailLoadTask extends LoadTask.Record {
		private final SymptomDetailInfo activity;

		DetailLoadTask(SymptomDetailInfo activity) {
			super(activity, "symptom_detail");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// Query arguments are a flat list of alternating names and values: id, then uid.
			return new Object[] { "id", activity.symptomId, "uid", activity.getUserId2() };
		}

		@Override
		protected void loaded(HashMap symptom) {
			if (symptom == null) {
				return;
			}
			// Only a blank title is replaced; a title passed in the intent wins over zz_name.
			if (!StringUtils.valid(activity.symptomTitle, true)) {
				activity.symptomTitle = String.valueOf(symptom.get("zz_name"));
				activity.setTitle2(activity.symptomTitle);
			}
			boolean kept = "1".equals(symptom.get("is_collect"));
			boolean liked = "1".equals(symptom.get("is_like"));
			DetailActionlEntity entity = new DetailActionlEntity();
			entity.setId(activity.symptomId);
			entity.setType(DetailActionlEntity.DataType.SYMPTOM.getCode());
			entity.setTitle(activity.symptomTitle);
			entity.setSummary(String.valueOf(symptom.get("zz_gaishu")));
			// Both counts must arrive as integer text, because parseInt throws otherwise and a
			// missing key becomes "null". The user's own mark is taken out of the base count:
			// collect_count "12" with is_collect "1" gives 11, and the kept flag is then handed to
			// collect.
			entity.setCollectCount(Integer.parseInt(String.valueOf(symptom.get("collect_count"))) - (kept ? 1 : 0));
			entity.setLikeCount(Integer.parseInt(String.valueOf(symptom.get("like_count"))) - (liked ? 1 : 0));
			// A new DetailAction is built on each load. The entity is set before collect and like
			// are called with the flags.
			activity.detailAction = new DetailAction(activity);
			activity.detailAction.showCollectButton();
			activity.detailAction.showLikeButton();
			activity.detailAction.setEntity(entity);
			activity.detailAction.collect(kept, null);
			activity.detailAction.like(liked, null);
		}
	}
}
