package com.zalnelix.phone.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.user.data.CityDao;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.bean.City;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * City picker with a sectioned list and a floating letter overlay that shows while scrolling.
 */
public class CitySelector extends BaseActivity implements AbsListView.OnScrollListener {

	public void onScroll(AbsListView arg0, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Picks the row near the middle of the visible range. For example, first 10 and count 8
		// gives 10 + 4 - 1 = 13.
		int pos = visibleItemCount / 2 - 1 + firstVisibleItem;
		if (active) {
			City city = (City) groupedCities.get(pos);
			String str = city.getCityJianPin();

			String letter = "";
			// Type 0 rows (hot cities and their header) show a fixed two-line label instead of a
			// letter.
			if (city.getCityType() == 0)
				letter = "热门\n城市";
			else
				letter = str.substring(0, 1);
			// The overlay becomes visible only when two scroll events in a row share a letter. A
			// letter change alone updates the text and leaves visibility as it is.
			if (!overlayShowing && letter.equals(lastLetter)) {
				overlayShowing = true;
				overlayText.setVisibility(View.VISIBLE);
			}
			overlayText.setTextSize(40);
			overlayText.setText(letter);

			// Every scroll event restarts the 1000 ms timer, so the hide task runs one second
			// after the last event.
			handler.removeCallbacks(hideOverlayTask);
			handler.postDelayed(hideOverlayTask, 1000L);
			lastLetter = letter;
		}
	}

	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	final void hideOverlay2() {
		if (overlayShowing) {
			overlayShowing = false;
			overlayText.setVisibility(View.GONE);
		}
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	public void onResume() {
		super.onResume();
		active = true;
	}

	/**
	 * Hides the overlay before clearing active, so nothing stays on screen while paused. Scroll
	 * events are ignored until onResume.
	 */
	public void onPause() {
		super.onPause();
		hideOverlay2();
		active = false;

	}

	protected void onDestroy() {
		super.onDestroy();
		// Detaches the overlay view from the window manager before the activity goes away.
		if (windowManager != null)
			windowManager.removeView(overlayText);
		active = false;
		allCities.clear();
		groupedCities.clear();
		allCities = null;
		groupedCities = null;
		cityStore.close();
		System.gc();
	}

	WindowManager windowManager;
	LayoutInflater inflater;
	TextView overlayText;
	private boolean overlayShowing;
	boolean active;
	private ListView cityList;
	private AutoCompleteTextView searchInput;
	private CityDao cityStore;
	ArrayList allCities = new ArrayList();
	ArrayList groupedCities = new ArrayList();
	private HideOverlayRunnable hideOverlayTask = new HideOverlayRunnable(this);
	private String lastLetter = "";
	Handler handler = new Handler();
	String selectedCity = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cityStore = new CityDao(this);
		Intent intent = getIntent();
		// 32 is SOFT_INPUT_ADJUST_PAN: the window pans to keep the search field visible above the
		// keyboard.
		getWindow().setSoftInputMode(32);
		selectedCity = intent.getStringExtra("city_selected");
		allCities = cityStore.getAllCities();
		// Needs allCities loaded first.
		regroupCities();
		setContentView(R.layout.city_selector_list);

		initLogTag();
		inflater = (LayoutInflater) getSystemService("layout_inflater");
		cityList = (ListView) findViewById(R.id.search_city_list);
		CityListAdapter adapter = new CityListAdapter(this);
		cityList.setAdapter(adapter);
		cityList.setItemsCanFocus(false);
		// 1 is CHOICE_MODE_SINGLE.
		cityList.setChoiceMode(1);
		cityList.setOnItemClickListener(new CityItemClickListener(this));
		searchInput = (AutoCompleteTextView) findViewById(R.id.autocomplete_city);
		searchInput.addTextChangedListener(new CitySearchWatcher(this, adapter));
		// Uses inflater and cityList, so it must run after both are set.
		initOverlay();
	}

	public void initLogTag() {
		setTitle2("城市选择");
		initBackButton();
	}

	public void regroupCities() {
		groupedCities.clear();
		groupedCities = groupCities(allCities);
	}

	public void initOverlay() {
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		cityList.setOnScrollListener(this);
		overlayText = (TextView) inflater.inflate(R.layout.list_position, null);
		overlayText.setVisibility(View.INVISIBLE);
		// Posted so that adding the overlay runs after onCreate returns.
		handler.post(new AddOverlayRunnable(this));
	}

	/**
	 * Walks the list in order and inserts a header City before each section. For example, hot A, B
	 * then bj, bd, cd gives [+hdr, A, B, -b, bj, bd, -c, cd]. Input is expected sorted, with hot
	 * cities first.
	 */
	public ArrayList groupCities(List list) {
		String last = "0";
		ArrayList arraylist = new ArrayList();
		Iterator iterator = list.iterator();
		boolean isHotSec = false;
		while (iterator.hasNext()) {
			City city = (City) iterator.next();
			String str = city.getCityJianPin().substring(0, 1);
			if (city.getCityType() == 0) {
				if (!isHotSec) {
					arraylist.add(createSectionItem(str, true));
					isHotSec = true;
				} else
					str = last;
				arraylist.add(city);
			} else if (!str.equals(last)) {
				arraylist.add(createSectionItem(str, false));
				arraylist.add(city);
			} else {
				arraylist.add(city);
				str = last;
			}
			last = str;
		}
		return arraylist;
	}

	/**
	 * Header keys are prefixed "+" for hot or "-" for a letter, and carry the same type as their
	 * section.
	 */
	public City createSectionItem(String key, boolean hot) {
		if (hot)
			return new City("+" + key, key, 0);
		else
			return new City("-" + key, key, 1);
	}
}
