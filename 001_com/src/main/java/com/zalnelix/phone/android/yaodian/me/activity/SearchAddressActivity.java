/*
 * Lets the user pick a place from Baidu map search results and returns it to the caller. Typing,
 * the Enter key, the right-hand search button and tapping the field all call searchPoi. With text
 * entered it runs a city POI search; with an empty field it reverse-geocodes the location from
 * LocationHelper. Both result paths drop bus and subway lines and entries with no address, then
 * replace poiList, which the SearchLocationAdapter shows. Choosing a row stores the city,
 * coordinates and name in preferences, returns them as string extras with RESULT_OK, and finishes.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.store.adapter.SearchLocationAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressActivity extends BaseActivity {
	private Context context;
	private ListView listView;
	private SearchLocationAdapter adapter;
	private EditText searchEdit;
	/**
	 * Created and given its result listener in initView, and released in onDestroy.
	 */
	private PoiSearch poiSearch = null;
	private List<PoiInfo> poiList = new ArrayList<PoiInfo>();
	/**
	 * Every edit to the field triggers a new search, so typing one character at a time sends one
	 * request per keystroke.
	 */
	private TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			LogUtils.e("afterTextChanged=====>" + 0);
			searchPoi();
		}
	};
	/**
	 * Taken from the launching intent's "city" extra; searchPoi falls back to "北京" when it is
	 * empty after trimming.
	 */
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_activity_search_location);
		city = getIntent().getStringExtra("city");
		context = this;
		showBackButton();
		// Must run before the searches below, since it creates searchEdit and poiSearch, which
		// searchPoi uses.
		initView();
		showRightTextButton("搜索", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchPoi();
			}
		});
		searchEdit.requestFocus();
		// The field starts empty, so this first call takes the reverse-geocode path and lists
		// places near the current location.
		searchPoi();
	}

	@Override
	protected void onDestroy() {
		poiSearch.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("搜索地址");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("搜索地址");
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.list_search);
		adapter = new SearchLocationAdapter(context, poiList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent();
				// The coordinates are sent as strings built by concatenation, for example 39.9
				// becomes "39.9"; callers must parse them back.
				intent.putExtra("lat",
						"" + adapter.getItem(position).location.latitude);
				intent.putExtra("lng",
						"" + adapter.getItem(position).location.longitude);
				intent.putExtra("choosedCity", adapter.getItem(position).city);
				intent.putExtra("addressDetail",
						adapter.getItem(position).name);
				LogUtils.e("====lat=" + adapter.getItem(position).location.latitude + "====lng=" + adapter.getItem(position).location.longitude );
				// The original city and the current city preferences are both set to the chosen
				// item's city.
				PrefsUtils.putString2("pref_location__original_city",
						adapter.getItem(position).city);
				PrefsUtils.putString2(
						"pref_location_city",
						adapter.getItem(position).city);
				PrefsUtils.putDouble("pref_location_latitude",
						adapter.getItem(position).location.latitude);
				PrefsUtils.putDouble("pref_location_longitude",
						adapter.getItem(position).location.longitude);
				PrefsUtils.putString2(
						"pref_location_address_str",
						poiList.get(position).name);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

			@Override
			public void onGetPoiResult(PoiResult result) {
				// A failed search clears the list, so results from an earlier keyword do not stay
				// on screen.
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					List<PoiInfo> list = result.getAllPoi();
					List<PoiInfo> tempList = new ArrayList<PoiInfo>();
					for (PoiInfo poiInfo : list) {
						// Keeps only points that are neither bus nor subway lines and have a
						// non-empty address.
						if ((poiInfo.type != PoiInfo.POITYPE.BUS_LINE && poiInfo.type != PoiInfo.POITYPE.SUBWAY_LINE)
								&& !TextUtils.isEmpty(poiInfo.address))
							tempList.add(poiInfo);
					}
					poiList.clear();
					poiList.addAll(tempList);
					LogUtils.w("============onGetPoiResult4" + poiList.size());
					adapter.notifyDataSetChanged();
				} else {
					poiList.clear();
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {

			}
		});
		searchEdit = (EditText) findViewById(R.id.et_search);
		searchEdit = (EditText) findViewById(R.id.et_search);
		searchEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchEdit.clearFocus();
				InputMethodManager inputManager = (InputMethodManager) searchEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(searchEdit, 0);
				searchEdit.requestFocus();
				if (searchEdit.getText().equals("")) {
				}
				searchPoi();
			}
		});

		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER
						& event.getAction() == KeyEvent.ACTION_DOWN) {
					LogUtils.e("KEYCODE_ENTER=======");
					String searchstr = searchEdit.getText().toString();
					hideKeyboard();
					Selection.setSelection(searchEdit.getText(), searchEdit
							.getText().toString().length());
					searchPoi();
					return true;
				}
				return false;
			}
		});
		searchEdit.addTextChangedListener(searchTextWatcher);
	}

	/**
	 * Synchronized on the activity; the listener calls here arrive on the UI thread.
	 */
	private synchronized void searchPoi() {
		if (!TextUtils.isEmpty(searchEdit.getText())) {
			// The search uses the trimmed city name, or "北京" if that is empty, and asks for page 0
			// with 20 results per page.
			if (TextUtils.isEmpty(LocationHelper.trimCitySuffix(city)))
				poiSearch.searchInCity(new PoiCitySearchOption()
						.city("北京").keyword(
								searchEdit.getText().toString())
						.pageNum(0).pageCapacity(20));
			else
				poiSearch.searchInCity(new PoiCitySearchOption()
						.city(LocationHelper.trimCitySuffix(city)).keyword(
								searchEdit.getText().toString())
						.pageNum(0).pageCapacity(20));
		} else {
			LatLng latLng = new LatLng(LocationHelper.getLatitude(),
					LocationHelper.getLongitude());
			ReverseGeoCodeOption option = new ReverseGeoCodeOption();
			option.location(latLng);
			// A new GeoCoder is made for each empty-field search and gets its own result listener.
			GeoCoder mSearch = GeoCoder.newInstance();
			mSearch.reverseGeoCode(option);
			mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				
				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					List<PoiInfo> tmplist = result.getPoiList();
					List<PoiInfo> list = new ArrayList<PoiInfo>();
					// A null POI list returns early and leaves the earlier results showing.
					if (tmplist == null) {
						return;
					}
					for (PoiInfo poiInfo : tmplist) {
						if ((poiInfo.type != PoiInfo.POITYPE.BUS_LINE && poiInfo.type != PoiInfo.POITYPE.SUBWAY_LINE)
								&& !TextUtils.isEmpty(poiInfo.address))
							list.add(poiInfo);
					}
					poiList.clear();
					poiList.addAll(list);
					LogUtils.w("============onGetPoiResult4" + poiList.size());
					adapter.notifyDataSetChanged();
				}
				
				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
					
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The result from request 2333 is passed straight back as this activity's result. Its
			// city and address are stored, and its "lat" and "lng" string extras are parsed to
			// doubles before storing; the activity then finishes.
			case 2333:
			setResult(RESULT_OK, data);

					PrefsUtils.putString2(
							"pref_location__original_city",
							data.getStringExtra("city"));
					PrefsUtils.putString2(
							"pref_location_city",
							data.getStringExtra("city"));
					PrefsUtils.putDouble("pref_location_latitude",
							Double.parseDouble(data.getStringExtra("lat")));
					PrefsUtils.putDouble("pref_location_longitude",
							Double.parseDouble(data.getStringExtra("lng")));
					PrefsUtils.putString2(
							"pref_location_address_str",
							data.getStringExtra("strChoosedAddress"));
				finish();
				break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 隐藏键盘
	 */
	protected void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is only hidden while the input method is active, using the decor view's
		// window token.
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(getWindow()
					.getDecorView().getWindowToken(), 0);
		}
	}
}
