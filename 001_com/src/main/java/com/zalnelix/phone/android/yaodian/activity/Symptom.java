package com.zalnelix.phone.android.yaodian.activity;

import android.os.AsyncTask;
import android.widget.AdapterView;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.yaodian.helper.SuggestionShower;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseTabActivity;
import com.zalnelix.phone.android.pubblico.business.DataManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.helper.ActivityResultHandler;

import java.util.ArrayList;

/**
 * 按图表查询
 */
public class Symptom extends BaseTabActivity{

	LinearLayout progressLayout;//菊花
	String currentCategory;

	/**
	 * tabKeys, tabTitles, both icon arrays and tabContentIds in setupTabs are parallel by index.
	 * The loop runs over tabKeys.length, so all five must keep the same length and order.
	 */
	String[] tabKeys = {"chart","part","common","de","pinyin"};
	private String[] tabTitles = {"按图表查","按部位查","常见症状","按科室查","按字母查"};
	int[] tabIconsNormal = {2130838832,2130838838,2130838834,2130838603,2130838836};
	int[] tabIconsSelected = {2130838833,2130838839,2130838835,2130838604,2130838837};

	YaodianManager drugDatabase=null;
	DataManager symptomIndexManager=null;

	String loadingText = "加载数据中...";
	/**
	 * The adapters keep these lists by reference, so data must be filled into them in place rather
	 * than by assigning new lists.
	 */
	ArrayList chartGroups = new ArrayList();
	ArrayList chartChildren = new ArrayList();

	ArrayList commonGroups = new ArrayList();
	ArrayList commonChildren = new ArrayList();

	ArrayList partGroups = new ArrayList();
	ArrayList partChildren = new ArrayList();

	ArrayList pinyinItems = new ArrayList();

	SimpleExpandableListAdapter chartAdapter,partAdapter,commonAdapter;
	SimpleAdapter pinyinAdapter;
	ExpandableListView chartList;
	ExpandableListView partList;
	ExpandableListView commonList;
	ListView pinyinList;			//字母查询
	AutoCompleteTextView searchInput; //输入框
	UpdateBar updateBar = null;
	
	LinearLayout searchContainer;		//搜索条
	LinearLayout contentLayout;			
	TabHost tabHost;					//选项卡宿主
	TabWidget tabWidget;				//选项卡
	
	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903392);
		
		//软键盘弹出时平移窗口
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		// Order matters here. setupTabs inflates the tab content into the tab host and sets
		// searchContainer before any later step looks up views by id. setupListViews must run
		// before setupAdapters, which attaches adapters to the lists it finds.
		setupTabs();
		setupSearch();
		setupListViews();
		setupAdapters();
		
		if(!NetworkUtils.isNetworkAvailable(this)){
			Toast.makeText(this,2131362131,Toast.LENGTH_SHORT).show();
		}
				
		Intent thisIntent = this.getIntent();
		int index = thisIntent.getIntExtra("selected", 0);
		searchContainer.setVisibility(View.GONE);
		// The "selected" extra defaults to 0 and indexes tabKeys directly, so callers must pass 0
		// to 4, or this throws before the tab is switched. currentCategory is set before
		// setCurrentTab.
		currentCategory = tabKeys[index];
		this.getTabHost().setCurrentTab(index);
		loadTab(currentCategory);
	}
	
	/**
	 * 为适配器绑定数据
	 */
	private void setupAdapters(){
		chartAdapter = new SimpleExpandableListAdapter //图表查的adapter
		(
			this,
			chartGroups, 			//上一级data
			2130903393, //group的布局
			new String[] { "name", "count" },
			new int[] { 2131231339, 2131231342 },
			chartChildren, 			//下一级data
			2130903394, //child的布局
			new String[] { "name" },
			new int[] { 2131231339 }
		);
		chartList.setAdapter(chartAdapter);

		// Part children bind both name and count, while chart and common children bind only name.
		partAdapter = new SimpleExpandableListAdapter //部位查的adapter
		(
			this,
			partGroups,
			2130903393,
			new String[] { "name", "count" },
			new int[] { 2131231339, 2131231342 },
			partChildren,
			2130903394,
			new String[] { "name", "count" },
			new int[] { 2131231339, 2131231342 }
		);
		partList.setAdapter(partAdapter);

		commonAdapter = new SimpleExpandableListAdapter //常见症状的adapter
		(
			this,
			commonGroups, 			//上一级data
			2130903393, //group的布局
			new String[] { "name", "count" },
			new int[] { 2131231339, 2131231342 },
			commonChildren, 		//下一级data
			2130903394, //child的布局
			new String[] { "name" },
			new int[] { 2131231339 }
		);
		commonList.setAdapter(commonAdapter);

	    pinyinAdapter = new SimpleAdapter //字母查的adapter
		(
			this,
			pinyinItems, 						//数据
			2130903394, 		//显示的样式
			new String[] { "name","count"},			//map中的键，与下面的控件一一对应
			new int[] { 2131231339, 2131231342 }
		);
		pinyinList.setAdapter(pinyinAdapter);
	}

	
	/**
	 * 设置各个ListView
	 */
	private void setupListViews(){
		showBackButton();
		setupIconClicks();
		
		//菊花-隐藏&显示
		progressLayout=(LinearLayout)this.findViewById(2131230942);		
		contentLayout = (LinearLayout)this.findViewById(2131231400);
		contentLayout.setOnTouchListener(new ContentTouchListener(this));
		
		//图表查表格
		chartList = (ExpandableListView) this.findViewById(2131231990);
		chartList.setCacheColorHint(0);//设置列表条目在拖动时的缓存颜色，设置成透明避免拖动过程中的显示效果问题
		chartList.setOnGroupClickListener(new ChartGroupClickListener(this));
		chartList.setOnChildClickListener(new ChartChildClickListener(this));
		chartList.setOnTouchListener(new ChartTouchListener(this));

		//部位查表格
		partList = (ExpandableListView) this.findViewById(2131232423);
		partList.setCacheColorHint(0);
		partList.setOnGroupClickListener(new PartGroupClickListener(this));
		partList.setOnChildClickListener(new PartChildClickListener(this));	
		partList.setOnTouchListener(new PartTouchListener(this));

		//常见症状表格
		commonList = (ExpandableListView) this.findViewById(2131232917);
		commonList.setCacheColorHint(0);
		commonList.setOnGroupClickListener(new CommonGroupClickListener(this));
		commonList.setOnChildClickListener(new CommonChildClickListener(this));
		commonList.setOnTouchListener(new ViewListTouchListener(this));
		
		//按字母查询时的列表
		pinyinList = (ListView) this.findViewById(2131232425);	
		pinyinList.setCacheColorHint(0);
		pinyinList.setOnItemClickListener(new DeptItemClickListener(this));
		pinyinList.setOnTouchListener(new DeptTouchListener(this));
		
		drugDatabase=YaodianManager.getInstance(this);
	
	}


	/**
	 * 设置搜索属性值
	 */
	private void setupSearch(){
		//标题 标记当前查询方式
		setTitle("图表查询");
		//更新
		updateBar = (UpdateBar)this.findViewById(2131231478);
		RelativeLayout.LayoutParams updateBarParams = (RelativeLayout.LayoutParams) updateBar.getLayoutParams();
		// The bar is pulled up by a negative top margin. At density 2.0, -62dp gives (int)(0.5 -
		// 124) = -123.
		updateBarParams.setMargins(0, dpToPx(-62), 0, 0);
		searchInput = (AutoCompleteTextView) this.findViewById(2131231197);
		searchInput.setHint("部位、病症、字母...");
		// The handler keeps this activity. onActivityResult hands it only results with request
		// code 1000 and RESULT_OK.
		ActivityResultHandler.getInstance().setActivity(this); //保存引用
		ImageView imageViewSearch = (ImageView) this.findViewById(2131231198);
		ArrayAdapter suggestionAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,loadSymptomIndex());
		// Suggestions start after a single typed character.
		searchInput.setThreshold(1); //几个字母起检索作用
		searchInput.setAdapter(suggestionAdapter); //为AutoCompleteTextView指定内容以便检索
		searchInput.setOnClickListener(new SearchClickListener5(this));
		searchInput.setOnItemClickListener(new SearchItemClickListener4(this, imageViewSearch));
		imageViewSearch.setClickable(true);
		imageViewSearch.setOnClickListener(new SearchIconClickListener2(this, suggestionAdapter));
	}

	
	/**
	 * 设置列表页面标记
	 */
	private void setupTabs(){
		tabHost = getTabHost();
		tabWidget = getTabWidget();
		int[] tabContentIds={2131232426
				,2131232422
				,2131232916
				,2131232421
				,2131232424};
		LayoutInflater.from(this).inflate(2130903498,tabHost.getTabContentView(), true);

		LinearLayout searchLayout = (LinearLayout) this.findViewById(2131231194);
		searchContainer = searchLayout;

		for(int i = 0 ; i < tabKeys.length ; i++ ){
				tabHost.addTab(tabHost.newTabSpec(tabKeys[i]).setIndicator("").setContent(tabContentIds[i]));
				// getChildAt(i) relies on the addTab call just above having created indicator i in
				// the widget.
				addTab((ViewGroup) tabWidget.getChildAt(i), this.tabTitles[i], this.tabIconsNormal[i]);
		}
		setTabStripColors(tabWidget);
		updateTabIcons(tabHost, tabWidget, this.tabIconsNormal, this.tabIconsSelected);
		tabHost.setOnTabChangedListener(new TabChangedListener2(this));
	}

	
	/**
	 * onActivityResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Other request codes and cancelled results are dropped after super has seen them.
		if (requestCode!=1000||resultCode!=RESULT_OK)
			return;
		ActivityResultHandler.getInstance().handleResult(data);
	}

	
	/**
	 * 图标点击事件监听器
	 */
	private View.OnClickListener tabClickListener = new TabIconClickListener(this);
	/**
	 * All ten icons share the one listener instance created with the field.
	 */
	private void setupIconClicks(){
		ImageView symptomImageView = (ImageView) findViewById(2131230974);
		ImageView pinyinImageView = (ImageView) findViewById(2131230971);
		ImageView deptImageView = (ImageView) findViewById(2131230976);
		ImageView positionTabImageView = (ImageView) findViewById(2131230978);
		ImageView symptomViewImageView = (ImageView) findViewById(2131230973);
		ImageView commontabImageView = (ImageView) findViewById(2131230975);
		ImageView positionImageView = (ImageView) findViewById(2131230972);
		ImageView moreImageView = (ImageView) findViewById(2131230970);
		ImageView deptTabImageView = (ImageView) findViewById(2131230979);
		ImageView pinternalImageView = (ImageView) findViewById(2131230977);

		symptomImageView.setOnClickListener(tabClickListener);
		pinyinImageView.setOnClickListener(tabClickListener);
		deptImageView.setOnClickListener(tabClickListener);
		positionTabImageView.setOnClickListener(tabClickListener);

		symptomViewImageView.setOnClickListener(tabClickListener);
		commontabImageView.setOnClickListener(tabClickListener);
		deptTabImageView.setOnClickListener(tabClickListener);
		pinternalImageView.setOnClickListener(tabClickListener);

		positionImageView.setOnClickListener(tabClickListener);
		moreImageView.setOnClickListener(tabClickListener);	
	}
	
	/**
	 * dpToPx
	 */
	public int dpToPx(float dpValue){
		// Adding 0.5 then truncating rounds half up for positive values: density 1.5 and 7dp gives
		// 10.5 + 0.5 = 11. Negative values truncate toward zero instead.
		return (int)(0.5f + getResources().getDisplayMetrics().density * dpValue);
	}

	/**
	 * 将<部位症状索引>内容拆解成String[],并传出
	 */
	private String[] loadSymptomIndex(){
		// The manager is created on first use, and keywords are fetched with the key "0".
		if( symptomIndexManager == null ){
			symptomIndexManager = DataManager.getInstance(this);
		}
		return symptomIndexManager.getNames("0");
	}
	
	
	/**
	 * 加载数据
	 */
	private void loadData(String tag, String... values){
		// The spinner is shown only for a non-null tag containing "first", and only when the
		// update bar's state is not 6.
		if ((tag != null)&& (tag.indexOf("first") != -1)&& (this.updateBar.getState() != 6)){
			progressLayout.setVisibility(View.VISIBLE);
		}

		// Only the first extra value is passed on, so the task gets either the tag alone or the
		// tag and one value.
		if (values.length == 0) {//异步加载数据

			new SymptomQueryTask(this)
			.execute(new String[] { tag });
		} else {
			new SymptomQueryTask(this)
			.execute(new String[] { tag, values[0] });
		}
	}


	/**
	 * 触屏事件:按下
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch-down hides the keyboard before normal dispatch, so the touch still reaches
		// its target.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null) {
				hideKeyboard(this.getCurrentFocus());
			}
		}
		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * 隐藏键盘
	 */
	protected void hideKeyboard(View view) {
		if (view == null || view.getWindowToken() == null) {
			return;
		}

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** The lists of a tab: the groups and items of the charts, parts and common symptoms, or the plain list of the others. */
	void loadTab(String tab) {
		boolean empty = "chart".equals(tab) ? chartGroups.isEmpty() : "part".equals(tab) ? partGroups.isEmpty()
				: "common".equals(tab) ? commonGroups.isEmpty() : pinyinItems.isEmpty();
		if (empty) {
			loadData("first_" + tab, tab);
		}
	}

	/** Loads a tab's symptoms (symptom_menu). */
	static class SymptomQueryTask extends AsyncTask<String, Void, ArrayList> {
		private final Symptom activity;
		private String tab;

		SymptomQueryTask(Symptom activity) {
			this.activity = activity;
		}

		@Override
		protected ArrayList doInBackground(String... params) {
			tab = params.length > 1 ? params[1] : activity.currentCategory;
			return activity.drugDatabase.getList("symptom_menu", "type", tab);
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			activity.progressLayout.setVisibility(View.GONE);
			if (result == null) {
				Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			ArrayList groups = "chart".equals(tab) ? activity.chartGroups : "part".equals(tab) ? activity.partGroups
					: "common".equals(tab) ? activity.commonGroups : null;
			if (groups == null) {
				activity.pinyinItems.clear();
				activity.pinyinItems.addAll(result);
				activity.pinyinAdapter.notifyDataSetChanged();
				return;
			}
			ArrayList children = "chart".equals(tab) ? activity.chartChildren : "part".equals(tab) ? activity.partChildren
					: activity.commonChildren;
			groups.clear();
			children.clear();
			for (Object group : result) {
				groups.add(group);
				Object items = ((HashMap) group).get("children");
				children.add(items instanceof ArrayList ? items : new ArrayList());
			}
			("chart".equals(tab) ? activity.chartAdapter : "part".equals(tab) ? activity.partAdapter : activity.commonAdapter)
					.notifyDataSetChanged();
		}
	}

	/** Opens the symptoms of an entry (or of the words searched). */
	static void openResults(Symptom activity, String type, String key, String name) {
		HashMap data = new HashMap();
		data.put("type", type);
		data.put("key", key);
		data.put("name", name);
		data.put("title_type", "搜索 ：");
		Intent intent = new Intent(activity, SymptomSearchResult.class);
		intent.putExtra("data", data);
		activity.startActivity(intent);
	}

	static class GroupOpener implements ExpandableListView.OnGroupClickListener {
		GroupOpener(Symptom activity) {
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			return false;
		}
	}

	static class ChartGroupClickListener extends GroupOpener {
		ChartGroupClickListener(Symptom activity) {
			super(activity);
		}
	}

	static class PartGroupClickListener extends GroupOpener {
		PartGroupClickListener(Symptom activity) {
			super(activity);
		}
	}

	static class CommonGroupClickListener extends GroupOpener {
		CommonGroupClickListener(Symptom activity) {
			super(activity);
		}
	}

	/** An item of a tab opens its symptoms. */
	static class ChildOpener implements ExpandableListView.OnChildClickListener {
		private final Symptom activity;
		private final String type;

		ChildOpener(Symptom activity, String type) {
			this.activity = activity;
			this.type = type;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			HashMap child = (HashMap) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
			openResults(activity, type, String.valueOf(child.get("id")), String.valueOf(child.get("name")));
			return true;
		}
	}

	static class ChartChildClickListener extends ChildOpener {
		ChartChildClickListener(Symptom activity) {
			super(activity, "chart");
		}
	}

	static class PartChildClickListener extends ChildOpener {
		PartChildClickListener(Symptom activity) {
			super(activity, "part");
		}
	}

	static class CommonChildClickListener extends ChildOpener {
		CommonChildClickListener(Symptom activity) {
			super(activity, "common");
		}
	}

	/** A department or letter opens its symptoms. */
	static class DeptItemClickListener implements AdapterView.OnItemClickListener {
		private final Symptom activity;

		DeptItemClickListener(Symptom activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HashMap row = (HashMap) parent.getItemAtPosition(position);
			openResults(activity, activity.currentCategory, String.valueOf(row.get("id")), String.valueOf(row.get("name")));
		}
	}

	static class ContentTouchListener extends KeyboardHider {
		ContentTouchListener(Symptom activity) {
			super(activity);
		}
	}

	static class ChartTouchListener extends KeyboardHider {
		ChartTouchListener(Symptom activity) {
			super(activity);
		}
	}

	static class PartTouchListener extends KeyboardHider {
		PartTouchListener(Symptom activity) {
			super(activity);
		}
	}

	static class ViewListTouchListener extends KeyboardHider {
		ViewListTouchListener(Symptom activity) {
			super(activity);
		}
	}

	static class DeptTouchListener extends KeyboardHider {
		DeptTouchListener(Symptom activity) {
			super(activity);
		}
	}

	static class SearchClickListener5 extends SuggestionShower {
		SearchClickListener5(Symptom activity) {
			super(activity.searchInput);
		}
	}

	static class SearchItemClickListener4 implements AdapterView.OnItemClickListener {
		private final View icon;

		SearchItemClickListener4(Symptom activity, View icon) {
			this.icon = icon;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			icon.performClick();
		}
	}

	/** Searches the symptoms for the words. */
	static class SearchIconClickListener2 implements View.OnClickListener {
		private final Symptom activity;

		SearchIconClickListener2(Symptom activity, ArrayAdapter adapter) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			String word = activity.searchInput.getText().toString().trim();
			if (word.length() == 0) {
				Toast.makeText(activity, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				return;
			}
			openResults(activity, "search", word, word);
		}
	}

	/** A tab shows its lists, loaded the first time. */
	static class TabChangedListener2 implements TabHost.OnTabChangeListener {
		private final Symptom activity;

		TabChangedListener2(Symptom activity) {
			this.activity = activity;
		}

		@Override
		public void onTabChanged(String tabId) {
			activity.currentCategory = tabId;
			activity.updateTabIcons(activity.tabHost, activity.tabWidget, activity.tabIconsNormal, activity.tabIconsSelected);
			activity.loadTab(tabId);
		}
	}

	/** The pictures of the chart open the tabs they show. */
	static class TabIconClickListener implements View.OnClickListener {
		private final Symptom activity;

		TabIconClickListener(Symptom activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			int tab;
			switch (v.getId()) {
			case 2131230972:
			case 2131230978:
				tab = 1;
				break;
			case 2131230975:
				tab = 2;
				break;
			case 2131230976:
			case 2131230977:
			case 2131230979:
				tab = 3;
				break;
			case 2131230970:
			case 2131230971:
				tab = 4;
				break;
			default:
				tab = 0;
			}
			activity.getTabHost().setCurrentTab(tab);
		}
	}
}
