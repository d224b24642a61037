/*
 * A city picker: all cities are read from CityDao, grouped into a list with header entries ("+"
 * for the hot section, "-" plus a first letter for the others) and shown, and typing in the search
 * box regroups the list from CityDao.search. Picking a city that is not a header returns its name
 * as "city_selected" and finishes. While the list scrolls, a TextView added straight to the window
 * shows the section letter of the middle visible row, and a delayed runnable hides it one second
 * after the last scroll event. onResume and onPause toggle active so the overlay updates only
 * while the screen is in front, and onDestroy removes the overlay and closes the DAO.
 */
package com.zalnelix.phone.android.user.activity;

import android.content.Context;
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

public class CitySelector extends BaseActivity implements AbsListView.OnScrollListener {

	public void onScroll(AbsListView arg0, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Picks roughly the middle visible row: with first=10 and visible=8, 8/2-1+10 gives 13.
		int pos = visibleItemCount / 2 - 1 + firstVisibleItem;
		if (active && pos >= 0 && pos < groupedCities.size()) {
			City city = (City) groupedCities.get(pos);
			String str = city.getCityJianPin();

			String letter = "";
			// Rows of type 0 form the hot section in groupCities, so they show the hot label
			// instead of a letter.
			if (city.getCityType() == 0)
				letter = "热门\n城市";
			else
				letter = str.substring(0, 1);
			// The overlay appears only when two scroll events in a row report the same letter; the
			// first event after hiding just records lastLetter.
			if (!overlayShowing && letter.equals(lastLetter)) {
				overlayShowing = true;
				overlayText.setVisibility(View.VISIBLE);
			}
			overlayText.setTextSize(40);
			overlayText.setText(letter);

			// Removing before posting restarts the one-second timer, so the overlay stays up as
			// long as scroll events keep arriving.
			handler.removeCallbacks(hideOverlayTask);
			handler.postDelayed(hideOverlayTask, 1000L);
			lastLetter = letter;
		}
	}

	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	/**
	 * Acts only while the overlay is showing, so calling it again from onPause or the timer does
	 * nothing extra.
	 */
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

	public void onPause() {
		super.onPause();
		hideOverlay2();
		active = false;

	}

	protected void onDestroy() {
		super.onDestroy();
		// The overlay is removed only if it was attached; windowManager is null when adding it
		// failed.
		if (windowManager != null && overlayText != null && overlayText.getParent() != null)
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
	CityDao cityStore;
	ArrayList allCities = new ArrayList();
	ArrayList groupedCities = new ArrayList();
	private HideOverlayRunnable hideOverlayTask = new HideOverlayRunnable(this);
	private String lastLetter = "";
	Handler handler = new Handler();
	String selectedCity = "";

	/**
	 * The cities are read and grouped before the adapter is created, so the first layout already
	 * has data. initOverlay comes last because it needs both cityList and inflater to be set.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cityStore = new CityDao(this);
		Intent intent = getIntent();
		// The window pans to keep the search field visible above the keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		selectedCity = intent.getStringExtra("city_selected");
		allCities = cityStore.getAllCities();
		regroupCities();
		setContentView(R.layout.city_selector_list);

		initLogTag();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cityList = (ListView) findViewById(R.id.search_city_list);
		CityListAdapter adapter = new CityListAdapter(this);
		cityList.setAdapter(adapter);
		cityList.setItemsCanFocus(false);
		cityList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		cityList.setOnItemClickListener(new CityItemClickListener(this));
		searchInput = (AutoCompleteTextView) findViewById(R.id.autocomplete_city);
		searchInput.addTextChangedListener(new CitySearchWatcher(this, adapter));
		initOverlay();
	}

	public void initLogTag() {
		setTitle2("城市选择");
		initBackButton();
	}

	/**
	 * Rebuilds groupedCities from allCities.
	 */
	public void regroupCities() {
		groupedCities.clear();
		groupedCities = groupCities(allCities);
	}

	public void initOverlay() {
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		cityList.setOnScrollListener(this);
		// Inflated with no parent because it goes directly onto the window rather than into the
		// layout.
		overlayText = (TextView) inflater.inflate(R.layout.list_position, null);
		overlayText.setVisibility(View.INVISIBLE);
		// Posted to the handler so the add runs after onCreate has returned, not during it.
		handler.post(new AddOverlayRunnable(this));
	}

	/**
	 * Expects the hot cities (type 0) first, then the others ordered by jianpin, and each city
	 * needs a non-empty jianpin because its first character is taken. One hot header is keyed by
	 * the first hot city's letter, and last stays "0" through the hot run. For example hot bj, sh,
	 * then as, aq, bd gives +b, bj, sh, -a, as, aq, -b, bd. If the same letter appears in two runs
	 * that are not next to each other, it gets a header for each run.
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
				}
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
	 * A header is a City whose name is the key with a "+" or "-" prefix, whose jianpin is the key
	 * and whose type is 0 or 1; isHeader recognises headers only by that prefix.
	 */
	public City createSectionItem(String key, boolean hot) {
		if (hot)
			return new City("+" + key, key, 0);
		else
			return new City("-" + key, key, 1);
	}

	/** The cities under their section headers ("+" hot, "-" a letter); the chosen city is marked. */
	static class CityListAdapter extends android.widget.BaseAdapter {
		private final CitySelector activity;

		CityListAdapter(CitySelector activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.groupedCities.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.groupedCities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Headers are disabled, so the list neither highlights nor clicks them.
			return !isHeader((City) getItem(position));
		}

		/**
		 * Any city whose name begins with "+" or "-" is treated as a header too.
		 */
		static boolean isHeader(City city) {
			return city.getCityName().startsWith("+") || city.getCityName().startsWith("-");
		}

		@Override
		public View getView(int position, View convertView, android.view.ViewGroup parent) {
			City city = (City) getItem(position);
			TextView row = new TextView(activity);
			if (isHeader(city)) {
				// A hot header shows the fixed hot label, and a letter header shows its key.
				row.setText(city.getCityType() == City.TYPE_CITY_HOT ? City.STRING_CITY_HOT : city.getCityJianPin());
				row.setBackgroundColor(0xffeeeeee);
				row.setPadding(20, 6, 20, 6);
			} else {
				// The check mark compares names with the "city_selected" value passed in.
				boolean chosen = city.getCityName().equals(activity.selectedCity);
				row.setText(city.getCityName() + (chosen ? "  ✓" : ""));
				row.setPadding(20, 24, 20, 24);
				row.setTextSize(16);
			}
			return row;
		}
	}

	/** A city picked goes back to the screen that asked ("city_selected"). */
	static class CityItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final CitySelector activity;

		CityItemClickListener(CitySelector activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// The list has no header or footer views, so position indexes groupedCities directly.
			City city = (City) activity.groupedCities.get(position);
			if (CityListAdapter.isHeader(city)) {
				return;
			}
			activity.setResult(RESULT_OK, new Intent().putExtra("city_selected", city.getCityName()));
			activity.finish();
		}
	}

	/** What is typed narrows the list to the cities it starts; an empty box shows them all. */
	static class CitySearchWatcher implements android.text.TextWatcher {
		private final CitySelector activity;
		private final CityListAdapter adapter;

		CitySearchWatcher(CitySelector activity, CityListAdapter adapter) {
			this.activity = activity;
			this.adapter = adapter;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(android.text.Editable s) {
			String text = s.toString().trim();
			// Search matches are regrouped so that headers still come before them. The field is
			// replaced rather than changed in place, which works because the adapter reads
			// activity.groupedCities on every call.
			activity.groupedCities = text.length() == 0 ? activity.groupCities(activity.allCities)
					: activity.groupCities(activity.cityStore.search(activity.allCities, text));
			adapter.notifyDataSetChanged();
		}
	}

	/** The letter overlay goes on the window once the screen is shown. */
	static class AddOverlayRunnable implements Runnable {
		private final CitySelector activity;

		AddOverlayRunnable(CitySelector activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					android.graphics.PixelFormat.TRANSLUCENT);
			try {
				activity.windowManager.addView(activity.overlayText, params);
			} catch (RuntimeException e) {
				// the screen went before its window was ready: no overlay
				activity.windowManager = null;
			}
		}
	}

	/** The letter overlay goes a second after the scrolling stops. */
	static class HideOverlayRunnable implements Runnable {
		private final CitySelector activity;

		HideOverlayRunnable(CitySelector activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.hideOverlay2();
		}
	}
}
