/*
 * Shows stores, hospitals and doctors around the device's location, each in its own tab and list,
 * and lets the user call a place or open the way to it. LocationHelper provides the location: the
 * first fix is saved and the current tab loads around it, and the relocate button gets a new fix
 * and reloads. Stores come from an HTTP request and hospitals and doctors from LoadTask.Rows
 * tasks; each path ends in addRows, which appends the page and clears that tab's tabLoading flag.
 * No tab loads until a cached location exists.
 */
package com.zalnelix.phone.android.yaodian.activity;

import java.util.HashMap;

import android.content.Context;
import android.widget.AdapterView;
import com.baidu.location.BDLocation;
import com.jalbenia.android.frame.http.AjaxCallBack;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MapNavigation;
import com.zalnelix.phone.android.yaodian.helper.InputClearer;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.ScreenCloser;
import com.zalnelix.phone.android.yaodian.helper.SuggestionShower;
import java.util.Arrays;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pubblico.activity.BaseTabActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;
import com.zalnelix.phone.android.pubblico.business.DataManager;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;

public class AroundHospital extends BaseTabActivity implements ActivityCallback
{
	LinearLayout tabFooterLayout;
	LinearLayout tabHeaderLayout;
	private ImageView relocateButton;
	private ProgressBar locateProgress;
	BaseListAdapter drugListAdapter;
	BaseListAdapter hospitalListAdapter;
	BaseListAdapter doctorListAdapter;
	ListView drugList;
	ListView hospitalList;
	private ListView doctorList;
	YaodianManager yaodianHelper;
	TabHost tabHost;
	TabWidget tabWidget;
	/**
	 * Tab ids in display order: index 0 is stores, 1 hospitals and 2 doctors, matching tabTitles,
	 * the icon arrays, tabLoading and the three item lists.
	 */
	String[] tabTags = { "yaodian", "yiyuan", "daifu" };
	private String[] tabTitles = { "周边药店", "周边医院", "周边大夫" };
	int[] tabIconsNormal = { R.drawable.yaodian_normal,
			R.drawable.hospital_normal, R.drawable.doctor_normal };
	int[] tabIconsSelected = { R.drawable.yaodian_selected,
			R.drawable.hospital_selected, R.drawable.doctor_selected };
	/**
	 * Always one of the tabTags elements themselves (it is set here, in onCreate and on tab
	 * change), so refreshCurrentTab can compare it with ==.
	 */
	String currentTab = tabTags[0];
	ArrayList hospitalItems = new ArrayList();
	ArrayList drugItems = new ArrayList();
	ArrayList doctorItems = new ArrayList();
	RelativeLayout nearbyLayout;
	int currentPage = 0;
	int[] tabCounts = { 0, 0, 0 };
	/**
	 * One flag per tab, set when a page request starts and cleared in addRows, so a location fix
	 * or tab change does not start a second request for the same tab.
	 */
	boolean[] tabLoading = { false, false, false };
	boolean locating = false;
	DataManager cityBusiness = null;
	AutoCompleteTextView searchInput;
	/**
	 * The trimmed search text captured by loadDoctors and sent as "key" with each doctor page.
	 */
	String searchKeyword = "";
	// 查询关键字
	boolean hasLocated = false;
	final double[] distanceSteps = { 5D, 10D, 20D, 30D, 0.0D };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.around);
		// Pans the window instead of resizing it when the keyboard opens for the search input.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setTitle("用药指南");
		showBackButton();
		// The order matters: initTabs creates tabHeaderLayout, which initSearch uses, and
		// initAdapters needs the list views that initListViews finds.
		initTabs();
		initListViews();
		initSearch();
		initAdapters();
		
		// Without a network only a toast is shown; no location is requested and no tab loads.
		if(NetworkUtils.isNetworkAvailable(this)) {
			Intent intent = getIntent();
			// The tab to open comes from the "selected" extra, 0 (stores) by default, and must be
			// 0 to 2.
			int selectedIndex = intent.getIntExtra("selected", 0);
			currentTab = tabTags[selectedIndex];
			// If this changes the tab, TabChangeListener runs and loads it when a location is
			// already cached.
			getTabHost().setCurrentTab(selectedIndex);			
			TextView tipText = (TextView) findViewById(R.id.frist_locate_status);
			setViewVisible(findViewById(R.id.frist_locate_progress), View.GONE);
			setViewVisible(findViewById(R.id.locat_status), View.GONE);
			setViewVisible(findViewById(R.id.more_status), View.GONE);
			setViewVisible(findViewById(R.id.update_status), View.GONE);
			tipText.setText("正在定位...");
			try {
				// The callback loads the current tab when the fix arrives; an exception while
				// requesting it is only logged.
				LocationHelper.getInstance(activity).setCallback(new DrugClassifyDetailClickListener(this));
				
			} catch (Exception e) {
				LogUtil.error("周边查询定位异常");
			}
		} else {			
			Toast.makeText(this, R.string.tip_network_disabled_short,Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initListViews() {
		yaodianHelper = YaodianManager.getInstance(this);
		drugList = (ListView) findViewById(R.id.nearby_list_view);
		drugList.setCacheColorHint(0);
		drugList.setSelected(false);
		hospitalList = (ListView) findViewById(R.id.hospitals_list_view);
		hospitalList.setCacheColorHint(0);
		hospitalList.setSelected(false);
		doctorList = (ListView) findViewById(R.id.doctors_list_view);
		doctorList.setCacheColorHint(0);
		doctorList.setSelected(false);
		nearbyLayout = (RelativeLayout) findViewById(R.id.list_layout);
	}

	/**
	 * Wires the search button, the relocate button and the city search input, which suggests city
	 * names after one typed character.
	 */
	private void initSearch() {
		loadData();
		findViewById(R.id.hospital_item_serach_btn).setOnClickListener(
				new DrugClassifyDetailLoadTask(this));
		locateProgress = (ProgressBar) findViewById(R.id.nearby_locate_progress);
		tabHeaderLayout.setOnTouchListener(new TabHeaderTouchListener(this));
		setTitle("周边药店");
		relocateButton = (ImageView) findViewById(R.id.nearby_relocate_btn);
		relocateButton.setOnClickListener(new RelocateClickListener(this));
		ArrayAdapter<String> searchAdapter = new ArrayAdapter<String>(
				AroundHospital.this, android.R.layout.simple_dropdown_item_1line,
				getCityNames());
		ImageView imageBtn = (ImageView) findViewById(R.id.test_info_delete_btn);
		searchInput = (AutoCompleteTextView) findViewById(R.id.search_input);
		searchInput.setThreshold(1);
		searchInput.setAdapter(searchAdapter);
		searchInput.setOnClickListener(new DrugInstructionClickListener(this));
		searchInput.setOnItemClickListener(new DrugInstructionTouchListener(this,imageBtn));
		imageBtn.setClickable(true);
		imageBtn.setOnClickListener(new DrugInstructionTitleClickListener(this,searchAdapter));
	}

	final void refreshCurrentTab() {
		// Clearing the rows first makes the reload start at offset 0.
		if (currentTab == tabTags[0]) {
			drugItems.clear();
			drugListAdapter.notifyDataSetChanged();
		} else if (currentTab == tabTags[1]) {
			hospitalItems.clear();
			hospitalListAdapter.notifyDataSetChanged();
		} else if (currentTab == tabTags[2]) {
			doctorItems.clear();
			doctorListAdapter.notifyDataSetChanged();
		}
		// Without a cached location the list stays cleared and nothing loads.
		loadCurrentTab();
	}

	/**
	 * The store adapter passes layout 0, which PlaceAdapter turns into the store row; hospitals
	 * reuse that row layout and doctors use their own.
	 */
	private void initAdapters() {
		drugListAdapter = new DrugInstructionBottomAdapter(this, false, this,
				drugItems, 0, drugList);
		drugListAdapter.setListener(new DrugInstructionTopAdapter(this));
		drugList.setAdapter(drugListAdapter);

		hospitalListAdapter = new DrugInstructionLoadTask(this, true, this,
				hospitalItems, R.layout.yaodian_item, hospitalList);
		hospitalListAdapter.setListener(new HospitalAdapterListener(this));
		hospitalList.setAdapter(hospitalListAdapter);

		doctorListAdapter = new DrugStoreSymptomTouchListener(this, true,
				this, doctorItems, R.layout.hospital_item, doctorList);
		doctorListAdapter.setListener(new DrugStoreSymptomDrugAdapter(this));
		doctorList.setAdapter(doctorListAdapter);
	}

	/**
	 * Builds the three tabs inside the TabHost and finds the shared header and footer layouts,
	 * which start hidden.
	 */
	private void initTabs() {
		tabHost = getTabHost();
		tabWidget = getTabWidget();
		int[] tabContentIds = { R.id.tab_yaodian, R.id.tab_hospital,
				R.id.tab_doctor };

		View tabsBottomBar = LayoutInflater.from(this).inflate(
				R.layout.around_tabs, tabHost.getTabContentView(), true);
		tabFooterLayout = (LinearLayout) tabsBottomBar
				.findViewById(R.id.load_layout);
		tabFooterLayout.setVisibility(View.GONE);
		tabHeaderLayout = (LinearLayout) tabsBottomBar
				.findViewById(R.id.title_layout);
		tabHeaderLayout.setVisibility(View.GONE);
		for (int i = 0; i < tabTags.length; i++) {
			// Each tab gets an empty indicator; addTab then draws its title and normal icon into
			// the indicator view.
			tabHost.addTab(tabHost.newTabSpec(tabTags[i]).setIndicator("")
					.setContent(tabContentIds[i]));
			ViewGroup indicator = (ViewGroup) tabWidget.getChildAt(i);
			addTab(indicator, tabTitles[i], tabIconsNormal[i]);
		}

		String from = getIntent().getStringExtra("from");
		// When opened from that screen the tab bar is hidden, so only the tab given by "selected"
		// is shown.
		if ("com.zalnelix.phone.android.yaodian.activity.EDTestActivity".equals(from)) {
			tabWidget.setVisibility(View.GONE);
		}
		setTabStripColors(tabWidget);
		updateTabIcons(tabHost, tabWidget, tabIconsNormal, tabIconsSelected);
		// Set after all tabs are added, so the selection TabHost makes when the first tab is added
		// does not reach it.
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
	}

	/**
	 * Loads the next page of the current tab, but only once a location is cached; the page offset
	 * is that tab's current row count.
	 */
	final void loadCurrentTab() {
		if (currentTab.equals(tabTags[0])) {
			if (LocationHelper.getCachedLocation() != null)
				loadNearbyDrugs();
		} else if (currentTab.equals(tabTags[1])) {
			if (LocationHelper.getCachedLocation() != null)
				loadHospitals();
		} else if (currentTab.equals(tabTags[2])) {
			if (LocationHelper.getCachedLocation() != null)
				loadDoctors();
		}
	}

	private void loadHospitals() {
		if (LocationHelper.getCachedLocation() != null) {
			showLocationInfo();
			// Set before the task starts and cleared in addRows when its page is handled.
			tabLoading[1] = true;
			new BrowseScrollListener(this).execute();
		}
	}

	public void loadNearbyDrugs() {
		if (LocationHelper.getCachedLocation() != null) {
			showLocationInfo();

			// The store request carries the latitude, longitude, city and, as start, the number of
			// stores already shown.
			String request = MessageFormat
					.format("http://service.example/yaodian.php?mod=nearby_yaodian_with_drug&lat={0}&lng={1}&city={2}&start={3}",
							LocationHelper.getCachedLocation().getLatitude(),
							LocationHelper.getCachedLocation().getLongitude(),
							LocationHelper.getCachedLocation().getCity(), drugItems.size());
			LogUtil.i("url: " + request);

			// Set before the request, so a location fix or tab change does not request the same
			// page again.
			tabLoading[0] = true;
			get(request, new DrugStoreSymptomItemClickListener(this));
		}
	}

	// 周边大夫的数据加载
	public void loadDoctors() {
		if (LocationHelper.getCachedLocation() != null) {
			showLocationInfo();

			// The typed words are captured when the load starts; SearchTask reads searchKeyword,
			// not the input.
			searchKeyword = searchInput.getText().toString().trim();
			tabLoading[2] = true;
			new SearchTask(this).execute();
		}
	}

	private void showLocationInfo() {
		View searchLocating = findViewById(R.id.update_status);
		setViewVisible(searchLocating, View.GONE);

		// 定位失败，城市信息为空
		if ((LocationHelper.getCachedLocation() == null)
				|| "未知".equals(LocationHelper.getCachedLocation().getCity())) {
			setViewVisible(findViewById(R.id.search_city_title), View.GONE);
			return;
		}

		String addr = StringUtils.formatAddress(LocationHelper.getCachedLocation()
				.getAddrStr());
		TextView cityTitle = (TextView) findViewById(R.id.search_city_title);
		// An address that formats to empty shows "定位失败" in its place.
		cityTitle.setText(TextUtils.isEmpty(addr) ? "定位失败" : addr);
		setViewVisible(cityTitle, View.VISIBLE);
	}

	public void setViewVisible(View view, int visibility) {
		if (view != null)
			view.setVisibility(visibility);
	}

	/**
	 * Turns a distance in kilometres into text: under 1 it becomes whole metres, otherwise whole
	 * kilometres. The value is first rounded to two decimals, so "0.25" gives "250米", and "2.7"
	 * gives "2公里" because the cast drops the fraction; an empty value gives "".
	 */
	private String formatDistance(String distance) {
		String distanceText = "";
		if (StringUtils.isEmpty(distance))
			return distanceText;

		float dist = Float.valueOf(distance);
		BigDecimal bigDecimal = new BigDecimal(dist);
		bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
		dist = bigDecimal.floatValue();
		if (dist < 1F)
			distanceText = (int) (dist * 1000F) + "米";
		else
			distanceText = (int) dist + "公里";

		return distanceText;
	}

	/**
	 * Only shows the current tab's list when it has rows; it never hides a list.
	 */
	public void updateListVisibility() {
		setViewVisible(findViewById(R.id.update_status), View.GONE);

		if (currentTab.equals(tabTags[0]) && drugItems.size() != 0)
			setViewVisible(findViewById(R.id.nearby_list_view), View.VISIBLE);
		else if (currentTab.equals(tabTags[1]) && hospitalItems.size() != 0)
			setViewVisible(findViewById(R.id.hospitals_list_view), View.VISIBLE);
		else if (currentTab.equals(tabTags[2]) && doctorItems.size() != 0)
			setViewVisible(findViewById(R.id.doctors_list_view), View.VISIBLE);
	}

	public String[] getCityNames() {
		// The city data manager is fetched on first use and then kept.
		if (cityBusiness == null) {
			DataManager city = cityBusiness;
			cityBusiness = DataManager.getInstance(this);
		}
		return cityBusiness.getNames("0");
	}

	final void relocate() {
		// Hides the relocate button and the store list and shows progress until a location
		// callback, or an exception here, calls resetLocating.
		relocateButton.setVisibility(View.GONE);
		drugList.setVisibility(View.GONE);
		locateProgress.setVisibility(View.VISIBLE);

		showShortToast("重新定位中…");
		try {
			LocationHelper.getInstance(activity).setCallback(new DrugStoreSymptomClickListener(this));
		} catch (Exception e) {
			resetLocating();
			LogUtil.error("周边查询定位异常");
		}
	}

	final void resetLocating() {
		locateProgress.setVisibility(View.GONE);
		relocateButton.setVisibility(View.VISIBLE);
		// The store list comes back only if it has rows; otherwise it stays hidden.
		if (!drugItems.isEmpty())
			drugList.setVisibility(View.VISIBLE);
	}

	/**
	 * A single number is called at once and several open the choice popup; blank text does
	 * nothing.
	 */
	private void dialPhoneNumbers(String phoneNumbers, String eventName) {
		if (!StringUtils.isNotEmpty(phoneNumbers, true))
			return;

		String[] phoneNumberArray = splitPhoneNumbers(phoneNumbers);
		if (phoneNumberArray != null) {
			if (phoneNumberArray.length == 1)
				callNumber(phoneNumberArray[0], eventName);
			else
				showPhonePopup(phoneNumberArray, eventName);
		}
	}

	private void showPhonePopup(final String[] phoneNumbers,final String eventName) {
		View phonePopupView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.popup_phone, null);
		// 创建一个PopupWindow
		// 参数1：contentView 指定PopupWindow的内容
		// 参数2：width 指定PopupWindow的width
		// 参数3：height 指定PopupWindow的height
		final PopupWindow phonePopup = new PopupWindow(phonePopupView,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		phonePopup.setAnimationStyle(R.style.PopupAnimation);
		// Focusable and given a background, so the popup takes the touches and can be closed with
		// the back key.
		phonePopup.setFocusable(true);
		phonePopup.setBackgroundDrawable(new BitmapDrawable());
		phonePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);
		// The popup fills the screen, so a tap anywhere other than a number item reaches this
		// listener and closes it.
		phonePopupView
				.setOnClickListener(new DrugStoreSymptomLoadTask(this,phonePopup));

		LinearLayout phoneLayout = (LinearLayout) phonePopupView
				.findViewById(R.id.popup_phone_layout);

		// Fills the layout's TextViews with the numbers in order: with three numbers and five
		// TextViews, the first three get numbers and the loop stops there. Children passed before
		// the stop are made visible, later ones keep their layout visibility, and numbers beyond
		// the last TextView are not shown.
		int currentIndex = 0;
		for (int i = 0; i < phoneLayout.getChildCount(); i++) {
			View view = phoneLayout.getChildAt(i);
			view.setVisibility(View.VISIBLE);
			if (view instanceof TextView) {
				final String phoneNumber = phoneNumbers[currentIndex];
				((TextView) view)
						.setOnClickListener(new PhoneItemClickListener(
								this, phonePopup, phoneNumber,eventName));
				((TextView) view).setText(phoneNumber);
				currentIndex++;
				if (currentIndex >= phoneNumbers.length)
					break;
			}
		}
	}

	/**
	 * Reports the event with the user id, then starts the call directly (ACTION_CALL) rather than
	 * opening the dialler screen.
	 */
	private void callNumber(final String phoneNumber, String eventName) {
		if (!StringUtils.isNotEmpty(phoneNumber, true))
			return;

		if (StringUtils.isNotEmpty(phoneNumber, true)) {
			EventHook.getInstance(AroundHospital.this).sendEventMsg(eventName, getUserId2(), phoneNumber);
		}

		Intent callIntent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + phoneNumber));
		startActivity(callIntent);
	}

	/**
	 * Returns null for blank text; otherwise returns the pieces, which keep any spaces around
	 * them.
	 */
	final String[] splitPhoneNumbers(String phoneNumbers) {
		String[] phoneNumberArray = null;
		if (!StringUtils.isNotEmpty(phoneNumbers, true))
			return phoneNumberArray;

		// The separator is chosen by precedence: a comma wins, then "、", otherwise ";". So
		// "123,456;789" splits into "123" and "456;789".
		String delimiter = ";";
		if (phoneNumbers.contains(","))
			delimiter = ",";
		else if (phoneNumbers.contains("、"))
			delimiter = "、";
		phoneNumberArray = phoneNumbers.split(delimiter);
		if (phoneNumberArray == null)
			phoneNumberArray = null;

		return phoneNumberArray;
	}

	/**
	 * Listener instances made with the activity and shared by every row; PlaceAdapter attaches the
	 * call and map ones to each row it binds.
	 */
	View.OnClickListener backClickListener = new DrugClassifyDetailAdapter(this);
	View.OnTouchListener listTouchListener = new ListTouchListener(this);
	View.OnClickListener drugClickListener = new DrugClickListener(this);
	View.OnTouchListener hospitalTouchListener = new HospitalTouchListener(this);
	View.OnTouchListener doctorTouchListener = new DoctorTouchListener(this);
	View.OnClickListener refreshClickListener = new RefreshClickListener(this);
	View.OnTouchListener scrollTouchListener = new ScrollTouchListener(this);
	View.OnClickListener mapClickListener = new MapClickListener(this);
	View.OnTouchListener mapTouchListener = new MapTouchListener(this);
	View.OnClickListener callClickListener = new CallClickListener(this);
	View.OnTouchListener callTouchListener = new DrugClassifyDetailItemClickListener(this);

	/**
	 * The rows of a nearby list (stores, hospitals, doctors): the place's name, its second line and
	 * distance, with its map and its phones; a list without a row layout of its own takes the store
	 * row.
	 */
	static class PlaceAdapter extends BaseListAdapter {
		private final AroundHospital activity;
		private final String nameKey;
		private final String detailKey;

		PlaceAdapter(AroundHospital activity, boolean paged, Context context, List items, int layout, ListView listView,
				String nameKey, String detailKey) {
			// A layout of 0 selects the store row layout.
			super(activity, paged, context, items, layout == 0 ? R.layout.yaodian_item : layout, listView);
			this.activity = activity;
			this.nameKey = nameKey;
			this.detailKey = detailKey;
		}

		@Override
		protected void bindView(int position, View row, Object item) {
			HashMap place = (HashMap) item;
			((TextView) row.findViewById(R.id.row_title)).setText((String) place.get(nameKey));
			// The distance is appended after two spaces only when it is present, for example
			// "address  250米".
			String distance = activity.formatDistance((String) place.get("distance"));
			((TextView) row.findViewById(R.id.row_desc)).setText(place.get(detailKey) + ("".equals(distance) ? "" : "  " + distance));
			View call = row.findViewById(R.id.row_call);
			// The call view's tag holds the place's "tel" text and the map view's tag holds the
			// whole row, for CallClickListener and MapClickListener.
			call.setTag(place.get("tel"));
			call.setOnClickListener(activity.callClickListener);
			call.setOnTouchListener(activity.callTouchListener);
			View map = row.findViewById(R.id.row_map);
			map.setTag(place);
			map.setOnClickListener(activity.mapClickListener);
			map.setOnTouchListener(activity.mapTouchListener);
		}
	}

	static class DrugInstructionBottomAdapter extends PlaceAdapter {
		DrugInstructionBottomAdapter(AroundHospital activity, boolean paged, Context context, List items, int layout, ListView listView) {
			super(activity, paged, context, items, layout, listView, "name", "address");
		}
	}

	static class DrugInstructionLoadTask extends PlaceAdapter {
		DrugInstructionLoadTask(AroundHospital activity, boolean paged, Context context, List items, int layout, ListView listView) {
			super(activity, paged, context, items, layout, listView, "name", "address");
		}
	}

	static class DrugStoreSymptomTouchListener extends PlaceAdapter {
		DrugStoreSymptomTouchListener(AroundHospital activity, boolean paged, Context context, List items, int layout, ListView listView) {
			// Doctor rows show the "hospital" value as their second line.
			super(activity, paged, context, items, layout, listView, "name", "hospital");
		}
	}

	/** A store opens its detail; the end of the list loads the next page. */
	static class DrugInstructionTopAdapter implements BaseListAdapter.Listener {
		private final AroundHospital activity;

		DrugInstructionTopAdapter(AroundHospital activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadMore() {
			// Reaching the end requests the next store page from the current offset.
			activity.loadNearbyDrugs();
		}

		@Override
		public void onItemClick(int position, Object item) {
			Intent intent = new Intent(activity, PharmacyDetail.class);
			// The whole row map is passed on as the "data" extra.
			intent.putExtra("data", (HashMap) item);
			activity.startActivity(intent);
		}
	}

	/** A hospital opens its detail. */
	static class HospitalAdapterListener implements BaseListAdapter.Listener {
		private final AroundHospital activity;

		HospitalAdapterListener(AroundHospital activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadMore() {
			activity.loadHospitals();
		}

		@Override
		public void onItemClick(int position, Object item) {
			Intent intent = new Intent(activity, HdfHospitalDetail.class);
			intent.putExtra("id", (String) ((HashMap) item).get("id"));
			intent.putExtra("name", (String) ((HashMap) item).get("name"));
			intent.putExtra("from", "list");
			activity.startActivity(intent);
		}
	}

	/** A doctor opens their detail. */
	static class DrugStoreSymptomDrugAdapter implements BaseListAdapter.Listener {
		private final AroundHospital activity;

		DrugStoreSymptomDrugAdapter(AroundHospital activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadMore() {
			activity.loadDoctors();
		}

		@Override
		public void onItemClick(int position, Object item) {
			Intent intent = new Intent(activity, DaifuDetail.class);
			intent.putExtra("id", (String) ((HashMap) item).get("id"));
			intent.putExtra("name", (String) ((HashMap) item).get("name"));
			intent.putExtra("from", "list");
			activity.startActivity(intent);
		}
	}

	/** Rows of one page handed to a tab's list. */
	final void addRows(ArrayList rows, ArrayList items, BaseListAdapter adapter) {
		// The tab is identified by which list was passed: drugItems is 0, hospitalItems 1, and
		// anything else 2.
		tabLoading[items == drugItems ? 0 : items == hospitalItems ? 1 : 2] = false;
		tabFooterLayout.setVisibility(View.GONE);
		// null means the request failed: a toast is shown and the adapter is told that no rows
		// came.
		if (rows == null) {
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
			adapter.onLoadComplete(false);
			return;
		}
		items.addAll(rows);
		adapter.notifyDataSetChanged();
		// An empty page reports that no further rows came; a page with rows reports that more may
		// follow.
		adapter.onLoadComplete(!rows.isEmpty());
		updateListVisibility();
	}

	/** The first location: the current tab loads around it. */
	static class DrugClassifyDetailClickListener implements LocationHelper.LocationCallback {
		private final AroundHospital activity;

		DrugClassifyDetailClickListener(AroundHospital activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(BDLocation location) {
			LocationHelper.saveLocation(location);
			activity.hasLocated = true;
			activity.setViewVisible(activity.findViewById(R.id.frist_locate_status), View.GONE);
			// The tab index is currentTab's position in tabTags; a load already running for that
			// tab is not repeated.
			if (!activity.tabLoading[Arrays.asList(activity.tabTags).indexOf(activity.currentTab)])
				activity.loadCurrentTab();
		}

		/**
		 * A failure only changes the status text; no location is saved and no tab loads.
		 */
		@Override
		public void onFailure() {
			((TextView) activity.findViewById(R.id.frist_locate_status)).setText("定位失败");
		}
	}

	/** Locating again: the current tab loads anew. */
	static class DrugStoreSymptomClickListener implements LocationHelper.LocationCallback {
		private final AroundHospital activity;

		DrugStoreSymptomClickListener(AroundHospital activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(BDLocation location) {
			LocationHelper.saveLocation(location);
			activity.resetLocating();
			// The new location is saved first, so the cleared tab reloads around it.
			activity.refreshCurrentTab();
		}

		@Override
		public void onFailure() {
			activity.resetLocating();
			activity.showShortToast("定位失败");
		}
	}

	/** The search button: the current tab loads again (doctors by the typed word). */
	static class DrugClassifyDetailLoadTask implements View.OnClickListener {
		private final AroundHospital activity;

		DrugClassifyDetailLoadTask(AroundHospital activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Hides the keyboard, then reloads the current tab from offset 0; only the doctor tab
			// sends the typed words.
			KeyboardHider.hide(activity);
			activity.refreshCurrentTab();
		}
	}

	static class RelocateClickListener implements View.OnClickListener {
		private final AroundHospital activity;

		RelocateClickListener(AroundHospital activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.relocate();
		}
	}

	static class DrugInstructionClickListener extends SuggestionShower {
		DrugInstructionClickListener(AroundHospital activity) {
			super(activity.searchInput);
		}
	}

	/** A chosen city word loads the current tab for it. */
	static class DrugInstructionTouchListener implements AdapterView.OnItemClickListener {
		private final AroundHospital activity;
		private final ImageView clearButton;

		DrugInstructionTouchListener(AroundHospital activity, ImageView clearButton) {
			this.activity = activity;
			this.clearButton = clearButton;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A chosen suggestion shows the clear button and reloads the current tab; only the
			// doctor tab sends the input text.
			clearButton.setVisibility(View.VISIBLE);
			activity.refreshCurrentTab();
		}
	}

	static class DrugInstructionTitleClickListener extends InputClearer {
		DrugInstructionTitleClickListener(AroundHospital activity, ArrayAdapter<String> adapter) {
			super(activity.searchInput);
		}
	}

	/** Another tab: its title, and its list loads the first time. */
	static class TabChangeListener implements TabHost.OnTabChangeListener {
		private final AroundHospital activity;

		TabChangeListener(AroundHospital activity) {
			this.activity = activity;
		}

		@Override
		public void onTabChanged(String tabId) {
			// indexOf gives -1 for an unknown id, so tabId must be one of tabTags.
			int index = Arrays.asList(activity.tabTags).indexOf(tabId);
			activity.currentTab = activity.tabTags[index];
			activity.setTitle(activity.tabTitles[index]);
			ArrayList items = index == 0 ? activity.drugItems : index == 1 ? activity.hospitalItems : activity.doctorItems;
			// A tab that already has rows, or has a page in flight, is left as it is.
			if (items.isEmpty() && !activity.tabLoading[index]) {
				activity.loadCurrentTab();
			}
		}
	}

	/** The next page of hospitals around the location. */
	static class BrowseScrollListener extends LoadTask.Rows {
		private final AroundHospital activity;

		BrowseScrollListener(AroundHospital activity) {
			super(activity, "nearby_hospital");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// Reached only through loadHospitals, which checked that a cached location exists, so
			// here is not null.
			BDLocation here = LocationHelper.getCachedLocation();
			return new Object[] { "lat", here.getLatitude(), "lng", here.getLongitude(), "city", here.getCity(), "start",
					activity.hospitalItems.size() };
		}

		@Override
		protected void loaded(ArrayList result) {
			activity.addRows(result, activity.hospitalItems, activity.hospitalListAdapter);
		}
	}

	/** The next page of doctors around the location (matching the typed word). */
	static class SearchTask extends LoadTask.Rows {
		private final AroundHospital activity;

		SearchTask(AroundHospital activity) {
			super(activity, "nearby_doctor");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			BDLocation here = LocationHelper.getCachedLocation();
			// "key" is searchKeyword as captured by loadDoctors.
			return new Object[] { "lat", here.getLatitude(), "lng", here.getLongitude(), "city", here.getCity(), "key",
					activity.searchKeyword, "start", activity.doctorItems.size() };
		}

		@Override
		protected void loaded(ArrayList result) {
			activity.addRows(result, activity.doctorItems, activity.doctorListAdapter);
		}
	}

	/** The reply of the nearby stores that sell drugs: its rows join the store list. */
	static class DrugStoreSymptomItemClickListener extends AjaxCallBack<String> {
		private final AroundHospital activity;

		DrugStoreSymptomItemClickListener(AroundHospital activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String reply) {
			String code = JsonUtil.getCode(reply);
			ArrayList rows = null;
			// Only the codes "0" and "7" count as success; any other code leaves rows null, which
			// shows the network-error toast.
			if ("0".equals(code) || "7".equals(code)) {
				try {
					JSONObject data = new JSONObject(reply).optJSONObject("data");
					// A reply without "data", or without its "list", counts as an empty page,
					// which ends paging.
					rows = data == null || data.optJSONArray("list") == null ? new ArrayList() : YaodianManager.toList(data.optJSONArray("list"));
				} catch (JSONException e) {
					rows = null;
				}
			}
			activity.addRows(rows, activity.drugItems, activity.drugListAdapter);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			activity.addRows(null, activity.drugItems, activity.drugListAdapter);
		}
	}

	/** A tap outside the phone list closes it. */
	static class DrugStoreSymptomLoadTask implements View.OnClickListener {
		private final PopupWindow popup;

		DrugStoreSymptomLoadTask(AroundHospital activity, PopupWindow popup) {
			this.popup = popup;
		}

		@Override
		public void onClick(View v) {
			popup.dismiss();
		}
	}

	/** A phone of the list is called. */
	static class PhoneItemClickListener implements View.OnClickListener {
		private final AroundHospital activity;
		private final PopupWindow popup;
		private final String number;
		private final String eventName;

		PhoneItemClickListener(AroundHospital activity, PopupWindow popup, String number, String eventName) {
			this.activity = activity;
			this.popup = popup;
			this.number = number;
			this.eventName = eventName;
		}

		@Override
		public void onClick(View v) {
			// The popup is closed before the call starts.
			popup.dismiss();
			activity.callNumber(number, eventName);
		}
	}

	static class DrugClassifyDetailAdapter extends ScreenCloser {
		DrugClassifyDetailAdapter(AroundHospital activity) {
			super(activity);
		}
	}

	static class ListTouchListener extends KeyboardHider {
		ListTouchListener(AroundHospital activity) {
			super(activity);
		}
	}

	static class HospitalTouchListener extends KeyboardHider {
		HospitalTouchListener(AroundHospital activity) {
			super(activity);
		}
	}

	static class DoctorTouchListener extends KeyboardHider {
		DoctorTouchListener(AroundHospital activity) {
			super(activity);
		}
	}

	static class ScrollTouchListener extends KeyboardHider {
		ScrollTouchListener(AroundHospital activity) {
			super(activity);
		}
	}

	static class MapTouchListener extends KeyboardHider {
		MapTouchListener(AroundHospital activity) {
			super(activity);
		}
	}

	static class DrugClassifyDetailItemClickListener extends KeyboardHider {
		DrugClassifyDetailItemClickListener(AroundHospital activity) {
			super(activity);
		}
	}

	/** The drug button: the stores tab. */
	static class DrugClickListener implements View.OnClickListener {
		private final AroundHospital activity;

		DrugClickListener(AroundHospital activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Selecting tab 0 goes through TabChangeListener, which loads stores if none are
			// shown.
			activity.getTabHost().setCurrentTab(0);
		}
	}

	static class RefreshClickListener implements View.OnClickListener {
		private final AroundHospital activity;

		RefreshClickListener(AroundHospital activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.refreshCurrentTab();
		}
	}

	/** A place's map: the way there from here (the place's row is the view's tag). */
	static class MapClickListener implements View.OnClickListener {
		private final AroundHospital activity;

		MapClickListener(AroundHospital activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The tag is the row map set in PlaceAdapter.bindView.
			HashMap place = (HashMap) v.getTag();
			try {
				Intent intent = new Intent(activity, MapNavigation.class);
				intent.putExtra("lat", Double.parseDouble((String) place.get("lat")));
				intent.putExtra("lng", Double.parseDouble((String) place.get("lng")));
				intent.putExtra("name", (String) place.get("name"));
				activity.startActivity(intent);
			} catch (RuntimeException e) {
				activity.showShortToast("暂无位置信息");
			}
		}
	}

	/** A place's phones (the view's tag): one is called, several are offered. */
	static class CallClickListener implements View.OnClickListener {
		private final AroundHospital activity;

		CallClickListener(AroundHospital activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The tag is the place's "tel" text, which may hold several numbers.
			activity.dialPhoneNumbers((String) v.getTag(), "周边-拨打电话");
		}
	}

	static class TabHeaderTouchListener extends KeyboardHider {
		TabHeaderTouchListener(AroundHospital activity) {
			super(activity);
		}
	}
}
