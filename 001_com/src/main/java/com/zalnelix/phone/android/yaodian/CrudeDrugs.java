/*
 * Activity that shows crude-drug lists under four tabs, plus a search header with keyword
 * suggestions. onCreate builds the tabs, the search bar and the four list adapters, opens the tab
 * chosen by the intent extra "selected", and starts a DrugSearchTask for it. tabKeys, tabLabels,
 * the two icon arrays, the content IDs and the item lists are matched by index, so tab i uses
 * entry i of each. Each list is a SimpleAdapter over its own ArrayList of row maps carrying "name"
 * and "count". Starting a new load cancels the previous one, and Back cancels a running load.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.core.StatsAgent;
import com.zalnelix.phone.android.yaodian.util.ChannelSwitch;
import com.zalnelix.phone.android.yaodian.util.NetworkUtil2;

import java.util.ArrayList;

public class CrudeDrugs extends BaseTabActivity implements TabHost.TabContentFactory {
	private static final String TAG = "CrudeDrugs";
	
	LinearLayout tabContainer;
	String currentTabKey;//当前tab的key值
	//Tab标签
	String[] tabKeys = new String[] { "type", "cure", "location", "spellchinese" };
	/**
	 * Labels for the tab indicators, in tabKeys order. setupTabs indexes all the tab arrays by the
	 * same i, so they must keep the same length.
	 */
	private String[] tabLabels = new String[] { "功效类别", "功效主治", "药材产地", "药材拼音" };
	/**
	 * Icons for each tab's normal state. They are passed with tabIconsSelected to bindTabIcons,
	 * and index i belongs to tabKeys[i].
	 */
	int[] tabIconsNormal = new int[] {	
			R.drawable.cd_tab_fun_selector,
			R.drawable.cd_tab_cure_selector,
			R.drawable.cd_tab_loc_selector, 
			R.drawable.cd_tab_spe_selector, 
			};
	int[] tabIconsSelected = new int[] {
			R.drawable.cd_tab_fun_selected,
			R.drawable.cd_tab_cure_selected,
			R.drawable.cd_tab_loc_selected, 
			R.drawable.cd_tab_spe_selected, 
			};
	
	//动画效果
	private Animation fadeInAnimation = null;
	private Animation fadeOutAnimation = null;
	
	TabHost tabHost = null;
	TabWidget tabWidget = null;
	/**
	 * Keyword source for the search-tab view, filled lazily by getSearchSuggestionsForTab. The
	 * dictionary field below serves the header search instead.
	 */
	CacheCleaner tabDictionary = null;
	
	//===================== 列表 ============//
	private SimpleAdapter listAdapter = null;
	/**
	 * Row data for the four lists, in tabKeys order. loadTabData treats an empty list as not yet
	 * loaded and shows loadingView for it.
	 */
	ArrayList typeItems = new ArrayList();
	ArrayList cureItems = new ArrayList();
	ArrayList locationItems = new ArrayList();
	ArrayList spellchineseItems = new ArrayList();
	SimpleAdapter typeAdapter = null;
	SimpleAdapter cureAdapter = null;
	SimpleAdapter locationAdapter = null;
	SimpleAdapter spellchineseAdapter = null;
	private ListView typeListView = null;
	private ListView cureListView = null;
	private ListView locationListView = null;
	private ListView spellchineseListView = null;
	//===================== 列表end==========//
	
	String searchText = "";
	/**
	 * Load in progress, if any. loadTabData cancels it before starting a new one, and Back cancels
	 * it and clears the reference.
	 */
	private DrugSearchTask loadTask = null;
	DataManager dataManager = null;
	LinearLayout loadingView = null;
	CacheCleaner dictionary = null;
	String loginUserId = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crude_drugs);
		StatsAgent.register(this);
		
		loginUserId = PrefUtil.getString(this, "login_userid", "");
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		fadeInAnimation = AnimationUtils.loadAnimation(this,android.R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(this,android.R.anim.fade_out);
		dataManager = DataManager.getInstance(this);
		
		setupTabs();
		setupSearchHeader();
		setupResultLists();
		loadingView = (LinearLayout)findViewById(R.id.loading_view);
		// The extra picks the starting tab by index and defaults to 0 ("type"). It must be 0 to 3,
		// because tabKeys[habbitIndex] throws otherwise. For example, selected=2 opens the
		// "location" tab and loads its data.
		int habbitIndex = getIntent().getIntExtra("selected", 0);
		currentTabKey = tabKeys[habbitIndex];
		getTabHost().setCurrentTab(habbitIndex);
		
		ActivityStack.getInstance().pushActivity(this);
		//加载当前选中标签的数据
		loadTabData(currentTabKey);
		// The load is started even when no network is available; the toast only informs the user.
		if (!NetworkUtil2.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.has_no_network_connection, Toast.LENGTH_SHORT).show();
		}
	}

	//分类搜索栏
	private void setupSearchHeader() {
		initTopBar();
		initSearchBar();
		TextView titleTextView = (TextView) findViewById(R.id.toptitle_text);
		titleTextView.setText("中药药材");
		
		//头布局搜索图标按钮
		ImageButton searchButton = (ImageButton)findViewById(R.id.toptitle_searchButton);
		searchButton.setOnClickListener(new SearchButtonListener(this));
		
		//头布局搜索输入框
		AutoCompleteTextView searchInput = (AutoCompleteTextView) findViewById(R.id.nearby_pharmacy_searchtext);
		searchInput.setHint("药材名称或功效或产地...");
		ImageView clearButton = (ImageView) findViewById(R.id.clear_search);
		
		// Suggestions are fixed when the header is built. setThreshold(1) makes the drop-down
		// appear after the first typed character.
		ArrayAdapter<String> searchSuggestionAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, getSearchSuggestions());
		searchInput.setThreshold(1);
		searchInput.setAdapter(searchSuggestionAdapter);
		searchInput.setOnFocusChangeListener(new SearchFocusListener(this, searchInput));
		searchInput.setOnClickListener(new SearchClickListener(this, searchInput));
		searchInput.setOnItemClickListener(new SearchItemListener(this, searchInput, clearButton));
		//清空输入框
		clearButton.setClickable(true);
		// The clear listener receives the suggestion adapter as well as the input, so it can act
		// on both.
		clearButton.setOnClickListener(new SearchClearListener(this, searchInput, searchSuggestionAdapter));
	}

	public String[] getSearchSuggestions() {	
		// The CacheCleaner instance is fetched once and reused on later calls, but the keywords
		// for key "0" are read again on every call.
		if(dictionary==null){
			dictionary = CacheCleaner.getInstance(this);
		}

		String[] str = dictionary.getKeywords("0");
		return str;
	}
	
	private void setupResultLists() {
		// All four adapters share one row layout and map each row's "name" and "count" entries to
		// the contact_name and name_count views.
		typeAdapter = new SimpleAdapter(this,typeItems,R.layout.cc_first_col, new String[] { "name", "count"},
				new int[] { R.id.contact_name, R.id.name_count});
		cureAdapter = new SimpleAdapter(this, cureItems,R.layout.cc_first_col, new String[] { "name","count" }, 
				new int[] { R.id.contact_name, R.id.name_count });
		locationAdapter = new SimpleAdapter(this, locationItems,R.layout.cc_first_col, new String[] { "name","count" },
				new int[] { R.id.contact_name, R.id.name_count });
		spellchineseAdapter = new SimpleAdapter(this, spellchineseItems,R.layout.cc_first_col, new String[] { "name","count" }, 
				new int[] { R.id.contact_name, R.id.name_count });

		typeListView = (ListView) findViewById(R.id.typelist);
		// A zero cache colour hint keeps the list transparent while it scrolls, so the background
		// stays visible.
		typeListView.setCacheColorHint(0);
		typeListView.setVisibility(View.VISIBLE);

		cureListView = (ListView) findViewById(R.id.curelist);
		cureListView.setCacheColorHint(0);
		
		locationListView = (ListView) findViewById(R.id.locationlist);
		locationListView.setCacheColorHint(0);
		
		spellchineseListView = (ListView) findViewById(R.id.spellchineselist);
		spellchineseListView.setCacheColorHint(0);
		
		typeListView.setAdapter(typeAdapter);
		cureListView.setAdapter(cureAdapter);
		locationListView.setAdapter(locationAdapter);
		spellchineseListView.setAdapter(spellchineseAdapter);
		
		//点击一条选择项
		typeListView.setOnItemClickListener(new TypeItemClickListener(this));
		cureListView.setOnItemClickListener(new CureItemClickListener(this));
		locationListView.setOnItemClickListener(new LocationItemClickListener(this));
		spellchineseListView.setOnItemClickListener(new SpellchineseItemClickListener(this));
	}
	
	private void setupTabs() {
		tabHost = getTabHost();
		tabWidget = getTabWidget();
		// The tab bar background is chosen by the number of tabs, which is four here.
		tabWidget.setBackgroundResource(ChannelSwitch.getTabBackground(tabKeys.length));
		
		// Content view IDs, one per tabKeys entry and in the same order.
		int[] contentIDs = new int[] {R.id.typelist, R.id.curelist, R.id.locationlist, R.id.spellchineselist};
		// Inflates the tab layout straight into the host's content area. setContent(int) on each
		// TabSpec can then find the four list IDs; without this, addTab would fail to locate the
		// views.
		LayoutInflater.from(this).inflate(R.layout.cc_tab_indicator, tabHost.getTabContentView(), true);
		
		for (int i = 0; i < tabKeys.length; i++) {
			// Each tab is added before its indicator is customised, because
			// tabWidget.getChildAt(i) exists only once tab i has been added. setupTabIndicator
			// then fills the empty indicator with the label and the normal icon.
			tabHost.addTab(tabHost.newTabSpec(tabKeys[i]).setIndicator("").setContent(contentIDs[i]));
			setupTabIndicator((ViewGroup) tabWidget.getChildAt(i), tabLabels[i], tabIconsNormal[i]);
		}
		
		initTabWidget(tabWidget);
		bindTabIcons(tabHost, tabWidget, tabIconsNormal, tabIconsSelected);
		tabHost.setOnTabChangedListener(new TabChangedListener(this));
	}

	/**
	 * Builds an icon-and-label indicator view from tab_indicator. The view is inflated with no
	 * parent, so the caller must attach it.
	 */
	private View createTabIndicator(String title, int drawableId) {
		View view = getLayoutInflater().inflate(R.layout.tab_indicator, null);
		ImageView iconImageView = (ImageView) view.findViewById(R.id.myTab_icon);
		TextView textView = (TextView) view.findViewById(R.id.myTab_label);
		
		iconImageView.setImageDrawable(getResources().getDrawable(drawableId));
		textView.setText(title);
		return view;
	}

	@Override
	public View createTabContent(String tag) {
		Log.i(TAG,tag);
		View view = null;
		if (tag.equals(tabKeys[0])) {
			view = createTypeTabContent();
		} else if (tag.equals(tabKeys[1])) {
			view = createCureTabContent();
		} else if (tag.equals(tabKeys[2])) {
			view = createLocationTabContent();
		} else if (tag.equals(tabKeys[3])) {
			view = createSearchTabView();
		}
		return view;
	}

	private View createSearchTabView() {
		// The title is set on a view in the activity layout, not on the tab view inflated below.
		TextView viewHeadText = (TextView) findViewById(R.id.cd_tab_title);
		viewHeadText.setText("中药药材");
		//标签里布局
		View view = getLayoutInflater().inflate(R.layout.cd_tab_search, null);
		AutoCompleteTextView searchInput = (AutoCompleteTextView) view.findViewById(R.id.nearby_pharmacy_searchtext);
		ImageView clearButton = (ImageView) view.findViewById(R.id.clear_search);
		
		// Uses the same suggestion source and threshold as the header search, but wired to the
		// Tab* listener classes.
		ArrayAdapter<String> searchSuggestionAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, getSearchSuggestionsForTab());
		searchInput.setThreshold(1);
		searchInput.setAdapter(searchSuggestionAdapter);
		searchInput.setOnFocusChangeListener(new TabSearchFocusListener(this, searchInput));
		searchInput.setOnClickListener(new TabSearchClickListener(this, searchInput));
		searchInput.setOnItemClickListener(new TabSearchItemListener(this, searchInput, clearButton));
		
		clearButton.setClickable(true);
		clearButton.setOnClickListener(new TabSearchClearListener(this, searchInput, searchSuggestionAdapter));
		
		return view;
	}
	
	private View createLocationTabContent() {
		return null;
	}

	private View createCureTabContent() {
		return null;
	}

	private View createTypeTabContent() { 
		return null;
	}
	
	public String[] getSearchSuggestionsForTab() {	
		if(tabDictionary==null){
			tabDictionary = CacheCleaner.getInstance(this);
		}

		String[] str = tabDictionary.getKeywords("0");
		return str;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// handledKeyPress is never set to true, so super receives every key, Back included, after
		// the load is cancelled.
		boolean handledKeyPress = false;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// isCancelled avoids cancelling a second time. cancel(true) may interrupt the worker
			// thread.
			if (loadTask != null && !loadTask.isCancelled()) {
				loadTask.cancel(true);
				loadTask = null;
			}
			break;
		}
		
		if (!handledKeyPress) {
			return super.onKeyDown(keyCode, event);
		}
		return handledKeyPress;
	}
	
	/**
	 * Null or empty keys do nothing. The loading view is shown only when the requested tab's list
	 * is still empty, so a tab that already has rows reloads without it. For example, with "cure"
	 * and an empty cureItems, loadingView becomes visible and a new task starts.
	 */
	private void loadTabData(String currentTabKey, String... params) {
		if (currentTabKey == null || "".equals(currentTabKey)) {
			return;
		} else {	
			//列表为空时显示加载布局
			if (currentTabKey.equals(tabKeys[0]) && typeItems.size() == 0) {
				loadingView.setVisibility(View.VISIBLE);
			} else if (currentTabKey.equals(tabKeys[1]) && cureItems.size() == 0) {
				loadingView.setVisibility(View.VISIBLE);
			} else if(currentTabKey.equals(tabKeys[2]) && locationItems.size() == 0) {
				loadingView.setVisibility(View.VISIBLE);
			} else if(currentTabKey.equals(tabKeys[3]) && spellchineseItems.size() == 0) {
				loadingView.setVisibility(View.VISIBLE);
			}
			
			// Any earlier task is cancelled, so only the newest load stays active.
			if(loadTask != null) {
				loadTask.cancel(true);
			}
			loadTask = new DrugSearchTask(this);
			// The task's only parameter is the currentTabKey field; onCreate assigns that field
			// just before its call.
			loadTask.execute(new String[]{this.currentTabKey});
			
		}
	}
	
	
}
