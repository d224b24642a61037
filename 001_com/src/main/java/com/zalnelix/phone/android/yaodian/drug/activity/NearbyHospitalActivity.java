/*
 * Lists hospitals near the user and filters them by area, department and level through three
 * dropdown panes above the list. initViews reads the cached location and city, binds the list and
 * loads the first page. loadFilterData then fills the province, city and department lists from
 * bundled JSON strings. Each dropdown list uses a FilterListAdapter that highlights the row marked
 * true in one of the position-to-Boolean maps. Choosing a city, a second-level department or a
 * level updates the matching request fields, closes the dropdown and reloads from offset 0. Pages
 * hold 20 hospitals, and pulling up appends the next page for as long as the last page was full.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zalnelix.phone.android.yaodian.drug.adapter.HospitalAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.AroundHospitalListData;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.City;
import com.zalnelix.phone.android.yaodian.drug.entity.CommonStrings;
import com.zalnelix.phone.android.yaodian.drug.entity.DepartmentEntity;
import com.zalnelix.phone.android.yaodian.drug.entity.DepartmentEntityList;
import com.zalnelix.phone.android.yaodian.drug.entity.Hospital;
import com.zalnelix.phone.android.yaodian.drug.entity.ProvinceAndCityEntity;
import com.zalnelix.phone.android.yaodian.drug.entity.ProvinceAndCityEntityList;
import com.zalnelix.phone.android.yaodian.drug.entity.SecondDepartment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NearbyHospitalActivity extends BaseActivity implements
		View.OnClickListener {
	Context context;

	String regionName;
	PullToRefreshListView hospitalListView;
	/**
	 * Name of the chosen second-level department. bindDeptLists checks the row with this name.
	 * loadFilterData starts it as "全部科室".
	 */
	String deptName;
	HospitalAdapter hospitalAdapter;

	/**
	 * Tab labels: they show the chosen area, second department and level, and their colour marks
	 * the open tab.
	 */
	TextView areaTab, deptTab, levelTab;

	private View areaTabButton;
	private View deptTabButton;
	private View levelTabButton;
	/**
	 * Holds the three panes. onClick tests whether this is VISIBLE to decide between opening and
	 * closing.
	 */
	View dropdownPanel;
	private View areaPane;
	private View deptPane;
	private View levelPane;

	View filterBar;

	ImageView areaArrow;
	ImageView deptArrow;
	ImageView levelArrow;

	private ListView provinceListView;
	ListView cityListView;
	private ListView levelListView;
	private ListView deptListView;
	ListView secondDeptListView;

	/**
	 * Backing list for hospitalAdapter. The callbacks change it in place and then notify the
	 * adapter.
	 */
	ArrayList<Hospital> hospitals = new ArrayList<Hospital>();

	/**
	 * Filter data for the dropdown adapters. cities and secondDepartments are refilled in place
	 * when a province or a department is chosen.
	 */
	ArrayList<ProvinceAndCityEntity> provinces = new ArrayList<ProvinceAndCityEntity>();
	ArrayList<City> cities = new ArrayList<City>();
	ArrayList<DepartmentEntity> departments = new ArrayList<DepartmentEntity>();
	ArrayList<SecondDepartment> secondDepartments = new ArrayList<SecondDepartment>();

	/**
	 * Checked state by row position for each list, read by FilterListAdapter.getView. A position
	 * with no entry counts as unchecked.
	 */
	HashMap<Integer, Boolean> provinceChecked = new HashMap<Integer, Boolean>();
	HashMap<Integer, Boolean> cityChecked = new HashMap<Integer, Boolean>();
	HashMap<Integer, Boolean> deptChecked = new HashMap<Integer, Boolean>();
	HashMap<Integer, Boolean> secondDeptChecked = new HashMap<Integer, Boolean>();

	/**
	 * The bind methods create these adapters anew each time a pane opens. cityAdapter and
	 * secondDeptAdapter are null until their pane has opened once.
	 */
	private ProvinceListAdapter provinceAdapter;

	CityListAdapter cityAdapter;
	private DepartmentListAdapter deptAdapter;
	SecondDepartmentListAdapter secondDeptAdapter;

	private HospitalLevelListAdapter levelAdapter;

	/**
	 * Index into provinces of the chosen province, 0 until the user picks one. CityListAdapter
	 * uses it to find the province of the chosen city.
	 */
	int provinceIndex = 0;
	int deptIndex = 0;
	/**
	 * The cached location as strings. initViews captures it once, and both loadHospitals and
	 * loadMoreHospitals send it.
	 */
	private String latitude = "";
	private String longitude = "";
	/**
	 * Located names with the "市" and "省" suffixes removed. An empty currentCity means the whole
	 * province.
	 */
	String currentCity;
	String currentProvince;
	/**
	 * levelId is empty for any level, else "1" to "3" from the level row's position. deptId is
	 * empty for all departments, else the chosen second department's id.
	 */
	String levelId = "";
	String deptId = "";
	/**
	 * Offset of the last page requested, in steps of 20. loadHospitals resets it to 0,
	 * loadMoreHospitals raises it, and a failed further page steps it back so the next pull asks
	 * for the same page.
	 */
	int pageOffset;
	private HttpUtils httpUtils = new HttpUtils();

	/**
	 * Rebuilds the map with exactly size entries, all false, so every row of a list that size
	 * starts unchecked. A size of 0 leaves the map empty.
	 */
	private void clearChecked(HashMap<Integer, Boolean> map, int size) {
		map.clear();
		for (int i = 0; i < size; i++) {
			map.put(i, false);
		}
	}

	/**
	 * Gives single choice: sets one position and clears all others. The loop covers keys 0 to
	 * size-1, so it relies on the contiguous keys that clearChecked creates.
	 */
	private void setChecked(HashMap<Integer, Boolean> map, int position,
			boolean value) {
		map.put(position, value);
		for (int i = 0; i < map.size(); i++) {
			if (i != position) {
				map.put(i, false);
			}
		}
	}

	/**
	 * Appends the parsed bundled data to the lists without clearing them first, so it is meant to
	 * run once; onCreate calls it once.
	 */
	private void loadFilterData() {

		// province
		Gson gson = new Gson();
		ProvinceAndCityEntityList list = gson.fromJson(
				CommonStrings.provinceAndCity, ProvinceAndCityEntityList.class);
		provinces.addAll(list.ProvinceAndCityEntity);

		clearChecked(provinceChecked, provinces.size());
		deptName = "全部科室";
		// Cities start as province 0's cities. "全部", added next at position 0, stands for the
		// whole province.
		if (provinceIndex == 0) {
			cities.clear();
			cities.addAll(provinces.get(0).city);
		}

		City city = new City();
		city.name = "全部";
		cities.add(0, city);

		clearChecked(cityChecked, cities.size());

		// department
		DepartmentEntityList departmentList = gson.fromJson(
				CommonStrings.departmentEntity, DepartmentEntityList.class);
		departments.addAll(departmentList.departmentEntity);

		List<SecondDepartment> secondDepartmentList = new ArrayList<SecondDepartment>();
		SecondDepartment second = new SecondDepartment();
		second.setName("全部科室");
		secondDepartmentList.add(second);

		// Adds a made-up "全部科室" department at position 0. Its single second department of the same
		// name gets no id set, and SecondDepartmentListAdapter sends "" for a null id.
		DepartmentEntity departmentEntity = new DepartmentEntity();
		departmentEntity.setName("全部科室");
		departmentEntity.setSecondDepartment(secondDepartmentList);
		departments.add(0, departmentEntity);
 

		clearChecked(deptChecked, departments.size());
		// At the start, department 0 and its only second department are checked, matching the
		// initial "全部科室" filter.
		setChecked(deptChecked, 0, true);

		secondDepartments.addAll(departments.get(0).secondDepartment);

		clearChecked(secondDeptChecked, secondDepartments.size());
		setChecked(secondDeptChecked, 0, true);
	}

	private void initViews() {
		areaTab = (TextView) findViewById(R.id.tab_area);
		deptTab = (TextView) findViewById(R.id.tab_dept);
		levelTab = (TextView) findViewById(R.id.tab_level);
		areaTabButton = findViewById(R.id.btn_area);
		areaTabButton.setOnClickListener(this);
		deptTabButton = findViewById(R.id.btn_dept);
		deptTabButton.setOnClickListener(this);
		levelTabButton = findViewById(R.id.btn_level);
		levelTabButton.setOnClickListener(this);
		dropdownPanel = findViewById(R.id.dropdown_panel);
		dropdownPanel.setOnClickListener(this);
		areaPane = findViewById(R.id.area_pane);
		deptPane = findViewById(R.id.dept_pane);
		levelPane = findViewById(R.id.level_pane);

		areaArrow = (ImageView) findViewById(R.id.arrow_area);
		deptArrow = (ImageView) findViewById(R.id.arrow_dept);
		levelArrow = (ImageView) findViewById(R.id.arrow_level);

		filterBar = findViewById(R.id.filter_bar);

		provinceListView = (ListView) findViewById(R.id.province_list);
		cityListView = (ListView) findViewById(R.id.city_list);
		// Tapping the mask behind the panes closes the dropdown through the mask case in onClick.
		maskView = findViewById(R.id.mask);
		maskView.setOnClickListener(this);

		levelListView = (ListView) findViewById(R.id.level_list);

		deptListView = (ListView) findViewById(R.id.dept_list);
		secondDeptListView = (ListView) findViewById(R.id.second_dept_list);

		hospitalListView = (PullToRefreshListView) findViewById(R.id.lv_hospital);
		// Pulling stays off until HospitalListCallback receives a full first page.
		hospitalListView.setMode(Mode.DISABLED);
		hospitalListView
				.setOnRefreshListener(new HospitalListRefreshListener(this));

		hospitalAdapter = new HospitalAdapter(this, hospitals);
		hospitalListView.setAdapter(hospitalAdapter);
		hospitalListView.setOnItemClickListener(new HospitalListItemClickListener(this));

		latitude = "" + LocationHelper.getCachedLocation().getLatitude();
		longitude = "" + LocationHelper.getCachedLocation().getLongitude();
		currentCity = LocationHelper.getCity();
		// getCity and getProvince must not return null, because their suffixes are stripped with
		// replace straight away.
		currentCity = currentCity.replace("市", "");
		currentProvince = LocationHelper.getProvince();
		currentProvince = currentProvince.replace("省", "");
		currentProvince = currentProvince.replace("市", "");

		// If the city is empty, the tab keeps the text from the layout.
		if (!"".equals(currentCity)) {
			areaTab.setText(currentCity);
		}
		// The first page is requested here, before onCreate calls loadFilterData. The request
		// needs only the location and name fields.
		loadHospitals();
	}

	/**
	 * Starts over at offset 0 with the current filters, and its callback replaces the list. It
	 * runs on start, on pull-down, on retry and after each final filter choice.
	 */
	final void loadHospitals() {
		String url;
		pageOffset = 0;
		String currentCityNew = currentCity;
		// municipalities are queried by province only
		if ("上海".equals(currentCity) || "北京".equals(currentCity)
				|| "天津".equals(currentCity) || "重庆".equals(currentCity)) {
			currentCityNew = "";
		}
		// Values are passed in this order: province, city, an empty value, department id, level
		// id, another empty value, latitude, longitude, offset and a trailing empty value.
		url = ApiUrls.buildSignedUrl(ApiUrls.changeAroundHospitalListUrl, currentProvince,
				currentCityNew, "", deptId, levelId, "", latitude, longitude,
				"" + pageOffset, "");
		showLoading();
		LogUtils.e(url + "+++++++++++++++++++");
		HttpClient2.get2(url, new HospitalListCallback(this));
	}

	/**
	 * Advances the offset by one page before requesting, for example from 0 to 20 for the second
	 * page. No loading view is shown; its callback ends the pull indicator instead.
	 */
	final void loadMoreHospitals() {
		String url;
		pageOffset += 20;
		String currentCityNew = currentCity;
		// municipalities are queried by province only
		if ("上海".equals(currentCity) || "北京".equals(currentCity)
				|| "天津".equals(currentCity) || "重庆".equals(currentCity)) {
			currentCityNew = "";
		}
		url = ApiUrls.buildSignedUrl(ApiUrls.changeAroundHospitalListUrl, currentProvince,
				currentCityNew, "", deptId, levelId, "", latitude, longitude,
				"" + pageOffset, "");
		LogUtils.e(url + "+++++++++++++++++++");
		HttpClient2.get2(url, new HospitalListMoreCallback(this));
	}

	/**
	 * Kept as a field so that closeDropdown can pass it to onClick.
	 */
	private View maskView;

	/**
	 * Rebuilds both area adapters each time the area pane is shown, re-applying the check at
	 * provinceIndex and scrolling to that province. The checked city is the one whose name equals
	 * currentCity. If currentCity is empty, as after choosing "全部", or is not in the list, no city
	 * is checked.
	 */
	private void bindAreaLists() {
		provinceAdapter = new ProvinceListAdapter(this, context, provinces);
		setChecked(provinceChecked, provinceIndex, true);
		provinceListView.setAdapter(provinceAdapter);
		provinceListView.setSelection(provinceIndex);

		cityAdapter = new CityListAdapter(this, context,
				cities);
		clearChecked(cityChecked, cities.size());
		for (int i = 0; i < cities.size(); i++) {
			if (cities.get(i).name.equals(currentCity)) {
				setChecked(cityChecked, i, true);
			}
		}
		clearChecked(cityChecked, cities.size());
		for (int i = 0; i < cities.size(); i++) {
			if (cities.get(i).name.equals(currentCity)) {
				setChecked(cityChecked, i, true);
			}
		}
		cityListView.setAdapter(cityAdapter);
	}

	/**
	 * Same for departments: the department at deptIndex is checked and scrolled to, along with the
	 * second department whose name equals deptName, such as "全部科室" on the first open.
	 */
	private void bindDeptLists() {

		deptAdapter = new DepartmentListAdapter(this, context,
				departments);
		setChecked(deptChecked, deptIndex, true);
		deptListView.setAdapter(deptAdapter);
		deptListView.setSelection(deptIndex);

		secondDeptAdapter = new SecondDepartmentListAdapter(this, context,
				secondDepartments);
		clearChecked(secondDeptChecked, secondDepartments.size());
		for (int i = 0; i < secondDepartments.size(); i++) {
			if (secondDepartments.get(i).name.equals(deptName)) {
				setChecked(secondDeptChecked, i, true);
			}
		}
		secondDeptListView.setAdapter(secondDeptAdapter);
	}

	/**
	 * The level names are fixed. Their positions 0 to 3 become levelId in
	 * HospitalLevelListAdapter.choose. This adapter gets no checked map, so no level row is
	 * highlighted.
	 */
	private void bindLevelList() {
		String[] list = { "不限等级", "一级医院", "二级医院", "三级医院" };
		levelAdapter = new HospitalLevelListAdapter(this, context, list);
		levelListView.setAdapter(levelAdapter);
	}

	@Override
	public void onClick(View v) {
		// Each tab button toggles. With the panel closed, it opens on that tab's pane. With the
		// panel open on the same pane, it closes. On another pane, it switches. The open tab gets
		// the up arrow and the common_txt colour; the others get the down arrow and grey
		// "#999999". A pane's lists are re-bound each time it is shown, so the rows reflect the
		// saved checks.
		switch (v.getId()) {
		case R.id.btn_area: {
			if (dropdownPanel.getVisibility() == View.VISIBLE) {
				if (areaPane.getVisibility() == View.VISIBLE) {
					dropdownPanel.setVisibility(View.GONE);

					areaArrow.setImageResource(R.drawable.arrow_down_9);
					deptArrow.setImageResource(R.drawable.arrow_down_9);
					levelArrow.setImageResource(R.drawable.arrow_down_9);

					areaTab.setTextColor(Color.parseColor("#999999"));
					deptTab.setTextColor(Color.parseColor("#999999"));
					levelTab.setTextColor(Color.parseColor("#999999"));
				} else {
					deptPane.setVisibility(View.GONE);
					areaPane.setVisibility(View.VISIBLE);
					levelPane.setVisibility(View.GONE);

					areaArrow.setImageResource(R.drawable.arrow_up_9);
					deptArrow.setImageResource(R.drawable.arrow_down_9);
					levelArrow.setImageResource(R.drawable.arrow_down_9);

					areaTab.setTextColor(getResources().getColor(
							R.color.common_txt));
					deptTab.setTextColor(Color.parseColor("#999999"));
					levelTab.setTextColor(Color.parseColor("#999999"));

					bindAreaLists();
				}
			} else {
				dropdownPanel.setVisibility(View.VISIBLE);
				areaPane.setVisibility(View.VISIBLE);
				deptPane.setVisibility(View.GONE);
				levelPane.setVisibility(View.GONE);

				areaArrow.setImageResource(R.drawable.arrow_up_9);
				deptArrow.setImageResource(R.drawable.arrow_down_9);
				levelArrow.setImageResource(R.drawable.arrow_down_9);

				areaTab.setTextColor(getResources().getColor(
						R.color.common_txt));
				deptTab.setTextColor(Color.parseColor("#999999"));
				levelTab.setTextColor(Color.parseColor("#999999"));

				bindAreaLists();
			}
		}
			break;
		case R.id.btn_dept: {
			if (dropdownPanel.getVisibility() == View.VISIBLE) {
				if (deptPane.getVisibility() == View.VISIBLE) {
					dropdownPanel.setVisibility(View.GONE);

					areaArrow.setImageResource(R.drawable.arrow_down_9);
					deptArrow.setImageResource(R.drawable.arrow_down_9);
					levelArrow.setImageResource(R.drawable.arrow_down_9);

					areaTab.setTextColor(Color.parseColor("#999999"));
					deptTab.setTextColor(Color.parseColor("#999999"));
					levelTab.setTextColor(Color.parseColor("#999999"));
				} else {
					deptPane.setVisibility(View.VISIBLE);
					areaPane.setVisibility(View.GONE);
					levelPane.setVisibility(View.GONE);

					areaArrow.setImageResource(R.drawable.arrow_down_9);
					deptArrow.setImageResource(R.drawable.arrow_up_9);
					levelArrow.setImageResource(R.drawable.arrow_down_9);

					areaTab.setTextColor(Color.parseColor("#999999"));
					deptTab.setTextColor(getResources().getColor(
							R.color.common_txt));
					levelTab.setTextColor(Color.parseColor("#999999"));

					bindDeptLists();
				}
			} else {
				dropdownPanel.setVisibility(View.VISIBLE);
				areaPane.setVisibility(View.GONE);
				deptPane.setVisibility(View.VISIBLE);
				levelPane.setVisibility(View.GONE);

				areaArrow.setImageResource(R.drawable.arrow_down_9);
				deptArrow.setImageResource(R.drawable.arrow_up_9);
				levelArrow.setImageResource(R.drawable.arrow_down_9);

				areaTab.setTextColor(Color.parseColor("#999999"));
				deptTab.setTextColor(getResources().getColor(
						R.color.common_txt));
				levelTab.setTextColor(Color.parseColor("#999999"));

				bindDeptLists();
			}
		}
			break;
		case R.id.btn_level: {
			if (dropdownPanel.getVisibility() == View.VISIBLE) {
				if (levelPane.getVisibility() == View.VISIBLE) {
					dropdownPanel.setVisibility(View.GONE);

					areaArrow.setImageResource(R.drawable.arrow_down_9);
					deptArrow.setImageResource(R.drawable.arrow_down_9);
					levelArrow.setImageResource(R.drawable.arrow_down_9);

					areaTab.setTextColor(Color.parseColor("#999999"));
					deptTab.setTextColor(Color.parseColor("#999999"));
					levelTab.setTextColor(Color.parseColor("#999999"));
				} else {
					deptPane.setVisibility(View.GONE);
					areaPane.setVisibility(View.GONE);
					levelPane.setVisibility(View.VISIBLE);

					areaArrow.setImageResource(R.drawable.arrow_down_9);
					deptArrow.setImageResource(R.drawable.arrow_down_9);
					levelArrow.setImageResource(R.drawable.arrow_up_9);

					areaTab.setTextColor(Color.parseColor("#999999"));
					deptTab.setTextColor(Color.parseColor("#999999"));
					levelTab.setTextColor(getResources().getColor(
							R.color.common_txt));

					bindLevelList();
				}
			} else {
				dropdownPanel.setVisibility(View.VISIBLE);
				areaPane.setVisibility(View.GONE);
				deptPane.setVisibility(View.GONE);
				levelPane.setVisibility(View.VISIBLE);

				areaArrow.setImageResource(R.drawable.arrow_down_9);
				deptArrow.setImageResource(R.drawable.arrow_down_9);
				levelArrow.setImageResource(R.drawable.arrow_up_9);

				areaTab.setTextColor(Color.parseColor("#999999"));
				deptTab.setTextColor(Color.parseColor("#999999"));
				levelTab.setTextColor(getResources().getColor(
						R.color.common_txt));

				bindLevelList();
			}
		}
			break;
		// Closing resets all three tabs but leaves the panes' visibility alone. The next open sets
		// all three panes again, so this does no harm.
		case R.id.mask:
			dropdownPanel.setVisibility(View.GONE);

			areaArrow.setImageResource(R.drawable.arrow_down_9);
			deptArrow.setImageResource(R.drawable.arrow_down_9);
			levelArrow.setImageResource(R.drawable.arrow_down_9);

			areaTab.setTextColor(Color.parseColor("#999999"));
			deptTab.setTextColor(Color.parseColor("#999999"));
			levelTab.setTextColor(Color.parseColor("#999999"));

			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_hospital);

		context = this;

		ViewUtils.inject(this);

		showBackButton();

		showTitle(getResources().getString(R.string.nearbyHospital));
		
		// initViews also starts the first request. The filter lists are parsed after it and are
		// read only when a pane opens.
		initViews();

		loadFilterData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}

	// The adapters, request and click classes below stand for the lost ones of the same names.

	/** The hospitals' first page: the list replaced; a full page of 20 lets the list pull up. */
	static class HospitalListCallback extends HttpCallback {
		final NearbyHospitalActivity activity;

		HospitalListCallback(NearbyHospitalActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			activity.hideLoading();
			activity.hospitalListView.onRefreshComplete();
			List<Hospital> page = hospitalsOf(response);
			// The list is cleared only on success, so a failed reload keeps the rows shown before.
			activity.hospitals.clear();
			activity.hospitals.addAll(page);
			activity.hospitalAdapter.notifyDataSetChanged();
			activity.hospitalListView.setMode(page.size() >= 20 ? Mode.PULL_FROM_END : Mode.DISABLED);
			// An empty result shows the no-data state after the emptied list has been drawn.
			if (page.isEmpty()) {
				activity.showNoData();
			}
		}

		@Override
		public void onError(Exception ex) {
			activity.hideLoading();
			activity.showNetworkError(new View.OnClickListener() {
				public void onClick(View v) {
					activity.loadHospitals();
				}
			});
		}
	}

	/** A further page, appended; a short page ends the pulling. */
	static class HospitalListMoreCallback extends HttpCallback {
		final NearbyHospitalActivity activity;

		HospitalListMoreCallback(NearbyHospitalActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			// This request showed no loading view, so only the pull indicator is ended.
			activity.hospitalListView.onRefreshComplete();
			List<Hospital> page = hospitalsOf(response);
			activity.hospitals.addAll(page);
			activity.hospitalAdapter.notifyDataSetChanged();
			if (page.size() < 20) {
				activity.hospitalListView.setMode(Mode.DISABLED);
			}
		}

		@Override
		public void onError(Exception ex) {
			activity.hospitalListView.onRefreshComplete();
			// Undoes the step made in loadMoreHospitals: for example, 40 goes back to 20, so the
			// next pull asks for 40 again.
			activity.pageOffset -= 20;
		}
	}

	/**
	 * Returns the reply's hospitals, or a new empty list when the reply is not ok, does not parse
	 * or has no hospital list, so callers never receive null.
	 */
	static List<Hospital> hospitalsOf(String response) {
		if (JsonResponseParser.isOk(response)) {
			AroundHospitalListData data = JsonResponseParser.parse(response, AroundHospitalListData.class);
			if (data != null && data.hospital != null) {
				return data.hospital;
			}
		}
		return new ArrayList<Hospital>();
	}

	/**
	 * Pull-down reloads from the start, and pull-up fetches the next page. Which of these is
	 * active is set by setMode in initViews and in the callbacks.
	 */
	static class HospitalListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		final NearbyHospitalActivity activity;

		HospitalListRefreshListener(NearbyHospitalActivity activity) {
			this.activity = activity;
		}

		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			activity.loadHospitals();
		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			activity.loadMoreHospitals();
		}
	}

	/** Opens the tapped hospital's page. */
	static class HospitalListItemClickListener implements AdapterView.OnItemClickListener {
		final NearbyHospitalActivity activity;

		HospitalListItemClickListener(NearbyHospitalActivity activity) {
			this.activity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Rows whose item is not a Hospital are ignored.
			Object item = parent.getItemAtPosition(position);
			if (item instanceof Hospital) {
				ActivityLauncher.openHospitalDetail(activity, ((Hospital) item).hospitalId);
			}
		}
	}

	/** Closes the dropdown the way the mask does. */
	void closeDropdown() {
		// Only the mask's id matters to onClick. maskView is set in initViews, so this must not
		// run before initViews.
		onClick(maskView);
	}

	/**
	 * The rows of one dropdown list: each a name, the checked one in the highlight colour; a tap
	 * is the list's choice.
	 */
	abstract static class FilterListAdapter extends BaseAdapter {
		final NearbyHospitalActivity activity;
		final Context context;
		/**
		 * The activity's map for this list, or null for a list with no highlight.
		 */
		final HashMap<Integer, Boolean> checked;

		FilterListAdapter(NearbyHospitalActivity activity, Context context, HashMap<Integer, Boolean> checked) {
			this.activity = activity;
			this.context = context;
			this.checked = checked;
		}

		abstract String nameAt(int position);

		abstract void choose(int position);

		public Object getItem(int position) {
			return nameAt(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows, but text, colour and listener are all set again, so nothing is
			// left over from the row's former position.
			View v = convertView != null ? convertView
					: LayoutInflater.from(context).inflate(R.layout.item_nearby_hospital_filter, parent, false);
			TextView name = (TextView) v.findViewById(R.id.tx_name);
			name.setText(nameAt(position));
			// A null map, or a position with no entry, counts as unchecked.
			boolean on = checked != null && Boolean.TRUE.equals(checked.get(position));
			name.setTextColor(on ? context.getResources().getColor(R.color.common_txt) : Color.parseColor("#333333"));
			// The row view takes the tap itself and calls choose with the position captured for
			// this binding.
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					choose(position);
				}
			});
			return v;
		}
	}

	/** A province: its cities (after "全部") fill the city list. */
	static class ProvinceListAdapter extends FilterListAdapter {
		final List<ProvinceAndCityEntity> list;

		ProvinceListAdapter(NearbyHospitalActivity activity, Context context, List<ProvinceAndCityEntity> list) {
			super(activity, context, activity.provinceChecked);
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		String nameAt(int position) {
			return list.get(position).name;
		}

		void choose(int position) {
			// Choosing a province changes only the city list. currentProvince and the hospitals
			// stay as they are until a city is chosen.
			activity.provinceIndex = position;
			activity.setChecked(activity.provinceChecked, position, true);
			notifyDataSetChanged();
			// Refilled in place because the city adapter holds this same list, which bindAreaLists
			// passed to it.
			activity.cities.clear();
			City all = new City();
			all.name = "全部";
			activity.cities.add(all);
			if (list.get(position).city != null) {
				activity.cities.addAll(list.get(position).city);
			}
			// After a province switch no city is checked, not even at the former city's position.
			activity.clearChecked(activity.cityChecked, activity.cities.size());
			// Guarded for the time before bindAreaLists first creates the city adapter.
			if (activity.cityAdapter != null) {
				activity.cityAdapter.notifyDataSetChanged();
			}
		}
	}

	/** A city ("全部": the whole province): the hospitals there load. */
	static class CityListAdapter extends FilterListAdapter {
		final List<City> list;

		CityListAdapter(NearbyHospitalActivity activity, Context context, List<City> list) {
			super(activity, context, activity.cityChecked);
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		String nameAt(int position) {
			return list.get(position).name;
		}

		void choose(int position) {
			activity.setChecked(activity.cityChecked, position, true);
			// The province sent is its province field when present, else its name with "省" and "市"
			// removed, which matches how initViews cleans the located province.
			ProvinceAndCityEntity province = activity.provinces.get(activity.provinceIndex);
			activity.currentProvince = province.province != null ? province.province
					: province.name.replace("省", "").replace("市", "");
			// Position 0 is "全部": an empty city queries the whole province, and the tab shows the
			// province name instead.
			activity.currentCity = position == 0 ? "" : list.get(position).name;
			activity.areaTab.setText(position == 0 ? province.name : list.get(position).name);
			activity.closeDropdown();
			activity.loadHospitals();
		}
	}

	/** A department: the departments under it fill the second list. */
	static class DepartmentListAdapter extends FilterListAdapter {
		final List<DepartmentEntity> list;

		DepartmentListAdapter(NearbyHospitalActivity activity, Context context, List<DepartmentEntity> list) {
			super(activity, context, activity.deptChecked);
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		String nameAt(int position) {
			return list.get(position).name;
		}

		void choose(int position) {
			// As with provinces, choosing a department only refills secondDepartments in place and
			// clears their checks. deptId changes only when a second department is chosen.
			activity.deptIndex = position;
			activity.setChecked(activity.deptChecked, position, true);
			notifyDataSetChanged();
			activity.secondDepartments.clear();
			if (list.get(position).secondDepartment != null) {
				activity.secondDepartments.addAll(list.get(position).secondDepartment);
			}
			activity.clearChecked(activity.secondDeptChecked, activity.secondDepartments.size());
			if (activity.secondDeptAdapter != null) {
				activity.secondDeptAdapter.notifyDataSetChanged();
			}
		}
	}

	/** A department under one ("全部科室": no department): the hospitals having it load. */
	static class SecondDepartmentListAdapter extends FilterListAdapter {
		final List<SecondDepartment> list;

		SecondDepartmentListAdapter(NearbyHospitalActivity activity, Context context, List<SecondDepartment> list) {
			super(activity, context, activity.secondDeptChecked);
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		String nameAt(int position) {
			return list.get(position).name;
		}

		void choose(int position) {
			SecondDepartment department = list.get(position);
			activity.setChecked(activity.secondDeptChecked, position, true);
			// deptName is kept so that bindDeptLists can re-check this row by name. A null id, as
			// on the made-up "全部科室" entry, sends "" for all departments.
			activity.deptName = department.name;
			activity.deptId = department.id == null ? "" : department.id;
			activity.deptTab.setText(department.name);
			activity.closeDropdown();
			activity.loadHospitals();
		}
	}

	/** A level (0: any); its number is the level sent. */
	static class HospitalLevelListAdapter extends FilterListAdapter {
		final String[] list;

		HospitalLevelListAdapter(NearbyHospitalActivity activity, Context context, String[] list) {
			// With null as the map, no level row is ever highlighted.
			super(activity, context, null);
			this.list = list;
		}

		public int getCount() {
			return list.length;
		}

		String nameAt(int position) {
			return list[position];
		}

		void choose(int position) {
			// For example, "二级医院" at position 2 sends levelId "2", and position 0 clears the level
			// filter.
			activity.levelId = position == 0 ? "" : String.valueOf(position);
			activity.levelTab.setText(list[position]);
			activity.closeDropdown();
			activity.loadHospitals();
		}
	}
}
