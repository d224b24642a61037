package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.pubblico.activity.BaseTabActivity;

import com.zalnelix.phone.android.pubblico.business.DataManager;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifImageType;
import com.ant.liao.GifView;
import com.feedback.NotificationType;
import com.feedback.UMFeedbackService;
import com.zalnelix.phone.android.yaodian.plugin.barcode.CaptureActivity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.util.GeoHelper;
import com.zalnelix.phone.android.yaodian.util.HttpHelper;
import com.zalnelix.phone.android.yaodian.util.LoginUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.stats.agent.StatsAgent;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/*****
 * 主界面
 * 
 */
public class Home extends BaseTabActivity implements ActivityCallback {

	public final static String TAG = "Home";
	
	String[] tabTitles = null;
	String[] allPharmacyNames = null; // 全部药店名称

	String selectedTabTitle = null;

	boolean isLoading = false;
	int selectedTab = 1;

	private static final int STATE_ERROR_TAB = 1; // 默认选中的Tab

	private static final int TAB_NEARBY = 0; // 附近

	private static final int TAB_SEARCH = 3; // 搜索

	@SuppressWarnings("unused")
	private static final int TAB_PROFILE = 4; // 我

	int currentPosition = 0;

	AppDatabase database = null;

	TabHost tabHost = null;
	TabWidget tabWidget = null;

	// 位置管理
	LocationManager locationManager = null;
	LocationListener locationListener = null;
	GeoHelper geoHelper = null;

	Address lastAddress = null;

	ArrayList resultList = null;

	public static final double[] DISTANCE_STEPS_KM = { 5, 10, 20, 30 };

	// Tab内Adapter
	TabAdapter tabAdapter = null;

	SimpleAdapter nearbyAdapter = null;
	SimpleAdapter pageAdapter = null;
	SimpleAdapter searchAdapter = null;

	ArrayList nearbyData = null;
	ArrayList pageData = null;
	ArrayList searchData = null;

	// 数据是否加载过，避免重新加载
	boolean[] tabLoaded = new boolean[6];
	boolean firstNearbyLoad = true;
	boolean firstPageLoad = true;
	boolean firstSearchLoad = true;

	String tabNames[] = null;

	Bitmap bitmapA = null;
	Bitmap bitmapB = null;

	Animation fadeInAnim = null;
	Animation fadeOutAnim = null;

	ImageButton searchButton = null;

	ArrayList historyList = null;
	int pageCount = 0;

	DataManager categoryLoader = null;
	private DataManager departmentLoader = null;
	DataManager hospitalLoader = null;

	Handler uiHandler = new Handler();

	String lastQuery;
	int pendingPage;

	CategoryLoadTask nearbyTask = null;

	LinearLayout nearbyContainer;
	LinearLayout searchContainer;

	RelativeLayout headerLayout;

	View[] tabViews = null;

	PopupWindow locationPopup;

	ProgressDialog progressDialog = null;

	boolean nearbyEnabled = true;
	boolean pageEnabled = true;
	boolean searchEnabled = true;

	AutoCompleteTextView searchInput;

	boolean refreshing = false;

	private static final int REQUEST_FEEDBACK_REFRESH = 1023;

	private static final int REQUEST_USER_INFO_UPDATE = 1024; // 用户信息修改requestCode

	private static final int REQUEST_BARCODE_SCAN = 10; // 条码扫描

	PrefUtils prefsHelper = null;

	SimpleExpandableListAdapter expandableAdapter = null;

	SimpleAdapter listAdapter = null;

	public static final String PACKAGE_ACTIVITY_NAME = "com.zalnelix.phone.android.yaodian.Home";
	String userId = null;

	SharedPreferences prefs = null;

	private ListView homeListView = null;

	ArrayList homeListData = new ArrayList();

	SimpleAdapter homeListAdapter = null;

	SimpleExpandableListAdapter homeExpandableAdapter = null;

	ArrayList homeGroupData = new ArrayList();
	ArrayList homeChildData = new ArrayList();

	ArrayList homeItemData = new ArrayList();

	SimpleAdapter homeItemAdapter = null;

	private DataManager dataManager = DataManager.getInstance(this);

	ArrayList homeExtraData = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.home);

		StatsAgent.init(this);
		// 启用反馈回复检查
		UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);// 软键盘弹出时平移窗口

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		userId = PrefUtils.getString(this, "login_userid", "");

		fadeInAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		fadeOutAnim = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out);

		// 位置获取
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		geoHelper = new GeoHelper(this);

		// 打开数据库
		try {
			database = AppDatabase.getInstance(this);
		} catch (Exception ex) {
			LogUtil.debug(TAG + "-" + ex.getMessage());
		}

		bitmapA = null;
		bitmapB = null;

		// The order here fixes the tab indices: TAB_NEARBY is 0, TAB_SEARCH 3, TAB_PROFILE 4, and
		// onCreate treats 1 and 5 specially. tabViews and tabLoaded depend on this length.
		tabNames = new String[] {
				getString(R.string.home_room),
				getString(R.string.nearby_pharmacy),
				getString(R.string.medication_user_chat),
				getString(R.string.product_search),
				getString(R.string.cart),
				getString(R.string.my),
		};

		tabViews = new View[tabNames.length];

		tabTitles = getResources().getStringArray(R.array.home_tab_titles);

		allPharmacyNames = new String[] { "全部药店" };

		// 搜索按钮
		searchButton = (ImageButton) findViewById(R.id.search);
		searchButton.setOnClickListener(new SearchButtonListener(this));

		// 初始化选项卡
		initTabHost();

		// initTabs assigns tabHost, so it must run before setCurrentTab below; calling
		// setCurrentTab earlier would throw a NullPointerException.
		initAdapters();

		initTabs();

		// 事件接收
		int selectedIndex = getIntent().getIntExtra("selected", 1);
		selectedTabTitle = tabNames[selectedIndex];
		tabLoaded[selectedIndex] = true;
		tabHost.setCurrentTab(selectedIndex);

		// 加载数据
		if (selectedIndex == TAB_NEARBY) {
			// 此处不加载数据
		} else if (selectedIndex == 1) {
			tabLoaded[1] = true;
			new NearbyLoadTask(this).execute();
		} else if (selectedIndex == 5) {
			// 加载我的数据
			tabLoaded[5] = true;
			new ProfileLoadTask(this).execute();
		}

		ActivityStack.getInstance().pushActivity(this);

		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.networkErrorMsg, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}

	private void initTabs() {

		tabAdapter = new TabAdapter(this, tabNames);

		tabHost = getTabHost();
		tabWidget = getTabWidget();

		// A tab that throws while being added is logged, and the loop goes on with the next one.
		for (int i = 0; i < tabNames.length; i++) {

			try {

				tabHost.addTab(tabHost.newTabSpec(tabNames[i])
						.setIndicator("").setContent(tabAdapter));
			} catch (Exception ex) {
				LogUtil.error("Home-tabWidget", ex);
			}
		}

		// 隐藏tabWidget
		tabWidget.setVisibility(View.GONE);

		// 替换tabwidget底部的分隔条
		Drawable drawable = getResources().getDrawable(R.drawable.tab_bar_left);

		// The private strip fields of TabWidget have different names at API level 7 and below. If
		// a field is not found, the exception is logged and the default strips stay. Both strips
		// get the same Drawable instance.
		if (Integer.valueOf(Build.VERSION.SDK) <= 7) {
			try {
				Field leftStrip = tabWidget.getClass().getDeclaredField(
						"mBottomLeftStrip");
				Field rightStrip = tabWidget.getClass().getDeclaredField(
						"mBottomRightStrip");

				if (!leftStrip.isAccessible()) {
					leftStrip.setAccessible(true);
				}

				if (!rightStrip.isAccessible()) {
					rightStrip.setAccessible(true);
				}

				leftStrip.set(tabWidget, drawable);
				rightStrip.set(tabWidget, drawable);
			} catch (Exception ex) {
				LogUtil.error("Home-tabWidget", ex);
			}
		} else {
			try {
				Field leftStrip = tabWidget.getClass().getDeclaredField(
						"mLeftStrip");
				Field rightStrip = tabWidget.getClass().getDeclaredField(
						"mRightStrip");

				if (!leftStrip.isAccessible()) {
					leftStrip.setAccessible(true);
				}

				if (!rightStrip.isAccessible()) {
					rightStrip.setAccessible(true);
				}

				leftStrip.set(tabWidget, drawable);
				rightStrip.set(tabWidget, drawable);
			} catch (Exception ex) {
				LogUtil.error("Home-tabWidget", ex);
			}
		}

		tabHost.setOnTabChangedListener(new HomeTabChangeListener(Home.this));
	}

	/**
	 * When both GPS and network location are off, dialog 0 offers the settings screen. Otherwise
	 * the location is taken from the network provider only, even if GPS is on.
	 */
	public void checkLocationProviders() {

		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				&& !locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			Toast.makeText(this, R.string.gps_or_network_location_disabled,
					Toast.LENGTH_SHORT).show();

			showDialog(0);
		} else {
			new LocationTask(this)
					.execute(new String[] { LocationManager.NETWORK_PROVIDER });
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
		case 0:
			dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle("提示")
					.setMessage("您没有打开GPS或网络定位，是否进行设置")
					.setPositiveButton(R.string.gotoSettingsMsg,
							new GpsSettingsListener(this))
					.setNegativeButton(R.string.cancel,
							new GpsCancelListener(this)).create();
			break;
		case 3: // GPS模式选择
			dialog = new AlertDialog.Builder(this)
					.setSingleChoiceItems(new String[] { "使用GPS获取精确位置" }, 0,
							new GpsModeChoiceListener(this))
					.setNegativeButton("取消", new CancelListener(this)).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		LogUtil.debug("Home-onActivityResult resultCode=" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_CANCELED is handled like RESULT_OK, so for example the user label refreshes even
		// when the edit was cancelled. Any other result code is ignored.
		if (resultCode == Activity.RESULT_OK
				|| resultCode == Activity.RESULT_CANCELED) {

			switch (requestCode) {
			case REQUEST_USER_INFO_UPDATE:
				// 更新当前用户显示
				if (tabViews[4] != null) {
					// The current-user text is taken as the second child of this header. A layout
					// with a different child order would break the cast or the text update.
					RelativeLayout headerLayout = (RelativeLayout) tabViews[4]
							.findViewById(R.id.current_user);
					if (headerLayout != null) {
						TextView curUserText = (TextView) headerLayout
								.getChildAt(1);
						if (curUserText != null) {
							String dolat = new StringBuilder(
									String.valueOf(getString(R.string.current_user)))
									.append("(当前用户：")
									.append(prefs.getString("login_username",
											"")).append(")").toString();
							curUserText.setText(dolat);
						}
					}
				}
				break;

			// 重新定位
			case 1:
				// Request code 1 re-locates only while the nearby tab is the selected one. The
				// sleep blocks the UI thread for 500 ms before providers are checked again.
				if (tabNames[0].equals(selectedTabTitle)) {
					LogUtil.debug("Home-开启GPS后重新定位");
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					checkLocationProviders();
				}
				break;
			case REQUEST_FEEDBACK_REFRESH:
				searchAdapter.notifyDataSetChanged();
				break;
			case REQUEST_BARCODE_SCAN:

				if (data != null) {
					String resultStr = data.getStringExtra("name");
					// A "重扫" result reopens the scanner under the same request code. Any other
					// text goes into the search box, and clicking the icon runs the search.
					if ("重扫".equals(resultStr)) {
						Intent intent_2 = new Intent(this, CaptureActivity.class);
						startActivityForResult(intent_2, REQUEST_BARCODE_SCAN);
					} else {
						LogUtil.debug("条形码查询结果：" + resultStr);
						AutoCompleteTextView kwdSearchView = (AutoCompleteTextView) findViewById(R.id.home_search_input);
						ImageView kwdIconView = (ImageView) findViewById(R.id.iv_icon);
						kwdSearchView.setText(resultStr);
						kwdIconView.performClick();
					}

				}
			default:
				break;
			}
		}
	}

	public View createTabView(String text, int resId) {
		View tabView = getLayoutInflater().inflate(R.layout.tab, null);

		ImageView imageView = (ImageView) tabView.findViewById(R.id.tab_image);
		TextView txtView = (TextView) tabView.findViewById(R.id.tab_text);

		imageView.setImageDrawable(getResources().getDrawable(resId));
		txtView.setText(text);

		return tabView;
	}

	// 获取app版本号
	public String getAppVersionName() {
		// Returns "" when the package lookup fails.
		String vname = "";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					"com.zalnelix.phone.android.yaodian", 0);
			vname = pi.versionName;
			LogUtil.debug("Home-versionname=" + vname);
		} catch (PackageManager.NameNotFoundException e) {
			vname = "";
		}

		return vname;
	}

	/***
	 * 创建列表项集合
	 */
	private void initAdapters() {

		nearbyData = new ArrayList();
		pageData = new ArrayList();
		searchData = new ArrayList();

		// Keys and view ids pair up by position. The nearby list and the page list share this
		// mapping and the same item layout.
		String[] fromA = new String[] { "ctitle", "cdateline", "caddress",
				"ctel", "cviewinfo", "distance" };

		int[] toA = new int[] { R.id.item_title, R.id.item_date,
				R.id.item_address, R.id.item_phone, R.id.item_seecount,
				R.id.item_distance };

		nearbyAdapter = new NearbyListAdapter(this, this, nearbyData,
				R.layout.list_item_home, fromA, toA);

		pageAdapter = new PageListAdapter(this, this, pageData,
				R.layout.list_item_home, fromA, toA);

		String[] fromC = new String[] { "name", "address", "jalbenia_distance" };
		int[] toC = new int[] { R.id.tv_name, R.id.tv_address, R.id.tv_distance };

		searchAdapter = new SearchListAdapter(this, this, searchData,
				R.layout.list_item_search, fromC, toC);

	}

	public void setViewVisibility(View targetView, int visibility) {
		if (targetView != null) {
			targetView.setVisibility(visibility);
		}
	}

	private void updateLocationText() {

		// Needs tabViews[0] to be non-null. refreshNearbyList checks this before calling.
		View tabView = tabViews[0];

		// 设置标题
		TextView titleView = (TextView) tabView
				.findViewById(R.id.home_nearby_title);
		titleView.setText(R.string.general_location_format);

		// 设置地址
		if (lastAddress != null
				&& !"未知".equals(
						lastAddress.getAdminArea())) {
			String addr = " "
					+ LoginUtil.emptyIfNull(lastAddress.getAdminArea())
					+ LoginUtil.emptyIfNull(lastAddress.getSubLocality())
					+ LoginUtil.emptyIfNull(lastAddress.getFeatureName());
			TextView addrView = (TextView) tabView
					.findViewById(R.id.home_nearby_address);
			addrView.setText(addr);

			setViewVisibility(addrView, View.VISIBLE);

		} else {
			setViewVisibility(tabView.findViewById(R.id.home_nearby_address), View.GONE);
		}

	}

	public String[] getCategoryNames() {

		if (categoryLoader == null) {
			categoryLoader = DataManager.getInstance(this);
		}

		// All three getters ask the loader for key "0".
		return categoryLoader.getNames("0"); // 获取缓存的分类项
	}

	public String[] getDepartmentNames() {

		if (departmentLoader == null) {
			departmentLoader = DataManager.getInstance(this);
		}

		return departmentLoader.getNames("0"); // 获取缓存的分类项
	}

	public String[] getHospitalNames() {

		if (hospitalLoader == null) {
			hospitalLoader = DataManager.getInstance(this);
		}

		return hospitalLoader.getNames("0"); // 获取缓存的分类项
	}

	public void refreshNearbyList() {

		// 刷新当前页
		View tabView = tabViews[TAB_NEARBY];

		// Does nothing until the nearby tab view exists and an address is known.
		if (tabView != null && lastAddress != null) {

			tabLoaded[0] = true; // 标记为已加载
			updateLocationText(); // 刷新位置文字

			setViewVisibility(tabView.findViewById(R.id.btnLoadMore), View.GONE);
			setViewVisibility(tabView.findViewById(R.id.loadingView), View.GONE);

			setViewVisibility(tabView.findViewById(R.id.home_nearby_progress), View.GONE);
			setViewVisibility(tabView.findViewById(R.id.home_nearby_location), View.VISIBLE);

			nearbyTask = new CategoryLoadTask(this);
			// Cleared before the task starts.
			nearbyEnabled = false;

			nearbyTask.execute(new String[] { tabNames[0] });
		}
	}

	public void sendCacheRequest(String url, int rootTag, String id) {

		Intent intent = new Intent();
		// The receiver is matched by this action string. "index" carries rootTag and "tag" carries
		// id.
		intent.setAction("com.zalnelix.phone.android.yaodian.ZalnelixYaodianService");
		intent.putExtra("type", 1);
		intent.putExtra("activity", Home.PACKAGE_ACTIVITY_NAME);
		intent.putExtra("url", url);
		intent.putExtra("result.cache.type", 1);
		intent.putExtra("index", rootTag);
		intent.putExtra("tag", id);

		sendBroadcast(intent);
	}

	/***
	 * 显示加载更多提示
	 */
	protected void showLoadMoreFooter(int position) {

		if (tabViews[position] != null) {

			if (position == 0) {
				setViewVisibility(tabViews[position].findViewById(R.id.btnLoadMore), View.VISIBLE);
				setViewVisibility(tabViews[position].findViewById(R.id.loadingView), View.VISIBLE);
				setViewVisibility(tabViews[position].findViewById(R.id.home_nearby_location), View.GONE);
			}

			// The tab view must contain views tagged "footer", "loading", "loadingbar" and
			// "loadmore". If one is missing, a NullPointerException is thrown.
			View footerView = tabViews[position].findViewWithTag("footer");

			View txtLoading = footerView.findViewWithTag("loading");
			txtLoading.setVisibility(View.GONE);

			View loadingProgress = footerView.findViewWithTag("loadingbar");
			loadingProgress.setVisibility(View.GONE);

			// 点击加载更多
			View btnLoadMiore = footerView.findViewWithTag("loadmore");
			btnLoadMiore.setVisibility(View.VISIBLE);
		}
	}

	/***
	 * 显示加载提示
	 */
	protected void showLoadingFooter(int position) {

		if (tabViews[position] != null) {

			View footerView = tabViews[position].findViewWithTag("footer");

			// 显示加载提示
			View loadingView = footerView.findViewWithTag("loading");
			loadingView.setVisibility(View.VISIBLE);

			// 显示加载进度条
			View loadingProgress = footerView.findViewWithTag("loadingbar");
			loadingProgress.setVisibility(View.VISIBLE);

			// 隐藏加载更多面板
			View btnLoadMiore = footerView.findViewWithTag("loadmore");
			btnLoadMiore.setVisibility(View.GONE);

			if (position == 0) {
				// 显示加载进度条
				setViewVisibility(tabViews[0].findViewById(R.id.loadingView), View.VISIBLE);
				setViewVisibility(tabViews[0].findViewById(R.id.home_nearby_progress), View.GONE);
			}
		}
	}

	/***
	 * 格式化时间显示
	 */
	protected String formatDate(int value) {

		// The value is in seconds. The long literal 1000l makes the product long, so 1300000000
		// becomes 1300000000000 ms instead of overflowing an int. The result is formatted in the
		// default time zone.
		long time = value * 1000l;

		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		return dateFormat.format(new Date(time));
	}

	/**
	 * The input is in kilometres. "3.14159" gives "3.14km". Values of 1 or less become metres, so
	 * "0.2567" gives "257.0m" and "1" gives "1000.0m". Null or unparseable input is returned
	 * unchanged.
	 */
	protected String formatDistance(String value) {
		try {
			double distanceTmp = Double.parseDouble(value);

			if (distanceTmp > 1) { // 超过1千米的，以千米显示
				double distance = Math.round(distanceTmp * 100) * 1.0 / 100;
				value = new StringBuilder(String.valueOf(distance)).append(
						"km").toString();
			} else { // 以米显示
				double distance = Math.round(distanceTmp * 1000) * 1.0;
				value = new StringBuilder(String.valueOf(distance)).append("m")
						.toString();
			}
		} catch (Exception e) {
		}
		return value;
	}


	/**
	 * Inserts "_phone" before the last dot: "img/a.png" becomes "img/a_phone.png". The URL is
	 * unchanged when there is no dot or the only dot is at position 0.
	 */
	public String addPhoneSuffix(String url) {
		if (LoginUtil.isNotEmpty(url, true)) {
			int index = url.lastIndexOf(".");
			if (index > 0) {
				url = new StringBuilder(String.valueOf(
						url.substring(0, index))).append("_phone").append(
						url.substring(index)).toString();
			}
		}
		return url;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LayoutInflater inflater_DrugSearch = getLayoutInflater();
		View view = inflater_DrugSearch.inflate(R.layout.drug_filter_bar, null);
		// Shows the stored login name again when returning to this screen.
		RelativeLayout curRelativeLayout = (RelativeLayout) findViewById(R.id.current_user_bar);
		if (curRelativeLayout != null) {
			TextView curUserText = (TextView) curRelativeLayout.findViewById(R.id.current_user_text);
			curUserText.setText(PrefUtils.getString(this, "login_username", ""));
		}
	}

	/**
	 * 按名称查询，返回结果中的name字段；无结果时返回空字符串
	 * @param compName
	 * @return
     */
	public String fetchPharmacyName(String compName) {

		// compName must not be null. "" is returned for an empty response, for "noresult", for
		// JSON that fails to parse, and when "name" is absent.
		compName = compName.trim();
		String urlSource = getString(R.string.check_is_pharmacy);

		try {
			urlSource = MessageFormat.format(urlSource,
					URLEncoder.encode(compName, "UTF-8"));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

		String pharmacyJsonResult = HttpHelper.fetch(urlSource.toString());

		if (!LoginUtil.isNotEmpty(
				pharmacyJsonResult, true)) {
			return "";
		}

		// 如果不是正常的搜索结果，则返回空
		if (pharmacyJsonResult.trim().equals("noresult")) {
			return "";
		}

		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(pharmacyJsonResult);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonResult == null)
			return "";
		return jsonResult.optString("name", "");
	}


	// 动画
	private void showGifLoading(View view) {
		// Does nothing when the view has no GIF loading image.
		GifView gifView = (GifView) view.findViewById(R.id.gif_loading_img);
		if (null != gifView) {
			gifView.setGifImage(R.drawable.loading_gif);
			gifView.setGifImageType(GifImageType.COVER);
		}
	}
}
