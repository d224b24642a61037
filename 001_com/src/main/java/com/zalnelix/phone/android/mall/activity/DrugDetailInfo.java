/*
 * Shows one drug's detail as a bundled HTML page in a WebView and connects that page to native
 * screens. Setup reads the title, id and optional brand from the launching intent, builds the
 * asset URL from them and loads it, while DrugDetailLoadTask fetches the drug record and sets up
 * the favourite and like actions. DrugWebViewClient switches to a remote description page when the
 * bundled page fails to load. The page reaches YaodianJs under the name yaodian to dial, share,
 * read the location and user id, and open shop, hospital, map, news and other drug screens.
 * NewsLoadTask backs the related-news button and is kept in newsTask so that a repeat click can
 * cancel the one still running.
 */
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
import com.zalnelix.phone.android.open.content.ShareCardMessage;
import com.zalnelix.phone.android.open.content.ShareImageContent;
import com.zalnelix.phone.android.open.content.ShareMusicContent;
import com.zalnelix.phone.android.open.content.ShareTextContent;
import com.zalnelix.phone.android.open.share.ShareHelper;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MapNavigation;
import com.zalnelix.phone.android.pubblico.business.DetailAction;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

/**
 * 药品详情
 * 
 */
public class DrugDetailInfo extends BaseActivity implements
		ActivityCallback {
	WebView webView;
	// 点击“相关资讯”按钮时执行的任务
	NewsLoadTask newsTask;

	/**
	 * Read from the drug_id extra and used in the page URL, the detail request and the fallback
	 * page; it is null when the extra is absent.
	 */
	String drugId;
	private String brand;
	/**
	 * Holds the intent title, or the fetched name when the intent gave none; it is also the
	 * keyword for the related-news search and a parameter of the logged events.
	 */
	String drugTitle;
	/**
	 * Set to true only after a non-null detail result has been applied.
	 */
	private boolean detailLoaded = false;

	/**
	 * Stays null until DrugDetailLoadTask gets a non-null result.
	 */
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
		
		// Falls back to the fixed heading when the title extra is missing or fails
		// StringUtils.valid.
		drugTitle = getIntent().getStringExtra("drug_title");
		if (StringUtils.valid(drugTitle, true)) {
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
		// The bundled page and its data are always loaded fresh, never from the WebView cache.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); // 防止WebView的滚动条占次位置
		webView.setHorizontalScrollBarEnabled(false);
		webView.setInitialScale(70);
		webView.setHorizontalScrollbarOverlay(true);
		// Registered before loadUrl so the page's script can find the bridge from its first run.
		webView.addJavascriptInterface(new YaodianJs(this), "yaodian");

		// With id 42 and no brand this gives index.html#drug/42; with brand b it gives
		// index.html#drug_b/42, so the fragment picks the route inside the single bundled page.
		String base_url = "file:///android_asset/www/yaodian/index.html#drug/"
				+ drugId;
		brand = getIntent().getStringExtra("drug_brand");
		if (brand != null && brand.length() > 0) {
			base_url = "file:///android_asset/www/yaodian/index.html#drug_"
					+ brand + "/" + drugId;
		}
		// Set before the first loadUrl so that a failure of the bundled page already reaches the
		// fallback in DrugWebViewClient.
		webView.setWebViewClient(new DrugWebViewClient(this));
		webView.loadUrl(base_url);
		// 加载药品详情
		new DrugDetailLoadTask(this).execute();

	}
	

	/**
	 * Back always closes the activity instead of stepping back through the WebView's in-page
	 * routes.
	 */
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
		
		/**
		 * The bridge keeps a strong reference to the activity for as long as the WebView holds the
		 * bridge.
		 */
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
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ phoneNumber));
			drugDetail.activity.startActivity(intent);		
		}
		/**
		 * 当前登录用户ID
		 */
		public String getLoginUserId() {
			LogUtil.i("当前登录用户ID：" + drugDetail.getUserId2());
			return drugDetail.getUserId2();
		}
		
		
		/**
		 * 网页调用的分享
		 */	
		public void share(String Url, String imgUrl) {
			// The page supplies only the link and the image; every text is fixed, and the same Url
			// goes into the text, image, card and link contents.
			String qqContent ="我刚在#掌上药店#进行了一个只有男人才能玩的测试，获得了”真汉子“称号，是兄弟的就来跟我PK一下！立即PK", defaultImgUrl = "", qqzUrl = Url;
			String qqCont ="是男人就来PK一把！女生莫入", qqImgUrl = imgUrl, qqUrl = Url;
			String qqCard ="是男人就来PK一把！女生莫入", qqCardImg = imgUrl,  qqCardUrl = Url;
	        String weixinCont ="我刚在#掌上药店#进行了一个只有男人才能玩的测试，获得了”真汉子“称号，是兄弟的就来跟我PK一下！立即PK";
	        
	        // the older share contents (open.model) as the share helper's (open.content)
	        ShareTextContent text = new ShareTextContent(qqContent, defaultImgUrl, qqImgUrl, qqzUrl);
	        ShareImageContent image = new ShareImageContent(qqCardImg, qqCont, qqContent, defaultImgUrl, qqUrl);
	        ShareCardMessage card = new ShareCardMessage(qqCardImg, qqCard, qqContent, defaultImgUrl, qqCardUrl);
	        ShareMusicContent link = new ShareMusicContent(weixinCont, defaultImgUrl, Url);
	        ShareHelper.getInstance(drugDetail.activity).share(null, text, image, card, link);
		}

		/**
		 * 店铺详情
		 */
		public void gotoShopDetail(String shopId, String goodsId, String shopName) {
			// The target is named by a class-name string, so it is resolved only at startActivity,
			// which throws ActivityNotFoundException if no such activity is declared.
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
			// Reads the location LocationHelper has cached rather than asking for a new fix.
			LogUtil.i("纬度：" + LocationHelper.getCachedLocation().getLatitude());
			return LocationHelper.getCachedLocation().getLatitude();
		}

		/**
		 * 获取当前经度
		 * @return double 当前经度
		 */
		public double getCurrentLng() {
			LogUtil.i("精度" + LocationHelper.getCachedLocation().getLongitude());
			return LocationHelper.getCachedLocation().getLongitude();
		}

		/**
		 * 打开地图导航
		 */
		public void select_location(String Lat, String Lng) {
			// The point is sent twice: as the raw strings under latitude and longtitude, and as
			// parsed doubles under lat and lng.
			Intent intent = new Intent(drugDetail.activity, MapNavigation.class);
			Bundle bundle = new Bundle();
			bundle.putString("latitude", Lat);
			bundle.putString("longtitude", Lng);
			try {
				// the current map screen reads the point as numbers
				bundle.putDouble("lat", Double.parseDouble(Lat));
				bundle.putDouble("lng", Double.parseDouble(Lng));
			} catch (NumberFormatException | NullPointerException e) {
				// no point: the map at the user's position
			}
			intent.putExtras(bundle);
			drugDetail.startActivity(intent);

		}

		/**
		 * 跳转其他药品详情页
		 */
		public void startDrugActivity(String title, String id) {
			// Both values must pass StringUtils.valid or nothing happens; the new screen gets no
			// brand, so it loads the #drug/ form of the page.
			if (StringUtils.valid(title, true)
					&& StringUtils.valid(id,true)) {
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
			// Opens the same target as gotoAroundYaodian; the two differ only in selected, which
			// is 1 here and 0 there.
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
			LogUtil.i("进入医院详情");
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
			LogUtil.i("进入药店详情");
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
			// The click event is sent before the screen opens, and it carries the current user id
			// and drug title.
			EventHook.getInstance(drugDetail).sendEventMsg("药品列表页药师按钮点击次数", drugDetail.getUserId2(), drugDetail.drugTitle);
			drugDetail.startActivity(new Intent().setClassName(drugDetail, "com.zalnelix.phone.android.guide.activity.NearDoctorActivity"));
		}
		
		/**
		 * 相关资讯
		 */
		public void gotoRelativeNews(){
			EventHook.getInstance(drugDetail).sendEventMsg("药品相关资讯点击次数", drugDetail.getUserId2(), drugDetail.drugTitle);
			// When offline, only a toast is shown and no task is created.
			if (!NetworkUtils.isNetworkAvailable(drugDetail.activity)) {
				drugDetail.showShortToast("网络异常");
				} else {
					// Only a task still RUNNING is cancelled; cancelling it means its
					// onPostExecute never runs, so only the newest click opens an article.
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
			drugDetail.startActivity(new Intent().setClassName(drugDetail, "com.zalnelix.phone.android.guide.activity.NearDoctorActivity"));
			
		}
	}


	/**
	 * The drug (the older host's drug data, mod=drug_shop&type=drug): its name and the detail
	 * actions (favourite and like counts, whether the user keeps or likes it; share).
	 */
	static class DrugDetailLoadTask extends AsyncTask<Void, Void, java.util.HashMap> {
		private final DrugDetailInfo activity;

		DrugDetailLoadTask(DrugDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		protected java.util.HashMap doInBackground(Void... params) {
			// Runs off the main thread; onPostExecute treats a null map as "no drug data" and
			// shows a toast.
			return com.zalnelix.phone.android.mall.business.MallRequests.drugShop("drug", "id", activity.drugId, "uid", activity.getUserId2());
		}

		@Override
		protected void onPostExecute(java.util.HashMap drug) {
			if (drug == null) {
				activity.showShortToast("暂无药品信息");
				return;
			}
			// The fetched name replaces the title only when the intent did not give a valid one.
			if (!StringUtils.valid(activity.drugTitle, true)) {
				activity.drugTitle = String.valueOf(drug.get("name"));
				activity.setTitle2(activity.drugTitle);
			}
			// A flag is true only when the field is exactly the string "1"; any other value,
			// including a missing field, means false.
			boolean kept = "1".equals(drug.get("favorited"));
			boolean liked = "1".equals(drug.get("liked"));
			com.zalnelix.phone.android.pubblico.entity.DetailActionlEntity entity = new com.zalnelix.phone.android.pubblico.entity.DetailActionlEntity();
			entity.setId(activity.drugId);
			entity.setType("drug");
			entity.setTitle(String.valueOf(drug.get("name")));
			entity.setSummary(String.valueOf(drug.get("summary")));
			entity.setUrl("http://goods.example/index.php?act=goods&op=cell_goods&goods_id=" + activity.drugId);
			// With favorite_count 10, a kept drug stores 9 and a drug that is not kept stores 11;
			// like_count below is handled the same way.
			entity.setCollectCount(Integer.parseInt(String.valueOf(drug.get("favorite_count"))) - (kept ? 1 : -1));
			entity.setLikeCount(Integer.parseInt(String.valueOf(drug.get("like_count"))) - (liked ? 1 : -1));
			// The entity is set before collect and like, so both calls see this drug's id, type
			// and counts.
			activity.detailAction = new DetailAction(activity);
			activity.detailAction.setEntity(entity);
			activity.detailAction.collect(kept, null);
			activity.detailAction.like(liked, null);
			activity.detailLoaded = true;
		}
	}

	/** The page: the app's bundled drug page, else the drug's description page of the older host. */
	static class DrugWebViewClient extends android.webkit.WebViewClient {
		private final DrugDetailInfo activity;

		DrugWebViewClient(DrugDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The check is limited to asset URLs, so an error on the remote fallback page cannot
			// trigger another fallback.
			if (failingUrl != null && failingUrl.startsWith("file:///android_asset/")) {
				// The remote page is loaded without the yaodian bridge, so its scripts cannot call
				// the native methods.
				view.removeJavascriptInterface("yaodian");
				// A null drug id is sent as an empty goods_id, and any other id is URL-encoded.
				view.loadUrl("http://goods.example/index.php?act=goods&op=cell_goods&goods_id=" + Uri.encode(activity.drugId == null ? "" : activity.drugId));
			}
		}
	}

	/** The news about the drug (the global search's articles of its name): the first one opens. */
	static class NewsLoadTask extends AsyncTask<Void, Void, java.util.ArrayList> {
		private final DrugDetailInfo activity;

		NewsLoadTask(DrugDetailInfo activity) {
			this.activity = activity;
		}

		@Override
		protected java.util.ArrayList doInBackground(Void... params) {
			// The drug title is URL-encoded into the keyword of the global search request.
			String reply = com.zalnelix.phone.android.pull.util.GlobalUtil.getInstance().httpGet(
					com.zalnelix.phone.android.pubblico.util.UrlFormatter.format(
							"http://phone.service.example/yaodian.php?mod=new_global_search_result&lat=&lng=&keyword={0}&start=0&group_s=5",
							com.zalnelix.phone.android.pubblico.util.UrlFormatter.encode(activity.drugTitle)));
			java.util.ArrayList groups = com.zalnelix.phone.android.pubblico.util.JsonUtil.getDataList(reply, "list");
			// When the reply has no groups, the result is empty; otherwise the list field of the
			// first group, which is a JSON string, is parsed into the news items.
			return groups.isEmpty() ? new java.util.ArrayList()
					: com.zalnelix.phone.android.pubblico.util.JsonUtil.parseArray((String) ((java.util.HashMap) groups.get(0)).get("list"));
		}

		@Override
		protected void onPostExecute(java.util.ArrayList news) {
			// An empty result shows a toast instead of opening a screen.
			if (news.isEmpty()) {
				activity.showShortToast("暂无相关资讯");
				return;
			}
			// Opens only the first item; if that item has no id, String.valueOf sends the text
			// "null".
			activity.startActivity(new Intent().setClassName(activity, "com.zalnelix.phone.android.info.activity.InfoDetail")
					.putExtra("id", String.valueOf(((java.util.HashMap) news.get(0)).get("id"))));
		}
	}
}
