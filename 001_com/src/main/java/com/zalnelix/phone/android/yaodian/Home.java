/*
 * Runs the app's main screen: a TabHost with six pages whose own tab widget is hidden and replaced
 * by a row of text buttons. TabAdapter inflates each page the first time it is shown and stores it
 * in tabViews, and HomeTabChangeListener starts that page's first load. HomeListTask subclasses
 * fill the lists one server page at a time: they append formatted rows to the shared data lists,
 * use the list size as the next start offset, and clear a per-list enabled flag while they run.
 * Location flows from checkLocationProviders through LocationTask into lastAddress, then into
 * refreshNearbyList.
 */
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
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import com.zalnelix.phone.android.yaodian.data.dao.ProfileHelper;
import com.zalnelix.phone.android.yaodian.data.model.ProfileRecord;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.RowOpener;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.doctor.activity.DoctorHome;
import com.zalnelix.phone.android.mall.activity.MallDetailInfo;
import com.zalnelix.phone.android.mall.activity.ShoppingCar;
import com.zalnelix.phone.android.user.activity.UserCenter;
import com.zalnelix.phone.android.user.activity.UserLogin;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.AsyncTask;
import android.provider.Settings;
import android.widget.AdapterView;
import android.widget.Button;
import java.util.HashMap;
import java.util.List;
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

	/**
	 * Prefix for the debug messages logged from onCreate.
	 */
	public final static String TAG = "Home";
	
	String[] tabTitles = null;
	String[] allPharmacyNames = null; // 全部药店名称

	/**
	 * Tag of the tab last shown, set in onCreate and by HomeTabChangeListener; onActivityResult
	 * compares it with tabNames[0] to decide whether to look up the location again.
	 */
	String selectedTabTitle = null;

	boolean isLoading = false;
	int selectedTab = 1;

	/**
	 * Tab indexes follow the order of tabNames; tabs 1, 2 and 5 are written as plain numbers
	 * elsewhere in this class.
	 */
	private static final int STATE_ERROR_TAB = 1; // 默认选中的Tab

	private static final int TAB_NEARBY = 0; // 附近

	private static final int TAB_SEARCH = 3; // 搜索

	private static final int TAB_PROFILE = 4; // 我

	int currentPosition = 0;

	AppDatabase database = null;

	TabHost tabHost = null;
	TabWidget tabWidget = null;

	// 位置管理
	LocationManager locationManager = null;
	LocationListener locationListener = null;
	GeoHelper geoHelper = null;

	/**
	 * Result of the last LocationTask, and null until one succeeds or when geocoding fails; every
	 * nearby load checks it first because CategoryLoadTask reads its coordinates.
	 */
	Address lastAddress = null;

	ArrayList resultList = null;

	public static final double[] DISTANCE_STEPS_KM = { 5, 10, 20, 30 };

	// Tab内Adapter
	TabAdapter tabAdapter = null;

	SimpleAdapter nearbyAdapter = null;
	SimpleAdapter pageAdapter = null;
	SimpleAdapter searchAdapter = null;

	/**
	 * Backing lists of the three list adapters; the load tasks append rows here and send the
	 * current size as the start offset, so clearing a list restarts its paging at 0.
	 */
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

	/**
	 * Words of the latest search, null until the first search; LoadMoreListener does nothing for
	 * the search tab while it is null.
	 */
	String lastQuery;
	int pendingPage;

	CategoryLoadTask nearbyTask = null;

	/**
	 * The newest SearchLoadTask, set by its constructor; results from any older search task are
	 * dropped in SearchLoadTask.loaded.
	 */
	SearchLoadTask searchTask = null;

	LinearLayout nearbyContainer;
	LinearLayout searchContainer;

	RelativeLayout headerLayout;

	/**
	 * Pages created by TabAdapter, indexed like tabNames; an entry stays null until its tab is
	 * first shown, so the methods that touch a page check for null.
	 */
	View[] tabViews = null;

	PopupWindow locationPopup;

	ProgressDialog progressDialog = null;

	/**
	 * Cleared while a list's load task runs and set again when it finishes (HomeListTask.enable),
	 * so a second tap on "more" cannot start an overlapping load for the same list.
	 */
	boolean nearbyEnabled = true;
	boolean pageEnabled = true;
	boolean searchEnabled = true;

	AutoCompleteTextView searchInput;

	boolean refreshing = false;

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; the location settings
	 * screen uses the plain code 1.
	 */
	private static final int REQUEST_FEEDBACK_REFRESH = 1023;

	private static final int REQUEST_USER_INFO_UPDATE = 1024; // 用户信息修改requestCode

	private static final int REQUEST_BARCODE_SCAN = 10; // 条码扫描

	PrefUtils prefsHelper = null;

	SimpleExpandableListAdapter expandableAdapter = null;

	SimpleAdapter listAdapter = null;

	/**
	 * Sent as the "activity" extra of the broadcast in sendCacheRequest.
	 */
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

	/**
	 * Taken during construction, before onCreate runs, with this activity as its context.
	 */
	private DataManager dataManager = DataManager.getInstance(this);

	ArrayList homeExtraData = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.home);

		StatsAgent.init(this);
		// 启用反馈回复检查
		UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);

		// With ADJUST_PAN the soft keyboard pans the window instead of resizing it, so the layout
		// of the tabs is not squeezed.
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

		// This order fixes every tab index: TabAdapter builds the page for each index from it, and
		// the bar buttons, tabViews and tabLoaded all use the same positions.
		tabNames = new String[] {
				getString(R.string.home_room),
				getString(R.string.nearby_pharmacy),
				getString(R.string.medication_user_chat),
				getString(R.string.product_search),
				getString(R.string.cart),
				getString(R.string.my),
		};

		// Must exist before initTabs, because adding the first tab makes TabHost create that page
		// at once and TabAdapter stores it here.
		tabViews = new View[tabNames.length];

		tabTitles = getResources().getStringArray(R.array.home_tab_titles);

		allPharmacyNames = new String[] { "全部药店" };

		// 搜索按钮
		searchButton = (ImageButton) findViewById(R.id.search);
		searchButton.setOnClickListener(new SearchButtonListener(this));

		// 初始化选项卡
		initTabHost();

		// Runs before initTabs because the pages created there attach these adapters to their
		// lists.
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

		// Registers this activity with the app-wide ActivityStack.
		ActivityStack.getInstance().pushActivity(this);

		// Shows a warning only; the page loads below are started whether or not a network is
		// available.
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

		// A single factory serves all tabs and tells them apart by their tag.
		tabAdapter = new TabAdapter(this, tabNames);

		tabHost = getTabHost();
		tabWidget = getTabWidget();

		for (int i = 0; i < tabNames.length; i++) {

			try {

				// Each tab's tag is its display name. TabAdapter and HomeTabChangeListener map a
				// tag back to its index with indexOf, so two equal names would both resolve to the
				// first index.
				tabHost.addTab(tabHost.newTabSpec(tabNames[i])
						.setIndicator("").setContent(tabAdapter));
			} catch (Exception ex) {
				// A failure to add one tab is logged and the loop continues with the next name.
				LogUtil.error("Home-tabWidget", ex);
			}
		}

		// 隐藏tabWidget
		tabWidget.setVisibility(View.GONE);

		// 替换tabwidget底部的分隔条
		Drawable drawable = getResources().getDrawable(R.drawable.tab_bar_left);

		// Build.VERSION.SDK is the API level as a string. Levels 7 and below keep the divider
		// drawables in mBottomLeftStrip and mBottomRightStrip, later levels in mLeftStrip and
		// mRightStrip. A missing field only logs an error and leaves the default strips.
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

		// Set only after all tabs are added, so adding tabs and selecting the first one do not
		// start any loads.
		tabHost.setOnTabChangedListener(new HomeTabChangeListener(Home.this));
	}

	public void checkLocationProviders() {

		// If both the GPS and network providers are off, the user is offered the settings through
		// dialog 0. Otherwise LocationTask starts with the network provider, whichever of the two
		// is on.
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
			// Dialog 0: "Settings" leads to the location settings, and "Cancel" still runs
			// LocationTask with the app's stored coordinates as fallback.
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
			// Dialog 3 offers a single GPS choice; picking it starts LocationTask with the GPS
			// provider.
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
		// RESULT_CANCELED is handled like RESULT_OK, so a screen closed with Back (such as the
		// location settings) still refreshes this one.
		if (resultCode == Activity.RESULT_OK
				|| resultCode == Activity.RESULT_CANCELED) {

			switch (requestCode) {
			case REQUEST_USER_INFO_UPDATE:
				// 更新当前用户显示
				if (tabViews[TAB_PROFILE] != null) {
					// The label is the second child of the current_user row and gets the same text
					// TabAdapter gives it when the page is built.
					RelativeLayout headerLayout = (RelativeLayout) tabViews[TAB_PROFILE]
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
				// Looks up the location again after the settings screen only if the nearby page
				// (tab 0) is the one shown.
				if (tabNames[0].equals(selectedTabTitle)) {
					LogUtil.debug("Home-开启GPS后重新定位");
					try {
						// Waits 500 ms on the calling thread before checking the providers again.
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

				// A result of "重扫" reopens the scanner. Any other text is put into the search box,
				// and the search icon is clicked to run SearchIconListener as if the user typed
				// it.
				if (data != null) {
					String resultStr = data.getStringExtra("name");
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

	/**
	 * Inflates R.layout.tab and fills its image and text for a tab indicator.
	 */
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
		// Returns the installed version name of this package, or "" when the package manager
		// cannot find it.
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

		// Rows for the nearby and store pages bind these six map keys to the views of
		// list_item_home in the same order; HomeListTask rewrites cdateline and distance into
		// display text before the rows reach the adapter.
		String[] fromA = new String[] { "ctitle", "cdateline", "caddress",
				"ctel", "cviewinfo", "distance" };

		int[] toA = new int[] { R.id.item_title, R.id.item_date,
				R.id.item_address, R.id.item_phone, R.id.item_seecount,
				R.id.item_distance };

		nearbyAdapter = new NearbyListAdapter(this, this, nearbyData,
				R.layout.list_item_home, fromA, toA);

		pageAdapter = new PageListAdapter(this, this, pageData,
				R.layout.list_item_home, fromA, toA);

		// Search rows bind name, address and jalbenia_distance to list_item_search.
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

		// Assumes page 0 exists; it is only called from refreshNearbyList after that check.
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
					+ StringUtils.emptyIfNull(lastAddress.getAdminArea())
					+ StringUtils.emptyIfNull(lastAddress.getSubLocality())
					+ StringUtils.emptyIfNull(lastAddress.getFeatureName());
			TextView addrView = (TextView) tabView
					.findViewById(R.id.home_nearby_address);
			addrView.setText(addr);

			setViewVisibility(addrView, View.VISIBLE);

		} else {
			setViewVisibility(tabView.findViewById(R.id.home_nearby_address), View.GONE);
		}

	}

	public String[] getCategoryNames() {

		// The DataManager instance is fetched the first time a name list is asked for; the three
		// getters below differ only in which field caches it, and all ask for the names under key
		// "0".
		if (categoryLoader == null) {
			categoryLoader = DataManager.getInstance(this);
		}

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

		// Does nothing until page 0 has been built and an address is known.
		if (tabView != null && lastAddress != null) {

			tabLoaded[0] = true; // 标记为已加载
			updateLocationText(); // 刷新位置文字

			// Hides the footer and progress views and shows the relocate button while the first
			// page of nearby rows loads.
			setViewVisibility(tabView.findViewById(R.id.btnLoadMore), View.GONE);
			setViewVisibility(tabView.findViewById(R.id.loadingView), View.GONE);

			setViewVisibility(tabView.findViewById(R.id.home_nearby_progress), View.GONE);
			setViewVisibility(tabView.findViewById(R.id.home_nearby_location), View.VISIBLE);

			nearbyTask = new CategoryLoadTask(this);
			nearbyEnabled = false;

			// The argument is ignored; CategoryLoadTask builds its query from lastAddress and
			// nearbyData.
			nearbyTask.execute(new String[] { tabNames[0] });
		}
	}

	/**
	 * Sends a broadcast with action ZalnelixYaodianService asking for the url to be cached. The
	 * result is addressed to this activity by its class name, with rootTag and id passed as
	 * "index" and "tag".
	 */
	public void sendCacheRequest(String url, int rootTag, String id) {

		Intent intent = new Intent();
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

		// Pages not built yet are skipped. A built page must contain views tagged footer, loading,
		// loadingbar and loadmore; otherwise findViewWithTag returns null and the next call
		// throws.
		if (tabViews[position] != null) {

			// The nearby page also shows its own load-more and loading views and hides the
			// relocate button.
			if (position == 0) {
				setViewVisibility(tabViews[position].findViewById(R.id.btnLoadMore), View.VISIBLE);
				setViewVisibility(tabViews[position].findViewById(R.id.loadingView), View.VISIBLE);
				setViewVisibility(tabViews[position].findViewById(R.id.home_nearby_location), View.GONE);
			}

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

		// Reverses showLoadMoreFooter: the loading text and bar are shown and the "more" button is
		// hidden, so it cannot be tapped while a load runs.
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

		// The value is in seconds. Multiplying by the long 1000l keeps the product from
		// overflowing int; for example 1500000000 becomes 1500000000000 milliseconds. The date is
		// formatted in the device's default time zone.
		long time = value * 1000l;

		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		return dateFormat.format(new Date(time));
	}

	protected String formatDistance(String value) {
		try {
			// The value is in kilometres. Above 1 it is rounded to two decimals: "1.2345" gives
			// 123.45, rounded to 123, then 1.23, shown as "1.23km". Otherwise it is converted to
			// whole metres, shown as a double: "0.4567" gives "457.0m" and "1" gives "1000.0m".
			// Text that does not parse is returned unchanged.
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


	public String addPhoneSuffix(String url) {
		if (StringUtils.isNotEmpty(url, true)) {
			// "_phone" goes before the last dot anywhere in the string, so "img/a.png" becomes
			// "img/a_phone.png". A string with no dot, or whose only dot is its first character,
			// is returned unchanged.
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
		// When the current_user_bar is present, its label is refreshed with the stored login name
		// each time the activity comes back to the front.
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

		// compName must not be null. It is trimmed, URL-encoded as UTF-8 and put into the {0} slot
		// of the check_is_pharmacy pattern.
		compName = compName.trim();
		String urlSource = getString(R.string.check_is_pharmacy);

		try {
			urlSource = MessageFormat.format(urlSource,
					URLEncoder.encode(compName, "UTF-8"));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

		// The request runs on the calling thread.
		String pharmacyJsonResult = GlobalUtil.getInstance().httpGet(urlSource.toString());

		// An empty reply, the literal reply "noresult", or a reply that does not parse as JSON all
		// give "", as does a JSON object without a "name" field.
		if (!StringUtils.isNotEmpty(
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
		// Does nothing when the view has no gif_loading_img child.
		GifView gifView = (GifView) view.findViewById(R.id.gif_loading_img);
		if (null != gifView) {
			gifView.setGifImage(R.drawable.loading_gif);
			gifView.setGifImageType(GifImageType.COVER);
		}
	}

	/** The tab bar under the pages (the tab widget itself is hidden), and the search box's icon. */
	private void initTabHost() {
		// Each button has width 0 and weight 1, so the six buttons share the bar equally; a tap
		// selects the tab with the button's index.
		LinearLayout bar = (LinearLayout) findViewById(R.id.lh_home_bar);
		for (int i = 0; i < tabNames.length; i++) {
			TextView button = new TextView(this);
			button.setText(tabNames[i]);
			button.setGravity(android.view.Gravity.CENTER);
			button.setPadding(0, 16, 0, 16);
			button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			button.setOnClickListener(new TabButtonListener(this, i));
			bar.addView(button);
		}
		findViewById(R.id.iv_icon).setOnClickListener(new SearchIconListener(this));
	}

	/** A tab's page, made the first time the tab is shown. */
	static class TabAdapter implements TabHost.TabContentFactory {
		private final Home activity;
		private final String[] names;

		TabAdapter(Home activity, String[] names) {
			this.activity = activity;
			this.names = names;
		}

		@Override
		public View createTabContent(String tag) {
			// The tag is a tab name, so its position in names is the tab index, and the finished
			// page is stored under that index in activity.tabViews.
			int index = java.util.Arrays.asList(names).indexOf(tag);
			LayoutInflater inflater = activity.getLayoutInflater();
			View page;
			switch (index) {
			case TAB_NEARBY:
				// The nearby list gets no row click (its name field is null), but its relocate
				// button clears the list and looks up the location again.
				page = list(inflater.inflate(R.layout.lh_home_nearby, null), activity.nearbyAdapter, null, new LoadMoreListener(activity, TAB_NEARBY));
				page.findViewById(R.id.home_nearby_location).setOnClickListener(new RelocateListener(activity));
				break;
			case 1:
				page = list(inflater.inflate(R.layout.lh_home_list, null), activity.pageAdapter, "ctitle", new LoadMoreListener(activity, 1));
				break;
			case 2:
				page = inflater.inflate(R.layout.lh_home_chat, null);
				page.findViewById(R.id.lh_home_ask).setOnClickListener(new OpenListener(activity, DoctorHome.class));
				break;
			case TAB_SEARCH:
				page = list(inflater.inflate(R.layout.lh_home_list, null), activity.searchAdapter, "name", new LoadMoreListener(activity, TAB_SEARCH));
				break;
			case TAB_PROFILE:
				page = inflater.inflate(R.layout.lh_home_user, null);
				// The current user label is the second child of the current_user row;
				// onActivityResult refreshes the same text after the account screen returns.
				TextView user = (TextView) ((RelativeLayout) page.findViewById(R.id.current_user)).getChildAt(1);
				user.setText(activity.getString(R.string.current_user) + "(当前用户：" + activity.prefs.getString("login_username", "") + ")");
				page.findViewById(R.id.current_user).setOnClickListener(new UserListener(activity));
				page.findViewById(R.id.lh_home_cart).setOnClickListener(new OpenListener(activity, ShoppingCar.class));
				break;
			default:
				// Tab 5 (the "my" page) falls to this branch; ProfileLoadTask later writes the
				// profile summary into lh_home_profile_text.
				page = inflater.inflate(R.layout.lh_home_profile, null);
				page.findViewById(R.id.lh_home_profile_open).setOnClickListener(new OpenListener(activity, HealthProfile.class));
			}
			activity.tabViews[index] = page;
			return page;
		}

		/** A page's list of stores (a store opens its page) and its footer's "more". */
		private View list(View page, SimpleAdapter adapter, String nameField, View.OnClickListener more) {
			ListView list = (ListView) page.findViewById(R.id.lh_home_list);
			// A cache color hint of 0 keeps the list transparent while it scrolls.
			list.setCacheColorHint(0);
			list.setAdapter(adapter);
			// When a name field is given, tapping a row opens MallDetailInfo through RowOpener,
			// with the row's field passed to it as the store name: ctitle for tab 1, name for the
			// search tab.
			if (nameField != null) {
				list.setOnItemClickListener(new RowOpener(activity, MallDetailInfo.class, "id", "id", "store_id_i", "id",
						"store_name_s", nameField, "from", "=list"));
			}
			// Every list page must contain a view tagged loadmore, or this call throws.
			page.findViewWithTag("loadmore").setOnClickListener(more);
			return page;
		}
	}

	/** The next page of a tab's list. */
	static class LoadMoreListener implements View.OnClickListener {
		private final Home activity;
		private final int tab;

		LoadMoreListener(Home activity, int tab) {
			this.activity = activity;
			this.tab = tab;
		}

		@Override
		public void onClick(View v) {
			// Each branch checks its list's enabled flag, so a load already running for that list
			// is not doubled. The nearby list also needs a known address, and the search list a
			// query already made.
			if (tab == TAB_NEARBY && activity.nearbyEnabled && activity.lastAddress != null) {
				activity.nearbyEnabled = false;
				new CategoryLoadTask(activity).execute();
			} else if (tab == 1 && activity.pageEnabled) {
				new NearbyLoadTask(activity).execute();
			} else if (tab == TAB_SEARCH && activity.searchEnabled && activity.lastQuery != null) {
				new SearchLoadTask(activity).execute();
			}
		}
	}

	static class TabButtonListener implements View.OnClickListener {
		private final Home activity;
		private final int tab;

		TabButtonListener(Home activity, int tab) {
			this.activity = activity;
			this.tab = tab;
		}

		@Override
		public void onClick(View v) {
			activity.tabHost.setCurrentTab(tab);
		}
	}

	static class OpenListener implements View.OnClickListener {
		private final Home activity;
		private final Class<?> screen;

		OpenListener(Home activity, Class<?> screen) {
			this.activity = activity;
			this.screen = screen;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, screen));
		}
	}

	/** The current user's row: his account (its changes shown on return), or the login. */
	static class UserListener implements View.OnClickListener {
		private final Home activity;

		UserListener(Home activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// A non-empty stored user id opens UserCenter, otherwise UserLogin. Either result
			// comes back under REQUEST_USER_INFO_UPDATE, which refreshes the user label.
			boolean known = StringUtils.valid(PrefUtils.getString(activity, "login_userid", ""), true);
			activity.startActivityForResult(new Intent(activity, known ? UserCenter.class : UserLogin.class), REQUEST_USER_INFO_UPDATE);
		}
	}

	/** The title's search button shows the search tab. */
	static class SearchButtonListener implements View.OnClickListener {
		private final Home activity;

		SearchButtonListener(Home activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.tabHost.setCurrentTab(TAB_SEARCH);
			activity.findViewById(R.id.home_search_input).requestFocus();
		}
	}

	/** The words in the search box are searched among the stores. */
	static class SearchIconListener implements View.OnClickListener {
		private final Home activity;

		SearchIconListener(Home activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			String words = ((TextView) activity.findViewById(R.id.home_search_input)).getText().toString().trim();
			// Blank input only shows a toast. Otherwise the old results are cleared, so the new
			// search starts at offset 0, and the search tab is shown.
			if (words.length() == 0) {
				Toast.makeText(activity, "请输入药店名称", Toast.LENGTH_SHORT).show();
				return;
			}
			activity.lastQuery = words;
			activity.searchData.clear();
			activity.searchAdapter.notifyDataSetChanged();
			activity.tabHost.setCurrentTab(TAB_SEARCH);
			new SearchLoadTask(activity).execute();
		}
	}

	/** A tab shows its page, loaded the first time it is shown (the profile each time). */
	static class HomeTabChangeListener implements TabHost.OnTabChangeListener {
		private final Home activity;

		HomeTabChangeListener(Home activity) {
			this.activity = activity;
		}

		@Override
		public void onTabChanged(String tabId) {
			activity.selectedTabTitle = tabId;
			int index = java.util.Arrays.asList(activity.tabNames).indexOf(tabId);
			// The tab is marked loaded before any branch runs. Tabs 0 and 1 load only on their
			// first showing, tab 5 reloads its profile each time, and tabs 2, 3 and 4 start
			// nothing.
			boolean first = !activity.tabLoaded[index];
			activity.tabLoaded[index] = true;
			if (index == TAB_NEARBY && first) {
				activity.checkLocationProviders();
			} else if (index == 1 && first) {
				new NearbyLoadTask(activity).execute();
			} else if (index == 5) {
				new ProfileLoadTask(activity).execute();
			}
		}
	}

	/** The list of a tab (its footer at the tab's place) a page at a time from the older host. */
	abstract static class HomeListTask extends LoadTask.Rows {
		final Home activity;
		private final int tab;
		private final List rows;
		private final SimpleAdapter adapter;

		HomeListTask(Home activity, String mod, int tab, List rows, SimpleAdapter adapter) {
			super(activity, mod);
			this.activity = activity;
			this.tab = tab;
			this.rows = rows;
			this.adapter = adapter;
		}

		@Override
		protected void onPreExecute() {
			// Clears the list's enabled flag and shows the loading footer before the request
			// starts.
			enable(false);
			activity.showLoadingFooter(tab);
		}

		@Override
		protected void loaded(ArrayList result) {
			// The footer goes back to "more" in every case. A null result shows "暂无信息" when the
			// list is still empty and "没有更多了" when rows were already loaded.
			enable(true);
			activity.showLoadMoreFooter(tab);
			if (result == null) {
				Toast.makeText(activity, rows.isEmpty() ? "暂无信息" : "没有更多了", Toast.LENGTH_SHORT).show();
				return;
			}
			for (Object row : result) {
				HashMap item = (HashMap) row;
				// cdateline must hold whole seconds that parse as an int; it is replaced by a
				// yyyy-MM-dd string, and both distance fields are replaced by km or m text, before
				// the row is appended.
				if (item.get("cdateline") != null) {
					item.put("cdateline", activity.formatDate(Integer.parseInt(String.valueOf(item.get("cdateline")))));
				}
				for (String field : new String[] { "distance", "jalbenia_distance" }) {
					if (item.get(field) != null) {
						item.put(field, activity.formatDistance(String.valueOf(item.get(field))));
					}
				}
				rows.add(item);
			}
			// Rows are appended, never replaced, so the next request's start offset equals the
			// number of rows now in the list.
			adapter.notifyDataSetChanged();
		}

		abstract void enable(boolean enabled);
	}

	/** The news of the stores around the user's place (home_nearby_news). */
	static class CategoryLoadTask extends HomeListTask {
		CategoryLoadTask(Home activity) {
			super(activity, "home_nearby_news", TAB_NEARBY, activity.nearbyData, activity.nearbyAdapter);
		}

		@Override
		protected Object[] query(Object[] args) {
			// Needs lastAddress to be non-null, which every caller checks first. With 20 rows
			// already shown, start is 20.
			return new Object[] { "lat", activity.lastAddress.getLatitude(), "lng", activity.lastAddress.getLongitude(), "start",
					activity.nearbyData.size() };
		}

		@Override
		void enable(boolean enabled) {
			activity.nearbyEnabled = enabled;
		}
	}

	/** The stores near the app's located place (home_nearby_stores). */
	static class NearbyLoadTask extends HomeListTask {
		NearbyLoadTask(Home activity) {
			super(activity, "home_nearby_stores", 1, activity.pageData, activity.pageAdapter);
		}

		@Override
		protected Object[] query(Object[] args) {
			// Uses the coordinates stored in LocationHelper rather than lastAddress, so this list
			// can load before any location lookup on page 0.
			return new Object[] { "lat", LocationHelper.getLatitude(), "lng", LocationHelper.getLongitude(), "start", activity.pageData.size() };
		}

		@Override
		void enable(boolean enabled) {
			activity.pageEnabled = enabled;
		}
	}

	/** The stores whose names have the words searched (home_store_search). */
	static class SearchLoadTask extends HomeListTask {
		SearchLoadTask(Home activity) {
			super(activity, "home_store_search", TAB_SEARCH, activity.searchData, activity.searchAdapter);
			// Registering in the constructor makes this the current search, so any search task
			// created earlier becomes stale.
			activity.searchTask = this;
		}

		@Override
		protected void loaded(ArrayList result) {
			// A stale task returns without touching the list, the footer or the enabled flag, so
			// rows from an older query are never mixed into the new results.
			if (activity.searchTask != this) {
				return;
			}
			super.loaded(result);
		}

		@Override
		protected Object[] query(Object[] args) {
			return new Object[] { "key", activity.lastQuery, "start", activity.searchData.size() };
		}

		@Override
		void enable(boolean enabled) {
			activity.searchEnabled = enabled;
		}
	}

	/** The user's health profile, in short, on the "my" tab. */
	static class ProfileLoadTask extends AsyncTask<Void, Void, ProfileRecord[]> {
		private final Home activity;

		ProfileLoadTask(Home activity) {
			this.activity = activity;
		}

		@Override
		protected ProfileRecord[] doInBackground(Void... params) {
			// Without a stored user id, no profile is read and the result is null.
			String uid = PrefUtils.getString(activity, "login_userid", "");
			return StringUtils.valid(uid, true) ? ProfileHelper.getInstance(activity).getBase(uid) : null;
		}

		@Override
		protected void onPostExecute(ProfileRecord[] profile) {
			// Tab 5's page may not be built yet; the text is written only into a page that exists.
			View page = activity.tabViews[5];
			if (page == null) {
				return;
			}
			String text;
			// Login is checked again here. A user who is logged in but has no stored profile gets
			// a prompt to fill it in; otherwise the first record must be present, and its name,
			// gender, height and weight are shown with null fields as empty text.
			if (!StringUtils.valid(PrefUtils.getString(activity, "login_userid", ""), true)) {
				text = "登录后可以记录您的健康档案";
			} else if (profile == null) {
				text = "您还没有填写健康档案";
			} else {
				text = StringUtils.emptyIfNull(profile[0].name) + " " + StringUtils.emptyIfNull(profile[0].gender) + " 身高"
						+ StringUtils.emptyIfNull(profile[0].height) + " 体重" + StringUtils.emptyIfNull(profile[0].weight);
			}
			((TextView) page.findViewById(R.id.lh_home_profile_text)).setText(text);
		}
	}

	/** The user's place from the provider's last fix (or the place the app last located), then the news around it. */
	static class LocationTask extends AsyncTask<String, Void, Address> {
		private final Home activity;

		LocationTask(Home activity) {
			this.activity = activity;
		}

		@Override
		protected Address doInBackground(String... providers) {
			Location fix = null;
			try {
				// Any failure reading the last fix, such as a missing permission, is logged, and
				// the coordinates stored in LocationHelper are used instead, as they are when
				// there is no fix.
				fix = activity.locationManager.getLastKnownLocation(providers[0]);
			} catch (Exception e) {
				LogUtil.error("Home-location", e);
			}
			double lat = fix != null ? fix.getLatitude() : LocationHelper.getLatitude();
			double lng = fix != null ? fix.getLongitude() : LocationHelper.getLongitude();
			// Geocoding runs on the background thread; its result, possibly null, is handed to
			// onPostExecute.
			return activity.geoHelper.getAddress(lat, lng);
		}

		@Override
		protected void onPostExecute(Address address) {
			// lastAddress is overwritten even with null, which stops nearby loading until a later
			// lookup succeeds.
			activity.lastAddress = address;
			if (address == null) {
				if (activity.tabViews[TAB_NEARBY] != null) {
					activity.setViewVisibility(activity.tabViews[TAB_NEARBY].findViewById(R.id.home_nearby_progress), View.GONE);
				}
				Toast.makeText(activity, "暂时无法确定您的位置", Toast.LENGTH_SHORT).show();
				return;
			}
			activity.refreshNearbyList();
		}
	}

	/** The place is looked up again. */
	static class RelocateListener implements View.OnClickListener {
		private final Home activity;

		RelocateListener(Home activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Clearing the list makes the next nearby load start from offset 0.
			activity.nearbyData.clear();
			activity.nearbyAdapter.notifyDataSetChanged();
			activity.checkLocationProviders();
		}
	}

	/** To the location settings; the place is looked up again on return (request 1). */
	static class GpsSettingsListener implements DialogInterface.OnClickListener {
		private final Home activity;

		GpsSettingsListener(Home activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Request code 1 matches the relocation branch of onActivityResult.
			activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
		}
	}

	/** Without the settings: the place the app last located. */
	static class GpsCancelListener implements DialogInterface.OnClickListener {
		private final Home activity;

		GpsCancelListener(Home activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Without the settings, the network provider is still tried; LocationTask falls back
			// to LocationHelper's coordinates when it has no fix.
			new LocationTask(activity).execute(LocationManager.NETWORK_PROVIDER);
		}
	}

	/** The exact place by GPS. */
	static class GpsModeChoiceListener implements DialogInterface.OnClickListener {
		private final Home activity;

		GpsModeChoiceListener(Home activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Uses the GPS provider's last fix, or LocationHelper's coordinates when there is
			// none.
			new LocationTask(activity).execute(LocationManager.GPS_PROVIDER);
		}
	}

	static class CancelListener implements DialogInterface.OnClickListener {
		CancelListener(Home activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only closes the dialog.
			dialog.dismiss();
		}
	}

	/**
	 * Plain SimpleAdapter over a list of maps, binding each "from" key to the view with the same
	 * position in "to"; the activity argument is not kept. The two adapters below work the same
	 * way.
	 */
	static class NearbyListAdapter extends SimpleAdapter {
		NearbyListAdapter(Context context, Home activity, List data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
	}

	static class PageListAdapter extends SimpleAdapter {
		PageListAdapter(Context context, Home activity, List data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
	}

	static class SearchListAdapter extends SimpleAdapter {
		SearchListAdapter(Context context, Home activity, List data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
	}
}
