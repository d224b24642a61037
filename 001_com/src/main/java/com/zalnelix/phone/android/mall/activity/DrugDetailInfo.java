package com.zalnelix.phone.android.mall.activity;

import com.zalnelix.phone.android.mall.R;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.guide.activity.NearDoctorActivity;
import com.zalnelix.phone.android.open.model.QQCardShareContent;
import com.zalnelix.phone.android.open.model.QQShareContent;
import com.zalnelix.phone.android.open.model.QZoneShareContent;
import com.zalnelix.phone.android.open.model.WeixinShareContent;
import com.zalnelix.phone.android.open.share.ShareManager;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.activity.MapNavigation;
import com.zalnelix.phone.android.pubblico.business.DetailAction;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.pubblico.util.NetworkUtil;
import com.zalnelix.phone.android.update.utils.Logger;
import com.zalnelix.phone.android.update.utils.StringUtil;

/**
 * 药品详情
 * 
 */
public class DrugDetailInfo extends BaseActivity implements
		ActivityCallback {
	WebView webView;
	// 点击“相关资讯”按钮时执行的任务
	NewsLoadTask newsTask;

	String drugId;
	private String brand;
	String drugTitle;
	private boolean detailLoaded = false;

	DetailAction detailAction;

	ProgressDialog progressDialog;
	private boolean hasError = false;
    private TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_drugdetail_activity);
		initAll();
	}

	private void initAll() {
		initViews();
		initWebView();
	}

	private void initViews() {
		initBackButton();
		webView = (WebView) findViewById(R.id.webView);
		progressDialog = new ProgressDialog(activity);
	}

	private void initWebView() {
		
		drugTitle = getIntent().getStringExtra("drug_title");
		if (StringUtil.valid(drugTitle, true)) {
			setTitle2(drugTitle);
		} else {
			setTitle2("药品详情");
		}
		drugId = getIntent().getStringExtra("drug_id");
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true); // 设置WebView支持JS

		// 设置缩放
		ws.setSupportZoom(false); // 页面不缩放
		ws.setBuiltInZoomControls(false); // 内置式缩放控件
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setScrollBarStyle(0x02000000); // 防止WebView的滚动条占次位置
		webView.setHorizontalScrollBarEnabled(false);
		webView.setInitialScale(70);
		webView.setHorizontalScrollbarOverlay(true);
		webView.addJavascriptInterface(new YaodianJs(this), "yaodian");

		String base_url = "file:///android_asset/www/yaodian/index.html#drug/"
				+ drugId;
		brand = getIntent().getStringExtra("drug_brand");
		if (brand != null && brand.length() > 0) {
			base_url = "file:///android_asset/www/yaodian/index.html#drug_"
					+ brand + "/" + drugId;
		}
		webView.setWebViewClient(new DrugWebViewClient(this));
		webView.loadUrl(base_url);
		// 加载药品详情
		new DrugDetailLoadTask(this).execute();

	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击back键的时候关闭此activity
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 供网页JS调用的接口
	 */
	public static class YaodianJs{
		
		final DrugDetailInfo drugDetail;

		public YaodianJs(DrugDetailInfo drugDetail) {
			this.drugDetail = drugDetail;
		}
		
		//网页调用
		/**
		 * web页面用于拨打电话
		 * @param phoneNumber 电话号码
		 */
		public void dial_phone(String phoneNumber) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phoneNumber));
			drugDetail.activity.startActivity(intent);		
		}
		/**
		 * 当前登录用户ID
		 */
		public String getLoginUserId() {
			Logger.i("当前登录用户ID：" + drugDetail.getUserId2());
			return drugDetail.getUserId2();
		}
		
		
		/**
		 * 网页调用的分享
		 */	
		public void share(String Url, String imgUrl) {
			String qqContent ="我刚在#掌上药店#进行了一个只有男人才能玩的测试，获得了”真汉子“称号，是兄弟的就来跟我PK一下！立即PK", defaultImgUrl = "", qqzUrl = Url;
			String qqCont ="是男人就来PK一把！女生莫入", qqImgUrl = imgUrl, qqUrl = Url;
			String qqCard ="是男人就来PK一把！女生莫入", qqCardImg = imgUrl,  qqCardUrl = Url;
	        String weixinCont ="我刚在#掌上药店#进行了一个只有男人才能玩的测试，获得了”真汉子“称号，是兄弟的就来跟我PK一下！立即PK";
	        
	        QZoneShareContent qqzone = new QZoneShareContent(qqContent, defaultImgUrl, qqImgUrl, qqzUrl);
	        QQShareContent qq = new QQShareContent(qqCont, qqContent , qqImgUrl, defaultImgUrl, qqUrl);
	        QQCardShareContent qqcard = new QQCardShareContent(qqCard, qqContent , qqCardImg, defaultImgUrl, qqCardUrl);
	        WeixinShareContent weixin = new WeixinShareContent(weixinCont, defaultImgUrl, Url);
	        
	        ShareManager.getInstance(drugDetail.activity).showShare(null, qqzone, qq, qqcard, weixin);
		}

		/**
		 * 店铺详情
		 */
		public void gotoShopDetail(String shopId, String goodsId, String shopName) {
			Intent intent = new Intent();
			intent.setClassName(drugDetail.activity,
					"com.zalnelix.phone.android.shop.activity.ShopDrugShopDetail");
			intent.putExtra("id", shopId);
			intent.putExtra("goods_id", goodsId);
			intent.putExtra("shopName", shopName);
			drugDetail.startActivity(intent);
		}

		public void gotoInfoDetail(String infoId) {

		}

		/**
		 * 关闭当前页面
		 */
		public void closeCurrectActivity() {
			drugDetail.finish();
		}

		/**
		 * 获取当前纬度
		 * @return double 当前纬度
		 */
		public double getCurrentLat() {
			Logger.i("纬度：" + LocationHelper.getCachedLocation().getLatitude());
			return LocationHelper.getCachedLocation().getLatitude();
		}

		/**
		 * 获取当前经度
		 * @return double 当前经度
		 */
		public double getCurrentLng() {
			Logger.i("精度" + LocationHelper.getCachedLocation().getLongitude());
			return LocationHelper.getCachedLocation().getLongitude();
		}

		/**
		 * 打开地图导航
		 */
		public void select_location(String Lat, String Lng) {
			Intent intent = new Intent(drugDetail.activity, MapNavigation.class);
			Bundle bundle = new Bundle();
			bundle.putString("latitude", Lat);
			bundle.putString("longtitude", Lng);
			intent.putExtras(bundle);
			drugDetail.startActivity(intent);

		}

		/**
		 * 跳转其他药品详情页
		 */
		public void startDrugActivity(String title, String id) {
			if (StringUtil.valid(title, true)
					&& StringUtil.valid(id,true)) {
				Intent intent = new Intent(drugDetail.activity, DrugDetailInfo.class);
				intent.putExtra("drug_title", title);
				intent.putExtra("drug_id", id);
				drugDetail.startActivity(intent);
			}
			

		}

		/**
		 * 进入周边医院
		 */
		public void gotoAroundHospital() {
			Intent intent = new Intent();
			intent.setClassName(
				drugDetail.activity,
				"com.zalnelix.phone.android.yaodian.activity.AroundHospital");
			intent.putExtra("selected", 1);
			intent.putExtra("from",
					"com.zalnelix.phone.android.yaodian.activity.EDTestActivity");
			drugDetail.startActivity(intent);
		}

		/**
		 * 进入周边药店
		 */
		public void gotoAroundYaodian() {
			Intent intent = new Intent();
			intent.setClassName(
				drugDetail.activity, "com.zalnelix.phone.android.yaodian.activity.AroundHospital");
			intent.putExtra("selected", 0);
			intent.putExtra("from", "com.zalnelix.phone.android.yaodian.activity.EDTestActivity");
			drugDetail.startActivity(intent);
		}
		

		/**
		 * 进入医院详情
		 */
		public void gotoHospitalDetail(String id, String name) {
			Logger.i("进入医院详情");
			Intent intent = new Intent();
			intent.setClassName(drugDetail.activity,
					"com.zalnelix.phone.android.yaodian.activity.HdfHospitalDetail");
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			drugDetail.startActivity(intent);

		}

		/**
		 * 进入药店详情
		 */
		public void gotoYaodianDetail(String id, String name,String address) {
			Logger.i("进入药店详情");
			Intent intent = new Intent();
			intent.setClassName(drugDetail.activity,
					"com.zalnelix.phone.android.mall.activity.MallDetailInfo");
			intent.putExtra("store_id_i", id);
			intent.putExtra("store_name_s", name);
			intent.putExtra("address", address);
			drugDetail.startActivity(intent);

		}

		/**
		 * 进入药品说明书详情
		 */
		public void gotoDrugInstructionDetail(String did) {
			Intent intent = new Intent();
			intent.setClassName(drugDetail.activity,
					"com.zalnelix.phone.android.guide.activity.DrugInstructionDetailActivity");
			intent.putExtra("did", did);
			drugDetail.startActivity(intent);
		}
		/**
		 * 药师服务/用药指导
		 */
		public void gotoPhamasitService(){
			EventHook.getInstance(drugDetail).sendEventMsg("药品列表页药师按钮点击次数", drugDetail.getUserId2(), drugDetail.drugTitle);
			drugDetail.startActivity(new Intent(drugDetail, NearDoctorActivity.class));		
		}
		
		/**
		 * 相关资讯
		 */
		public void gotoRelativeNews(){
			EventHook.getInstance(drugDetail).sendEventMsg("药品相关资讯点击次数", drugDetail.getUserId2(), drugDetail.drugTitle);
			if (!NetworkUtil.isNetworkAvailable(drugDetail.activity)) {
				drugDetail.showShortToast("网络异常");
				} else {
					if (drugDetail.newsTask != null
							&& drugDetail.newsTask.getStatus() == AsyncTask.Status.RUNNING) {
						drugDetail.newsTask.cancel(true);
					}
					drugDetail.newsTask = new NewsLoadTask(drugDetail);
					drugDetail.newsTask.execute();
				}
			
		}
		/**
		 * 用药提醒
		 */
		public void gotoDrugNotification(){
			EventHook.getInstance(drugDetail).sendEventMsg("药品用药提醒点击次数", drugDetail.getUserId2(), drugDetail.drugTitle);
			drugDetail.startActivity(new Intent(drugDetail, NearDoctorActivity.class));
			
		}
	}

}
