/*
 * Hosts four categories (food, health, medicine, fat) as tabs, each with its own expandable list
 * and adapter backed by a group list and a child list. onCreate creates the eight backing lists
 * before setupAdapters, so each adapter is built around those same objects. It then selects the
 * first tab and starts LoadEncyTask with "first" and the food key. The search box takes its
 * suggestions from DataManager, and results for request code 1000 go to ActivityResultHandler.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.zalnelix.phone.android.pubblico.activity.BaseTabActivity;
import com.zalnelix.phone.android.pubblico.business.BackgroundUtil;
import com.zalnelix.phone.android.pubblico.business.DataManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.support.ActivityResultHandler;

import java.util.ArrayList;

/**
 * 健康 百科tab
 * 
 */
public class HealthEncy extends BaseTabActivity
{
	/**
	 * These keys serve as TabHost tags and are also passed to LoadEncyTask to name the category to
	 * load.
	 */
	private static final String TAB_FOOD = "food";
	private static final String TAB_HEALTH = "health";
	private static final String TAB_MEDICINE = "medicine";
	private static final String TAB_FAT = "fat";
	LinearLayout loadingBar;		
	LinearLayout contentPanel;
	/**
	 * tabKeys, tabLabels, tabIcons and tabIconsSelected are matched by index. setupTabs loops over
	 * tabKeys.length, so the other arrays need at least that many entries.
	 */
	String[] tabKeys = { TAB_FOOD, TAB_HEALTH, TAB_MEDICINE, TAB_FAT };
	String[] tabLabels = new String[] { "健康食品", "母婴健康", " 医学药学", "美容减肥" };
	int[] tabIcons = new int[] { 2130838599, 2130838593,
			2130838591, 2130838595, };
	int[] tabIconsSelected = new int[] { 2130838600, 2130838594,
			2130838592, 2130838596, };
	YaodianManager favorStore;
	DataManager suggestionBusiness;
	String loadingText;
	int pendingTab;
	/**
	 * Group and child rows per category. onCreate creates them before setupAdapters, which hands
	 * these same objects to the adapters.
	 */
	ArrayList foodGroups;
	ArrayList foodChildren;
	ArrayList healthGroups;
	ArrayList healthChildren;
	ArrayList medicineGroups;
	ArrayList medicineChildren;
	ArrayList fatGroups;
	ArrayList fatChildren;
	ExpandableListView foodList;
	ExpandableListView healthList;
	ExpandableListView medicineList;
	ExpandableListView fatList;
	SimpleExpandableListAdapter foodAdapter;
	SimpleExpandableListAdapter healthAdapter;
	SimpleExpandableListAdapter medicineAdapter;
	SimpleExpandableListAdapter fatAdapter;
	/**
	 * Key of the tab currently selected; onCreate sets it to the food key.
	 */
	String currentTab;
	TabHost tabHost;
	TabWidget tabWidget;
	AutoCompleteTextView searchBox;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loadingText = "加载数据中...";
		// These lists must exist before setupAdapters runs below.
		foodGroups = new ArrayList();
		foodChildren = new ArrayList();
		healthGroups = new ArrayList();
		healthChildren = new ArrayList();
		medicineGroups = new ArrayList();
		medicineChildren = new ArrayList();
		fatGroups = new ArrayList();
		fatChildren = new ArrayList();

		pendingTab = 0;
		suggestionBusiness = null;

		setContentView(2130903392);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// setupTabs inflates the tab pages first, so the views that bindLists and setupAdapters
		// look up already exist.
		setupTabs();
		setupSearch();
		bindLists();
		setupAdapters();
		
		if(!NetworkUtils.isNetworkAvailable(this)){
			Toast.makeText(this, 2131362131,Toast.LENGTH_SHORT).show();
		}
		
		// Selects the first tab and requests its data with the "first" marker while the loading
		// bar shows.
		currentTab = tabKeys[0];
		getTabHost().setCurrentTab(0);
		loadingBar.setVisibility(View.VISIBLE);
		new LoadEncyTask(this).execute(new String[] {"first",TAB_FOOD});
	}

	/**
	 * All four adapters share the same group and child layouts and map "name" and "count" to the
	 * same two view ids; only the factory class and the backing lists differ.
	 */
	private void setupAdapters()
	{

		foodAdapter = new FoodAdapterFactory(this,this,foodGroups,
				2130903393, new String[] { "name", "count" },
				new int[] { 2131231339, 2131231342 }, foodChildren,
				2130903394, new String[] { "name", "count" },
				new int[] { 2131231339, 2131231342 });

		foodList.setAdapter(foodAdapter);
		
		healthAdapter = new HealthAdapterFactory(this,this,healthGroups,
				2130903393, new String[] { "name", "count" },
				new int[] { 2131231339, 2131231342 }, healthChildren,
				2130903394, new String[] { "name", "count" },
				new int[] { 2131231339, 2131231342 });

		healthList.setAdapter(healthAdapter);
		
		medicineAdapter = new MedicineAdapterFactory(this,this,medicineGroups,
				2130903393, new String[] { "name", "count" },
				new int[] { 2131231339, 2131231342 }, medicineChildren,
				2130903394, new String[] { "name", "count" },
				new int[] { 2131231339, 2131231342 });

		medicineList.setAdapter(medicineAdapter);
		
		fatAdapter = new FatAdapterFactory(this,this,fatGroups,
				2130903393, new String[] { "name", "count" },
				new int[] { 2131231339, 2131231342 }, fatChildren,
				2130903394, new String[] { "name", "count" },
				new int[] { 2131231339, 2131231342 });

		fatList.setAdapter(fatAdapter);
	}

	private void bindLists()
	{
		loadingBar = (LinearLayout) findViewById(R.id.lay);
		contentPanel = (LinearLayout) findViewById(R.id.linearLayout1);
		
		foodList = ((ExpandableListView) findViewById(2131231990));
		// A zero cache colour hint keeps the list from painting a solid background behind rows
		// while scrolling.
		foodList.setCacheColorHint(0);
		foodList.setOnGroupClickListener(new FoodGroupClickListener(this));
		foodList.setOnChildClickListener(new FoodChildClickListener(this));

		healthList = ((ExpandableListView) findViewById(R.id.healthlist));
		healthList.setCacheColorHint(0);
		healthList.setOnGroupClickListener(new HealthGroupClickListener(this));
		healthList.setOnChildClickListener(new HealthChildClickListener(this));

		medicineList = ((ExpandableListView) findViewById(R.id.medicinelist));
		medicineList.setCacheColorHint(0);
		medicineList.setOnGroupClickListener(new MedicineGroupClickListener(this));
		medicineList.setOnChildClickListener(new MedicineChildClickListener(this));

		fatList = ((ExpandableListView) findViewById(R.id.fatlist));
		fatList.setCacheColorHint(0);
		fatList.setOnGroupClickListener(new FatGroupClickListener(this));
		fatList.setOnChildClickListener(new FatChildClickListener(this));
		

		favorStore = YaodianManager.getInstance(this);
	}


	private void setupSearch()
	{
		ActivityResultHandler.getInstance();
		ActivityResultHandler.init(this);

		initLogTag();
		loadData();
		setTitle2("健康食品");
		searchBox = ((AutoCompleteTextView) findViewById(R.id.selection));
		searchBox.setHint("食品、母婴、医药、美容...");
		ImageView searchButton = (ImageView) findViewById(R.id.reg_search);
		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_dropdown_item_1line, loadSuggestions());
		// A threshold of 1 opens the suggestion dropdown after a single typed character.
		searchBox.setThreshold(1);
		searchBox.setAdapter(adapter);
		searchBox.setOnClickListener(new SearchClickListener3(this));
		searchBox.setOnItemClickListener(new SearchItemClickListener3(this,searchButton));
		searchButton.setClickable(true);
		// The button listener gets the same adapter that feeds the box's dropdown.
		searchButton.setOnClickListener(new SearchButtonClickListener2(this,adapter));
	}

	protected void onActivityResult(int requestCode, int resultCode,Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1000 with RESULT_OK is handled.
		if (requestCode == 1000 && resultCode == RESULT_OK)
			ActivityResultHandler.getInstance().handleResult(data);
	}

	private void setupTabs()
	{
		tabHost = getTabHost();
		tabWidget = getTabWidget();
		// The tab strip background is picked according to the number of tabs.
		tabWidget.setBackgroundResource(BackgroundUtil.getTabBackground(tabKeys.length));
		int[] tabIds = { 2131232421, 2131232422, 2131232424,
				2131232426 };
		// Inflating with attachToRoot true places the tab pages inside the TabHost content view,
		// so the ids passed to setContent below can be found.
		LayoutInflater.from(this).inflate(2130903425, tabHost.getTabContentView(), true);
		for (int i = 0; i < tabKeys.length; i++)
		{
			// Each indicator is created with empty text, then receives its label and icon through
			// addTab on the widget's i-th child, which exists only after this tabHost.addTab.
			tabHost.addTab(tabHost.newTabSpec(tabKeys[i]).setIndicator("")
					.setContent(tabIds[i]));
			addTab((ViewGroup) tabWidget.getChildAt(i), tabLabels[i],
					tabIcons[i]);
		}
		setTabStripColors(tabWidget);
		// Sets each tab's icon from the normal or selected array by index.
		updateTabIcons(tabHost, tabWidget, tabIcons,tabIconsSelected);
		tabHost.setOnTabChangedListener(new TabChangeListener2(this));

	}
	private String[] loadSuggestions()
	{
		// DataManager is fetched on first use and kept in the field; suggestions are always
		// requested with the key "0".
		if (suggestionBusiness == null)
		{
			DataManager suggestionBusiness2 = suggestionBusiness;
			suggestionBusiness = DataManager.getInstance(this);
		}
		return suggestionBusiness.getSuggestions("0");
	}

}
