/*
 * Lets the user pick a city from a grouped list and returns it to the caller. onCreate loads
 * cities from CityDao, puts a placeholder row at index 0 for the located city, and builds
 * displayedCities with groupByLetter, which adds "+" and "-" heading rows. CityAdapter draws each
 * row by its name prefix, type and load state, and tags clickable rows "yes". The click listener
 * then either returns the name under "city_selected" with RESULT_OK or retries location. A text
 * watcher filters the same list, the SideBar jumps to a letter's heading, and a floating indicator
 * view is added to the window once the first layout pass has been posted.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.citydb.CityDao;
import com.zalnelix.phone.android.yaodian.drug.widget.SideBar;
import com.zalnelix.phone.android.yaodian.me.entity.City;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class CitySelectorActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	private ListView listView;
	private LayoutInflater inflater;
	private WindowManager windowManager;
	private TextView positionIndicator;
	/**
	 * Only hideIndicator reads or clears this flag in this class.
	 */
	private boolean indicatorShowing;
	private CityDao cityRepository;
	private boolean searchEmpty;
	/**
	 * Full source list with the location placeholder kept at index 0; the search filter drops that
	 * index and refreshCityList regroups the whole list.
	 */
	private ArrayList<City> allCities = new ArrayList<City>();
	/**
	 * What the adapter shows: the grouped list with headings, or an unheaded filtered list while a
	 * search is active. refreshCityList may replace the object, so the adapter reads the field on
	 * every call.
	 */
	private ArrayList<City> displayedCities = new ArrayList<City>();
	private City headerCity;
	Handler handler = new Handler();
	private ClearEditText searchEdit;
	/**
	 * Name passed in under "city_selected", or "" when the caller sent none.
	 */
	private String selectedCity = "";
	CityAdapter adapter = new CityAdapter();
	private boolean locating;
	/**
	 * Set from the "first" extra; when true, back is blocked and no back button is shown, so
	 * leaving requires picking a city.
	 */
	private boolean firstLaunch = false;

	public CitySelectorActivity() {
		new HideIndicatorTask();
	}

	private final class HideIndicatorTask implements Runnable {

		@Override
		public void run() {
			hideIndicator();
		}
	}

	/**
	 * Clears the flag and hides the indicator only if it is showing, so repeated calls are
	 * harmless.
	 */
	private void hideIndicator() {
		if (indicatorShowing) {
			indicatorShowing = false;
			positionIndicator.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		if (firstLaunch)
			return;
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		cityRepository = new CityDao(this);

		Intent intent = getIntent();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		selectedCity = intent.getStringExtra("city_selected");
		firstLaunch = intent
				.getBooleanExtra("first", false);
		if (selectedCity == null) {
			selectedCity = "";
		}

		// The list is built before setContentView, so the adapter already has data when it is
		// attached below.
		allCities = cityRepository.loadCities();
		headerCity = new City("", "#", 0);
		allCities.add(0, headerCity);
		refreshCityList();

		setContentView(R.layout.activity_city_select);

		initTitleBar();

		// city select
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Heading rows are tagged "no" in getView, so taps on them are ignored here.
				if ("yes".equals(view.getTag())) {
					City city = displayedCities.get(position);

					// Type 0 is the located-city row. Its load state 0 means locating, 1 located
					// and 2 failed. Tapping a failed row sets it back to 0 and starts locateCity
					// again.
					if (city.getCityType() == 0) {

						if (city.getIsLoaded() == 0) {
							ToastUtils.show("正在定位中，请稍等");
						} else if (city.getIsLoaded() == 1) {
							selectedCity = city.getCityName();
							Intent intent1 = new Intent();
							Bundle bundle1 = new Bundle();
							bundle1.putString("city_selected",
									selectedCity);
							setResult(RESULT_OK, intent1);
							intent1.putExtras(bundle1);
							finish();

						} else if (city.getIsLoaded() == 2) {
							city.setIsLoaded(0);
							adapter.notifyDataSetChanged();
							locateCity(city);
						}

					} else {
						selectedCity = city.getCityName();
						Intent intent1 = new Intent();
						Bundle bundle1 = new Bundle();
						bundle1.putString("city_selected",
								selectedCity);
						setResult(RESULT_OK, intent1);
						intent1.putExtras(bundle1);
						finish();
					}
				}
			}
		});

		SideBar indexBar = (SideBar) findViewById(R.id.sidrbar);
		indexBar.setTextView((TextView) findViewById(R.id.dialog));
		indexBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// The SideBar gives a letter string, and only its first char is matched against
				// the grouped list; -1 means no row starts with that letter.
				int position = adapter.findPositionForLetter((s).charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});

		// 搜索
		searchEdit = (ClearEditText) this.findViewById(R.id.autocomplete);

		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				// The text is lowercased once, so all three startsWith checks below compare
				// against the same lowercase string.
				String sb = editable.toString().toLowerCase();
				if (displayedCities != null) {
					displayedCities.clear();
					ArrayList<City> cities = new ArrayList<City>();
					cities.addAll(allCities);
					// Drops the placeholder at index 0 so the location row never shows up in
					// search results.
					cities.remove(0);
					if (cities.size() > 0) {
						for (City city : cities) {
							String jianPin = city.getCityJianPin();
							String cityName = city.getCityName();
							// A city matches if its jianpin starts with the text or its name
							// contains it. Empty text matches every city, and that case is then
							// replaced by the grouped list.
							if (jianPin.startsWith(sb)
									|| jianPin.startsWith(sb.toLowerCase())
									|| jianPin.startsWith(sb.toUpperCase())
									|| cityName.indexOf(sb) != -1) {
								displayedCities.add(city);
							}
						}
						if ("".equals(sb)) {
							refreshCityList();
						}
						// searchEmpty is true only while the box is empty. It is also set true
						// when the indicator is added.
						searchEmpty = "".equals(sb);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});

		// Must run after inflater and listView are assigned above, because it uses both.
		showPositionIndicator();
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

	@Override
	protected void onDestroy() {
		// Drops the pending indicator post before it can add a view to a window that is closing.
		// The view is removed only if it was actually attached, which getParent shows.
		handler.removeCallbacksAndMessages(null);
		if (windowManager != null && positionIndicator != null
				&& positionIndicator.getParent() != null) {
			windowManager.removeView(positionIndicator);
		}
		super.onDestroy();
	}

	public void showPositionIndicator() {
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Registers this activity as scroll listener; both callbacks are empty in this class.
		listView.setOnScrollListener(this);
		positionIndicator = (TextView) inflater.inflate(
				R.layout.list_position, null);
		positionIndicator.setVisibility(View.INVISIBLE);
		// addView is posted so it runs after onCreate returns and the activity window exists. The
		// overlay is not focusable and not touchable, so list input passes through it.
		handler.post(new Runnable() {
			@Override
			public void run() {

				searchEmpty = true;
				WindowManager.LayoutParams params = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION_STARTING,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSLUCENT);
				windowManager.addView(positionIndicator, params);
			}
		});
	}

	/**
	 * Rebuilds displayedCities from allCities with headings, replacing any filtered result.
	 */
	public void refreshCityList() {
		displayedCities.clear();
		displayedCities = groupByLetter(allCities);

	}

	public void initTitleBar() {
		showTitle("城市选择");
		if (!firstLaunch)
			showBackButton();
	}

	/**
	 * Heading rows are marked by a name prefix, not a separate flag. "+" with type 0 is the
	 * located-city heading; "-" with type 1 is a letter heading, and its name after the prefix is
	 * the letter shown.
	 */
	public City createCityItem(String jianpin, boolean current) {
		if (current) {
			return new City("+" + jianpin, jianpin, 0);
		} else {
			return new City("-" + jianpin, jianpin, 1);
		}
	}

	/**
	 * 自动定位方法
	 */
	private void locateCity(final City city) {

		// Gives the shared LocationHelper a callback that updates this row object in place. On
		// both success and failure it clears persistLocation and redraws the list.
		try {
			LocationHelper helper = LocationHelper
					.getInstance(CitySelectorActivity.this);
			helper.setCallback(new LocationHelper.LocationCallback() {
				@Override
				public void onSuccess(BDLocation location) {
					LocationHelper.persistLocation = false;
					city.setIsLoaded(1);
					city.setCityName(LocationHelper.trimCitySuffix(location
							.getCity()));
					adapter.notifyDataSetChanged();
					locating = false;
				}

				@Override
				public void onFailure() {
					LocationHelper.persistLocation = false;
					LogUtils.e("定位失败了");
					city.setIsLoaded(2);
					adapter.notifyDataSetChanged();
					locating = false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks data in order and adds a heading before a city whenever its first jianpin letter
	 * differs from the one before. Type-0 cities all share one "+" heading. Every jianpin must be
	 * non-empty for substring(0,1) to work, and a letter gets a single heading only if its cities
	 * are adjacent. Example: placeholder (type 0), then first letters A, A, B gives: "+" heading,
	 * placeholder, "-A", city, city, "-B", city.
	 */
	public ArrayList<City> groupByLetter(List<City> data) {
		ArrayList<City> list = new ArrayList<City>();
		String oldLetter = "0";
		boolean tag = false;
		for (City city : data) {
			String str = city.getCityJianPin().substring(0, 1);

			// 当前定位城市
			if (city.getCityType() == 0) {
				if (!tag) {
					tag = true;
					// 第一个城市字母头
					City cityNew = createCityItem(str, true);
					list.add(cityNew);
					// Setting oldLetter here keeps a following type-1 city with the same first
					// letter from getting a heading.
					oldLetter = str;
				}

				list.add(city);
			} else {

				if (!str.equals(oldLetter)) {
					// 添加一个城市字母头
					City cityNew = createCityItem(str, false);
					list.add(cityNew);
					list.add(city);
					oldLetter = str;
				} else {
					list.add(city);
				}
			}

		}
		return list;
	}

	class CityAdapter extends BaseAdapter {

		City currentItem;

		@Override
		public boolean isEnabled(int position) {
			// "-" letter headings are disabled. The "+" heading stays enabled but is tagged "no",
			// so the click listener skips it.
			if (displayedCities.get(position) != null) {
				if (displayedCities.get(position).getCityName().startsWith("-"))
					return false;
				return true;
			}
			return true;
		}

		@Override
		public int getCount() {
			return displayedCities.size();
		}

		@Override
		public Object getItem(int position) {
			return displayedCities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// No convertView is reused; each call inflates a fresh layout, chosen by the row's
			// name prefix and then its type and load state.
			currentItem = displayedCities.get(position);
			if (currentItem.getCityName().startsWith("+")) {
				convertView = inflater.inflate(R.layout.list_item_city_index,
						null);
				TextView city_index = (TextView) convertView
						.findViewById(R.id.list_item_city_index);
				city_index.setText("当前定位城市");
				convertView.setTag("no");
			} else {
				if (currentItem.getCityName().startsWith("-")) {
					convertView = inflater.inflate(
							R.layout.list_item_city_index_letter, null);
					TextView letter = (TextView) convertView
							.findViewById(R.id.list_item_city_index_letter);
					letter.setText(currentItem.getCityName().substring(1,
							currentItem.getCityName().length()));
					TextView indexAll = (TextView) convertView
							.findViewById(R.id.list_item_city_index_all);
					// Only the "A" heading shows the extra list_item_city_index_all view.
					if ("A".equals(currentItem.getCityName().substring(1,
							currentItem.getCityName().length()))) {
						indexAll.setVisibility(View.VISIBLE);
					} else {
						indexAll.setVisibility(View.GONE);
					}
					convertView.setTag("no");
				} else if (currentItem.getCityType() == 0) {
					if (currentItem.getIsLoaded() == 1) {
						// 已经定位好
						LogUtils.e("----有城市");
						convertView = inflater.inflate(R.layout.list_item_city,
								null);
						TextView indexAll = (TextView) convertView
								.findViewById(R.id.list_item_city_txt);
						indexAll.setText(currentItem.getCityName());
						indexAll.setVisibility(View.VISIBLE);
						convertView.findViewById(R.id.loadCity).setVisibility(
								View.GONE);
						selectedCity.equals(currentItem.getCityName());
						convertView.setTag("yes");
					} else if (currentItem.getIsLoaded() == 0) {
						LogUtils.e("----定位中");
						convertView = inflater.inflate(R.layout.list_item_city,
								null);
						TextView text = (TextView) convertView
								.findViewById(R.id.list_item_city_txt);
						text.setText(currentItem.getCityName());
						text.setVisibility(View.GONE);
						convertView.findViewById(R.id.loadCity).setVisibility(
								View.VISIBLE);
						convertView.setTag("yes");
						// A row still locating calls locateCity again each time it is drawn,
						// replacing the callback on the shared helper.
						locateCity(currentItem);
					} else if (currentItem.getIsLoaded() == 2) {
						LogUtils.e("----失败");
						convertView = inflater.inflate(R.layout.list_item_city,
								null);
						TextView text = (TextView) convertView
								.findViewById(R.id.list_item_city_txt);
						text.setText("定位失败，点击重试");
						text.setVisibility(View.VISIBLE);
						convertView.findViewById(R.id.loadCity).setVisibility(
								View.GONE);
						convertView.setTag("yes");
					}
				} else {
					convertView = inflater.inflate(R.layout.list_item_city,
							null);

					TextView text = (TextView) convertView
							.findViewById(R.id.list_item_city_txt);
					text.setText(currentItem.getCityName());

					selectedCity.equals(currentItem.getCityName());
					convertView.setTag("yes");
				}
			}
			return convertView;
		}

		/**
		 * Skips rows whose jianpin holds only the marker chars *, #, - or +. The first remaining
		 * row whose jianpin starts with the letter is returned. In the grouped list a letter
		 * heading's jianpin is the letter itself and comes before its cities, so the heading
		 * position wins.
		 */
		public int findPositionForLetter(int sectionIndex) {
			for (int i = 0; i < getCount(); i++) {
				String str = displayedCities.get(i).getCityJianPin();
				String sortStr = str.replace("*", "").replace("#", "")
						.replace("-", "").replace("+", "");
				if (!TextUtils.isEmpty(sortStr)) {
					str = displayedCities.get(i).getCityJianPin()
							.substring(0, 1);
				} else {
					str = "";
				}
				if (!TextUtils.isEmpty(str) && str.charAt(0) == sectionIndex) {
					return i;
				}
			}
			return -1;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
