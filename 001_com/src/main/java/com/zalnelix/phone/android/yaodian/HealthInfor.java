/*
 * Shows four tabs of health news (social, place, front and safe), each with its own list, row
 * store, adapter and footer, plus a search box that hands its word to HealthInforSearch. The four
 * tabs are kept in parallel arrays indexed by the position of the tab's key in tabKeys, and
 * tabIndex, itemsOf and adapterOf use that position to pick the right list. A HealthInforLoadTask
 * fetches the page after the rows a tab already holds through fetchItems on a background thread,
 * then appends it. The first tab loads in onCreate and each other tab the first time it is shown.
 * The task and all listeners share the loading counter, the exhausted set and hasMore, which
 * decide whether another page may be requested.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.pubblico.activity.BaseTabActivity;

import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.business.DataManager;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.analytics.agent.StatsAgent;
import com.zalnelix.phone.android.pubblico.business.BackgroundUtil;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import com.zalnelix.phone.android.yaodian.helper.FavoritePages;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.yaodian.helper.SuggestionShower;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.AdapterView;

public class HealthInfor extends BaseTabActivity {

	private static final String TAG = "HealthInfor";
	TabHost tabHost = null;

	TabWidget tabWidget = null;

	/**
	 * The trimmed text of the last search. onRestart clears it together with the search box.
	 */
	String keyword = "";

	String lastKeyword = "";

	String currentType = null;

	/**
	 * Order matters: index i of tabKeys, tabTitles, tabIcons, tabIconsSelected, the content ids in
	 * initTabs and the arrays in itemsOf and adapterOf all describe the same tab. Each key is also
	 * the tab id TabHost reports and the action key appended to the request URL.
	 */
	String[] tabKeys = new String[] { "social", "place", "front", "safe" };

	/**
	 * Two titles start with a space; they are trimmed wherever they become the title bar text.
	 */
	String[] tabTitles = new String[] { "社会关注", "各地健康", " 前沿探索", " 安全警示" };

	int[] tabIcons = new int[] { R.drawable.hin_tab_social_selector,
			R.drawable.hin_tab_local_selector,
			R.drawable.hin_tab_trip_selector, R.drawable.hin_tab_safe_selector};

	int[] tabIconsSelected = new int[] { R.drawable.hin_tab_social_selected,
			R.drawable.hin_tab_local_selected, R.drawable.hin_tab_trip_selected,
			R.drawable.hin_tab_safe_selected };

	ListView socialList = null;
	SimpleAdapter socialAdapter = null;

	ListView placeList = null;
	SimpleAdapter placeAdapter = null;

	ListView frontList = null;
	SimpleAdapter frontAdapter = null;
	
	ListView safetyList = null;
	SimpleAdapter safetyAdapter = null;
	
	
	LinearLayout contentLayout;
	AutoCompleteTextView searchInput;
	TextView titleView;
	LinearLayout bottomLayout ;
	private DataManager helper = null;
	DataManager keywordStore = null;
	/**
	 * Mirrors whether currentType is absent from exhausted. It is recomputed after each load and
	 * each tab change, so it speaks for the tab on screen.
	 */
	boolean hasMore = true;
	/**
	 * Keys of tabs whose last load returned nothing or fewer than 10 rows. Keeping this per tab
	 * means a finished tab does not stop paging in another.
	 */
	HashSet<String> exhausted = new HashSet<String>();
	/**
	 * A count rather than a flag, because a task for one tab may still run when another tab starts
	 * its first load. Footer taps and scrolling load only while it is 0.
	 */
	int loading = 0;
	/**
	 * Each list backs its adapter directly, and its size is the start offset of that tab's next
	 * request.
	 */
	ArrayList socialItems = new ArrayList();
	ArrayList placeItems = new ArrayList();
	ArrayList frontItems = new ArrayList();
	ArrayList safetyItems = new ArrayList();
	private String loadingText = "加载数据中...";
	private LinearLayout footerView;
	/**
	 * footers[i] belongs to the list of tab i; index 0 is footerView itself.
	 */
	private LinearLayout[] footers;
	String userId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_info);
		StatsAgent.track(this);
		// ADJUST_PAN pans the window so the focused search box stays visible when the soft
		// keyboard opens, instead of resizing the tabs.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		userId = PrefUtils.getString(this, "login_userid", "");
		// initAdapters must follow initListsAndFooter, which finds the four lists it fills.
		// initSearchBar sets titleView, which the tab listener and footer taps read.
		initTabs();
		initListsAndFooter();
		initSearchBar();
		initAdapters();
		
		ActivityStack.getInstance().pushActivity(this);
		
		if(!NetworkUtils.isNetworkAvailable(this)) {
			
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
		
		// The start state is the first tab (current once added), and currentType matches that tab's key.
		currentType = tabKeys[0];
		
		// The task takes the tab key from the second element. With socialItems still empty, this
		// request starts at offset 0.
		new HealthInforLoadTask(this).execute(new String[] { "社会关注", "social" });
	}

	private void initAdapters() {
		socialAdapter = new SimpleAdapter(this, socialItems,
				R.layout.health_info_listitem, new String[] { "hc_name" },
				new int[] { R.id.info_item_title });
		socialList.setAdapter(socialAdapter);
		
		placeAdapter = new SimpleAdapter(this, placeItems,
				R.layout.health_info_listitem, new String[] { "hc_name" },
				new int[] { R.id.info_item_title });
		placeList.setAdapter(placeAdapter);
		
		frontAdapter = new SimpleAdapter(this, frontItems,
				R.layout.health_info_listitem, new String[] { "hc_name" },
				new int[] { R.id.info_item_title });
		frontList.setAdapter(frontAdapter);
		
		safetyAdapter = new SimpleAdapter(this, safetyItems,
				R.layout.health_info_listitem, new String[] { "hc_name" },
				new int[] { R.id.info_item_title });
		safetyList.setAdapter(safetyAdapter);
	}

	/**
	 * Each of the four lists gets its own footer. showLoading and showLoadMore toggle all of
	 * them.
	 */
	private void initListsAndFooter() {
		footerView = new LinearLayout(this);
		footerView.setBackgroundResource(R.drawable.sm_btn_style);
		footerView.setTag("footer");
		footerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		footerView.setGravity(Gravity.CENTER);

		TextView loadMoreText = new TextView(this);
		loadMoreText.setVisibility(View.VISIBLE);
		loadMoreText.setTag("loadmore");
		loadMoreText.setText("加载更多");
		loadMoreText.setGravity(Gravity.CENTER);
		loadMoreText.setTextColor(Color.BLACK);
		loadMoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		loadMoreText.setPadding(10, 20, 10, 20);

		TextView loadingText = new TextView(this);
		loadingText.setTag("loading");
		loadingText.setText(R.string.loading);
		loadingText.setGravity(Gravity.CENTER);
		loadingText.setTextColor(Color.BLACK);
		loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		loadingText.setPadding(10, 20, 10, 20);

		final ProgressBar progressBar = new ProgressBar(this);
		progressBar.setTag("loadingbar");
		progressBar.setLayoutParams(new AbsListView.LayoutParams(36, 36));

		footerView.addView(progressBar);
		footerView.addView(loadMoreText);
		footerView.addView(loadingText);
		// The other lists get footers from newFooter because one view can have only one parent, so
		// a single footer cannot sit under all four lists.
		footers = new LinearLayout[] { footerView, newFooter(), newFooter(), newFooter() };
		socialList = (ListView) findViewById(R.id.social_list);
		socialList.setCacheColorHint(0);

		placeList = (ListView) findViewById(R.id.local_list);
		placeList.setCacheColorHint(0);

		frontList = (ListView) findViewById(R.id.trip_list);
		frontList.setCacheColorHint(0);
		
		safetyList = (ListView) findViewById(R.id.safetylist);
		safetyList.setCacheColorHint(0);

		helper = DataManager.getInstance(this);

	
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);

		contentLayout = (LinearLayout)findViewById(R.id.layout_loading);
		
		
		// 加入底部的View，在setAdapter 前加入，这样才能保证在最底部
		socialList.addFooterView(footerView, null, true);
		// Each click listener is bound to a fixed key, which decides which list its footer pages.
		socialList.setOnItemClickListener(new SocialItemClickListener(this, progressBar));

		placeList.addFooterView(footers[1], null, true);
		placeList.setOnItemClickListener(new PlaceItemClickListener(this, progressBar));

		frontList.addFooterView(footers[2], null, true);
		frontList.setOnItemClickListener(new FrontItemClickListener(this, progressBar));
		
		//安全警示
		safetyList.addFooterView(footers[3], null, true);
		safetyList.setOnItemClickListener(new SafetyItemClickListener(this, progressBar));

		// All four lists report scrolling, but InforScroll lets only the list of currentType load.
		socialList.setOnScrollListener(new SocialScrollListener(this, progressBar));
		placeList.setOnScrollListener(new PlaceScrollListener(this, progressBar));
		frontList.setOnScrollListener(new FrontScrollListener(this, progressBar));
		safetyList.setOnScrollListener(new SafetyScrollListener(this, progressBar));
	}

	/** A footer built like footerView, for one more list. */
	private LinearLayout newFooter() {
		// Children are added as bar, load-more text, then loading text, with the same tags as
		// footerView, because showLoading and showLoadMore look them up by tag in every footer.
		LinearLayout footer = new LinearLayout(this);
		footer.setBackgroundResource(R.drawable.sm_btn_style);
		footer.setTag("footer");
		footer.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		footer.setGravity(Gravity.CENTER);
		ProgressBar bar = new ProgressBar(this);
		bar.setTag("loadingbar");
		bar.setLayoutParams(new AbsListView.LayoutParams(36, 36));
		footer.addView(bar);
		String[] tags = { "loadmore", "loading" };
		for (int i = 0; i < tags.length; i++) {
			TextView text = new TextView(this);
			text.setTag(tags[i]);
			// i == 0 builds the load-more text and i == 1 the loading text.
			text.setText(i == 0 ? "加载更多" : getString(R.string.loading));
			text.setGravity(Gravity.CENTER);
			text.setTextColor(Color.BLACK);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			text.setPadding(10, 20, 10, 20);
			footer.addView(text);
		}
		return footer;
	}

	private void initSearchBar() {
		showBackButton();
		titleView = (TextView) findViewById(R.id.title);
		// Matches tabTitles[0], the tab shown first.
		titleView.setText("社会关注");
		ImageView clearButton = (ImageView) findViewById(R.id.search_clear_btn);
		clearButton.setVisibility(View.VISIBLE);
		searchInput = (AutoCompleteTextView) findViewById(R.id.et_keyword);
		searchInput.setHint("关键字...");
		ImageView search = (ImageView) findViewById(R.id.imageViewSearch);

		// Suggestions are the names DataManager holds under "0", read once when the screen is
		// built. With threshold 1 the drop-down opens after the first typed character.
		ArrayAdapter aa = new ArrayAdapter<String>(HealthInfor.this,
				android.R.layout.simple_dropdown_item_1line, getKeywords());
		searchInput.setThreshold(1);
		searchInput.setAdapter(aa);
		searchInput.setOnFocusChangeListener(new KeywordFocusListener(this));
		searchInput.setOnClickListener(new KeywordClickListener(this));
		// Picking a suggestion clicks the search icon, so the search starts at once.
		searchInput.setOnItemClickListener(new KeywordItemClickListener(this, search));

		search.setClickable(true);
		search.setOnClickListener(new SearchClickListener(this, aa));
		clearButton.setOnClickListener(new ClearClickListener(this));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtil.debug("restart");
		// Coming back from a search leaves an empty box rather than the last word.
		keyword = "";
		searchInput.setText(keyword);
	}

	private void initTabs() {

		tabHost = getTabHost();
		tabWidget = getTabWidget();

		tabWidget.setBackgroundResource(BackgroundUtil.getTabBackground(tabKeys.length));

		int[] tabIds = new int[] { R.id.social_tab, R.id.local_tab,
				R.id.trip_tab ,R.id.safety_tab};

		LayoutInflater.from(this).inflate(R.layout.health_info_tab,
				tabHost.getTabContentView(), true);

		// Each tab is named by its key, so onTabChanged receives the key itself (for example
		// "place") and can pass it to tabIndex.
		for (int i = 0; i < tabKeys.length; i++) {
			TabHost.TabSpec tab = tabHost.newTabSpec(tabKeys[i]).setIndicator("")
					.setContent(tabIds[i]);
			tabHost.addTab(tab);
			ViewGroup vg = (ViewGroup) tabWidget.getChildAt(i);
			addTab(vg, tabTitles[i], tabIcons[i]);
		}

		setTabStripColors(tabWidget);
		updateTabIcons(tabHost, tabWidget, tabIcons, tabIconsSelected);

		// The listener is attached only after every tab is added, so it does not run during setup.
		// It reads titleView, contentLayout and the item lists, which later init steps create.
		tabHost.setOnTabChangedListener(new InforTabChangeListener(this));
	}

	public String[] getKeywords() {

		// The DataManager instance is fetched on first use and kept.
		if (keywordStore == null)
			keywordStore = DataManager.getInstance(this);
		return keywordStore.getNames("0");
	}

	/**
	 * Performs a blocking HTTP GET, so it is called from HealthInforLoadTask.doInBackground. The
	 * URL is the health_encyclopedia string with the key and offset appended; for example, key
	 * "front" and start 10 add "front&start=10". It returns null for an empty or invalid response,
	 * for "noresult" and for text that is not a JSON array. Otherwise it returns one map per
	 * element.
	 */
	public ArrayList fetchItems(String actionKey, int start) {
		ArrayList items = null;
		String apiURL = getString(R.string.health_encyclopedia);
		apiURL += actionKey + "&start=" + start;
		LogUtil.debug(apiURL);
		String response = GlobalUtil.getInstance().httpGet(apiURL);
		LogUtil.debug("response" + response);
		if (StringUtils.isValid(response, true)) {
			if (response.trim().equals("noresult")) {
				LogUtil.debug("HealthInfornoresult");
			} else {
				HashMap map;
				JSONArray array = null;
				try {
					array = new JSONArray(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (array != null) {
					items = new ArrayList();
					for (int i = 0; i < array.length(); i++) {
						map = new HashMap();
						JSONObject jo = null;
						try {
							jo = array.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// optString with "" makes every field a non-null string, so a missing
						// hc_name shows as blank and a missing id yields a detail URL ending in
						// "".
						map.put("id", jo.optString("id", ""));
						map.put("index_sort", jo.optString("index_sort", ""));
						map.put("hc_check", jo.optString("hc_check", ""));
						map.put("hc_name", jo.optString("hc_name", ""));
						map.put("index_date", jo.optString("index_date", ""));
						LogUtil.debug("BBBBBBBBB" + map.toString());
						items.add(map);
					}
					LogUtil.debug(items.toString());
				}
			}
		}else{
			LogUtil.debug("HealthInfortrue");
		}
		return items;
	}
	protected void showLoadMore() {
		for (LinearLayout footer : footers) {
			footer.findViewWithTag("loading").setVisibility(View.GONE);
			footer.findViewWithTag("loadingbar").setVisibility(View.GONE);
			footer.findViewWithTag("loadmore").setVisibility(View.VISIBLE);
		}
	}

	protected void showLoading() {
		for (LinearLayout footer : footers) {
			footer.findViewWithTag("loading").setVisibility(View.VISIBLE);
			footer.findViewWithTag("loadingbar").setVisibility(View.VISIBLE);
			footer.findViewWithTag("loadmore").setVisibility(View.GONE);
		}
	}

	/** The list, its rows and its adapter of a tab's key. */
	int tabIndex(String key) {
		// Returns -1 for a key not in tabKeys, which makes itemsOf and adapterOf throw
		// ArrayIndexOutOfBoundsException. Every key passed in here comes from tabKeys or the tab
		// ids built from it.
		return java.util.Arrays.asList(tabKeys).indexOf(key);
	}

	ArrayList itemsOf(String key) {
		// A fresh array is built on each call, so it picks up the current fields. The adapters are
		// non-null only after initAdapters.
		return new ArrayList[] { socialItems, placeItems, frontItems, safetyItems }[tabIndex(key)];
	}

	SimpleAdapter adapterOf(String key) {
		return new SimpleAdapter[] { socialAdapter, placeAdapter, frontAdapter, safetyAdapter }[tabIndex(key)];
	}

	/** The next page of a tab's news (its title and key given), after the rows it shows. */
	static class HealthInforLoadTask extends AsyncTask<String, Void, ArrayList> {
		private final HealthInfor activity;
		/**
		 * Set in doInBackground and read in onPostExecute, so the rows land in the list that asked
		 * for them even if the tab changed meanwhile.
		 */
		private String key;

		HealthInforLoadTask(HealthInfor activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// Every footer switches to the loading look, not just this tab's footer.
			activity.loading++;
			activity.showLoading();
		}

		@Override
		protected ArrayList doInBackground(String... params) {
			key = params[1];
			// The offset is the tab's current row count: with 10 social rows shown, the request
			// asks from 10.
			return activity.fetchItems(key, activity.itemsOf(key).size());
		}

		@Override
		protected void onPostExecute(ArrayList rows) {
			activity.loading--;
			activity.contentLayout.setVisibility(View.GONE);
			activity.showLoadMore();
			if (rows == null) {
				// A failed or empty answer ends paging for this tab. hasMore is then worked out
				// for the tab now shown, which may differ from key. The toast appears only if this
				// tab holds no rows at all.
				activity.exhausted.add(key);
				activity.hasMore = !activity.exhausted.contains(activity.currentType);
				if (activity.itemsOf(key).isEmpty()) {
					Toast.makeText(activity, "暂无资讯", Toast.LENGTH_SHORT).show();
				}
				return;
			}
			// Fewer than 10 rows means the last page: 6 rows marks the tab exhausted, while 10
			// leaves it open for another request.
			if (rows.size() < 10) activity.exhausted.add(key);
			activity.hasMore = !activity.exhausted.contains(activity.currentType);
			activity.itemsOf(key).addAll(rows);
			activity.adapterOf(key).notifyDataSetChanged();
		}
	}

	/** A news item opens its page; the footer loads the tab's next page. */
	static class InforItemClick extends FavoritePages.RowClick {
		private final HealthInfor activity;
		private final String key;

		InforItemClick(HealthInfor activity, String key) {
			this.activity = activity;
			this.key = key;
		}

		@Override
		protected void open(HashMap row) {
			Intent intent = new Intent(activity, HealthInforDetail.class);
			// The detail URL is the lh_health_info_detail string followed by the row id.
			// HealthInforDetail loads it and shows "name" as its title.
			intent.putExtra("url", activity.getString(R.string.lh_health_info_detail) + row.get("id"));
			intent.putExtra("name", String.valueOf(row.get("hc_name")));
			activity.startActivity(intent);
		}

		@Override
		protected void loadMore() {
			// The key fixes which tab loads. loading == 0 keeps this request from overlapping any
			// task still running, whichever tab it serves.
			if (activity.hasMore && activity.loading == 0) {
				new HealthInforLoadTask(activity).execute(activity.titleView.getText().toString(), key);
			}
		}
	}

	static class SocialItemClickListener extends InforItemClick {
		SocialItemClickListener(HealthInfor activity, ProgressBar progressBar) {
			super(activity, "social");
		}
	}

	static class PlaceItemClickListener extends InforItemClick {
		PlaceItemClickListener(HealthInfor activity, ProgressBar progressBar) {
			super(activity, "place");
		}
	}

	static class FrontItemClickListener extends InforItemClick {
		FrontItemClickListener(HealthInfor activity, ProgressBar progressBar) {
			super(activity, "front");
		}
	}

	static class SafetyItemClickListener extends InforItemClick {
		SafetyItemClickListener(HealthInfor activity, ProgressBar progressBar) {
			super(activity, "safe");
		}
	}

	/** The end of a tab's list reached, its next page loads. */
	static class InforScroll extends FavoritePages.EndScroll {
		private final HealthInfor activity;
		private final String key;

		InforScroll(HealthInfor activity, String key) {
			this.activity = activity;
			this.key = key;
		}

		@Override
		protected boolean hasMore() {
			// Only the visible tab may load. A list whose key is not currentType answers false, as
			// does any list while a task runs or while the tab is exhausted.
			return activity.hasMore && activity.loading == 0 && key.equals(activity.currentType);
		}

		@Override
		protected void loadMore() {
			// No further check is needed here; hasMore above already covers the running task and
			// the exhausted tab.
			new HealthInforLoadTask(activity).execute(activity.titleView.getText().toString(), key);
		}
	}

	static class SocialScrollListener extends InforScroll {
		SocialScrollListener(HealthInfor activity, ProgressBar progressBar) {
			super(activity, "social");
		}
	}

	static class PlaceScrollListener extends InforScroll {
		PlaceScrollListener(HealthInfor activity, ProgressBar progressBar) {
			super(activity, "place");
		}
	}

	static class FrontScrollListener extends InforScroll {
		FrontScrollListener(HealthInfor activity, ProgressBar progressBar) {
			super(activity, "front");
		}
	}

	static class SafetyScrollListener extends InforScroll {
		SafetyScrollListener(HealthInfor activity, ProgressBar progressBar) {
			super(activity, "safe");
		}
	}

	/** Leaving the search box hides the keyboard. */
	static class KeywordFocusListener implements View.OnFocusChangeListener {
		private final HealthInfor activity;

		KeywordFocusListener(HealthInfor activity) {
			this.activity = activity;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				KeyboardHider.hide(activity);
			}
		}
	}

	static class KeywordClickListener extends SuggestionShower {
		KeywordClickListener(HealthInfor activity) {
			super(activity.searchInput);
		}
	}

	/** A word offered is searched. */
	static class KeywordItemClickListener implements AdapterView.OnItemClickListener {
		private final View search;

		KeywordItemClickListener(HealthInfor activity, View search) {
			this.search = search;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			search.performClick();
		}
	}

	/** The words typed are searched among the news (of any time). */
	static class SearchClickListener implements View.OnClickListener {
		private final HealthInfor activity;

		SearchClickListener(HealthInfor activity, ArrayAdapter adapter) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.keyword = activity.searchInput.getText().toString().trim();
			// An empty or all-space box only shows a toast and stays on this screen.
			if (activity.keyword.length() == 0) {
				Toast.makeText(activity, "请输入关键字", Toast.LENGTH_SHORT).show();
				return;
			}
			// Both entries are required: HealthInforSearch puts both in its title and URL-encodes
			// both, which fails on null. "time" is sent empty.
			HashMap data = new HashMap();
			data.put("key", activity.keyword);
			data.put("time", "");
			activity.startActivity(new Intent(activity, HealthInforSearch.class).putExtra("data", data));
		}
	}

	static class ClearClickListener implements View.OnClickListener {
		private final HealthInfor activity;

		ClearClickListener(HealthInfor activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.searchInput.setText("");
		}
	}

	/** A tab shows its news, loaded the first time. */
	static class InforTabChangeListener implements TabHost.OnTabChangeListener {
		private final HealthInfor activity;

		InforTabChangeListener(HealthInfor activity) {
			this.activity = activity;
		}

		@Override
		public void onTabChanged(String tabId) {
			// currentType must change before hasMore is worked out, because both InforScroll and a
			// finishing task compare against it.
			activity.currentType = tabId;
			int index = activity.tabIndex(tabId);
			activity.titleView.setText(activity.tabTitles[index].trim());
			activity.updateTabIcons(activity.tabHost, activity.tabWidget, activity.tabIcons, activity.tabIconsSelected);
			activity.hasMore = !activity.exhausted.contains(tabId);
			// An empty tab gets a fresh try: its exhausted mark is dropped and the loading layout
			// shown, so a tab whose first load failed reloads each time it is opened. A tab that
			// already has rows keeps its state and loads nothing here.
			if (activity.itemsOf(tabId).isEmpty()) {
				activity.exhausted.remove(tabId);
				activity.hasMore = true;
				activity.contentLayout.setVisibility(View.VISIBLE);
				new HealthInforLoadTask(activity).execute(activity.tabTitles[index].trim(), tabId);
			}
		}
	}
}
