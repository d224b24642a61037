package com.zalnelix.phone.android.yaodian;

import com.zalnelix.phone.android.pubblico.activity.BaseTabActivity;

import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.business.DataManager;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.StatsAgent;
import com.zalnelix.phone.android.yaodian.util.ChannelSwitch;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;

import java.util.ArrayList;

/**
 * Two tabs: an expandable diet list and a flat drink list, with a search bar above them.
 */
public class YangSheng extends BaseTabActivity {
	 private static final String TAG = "YangSheng";
	 
	 LinearLayout tabContainer;
	 /**
	  * TAB_TAGS, TAB_TITLES, TAB_ICONS, TAB_ICONS_SELECTED and viewIds in setupTabs are parallel
	  * by tab position. The tab loop runs to TAB_TAGS.length, so the others need at least that
	  * many entries.
	  */
	 String[] TAB_TAGS = { "diet", "food" };
	  private String[] TAB_TITLES = { "养生食谱", "养生饮食" };
	  int[] TAB_ICONS = { R.drawable.telwhite_icon, R.drawable.homewhite_icon };
	  int[] TAB_ICONS_SELECTED = { R.drawable.telred_icon, R.drawable.homered_icon };
	  
	  TabHost tabHost;
	  TabWidget tabWidget;
	  
	  DataManager welcomeHelper = null;
	  DataManager suggestionData = null;
	  String loadingText = "加载数据中...";

	  ExpandableListView dietList;
	 ArrayList dietGroups = new ArrayList();
	 SimpleExpandableListAdapter dietAdapter;

	  private ListView drinkList;
	  SimpleAdapter drinkAdapter;
	  ArrayList drinkGroups = new ArrayList();
	  ArrayList drinkItems = new ArrayList();
	  
	  String currentCategory;
	  String userId = null;
	  TextView titleView;
	  AutoCompleteTextView searchInput;
	  ViewGroup searchContainer;
	  
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.yangsheng);
	  StatsAgent.init(this);
	  getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

	  userId = PrefUtils.getString(this, "login_userid", "");

	  // Order matters. setupLists calls setCurrentTab, which needs the tabs setupTabs adds.
	  // setupAdapters uses the list views that setupLists looks up.
	  setupTabs();
	  setupSearch();
	  setupLists();
	  setupAdapters();

	  ActivityStack.getInstance().pushActivity(this);
	  // Without a network this only shows a short toast; the first load still starts.
	  if (!NetworkUtils.isNetworkAvailable(this)) {
	    Toast.makeText(this, R.string.error_no_network, 0).show();
	  }

	  new FirstLoadTask(this).execute(new String[] { "first" });
	 }

	 private void setupAdapters() {
	  this.dietAdapter = new DietListAdapter(this, this, this.dietGroups, 
	    R.layout.diet_group_view, R.layout.diet_items, new String[] { "name", "count" }, new int[] { R.id.textItem, 
	    R.id.textCountOfDiet }, this.drinkGroups, R.layout.drink_items, new String[] { "name", "count" }, new int[] { R.id.textOfDrink, R.id.textCountOfDrink });

	  this.dietList.setAdapter(this.dietAdapter);

	  this.drinkAdapter = new SimpleAdapter(this, this.drinkItems, R.layout.drink_drinks, new String[] { "name", 
	    "count" }, new int[] { R.id.textItem, R.id.textCountOfDiet });

	  this.drinkList.setAdapter(this.drinkAdapter);
	 }

	 private void setupLists() {
	  this.tabContainer = ((LinearLayout)findViewById(R.id.tabContainer));

	  this.drinkList = ((ListView)findViewById(R.id.drinkList));
	  this.drinkList.setCacheColorHint(0);

	  this.drinkList.setOnItemClickListener(new DrinkItemClickListener(this));

	  this.dietList = ((ExpandableListView)findViewById(R.id.dietExpListView));
	  this.dietList.setCacheColorHint(0);

	  this.dietList.setOnGroupClickListener(new GroupClickListener(this));
	  this.dietList.setOnChildClickListener(new ChildClickListener(this));

	  this.welcomeHelper = DataManager.getInstance(this);
	  // The "selected" extra defaults to 0 and indexes TAB_TAGS. Any value other than 0 or 1
	  // throws ArrayIndexOutOfBoundsException.
	  int i = getIntent().getIntExtra("selected", 0);

	  this.currentCategory = this.TAB_TAGS[i];
	  getTabHost().setCurrentTab(i);
	 }

	 private void setupSearch()
	 {
	  initTitleBar();
	  initSearchBar();

	  this.searchContainer = ((ViewGroup)findViewById(R.id.searchContainer));
	  this.titleView = ((TextView)findViewById(R.id.titleTextView));
	  this.titleView.setText("养生食谱");

	  this.searchInput = ((AutoCompleteTextView)findViewById(R.id.searchInput));
	  this.searchInput.setHint("类别、功效、名称...");

	  ImageView v = (ImageView)findViewById(R.id.searchButton);

	  ArrayAdapter adapter = new ArrayAdapter(this, 17367050, getSuggestions());

	  // Suggestions appear after a single typed character.
	  this.searchInput.setThreshold(1);
	  this.searchInput.setAdapter(adapter);
	  this.searchInput.setOnFocusChangeListener(new FocusChangeListener(this));
	  this.searchInput.setOnClickListener(new SearchClickListener(this));
	  this.searchInput.setOnItemClickListener(new SuggestionItemClickListener(this, v));

	  v.setClickable(true);
	  v.setOnClickListener(new SearchButtonClickListener(this, adapter));
	 }

	 private void setupTabs()
	 {
	  this.tabHost = getTabHost();
	  this.tabWidget = getTabWidget();

	  // The tab bar background is chosen by tab count.
	  this.tabWidget.setBackgroundResource(ChannelSwitch.getBackgroundRes(this.TAB_TAGS.length));
	  final int[] viewIds = { R.id.dietListView, R.id.drinkListView };

	  LayoutInflater inflater = LayoutInflater.from(this);
	  // The drink layout is inflated into the tab content before the tabs are added, so the ids in
	  // viewIds can be found when setContent resolves them.
	  inflater.inflate(R.layout.yangsheng_drink, this.tabHost.getTabContentView(), true);

	  for (int i = 0; i < this.TAB_TAGS.length; i++) {
	   TabHost.TabSpec tabSpec = this.tabHost.newTabSpec(this.TAB_TAGS[i]).setIndicator("").setContent(viewIds[i]);
	   this.tabHost.addTab(tabSpec);

	   ViewGroup v = (ViewGroup)this.tabWidget.getChildAt(i);
	   setTabIcon(v, this.TAB_TITLES[i], this.TAB_ICONS[i]);
	  }
	  // Runs after the loop, once every tab indicator exists.
	  initTabWidget(this.tabWidget);
	  bindTabIcons(this.tabHost, this.tabWidget, this.TAB_ICONS, this.TAB_ICONS_SELECTED);

	  this.tabHost.setOnTabChangedListener(new TabChangeListener(this));
	 }

	 private View createTabView(String title, int resId) {
	  View tabView = getLayoutInflater().inflate(R.layout.tab_yangsheng, null);
	  ImageView tabImageView = (ImageView)tabView.findViewById(R.id.tabImageView);
	  tabImageView.setImageDrawable(getResources().getDrawable(resId));
	  return tabView;
	 }

	 /**
	  * Fetches the DataManager instance on first use, then loads the suggestions stored under
	  * "0".
	  */
	 public String[] getSuggestions() {
	  if (this.suggestionData == null) {
	   this.suggestionData = DataManager.getInstance(this);
	  }
	  return this.suggestionData.getNames("0");
	 }
}
