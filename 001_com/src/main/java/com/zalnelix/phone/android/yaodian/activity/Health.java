/*
 * Shows a three-tab screen of healthy-food lists (ingredient, effect, class) with a search box
 * above them. Each tab's list is loaded from "health_food_menu" the first time that tab is shown,
 * using a type code chosen by the tab's index. Tapping an entry, picking a suggestion or pressing
 * search all go through openResults, which starts HealthSearchResult with a data map. The tab key,
 * title and icon arrays are parallel by index. onCreate ends by switching to the second tab, and
 * that switch triggers its load.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.view.View;

import android.widget.AdapterView;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.SuggestionShower;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.zalnelix.phone.android.pubblico.activity.BaseTabActivity;
import com.zalnelix.phone.android.pubblico.business.BackgroundUtil;
import com.zalnelix.phone.android.pubblico.business.DataManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.helper.ActivityResultHandler;

import java.util.ArrayList;

public class Health extends BaseTabActivity {

	TabHost tabHost;
	TabWidget tabWidget;
	LinearLayout searchContainer;
	String hospitalRegion;
	SimpleAdapter ingredientAdapter;
	SimpleAdapter performanceAdapter;
	SimpleAdapter classifiedAdapter;
	
	ListView ingredientList;
	ListView performanceList;
	ListView classifiedList;
	AutoCompleteTextView searchInput;
    LinearLayout resultContainer;
	
	private static final String TAB_INGREDIENT = "ingredient";
	private static final String TAB_PERFORMANCE = "performance";
	private static final String TAB_CLASSIFIED = "classified";
	
	/**
	 * Parallel to tabTitles and the icon arrays. The index also chooses the item list, the adapter
	 * and the type code in TabChangedListener.
	 */
	String[] tabKeys = { TAB_INGREDIENT, TAB_PERFORMANCE, TAB_CLASSIFIED };
	String[] tabTitles = { "营养成分", "食品功效", "食品分类"};
	
	// related with bg images
	int[] tabIconsSelected = { 2130838599, 2130838593, 2130838591 };
	int[] tabIconsNormal = { 2130838600, 2130838594, 2130838592 };

	YaodianManager dataManager = null;
	DataManager searchService = null;
	/**
	 * These three lists back the three adapters and are filled only by TabChangedListener.
	 */
	ArrayList ingredientItems = new ArrayList();
	ArrayList performanceItems = new ArrayList();
	ArrayList classifiedItems = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initTabs must come before initViews, because the list views live in the tab content it
		// inflates. initViews must come before initAdapters, because the adapters are set on those
		// lists.
		setContentView(2130903392);

		// Pan mode moves the window rather than resizing the layout when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// 绘制Tabs
		initTabs();
		// 初始化搜索
		initSearch();
		// 初始化列表
		initViews();
		// 加载适配器
		initAdapters();

		// This is only a warning; the tab load below still runs.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, 2131362131, Toast.LENGTH_SHORT).show();
		}
		
		//这里只打开第二个标签
		hospitalRegion = tabKeys[1];
		// Tab 0 became current when it was added, before the listener was attached. So this switch
		// fires TabChangedListener for index 1, and only that list loads now; the first list loads
		// when its tab is picked.
		getTabHost().setCurrentTab(1);
	}
	
	
	/**
	 * All three lists use the same row layout, binding "name" and "count".
	 */
	private void initAdapters() {
		// Ingredient
		ingredientAdapter = new SimpleAdapter(this, ingredientItems, 2130903394,
				new String[] { "name", "count" }, new int[] { R.id.el_group_text, R.id.el_group_count });
		ingredientList.setAdapter(ingredientAdapter);
		// Performance
		performanceAdapter = new SimpleAdapter(this, performanceItems, 2130903394,
				new String[] { "name", "count" }, new int[] { R.id.el_group_text, R.id.el_group_count });
		performanceList.setAdapter(performanceAdapter);
		// Classified
		classifiedAdapter = new SimpleAdapter(this, classifiedItems, 2130903394, 
	                 new String[] {"name", "count"},
	                 new int[] { R.id.el_group_text, R.id.el_group_count  });
		classifiedList.setAdapter(classifiedAdapter);
	}

	private void initViews() {
		showBackButton();
		
		searchContainer = (LinearLayout) findViewById(R.id.hdf_living_search);
		resultContainer = (LinearLayout) findViewById(R.id.hdf_drug_wrap);
		
		
		ingredientList = (ListView) findViewById(R.id.hdf_age_content_list);
		ingredientList.setCacheColorHint(0);
		ingredientList.setOnItemClickListener(new IngredientItemClickListener(this));
		
		performanceList = (ListView) findViewById(R.id.hdf_symptom_content_list);
		performanceList.setCacheColorHint(0);
		performanceList.setOnItemClickListener(new PerformanceItemClickListener(this));
		
		classifiedList = (ListView) findViewById(R.id.hdf_scene_content_list);
		classifiedList.setCacheColorHint(0);
		classifiedList.setOnItemClickListener(new ClassifiedItemClickListener(this));

		// 加载数据管理器对象
		dataManager = YaodianManager.getInstance(this);
	}

	private void initSearch() {
		ActivityResultHandler.getInstance();
		ActivityResultHandler.init(this);
		// 设定标题
		this.setTitle("健康食品");
		// Search field
		searchInput = (AutoCompleteTextView) findViewById(R.id.et_content);
		searchInput.setHint("食品成分、功效、分类...");
		final ImageView searchBtn = (ImageView) findViewById(R.id.btn_search);
		final ArrayAdapter<String> adapter = 
				new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, loadSearchSuggestions());
		// With a threshold of 1, suggestions appear after a single typed character.
		searchInput.setThreshold(1);
		searchInput.setAdapter(adapter);
		searchInput.setOnClickListener(new SearchFieldClickListener(this));
		searchInput.setOnItemClickListener(new SearchSuggestionClickListener2(this, searchBtn));
		searchBtn.setClickable(true);
		searchBtn.setOnClickListener(new SearchButtonClickListener(this, adapter));
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1000 with RESULT_OK reaches the handler.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            ActivityResultHandler.getInstance().handleResult(data);
        }
    }
	
	private void initTabs() {
		tabHost = getTabHost();
		tabWidget = getTabWidget();

		// 绘制背景图片
		tabWidget.setBackgroundResource(BackgroundUtil.getTabBackground(tabKeys.length));
		
		// Create tab cotnent
		// 获取Content View的id
		int[] tabContentViewIds = new int[] { R.id.hdf_age_content, R.id.hdf_symptom_content, R.id.hdf_scene_content };
		// 为Content View加载布局
		LayoutInflater.from(this).inflate(2130903429, tabHost.getTabContentView(), true);

		for (int i = 0; i < tabKeys.length; i++) {
			// The indicator is empty because addTab draws the title and icon into widget child i.
			tabHost.addTab(tabHost.newTabSpec(tabKeys[i]).setIndicator("").setContent(tabContentViewIds[i]));
			addTab((ViewGroup) tabWidget.getChildAt(i), tabTitles[i], tabIconsSelected[i]);
		}

		setTabStripColors(tabWidget);

		updateTabIcons(tabHost, tabWidget, tabIconsSelected, tabIconsNormal);

		tabHost.setOnTabChangedListener(new TabChangedListener(this));
	}
	
	private String[] loadSearchSuggestions() {
		if(searchService == null){
			searchService = DataManager.getInstance(this);
		}
		// DataManager is fetched lazily on the first call.
		return searchService.getNames("0");
	}

	/** The healthy foods of a field ("成分", "功效", "分类", or a search) and its entry or word. */
	static void openResults(Health activity, String type, String titleType, HashMap row, String word) {
		HashMap data = new HashMap();
		data.put("type", type);
		data.put("title_type", titleType);
		// With a row, key and name come from its "id" and "name". Without one, both are the word:
		// a search for "tea" sends key and name "tea".
		data.put("key", row == null ? word : (String) row.get("id"));
		data.put("name", row == null ? word : (String) row.get("name"));
		Intent intent = new Intent(activity, HealthSearchResult.class);
		intent.putExtra("data", data);
		activity.startActivity(intent);
	}

	static class EntryClickListener implements AdapterView.OnItemClickListener {
		private final Health activity;
		private final String titleType;

		EntryClickListener(Health activity, String titleType) {
			this.activity = activity;
			this.titleType = titleType;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The clicked item is the row map from the tab's adapter, opened with this listener's
			// titleType.
			openResults(activity, "result", titleType, (HashMap) parent.getItemAtPosition(position), null);
		}
	}

	static class IngredientItemClickListener extends EntryClickListener {
		IngredientItemClickListener(Health activity) {
			super(activity, "成分");
		}
	}

	static class PerformanceItemClickListener extends EntryClickListener {
		PerformanceItemClickListener(Health activity) {
			super(activity, "功效");
		}
	}

	static class ClassifiedItemClickListener extends EntryClickListener {
		ClassifiedItemClickListener(Health activity) {
			super(activity, "分类");
		}
	}

	static class SearchFieldClickListener extends SuggestionShower {
		SearchFieldClickListener(Health activity) {
			super(activity.searchInput);
		}
	}

	static class SearchSuggestionClickListener2 implements AdapterView.OnItemClickListener {
		private final Health activity;

		SearchSuggestionClickListener2(Health activity, ImageView searchButton) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The chosen suggestion's text becomes the search word.
			openResults(activity, "search", "搜索：", null, String.valueOf(parent.getItemAtPosition(position)));
		}
	}

	static class SearchButtonClickListener implements View.OnClickListener {
		private final Health activity;

		SearchButtonClickListener(Health activity, ArrayAdapter<String> adapter) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The input is trimmed, and a blank search does nothing.
			String word = activity.searchInput.getText().toString().trim();
			if (word.length() > 0) {
				openResults(activity, "search", "搜索：", null, word);
			}
		}
	}

	/** A tab loads its list (ing: ingredients, eff: effects, cla: classes) the first time. */
	static class TabChangedListener implements TabHost.OnTabChangeListener {
		private final Health activity;
		/**
		 * Holds the tab indexes whose request is still running.
		 */
		private final java.util.HashSet<Integer> loading = new java.util.HashSet<Integer>();

		TabChangedListener(Health activity) {
			this.activity = activity;
		}

		@Override
		public void onTabChanged(String tabId) {
			// An unknown tabId gives -1, which falls through to the ingredient list and adapter
			// and to type "ing" through Math.max.
			final int index = java.util.Arrays.asList(activity.tabKeys).indexOf(tabId);
			final ArrayList items = index == 1 ? activity.performanceItems : index == 2 ? activity.classifiedItems : activity.ingredientItems;
			final SimpleAdapter adapter = index == 1 ? activity.performanceAdapter : index == 2 ? activity.classifiedAdapter : activity.ingredientAdapter;
			// Returns when the list already has rows, or when a load for this index is running;
			// add returns false when the index is already in the set.
			if (!items.isEmpty() || !loading.add(index)) {
				return;
			}
			// The request sends "type" with the code for the index; index 2, for example, sends
			// "cla".
			new LoadTask.Rows(activity, "health_food_menu") {
				@Override
				protected void loaded(ArrayList result) {
					// The index is freed before the result is checked, so a failed load can run
					// again on the next switch to this tab.
					loading.remove(index);
					if (result != null && adapter != null) {
						items.addAll(result);
						adapter.notifyDataSetChanged();
					}
				}
			}.execute("type", new String[] { "ing", "eff", "cla" }[Math.max(index, 0)]);
		}
	}
}
