package com.zalnelix.phone.android.yaodian.drug.activity;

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

/**
 * Hospital list with three dropdown filters: area, department and level. One shared dropdown panel
 * shows at most one of the three panes at a time.
 */
public class NearbyHospitalActivity extends BaseActivity implements
		View.OnClickListener {
	Context context;

	String regionName;
	PullToRefreshListView hospitalListView;
	String deptName;
	HospitalListAdapter hospitalAdapter;

	TextView areaTab, deptTab, levelTab;

	private View areaTabButton;
	private View deptTabButton;
	private View levelTabButton;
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

	ArrayList<Hospital> hospitals = new ArrayList<Hospital>();

	ArrayList<ProvinceAndCityEntity> provinces = new ArrayList<ProvinceAndCityEntity>();
	ArrayList<City> cities = new ArrayList<City>();
	private ArrayList<DepartmentEntity> departments = new ArrayList<DepartmentEntity>();
	ArrayList<SecondDepartment> secondDepartments = new ArrayList<SecondDepartment>();

	/**
	 * Each map goes from a list position to its selected flag. After setChecked, at most one entry
	 * is true.
	 */
	HashMap<Integer, Boolean> provinceChecked = new HashMap<Integer, Boolean>();
	HashMap<Integer, Boolean> cityChecked = new HashMap<Integer, Boolean>();
	HashMap<Integer, Boolean> deptChecked = new HashMap<Integer, Boolean>();
	HashMap<Integer, Boolean> secondDeptChecked = new HashMap<Integer, Boolean>();

	private ProvinceListAdapter provinceAdapter;

	CityListAdapter cityAdapter;
	private DepartmentListAdapter deptAdapter;
	SecondDepartmentListAdapter secondDeptAdapter;

	private HospitalLevelListAdapter levelAdapter;

	int provinceIndex = 0;
	int deptIndex = 0;
	private String latitude = "";
	private String longitude = "";
	String currentCity;
	String currentProvince;
	String levelId = "";
	String deptId = "";
	/**
	 * Starts at 0 on a fresh load and grows by 20 for each further page.
	 */
	private int pageOffset;
	private HttpUtils httpUtils = new HttpUtils();

	/**
	 * Leaves exactly size entries, keys 0 to size-1, all false. A size of 0 leaves the map empty.
	 */
	private void clearChecked(HashMap<Integer, Boolean> map, int size) {
		map.clear();
		for (int i = 0; i < size; i++) {
			map.put(i, false);
		}
	}

	/**
	 * Marks one position and sets every other key below the map size to false. Positions are
	 * expected to lie within the range clearChecked set up.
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
	 * Builds every filter list from JSON strings bundled in CommonStrings. Lists are appended to,
	 * not replaced, so a second call would duplicate provinces and departments.
	 */
	private void loadFilterData() {

		// province
		Gson gson = new Gson();
		ProvinceAndCityEntityList list = gson.fromJson(
				CommonStrings.provinceAndCity, ProvinceAndCityEntityList.class);
		provinces.addAll(list.ProvinceAndCityEntity);

		clearChecked(provinceChecked, provinces.size());
		deptName = "全部科室";
		// provinceIndex starts at 0, so on the first load the city list comes from the first
		// province.
		if (provinceIndex == 0) {
			cities.clear();
			cities.addAll(provinces.get(0).city);
		}

		// An "all" entry is inserted at index 0. City positions are therefore one higher than in
		// the province's own city list.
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

		// A synthetic "all departments" entry goes at index 0, holding a single matching
		// second-level entry. Index 0 then means no department filter.
		DepartmentEntity departmentEntity = new DepartmentEntity();
		departmentEntity.setName("全部科室");
		departmentEntity.setSecondDepartment(secondDepartmentList);
		departments.add(0, departmentEntity);
 

		clearChecked(deptChecked, departments.size());
		setChecked(deptChecked, 0, true);

		// At first the second-level list holds only that single "all" entry, and it is checked.
		secondDepartments.addAll(departments.get(0).secondDepartment);

		clearChecked(secondDeptChecked, secondDepartments.size());
		setChecked(secondDeptChecked, 0, true);
	}

	/**
	 * Must run after setContentView. It also reads the location and starts the first hospital
	 * request. That request does not depend on the filter lists, which are filled afterwards.
	 */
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
		maskView = findViewById(R.id.mask);
		maskView.setOnClickListener(this);

		levelListView = (ListView) findViewById(R.id.level_list);

		deptListView = (ListView) findViewById(R.id.dept_list);
		secondDeptListView = (ListView) findViewById(R.id.second_dept_list);

		hospitalListView = (PullToRefreshListView) findViewById(R.id.lv_hospital);
		// With Mode.DISABLED the pull gesture does not fire. The refresh listener only matters if
		// the mode is changed later.
		hospitalListView.setMode(Mode.DISABLED);
		hospitalListView
				.setOnRefreshListener(new HospitalListRefreshListener(this));

		hospitalAdapter = new HospitalListAdapter(this, hospitals);
		hospitalListView.setAdapter(hospitalAdapter);
		hospitalListView.setOnItemClickListener(new HospitalListItemClickListener(this));

		// Coordinates are sent as strings, e.g. 31.2 becomes "31.2".
		latitude = "" + LocationHelper.getLocation().getLatitude();
		longitude = "" + LocationHelper.getLocation().getLongitude();
		currentCity = LocationHelper.getCity();
		// replace strips every occurrence, not just a suffix, e.g. "上海市" becomes "上海". Stripping
		// "市" from the province too turns "北京市" into "北京".
		currentCity = currentCity.replace("市", "");
		currentProvince = LocationHelper.getProvince();
		currentProvince = currentProvince.replace("省", "");
		currentProvince = currentProvince.replace("市", "");

		// An empty city keeps the area tab's layout text.
		if (!"".equals(currentCity)) {
			areaTab.setText(currentCity);
		}
		loadHospitals();
	}

	/**
	 * A fresh query always restarts at offset 0 and shows the loading indicator.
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
		url = ApiUrls.buildSignedUrl(ApiUrls.NEARBY_HOSPITALS, "" + pageOffset, "",
				latitude, longitude, "100", deptId, currentCityNew, levelId,
				currentProvince);
		showLoading();
		LogUtils.e(url + "+++++++++++++++++++");
		request(url, new HospitalListCallback(this));
	}

	/**
	 * Each call moves 20 further: the first call requests offset 20, the next 40. No loading
	 * indicator is shown while paging.
	 */
	final void loadMoreHospitals() {
		String url;
		pageOffset += 20;
		url = ApiUrls.buildSignedUrl(ApiUrls.NEARBY_HOSPITALS, "" + pageOffset, "",
				latitude, longitude, "", deptId, currentCity, levelId,
				currentProvince);
		LogUtils.e(url + "+++++++++++++++++++");
		request(url, new HospitalListMoreCallback(this));
	}

	private View maskView;

	/**
	 * Rebuilt every time the area pane opens. The province at provinceIndex is checked. The city
	 * whose name equals currentCity is checked, and if none matches, every city stays unchecked.
	 */
	private void bindAreaLists() {
		provinceAdapter = new ProvinceListAdapter(this, mContext, provinces);
		setChecked(provinceChecked, provinceIndex, true);
		provinceListView.setAdapter(provinceAdapter);
		provinceListView.setSelection(provinceIndex);

		cityAdapter = new CityListAdapter(this, mContext,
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
	 * Rebuilt every time the department pane opens. The second-level entry is chosen by name
	 * against deptName. deptName starts as "全部科室", so the "all" entry at index 0 is matched at
	 * first.
	 */
	private void bindDeptLists() {

		deptAdapter = new DepartmentListAdapter(this, mContext,
				departments);
		setChecked(deptChecked, deptIndex, true);
		deptListView.setAdapter(deptAdapter);
		deptListView.setSelection(deptIndex);

		secondDeptAdapter = new SecondDepartmentListAdapter(this, mContext,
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
	 * Fixed labels. Position 0 means no level restriction.
	 */
	private void bindLevelList() {
		String[] list = { "不限等级", "一级医院", "二级医院", "三级医院" };
		levelAdapter = new HospitalLevelListAdapter(this, mContext, list);
		levelListView.setAdapter(levelAdapter);
	}

	/**
	 * A tab click closes the panel if that tab's pane is already open. Otherwise it shows only
	 * that pane, raises that tab's arrow, highlights its label and rebinds its lists. Closing
	 * resets every arrow and label colour.
	 */
	@Override
	public void onClick(View v) {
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
		// Only the panel is hidden and the inner pane visibilities stay as they were. The next tab
		// click sets them again before showing the panel.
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

		initTitleBar();

		setTitleText(getResources().getString(R.string.nearbyHospital));
		
		initViews();

		// Runs after initViews, so the filter lists are filled before any tab can be opened.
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

}
