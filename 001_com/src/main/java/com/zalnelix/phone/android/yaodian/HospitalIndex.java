/*
 * Sets up a three-tab search screen that finds hospitals by disease, by hospital and by
 * department. Each tab shows an expandable list backed by its own group and child lists, and a
 * search box above the tabs suggests cached names. onCreate needs its steps in a fixed order:
 * setupTabs adds the tabs before initListsAndTabs selects one, and initListsAndTabs finds the list
 * views before initAdaptersAndLists attaches adapters to them.
 */
package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.yaodian.util.ChannelSwitch;
import com.zalnelix.phone.android.yaodian.util.NetworkUtil2;
import com.stats.agent.StatsAgent;

import java.util.ArrayList;

public class HospitalIndex extends BaseTabActivity {

	private static final String TAG = "HospitalIndex";

	AutoCompleteTextView searchInput;

	TabHost tabHost;
	TabWidget tabWidget;

	/**
	 * Tab tags in tab order; the "selected" intent extra indexes this array, and the labels and
	 * both icon arrays below use the same order.
	 */
	String[] tabLabelKeys = new String[] { "jibing", "yiyuan", "zhuanke" };// 标签的英文key
	private String[] tabLabels = new String[] { "按疾病找", "按医院找", "按科室找" };

	/**
	 * Icons for each tab, with the selected set first and the unselected set second;
	 * bindTabIconSwitch swaps between them.
	 */
	int[] tabIconsOn = new int[] { R.drawable.bg_tab_icon_2,
			R.drawable.bg_tab_icon_6, R.drawable.bg_tab_icon_4 };
	int[] tabIconsOff = new int[] { R.drawable.bg_tab_icon_bg_2,
			R.drawable.bg_tab_icon_bg_6, R.drawable.bg_tab_icon_bg_4 };

	DataManager dataManager = null;

	CacheCleaner hospitalIndexLoader = null;

	String loadingText = "加载数据中...";
	String selectedCategory;

	ViewGroup contentContainer;

	String userId = null;
	// 疾病
	ArrayList diseaseItems = new ArrayList();
	ArrayList diseaseSubItems = new ArrayList();

	// 医院
	ArrayList hospitalItems = new ArrayList();
	ArrayList hospitalSubItems = new ArrayList();

	// 科室
	ArrayList departmentItems = new ArrayList();
	ArrayList departmentSubItems = new ArrayList();
	LinearLayout headerContainer;

	ExpandableListView departmentList;
	ExpandableListView hospitalList;
	ExpandableListView diseaseList;

	SimpleExpandableListAdapter diseaseAdapter;
	SimpleExpandableListAdapter hospitalAdapter;
	SimpleExpandableListAdapter departmentAdapter;

	private Activity activityRef;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		StatsAgent.init(this);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);// 软键盘弹出时平移窗口

		// The stored login id, or "" when no one is logged in.
		userId = PrefUtil.getString(this, "login_userid", "");

		setupTabs();

		// Also runs initTabHost and initTabWidget before setting up the search box.
		initSearch(); // 初始化搜索控件

		initListsAndTabs(); // 初始化tab

		// Must come after initListsAndTabs, which finds the three list views these adapters are
		// set on.
		initAdaptersAndLists();

		ActivityStack.getInstance().pushActivity(this);

		if (!NetworkUtil2.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.networkErrorMsg, Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void initAdaptersAndLists() {
		// All three adapters use the same group, collapsed-group and child layouts and show only
		// each row's "name" key.
		diseaseAdapter = new DiseaseListAdapter(this, this, diseaseItems,
				R.layout.query_list_group_item, R.layout.query_list_group_item_collapsed,
				new String[] { "name" },
				new int[] { R.id.tv_query_group_item_name }, diseaseSubItems,
				R.layout.query_list_child_item, new String[] { "name" },
				new int[] { R.id.tv_query_child_item_name });

		diseaseList.setAdapter(diseaseAdapter);

		hospitalAdapter = new HospitalListAdapter(this, this, hospitalItems,
				R.layout.query_list_group_item, R.layout.query_list_group_item_collapsed,
				new String[] { "name" },
				new int[] { R.id.tv_query_group_item_name }, hospitalSubItems,
				R.layout.query_list_child_item, new String[] { "name" },
				new int[] { R.id.tv_query_child_item_name });

		hospitalList.setAdapter(hospitalAdapter);

		departmentAdapter = new DepartmentListAdapter(this, this, departmentItems,
				R.layout.query_list_group_item, R.layout.query_list_group_item_collapsed,
				new String[] { "name" },
				new int[] { R.id.tv_query_group_item_name }, departmentSubItems,
				R.layout.query_list_child_item, new String[] { "name" },
				new int[] { R.id.tv_query_child_item_name });

		departmentList.setAdapter(departmentAdapter);
	}

	private void initListsAndTabs() {

		activityRef = this;

		headerContainer = (LinearLayout) findViewById(R.id.list_header_container);

		// 显示科室列表
		departmentList = (ExpandableListView) findViewById(R.id.expandable_question_category);
		// A cache color hint of 0 keeps the list transparent while scrolling; each list gets its
		// own group and child click listeners.
		departmentList.setCacheColorHint(0);
		departmentList.setOnGroupClickListener(new DepartmentGroupListener(this));
		departmentList.setOnChildClickListener(new DepartmentChildListener(this));

		// 显示医院列表
		hospitalList = (ExpandableListView) findViewById(R.id.expandable_medication_category);
		hospitalList.setCacheColorHint(0);
		hospitalList.setOnGroupClickListener(new HospitalGroupListener(this));
		hospitalList.setOnChildClickListener(new HospitalChildListener(this));

		// 显示疾病列表
		diseaseList = (ExpandableListView) findViewById(R.id.expandable_disease_category);
		diseaseList.setCacheColorHint(0);
		diseaseList.setOnGroupClickListener(new DiseaseGroupListener(this));
		diseaseList.setOnChildClickListener(new DiseaseChildListener(this));

		dataManager = DataManager.getInstance(this);
		
		// 选中传入的Tab
		int selectedCategory1 = this.getIntent().getIntExtra("selected", 0);
		selectedCategory = tabLabelKeys[selectedCategory1];
		
		// Works only because setupTabs has already added the tabs.
		getTabHost().setCurrentTab(selectedCategory1);
	}

	private void initSearch() {

		initTabHost();

		initTabWidget();

		contentContainer = (ViewGroup) findViewById(R.id.content_container); // 内容视图容器

		// 设置标题
		((TextView) findViewById(R.id.page_title)).setText("医院搜索");

		ImageButton searchButton = (ImageButton) findViewById(R.id.search);
		searchButton.setOnClickListener(new HospitalSearchButtonListener(this));

		// 配置搜索建议
		searchInput = (AutoCompleteTextView) findViewById(R.id.home_search_input);
		searchInput.setHint("医院名称、地址、等级...");
		ImageView kwdIconView = (ImageView) findViewById(R.id.iv_icon);

		// Suggestions are the cached names under key "0", read once here, so names cached later do
		// not appear until the screen is created again.
		String[] autoHint = getSearchSuggestions();
		ArrayAdapter<String> autoadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, autoHint);

		// Suggestions appear after the first typed character.
		searchInput.setThreshold(1);

		searchInput.setAdapter(autoadapter);
		searchInput.setOnFocusChangeListener(new SearchFocusListener(this));

		searchInput.setOnClickListener(new SearchInputClickListener(this));

		searchInput
				.setOnItemClickListener(new SuggestionItemListener(this, kwdIconView));
		kwdIconView.setClickable(true);
		kwdIconView.setOnClickListener(new IconClickListener(this, autoadapter));
	}

	private void setupTabs() {
		tabHost = getTabHost();

		tabWidget = getTabWidget();

		// The tab widget background is chosen by the number of tabs, three here.
		tabWidget.setBackgroundResource(ChannelSwitch
				.getTabBackground(tabLabelKeys.length));
		// 各Tab的内容视图
		int[] tabContentIds = new int[] { R.id.tab_jibing,
				R.id.tab_yiyuan, R.id.tab_zhuanke };

		// Adds the disease_title layout to the tab content area, which is where the tab content
		// ids below are found.
		LayoutInflater.from(this).inflate(R.layout.disease_title, tabHost.getTabContentView(), true);

		// Each tab's tag comes from tabLabelKeys and its content is the view with the matching id.
		// The indicator text is left empty here and the label and selected icon are set on the tab
		// widget's child at the same index.
		for (int i = 0; i < tabLabelKeys.length; i++) {
			// 设置Tab信息
			tabHost.addTab(tabHost.newTabSpec(tabLabelKeys[i]).setIndicator("")
					.setContent(tabContentIds[i]));
			// 设置文字、图片背景
			setTabIndicator((ViewGroup) tabWidget.getChildAt(i), tabLabels[i],
					tabIconsOn[i]);
		}
		// 区切り線を設定
		setTabDividers(tabWidget);
		// 点击事件监听
		bindTabIconSwitch(tabHost, tabWidget, tabIconsOn, tabIconsOff);

		// Tab选中事件监听
		tabHost.setOnTabChangedListener(new HospitalTabChangeListener(this));

	}

	/**
	 * The CacheCleaner instance is fetched on the first call and reused after that.
	 */
	public String[] getSearchSuggestions() {

		if (hospitalIndexLoader == null) {
			hospitalIndexLoader = CacheCleaner.getInstance(this);
		}

		return hospitalIndexLoader.getCachedItems("0"); // 获取缓存的分类项
	}

}
