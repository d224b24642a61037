/*
 * Shows one disease as a bundled web page inside a WebView and lets that page drive native screens
 * through a JavaScript bridge named "yaodian". The title and id come from the starting intent's
 * "symptom_title" and "symptom_id", and the id is URL-encoded into the fragment of the asset page.
 * If the asset page fails to load, the client drops the bridge and loads the matching page from a
 * remote host. Most bridge methods record a counting event through EventHook and start another
 * screen with the ids the page passes. gotoRelativeNews runs a background task that replaces any
 * one still running.
 */
package com.zalnelix.phone.android.guide.activity;

import android.webkit.WebViewClient;
import com.zalnelix.phone.android.yaodian.R;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalnelix.phone.android.mall.activity.DrugDetailInfo;
import com.zalnelix.phone.android.open.content.ShareCardMessage;
import com.zalnelix.phone.android.open.content.ShareImageContent;
import com.zalnelix.phone.android.open.content.ShareMusicContent;
import com.zalnelix.phone.android.open.content.ShareTextContent;
import com.zalnelix.phone.android.open.share.ShareHelper;
import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.DetailAction;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MapNavigation;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;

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
		// Views are found first because loadDiseaseDetail configures webView, which would still be
		// null otherwise.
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
		// When StringUtils.valid rejects the title, a fixed heading is shown. The raw value is
		// still sent with the event below.
		if(StringUtils.valid(symptomTitle, true)) {
			this.setTitle2(symptomTitle);
		} else {
			this.setTitle2("疾病详情");
		}
		symptomId = getIntent().getStringExtra("symptom_id");
		EventHook.getInstance(activity).sendEventMsg(
				"desease_explain_show_count", "", symptomTitle);

		
		WebSettings webSettings = webView.getSettings();
		// JavaScript must be on for the page to call the bridge; LOAD_NO_CACHE makes each load
		// skip the cache.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		// setInitialScale(70) starts the page at 70 percent.
		webView.setInitialScale(70);
		webView.setHorizontalScrollbarOverlay(true);
		// The bridge is added before loadUrl, so it is present when the page first runs its
		// scripts.
		webView.addJavascriptInterface(new YaodianJs(),"yaodian");
		String web="file:///android_asset/www/yaodian/index.html#desease/"+Uri.encode(symptomId);
		// The client is set before loading, so a failure of this first load reaches
		// onReceivedError.
		webView.setWebViewClient(new DiseaseWebViewClient(this));
		webView.loadUrl(web);
	}
	
	@Override
	protected void onResume() {
		// These events go out on every resume, including the first one right after onCreate.
		EventHook.getInstance(this).sendEventMsg(
				"desease_explain_show_count", "", symptomTitle);
		EventHook.getInstance(this).sendEventMsg(
				"guide_diease_detail_show", "", symptomTitle);
		super.onResume();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the screen and returns true to consume the key, so the WebView's own
		// history is never stepped back.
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
			// Only failures of bundled asset URLs switch to the remote page. A failure of the
			// remote page does not match this prefix, so it cannot trigger another reload.
			if (failingUrl != null && failingUrl.startsWith("file:///android_asset/")) {
				// The bridge is removed before the remote page loads, so that page cannot call the
				// native methods. A null id is sent as an empty string.
				view.removeJavascriptInterface("yaodian");
				view.loadUrl("http://api.drugguide.example/yaodian.php?mod=desease_page&id=" + Uri.encode(activity.symptomId == null ? "" : activity.symptomId));
			}
		}
	}

	/**
	 * Holds the methods the page's script calls on the "yaodian" object. As an inner class, it
	 * calls the activity's startActivity, finish, getUserId2 and fields such as symptomId
	 * directly.
	 */
	public class YaodianJs {
	
		/**
		 * 拨打电话
		 * @param phoneNum
		 */
		public  void dial_phone(String phoneNum){
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			EventHook.getInstance(activity).sendEventMsg(
					"desease_recommond_yaodian_dial_click_count", "", "");
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ phoneNum));
			activity.startActivity(intent);
		}
	
		public String getLoginUserId(){
			// Returns whatever getUserId2 gives, logging it first.
			LogUtil.i("当前登录用户ID："+getUserId2());
			return getUserId2();
		}
	
		/**
		 * The same message is wrapped as text, image, card and music content, each carrying the
		 * page's picture and link, and all four go to ShareHelper together.
		 */
		public void share(String picurl,String url){
			ShareTextContent sreaTextContent = new ShareTextContent(
					"我刚在#掌上药店#进行了一个只有男人才能玩的测试，获得了”真汉子“称号，是兄弟的就来跟我PK一下！立即PK",
					"", url,picurl);

			ShareImageContent shareImageContent = new ShareImageContent(
					"是男人就来PK一把！女生莫入",
					"我刚在#掌上药店#进行了一个只有男人才能玩的测试，获得了”真汉子“称号，是兄弟的就来跟我PK一下！立即PK",
					url,"",picurl);

			ShareCardMessage shareCardMessage = new ShareCardMessage(
					"是男人就来PK一把！女生莫入",
					"我刚在#掌上药店#进行了一个只有男人才能玩的测试，获得了”真汉子“称号，是兄弟的就来跟我PK一下！立即PK", url,"",picurl);
		
			ShareMusicContent musicContent = new ShareMusicContent("我刚在#掌上药店#进行了一个只有男人才能玩的测试，获得了”真汉子“称号，是兄弟的就来跟我PK一下！立即PK","",picurl);
		
			ShareHelper.getInstance(activity).share(null, sreaTextContent,shareImageContent,shareCardMessage,musicContent);		
		}
	
		/**
		 * 进入药店详情
		 */
		public  void gotoShopDetail(String disease_id,
				String goodsId, String shopName) {
		
			Intent intent = new Intent();
			intent.setClassName(activity,
					"com.zalnelix.phone.android.shop.activity.ShopDrugShopDetail");
			// The shop screen is named by a class string rather than a class literal, and the
			// page's first argument goes to it as "id".
			intent.putExtra("id", disease_id);
			intent.putExtra("goods_id", goodsId);
			intent.putExtra("shopName", shopName);
			startActivity(intent);
		}

		public void gotoInfoDetail(String infoId) {
		
		}

		/**
		 * 关闭当前页面
		 */
		public  void closeCurrectActivity() {
			finish();
		}

		/**
		 * Both coordinate getters read LocationHelper's cached location instead of asking for a
		 * new fix.
		 */
		public double getCurrentLat() {
			LogUtil.i("纬度："+LocationHelper.getCachedLocation().getLatitude());
			return LocationHelper.getCachedLocation().getLatitude();
		}

		public double getCurrentLng() {
			LogUtil.i("精度"+LocationHelper.getCachedLocation().getLongitude());
			return LocationHelper.getCachedLocation().getLongitude();
		}

		/**
		 * Coordinates go on as the strings the page gave, under "latitude" and "longtitude"; the
		 * event records symptomId.
		 */
		public  void select_location(String lat,String lng){
			EventHook.getInstance(activity).sendEventMsg(
					"desease_recommond_yaodian_location_click_count", "", symptomId);
			Intent intent = new Intent(activity, MapNavigation.class);
			Bundle bundle = new Bundle();
			bundle.putString("latitude", lat);
			bundle.putString("longtitude", lng);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		/**
		 * 具体药品页面
		 * 
		 * @param drugName
		 *            药品名字
		 * @param drugId
		 *            药品id
		 */
		public  void startDrugActivity(String drugName,
				String drugId) {
			LogUtil.e("drugName:" + drugName);
			LogUtil.e("drugId:" + drugId);
			// Nothing opens unless both name and id pass StringUtils.valid.
			if (StringUtils.valid(drugName, true)
					&& StringUtils.valid(drugId, true)) {
				Intent intent = new Intent(activity, DrugDetailInfo.class);
				intent.putExtra("drug_title", drugName);
				intent.putExtra("drug_id", drugId);
				startActivity(intent);
			}

		}
	
		/**
		 * 周边医院
		 */
		public void gotoAroundHospital( ) {
			LogUtil.e("周边医院");
			EventHook.getInstance(activity).sendEventMsg(
					"desease_recommond_yaodian_more_click_count",
					"", "疾病详情");
			// Around-hospital and around-pharmacy open the same screen with the same event and
			// "from" value. They differ only in "selected": 1 here, 0 in gotoAroundYaodian.
			Intent intent = new Intent();
			intent.setClassName(activity,
					"com.zalnelix.phone.android.yaodian.activity.AroundHospital");
			intent.putExtra("selected", 1);
			intent.putExtra("from",
					"com.zalnelix.phone.android.yaodian.activity.EDTestActivity");
			startActivity(intent);
		}
	
		/**
		 * 周边药店
		 */
		public void gotoAroundYaodian( ) {

			EventHook.getInstance(activity).sendEventMsg(
					"desease_recommond_yaodian_more_click_count",//计数事件id
					"", "疾病详情");
			Intent intent = new Intent();
			intent.setClassName(activity,
					"com.zalnelix.phone.android.yaodian.activity.AroundHospital");
			intent.putExtra("selected", 0);
			intent.putExtra("from",
					"com.zalnelix.phone.android.yaodian.activity.EDTestActivity");
			startActivity(intent);
		}
	
		/**
		 * 进入医院详情
		 */
		public  void gotoHospitalDetail(String hospitalId,
				String shopName) {
			EventHook.getInstance(activity).sendEventMsg(
					"desease_recommond_yiyuan_click_count", "", shopName);
			LogUtil.i("进入医院详情");
			Intent intent = new Intent();
			intent.setClassName(activity, "com.zalnelix.phone.android.yaodian.activity.HdfHospitalDetail");
			intent.putExtra("id", hospitalId);
			intent.putExtra("name", shopName);
			startActivity(intent);
		}
	
	
		/**
		 * 获得关联疾病的关联药品
		 */
		public  void gotoMoreDrug(String did,
				String deseaseName) {
			LogUtil.e("deseaseName:" + deseaseName);
			// The related-drug list opens only when both the disease id and name are valid.
			if (StringUtils.valid(did, true)
					&& StringUtils.valid(deseaseName, true)) {
				Log.i("deseaseName", deseaseName);
				Intent intent = new Intent(DeseaseDetailInfo.this,
						DeseaseMoreRelativeDrug.class);
				intent.putExtra("did", did);
				intent.putExtra("deseaseName", deseaseName);
				startActivity(intent);
			}
		}

		public  void gotoYaodianDetail(String shopId,
				String shopName,String shopAddress) {
			EventHook.getInstance(activity).sendEventMsg(
					"desease_recommond_yaodian_click_count",//计数事件id
					"", shopName);
			LogUtil.i("进入药店详情");
			Intent intent = new Intent();
			intent.setClassName(activity, "com.zalnelix.phone.android.mall.activity.MallDetailInfo");
			intent.putExtra("store_id_i", shopId);
			intent.putExtra("store_name_s", shopName);
			intent.putExtra("address", shopAddress);
			startActivity(intent);
		}
	
		/**
		 * 根据推荐症状，展示症状详情
		 * @param symptomId
		 */
		public  void gotoSymptomDetailInfo(String symptomId) {
			// Symptom and disease links open the same DiseaseDetailActivity, told apart by the
			// extra key: "sid" here, "did" in gotoDeseaseDetailInfo.
			if (StringUtils.valid(symptomId, true)) {
				Intent intent = new Intent(activity,
						DiseaseDetailActivity.class);
				intent.putExtra("sid", symptomId);
				startActivity(intent);
			}
		}
	
		public  void gotoDeseaseDetailInfo(String diseaseId) {
			if(StringUtils.valid(diseaseId, true)) {
				EventHook.getInstance(activity).sendEventMsg(
						"desease_detail_click_count", "", symptomTitle);
				Intent intent = new Intent(activity, DiseaseDetailActivity.class);
				intent.putExtra("did", diseaseId);
				startActivity(intent);
			}
		}

		public void gotoPhamasitService() {
			EventHook.getInstance(DeseaseDetailInfo.this).sendEventMsg(
					"疾病中间页药师按钮点击次数", "", symptomTitle);
			startActivity(new Intent(DeseaseDetailInfo.this, NearDoctorActivity.class));
		}

		public void gotoRelativeNews() {
			EventHook.getInstance(DeseaseDetailInfo.this).sendEventMsg("疾病相关资讯点击次数", getUserId2(), symptomTitle);
			// Without a network a toast is shown and no task starts.
			if(!NetworkUtils.isNetworkAvailable(activity)) {
				showShortToast("网络异常");
			} else {
				// a running request is cancelled before a new one starts
				if(relativeNewsTask != null && relativeNewsTask.getStatus() == AsyncTask.Status.RUNNING) {
					// cancel(true) may interrupt the running task's thread. A fresh task is then
					// built because an AsyncTask instance can be executed only once.
					relativeNewsTask.cancel(true);
				}
				relativeNewsTask = new RelativeNewsTask(DeseaseDetailInfo.this);
				relativeNewsTask.execute(new Void[0]);
			}
		}
	}
}
