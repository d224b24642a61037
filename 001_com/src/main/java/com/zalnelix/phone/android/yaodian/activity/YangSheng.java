/*
 * Builds a two-tab screen of wellness recipes ("diet") and wellness foods ("food") with a search
 * box above. onCreate sets the layout, then runs initTabs, initSearch, initViews and initAdapters
 * in that order, and finally starts an InitDataTask with the argument "first". The "selected"
 * intent extra picks the starting tab and currentType from tabKeys. The expandable list is backed
 * by groupData and childData, and the flat list by historyData. These lists are kept as fields and
 * handed to the adapters by reference. Activity results with request code 1000 are passed on to
 * ActivityResultHandler.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import com.zalnelix.phone.android.yaodian.handler.ActivityResultHandler;

import java.util.ArrayList;

public class YangSheng extends BaseTabActivity{

    LinearLayout navBar;
	/**
	 * tabKeys, tabIcons, tabIconsSelected and tabTitles are parallel arrays indexed by tab
	 * position. Each must be at least as long as tabKeys, because initTabs loops over
	 * tabKeys.length and indexes the others with the same counter.
	 */
	String[] tabKeys = {"diet","food"};
    int[] tabIcons = {R.drawable.bottombar_tab_icon2,R.drawable.bottombar_tab_icon1};
    int[] tabIconsSelected = {R.drawable.bottombar_tab_icon2_down,R.drawable.bottombar_tab_icon1_down};

	/**
	 * childData holds one child list per group, and its entry i must belong to groupData entry i,
	 * as SimpleExpandableListAdapter pairs them by index.
	 */
	ArrayList groupData = new ArrayList();
	ArrayList childData = new ArrayList();
	private ListView listView;
	private String[] tabTitles = { "养生食谱", "养生饮食" };
	AutoCompleteTextView searchInput;
	SimpleExpandableListAdapter expandAdapter;
	YaodianManager dataManager = null;
	ViewGroup searchBar;
	TabHost tabHost;
	String currentType;
	SimpleAdapter listAdapter;
    /**
     * Rows of the flat list, shared by reference with listAdapter, so they must be changed in
     * place.
     */
    ArrayList historyData = new ArrayList();
    DataManager keywordHelper = null;
	String loadingText = "加载数据中...";
    TabWidget tabWidget;
    
    ExpandableListView expandableList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yd_yangsheng_main2);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// The order matters. initTabs must add the tabs before initViews calls setCurrentTab.
		// initViews must find expandableList and listView before initAdapters gives them adapters.
		initTabs();
		initSearch();
		initViews();
		initAdapters();

		// A missing connection only shows a toast; the data task is still started.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this,
					R.string.msg_error_connection_fail, Toast.LENGTH_SHORT).show();
		}
		new InitDataTask(this).execute(new String[] { "first" });
	}
	
	private void initAdapters() {
        String[] commonFrom = { "name", "count" };
        int[] commonTo = { R.id.yd_main_item_name, R.id.yd_main_item_info_count};
        // Group and child rows both map "name" and "count" onto the same two text views.
        expandAdapter = new ExpandAdapter(this, this,
                groupData, R.layout.yd_list_group, commonFrom, new int[] { R.id.yd_main_item_name, R.id.yd_main_item_info_count }, childData, R.layout.yd_list_child, commonFrom, commonTo);

        expandableList.setAdapter(expandAdapter);

        listAdapter = new SimpleAdapter(this, historyData,R.layout.yd_list_child, commonFrom, commonTo);
        listView.setAdapter(listAdapter);
        
	}

	private void initViews() {
        navBar = (LinearLayout) findViewById(R.id.topbar);
        
        listView = (ListView) findViewById(R.id.list);

        // A cache colour hint of 0 (transparent) stops the list from painting a solid background
        // over the layout while scrolling.
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(new FoodItemClickListener(this));

        expandableList = (ExpandableListView) findViewById(R.id.expandable_list);
        expandableList.setCacheColorHint(0);

		expandableList.setOnGroupClickListener(new GroupClickListener(this));
		expandableList.setOnChildClickListener(new ChildClickListener(this));

        dataManager = YaodianManager.getInstance(this);
		
		// The extra defaults to 0, the "diet" tab. It must be 0 or 1, the indexes of tabKeys.
		int index = getIntent().getIntExtra("selected", 0);
		currentType = tabKeys[index];
		
		getTabHost().setCurrentTab(index);

	}

	private void initSearch() {
		// The handler is set up with this activity before any result can reach onActivityResult.
		ActivityResultHandler.getInstance();
		ActivityResultHandler.init(this);

		showBackButton();
		loadData();
		
		searchBar = (ViewGroup) findViewById(R.id.main_layout);
		
		setTitle("养生食谱");

		searchInput = (AutoCompleteTextView) findViewById(R.id.search_input);
		searchInput.setHint("类别、功效、名称...");
		ImageView searchIcon = (ImageView) findViewById(R.id.btn_search_submit);
		// Suggestions come from getSearchKeywords. A threshold of 1 shows them after the first
		// typed character.
		ArrayAdapter<String> history = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, getSearchKeywords());
		
		searchInput.setThreshold(1);
    	searchInput.setAdapter(history);
    	searchInput.setOnClickListener(new SearchClickListener(this));
    	searchInput.setOnItemClickListener(new SearchItemClickListener(this, searchIcon));
    	
    	searchIcon.setClickable(true);
    	searchIcon.setOnClickListener(new SearchIconClickListener(this, history));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 1000 that ended with RESULT_OK are forwarded; any other
		// result is ignored.
		if(requestCode == 1000 && resultCode == RESULT_OK)
			ActivityResultHandler.getInstance().handleResult(data);
	}

	private void initTabs() {
		this.tabHost = getTabHost();
        tabWidget = getTabWidget();
        // The tab bar background is chosen by the number of tabs, which is 2 here.
        tabWidget.setBackgroundResource(BackgroundUtil.getTabBackground(this.tabKeys.length));
        
        
        int[] tabViews = { R.id.tab_1_content_layout,R.id.tab_2_content_layout};
        // Both tab contents live in one inflated layout, and tabViews gives the id of each tab's
        // part within it.
        LayoutInflater.from(this).inflate(R.layout.yd_main_tab_1,tabHost.getTabContentView(), true);
        
        for (int i = 0; i < this.tabKeys.length; i++) {
            // Each tab gets an empty indicator. addTab then fills the i-th child of the widget
            // with that tab's title and icon.
            tabHost.addTab(tabHost.newTabSpec(tabKeys[i]).setIndicator("").setContent(tabViews[i]));
            addTab((ViewGroup) this.tabWidget.getChildAt(i), tabTitles[i], tabIcons[i]);
        }
        
        setTabStripColors(tabWidget);
        updateTabIcons(tabHost,tabWidget, tabIcons,tabIconsSelected);
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
	}
	

    /**
     * The keyword helper is created on first use and reused afterwards. The keywords stored under
     * "0" feed the suggestion dropdown.
     */
    private String[] getSearchKeywords() {
        if (keywordHelper == null)
            keywordHelper = keywordHelper.getInstance(this);
        return keywordHelper.getKeywords("0");
    }

	
}
