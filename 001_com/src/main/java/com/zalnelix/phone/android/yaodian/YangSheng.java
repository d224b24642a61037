/*
 * Two-tab wellness screen. The "diet" tab is an expandable list of recipe groups with their kinds,
 * and the "food" tab is a flat list of food kinds. onCreate must add the tabs before setupLists
 * selects one, and must find the list views before setupAdapters binds them. The adapters hold the
 * same lists that FirstLoadTask later clears and refills in place. Tapping a food kind, tapping a
 * recipe kind or running a search all go through YangSheng_ShiPu.openResults, with "food", "diet"
 * or "search" respectively.
 */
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
import com.zalnelix.phone.android.pubblico.business.BackgroundUtil;
import com.zalnelix.phone.android.yaodian.activity.YangSheng_ShiPu;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.SuggestionShower;
import android.content.Context;
import android.widget.AdapterView;
import java.util.HashMap;
import java.util.List;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;

import java.util.ArrayList;

public class YangSheng extends BaseTabActivity {
	 private static final String TAG = "YangSheng";
	 
	 LinearLayout tabContainer;
	 /**
	  * Tag, title and icon arrays are indexed by tab position; the "selected" extra and
	  * TabChangeListener both rely on this shared index.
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
	 /**
	  * Recipe group rows; the entry at index i in drinkGroups holds the child kinds of the group
	  * at index i here.
	  */
	 ArrayList dietGroups = new ArrayList();
	 SimpleExpandableListAdapter dietAdapter;

	  private ListView drinkList;
	  SimpleAdapter drinkAdapter;
	  /**
	   * Child lists for dietAdapter, one per recipe group.
	   */
	  ArrayList drinkGroups = new ArrayList();
	  /**
	   * Rows of the food tab, bound to drinkAdapter.
	   */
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

	  setupTabs();
	  setupSearch();
	  setupLists();
	  setupAdapters();

	  ActivityStack.getInstance().pushActivity(this);
	  // Without a network this only warns; the load below is still started.
	  if (!NetworkUtils.isNetworkAvailable(this)) {
	    Toast.makeText(this, R.string.error_no_network, Toast.LENGTH_SHORT).show();
	  }

	  // FirstLoadTask's doInBackground ignores its arguments, so "first" has no effect on what is
	  // loaded.
	  new FirstLoadTask(this).execute(new String[] { "first" });
	 }

	 private void setupAdapters() {
	  // Groups use diet_group_view when expanded and diet_items when collapsed; children come from
	  // drinkGroups. The "name" and "count" values fill the paired text views.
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
	  // "selected" defaults to 0 and must be a valid index into TAB_TAGS (0 or 1); any other value
	  // throws before the tab is set.
	  int i = getIntent().getIntExtra("selected", 0);

	  this.currentCategory = this.TAB_TAGS[i];
	  getTabHost().setCurrentTab(i);
	 }

	 private void setupSearch()
	 {
	  showBackButton();

	  this.searchContainer = ((ViewGroup)findViewById(R.id.searchContainer));
	  this.titleView = ((TextView)findViewById(R.id.titleTextView));
	  this.titleView.setText("养生食谱");

	  this.searchInput = ((AutoCompleteTextView)findViewById(R.id.searchInput));
	  this.searchInput.setHint("类别、功效、名称...");

	  ImageView v = (ImageView)findViewById(R.id.searchButton);

	  // The adapter is filled once, here, from getSuggestions; a threshold of 1 shows matches
	  // after the first typed character.
	  ArrayAdapter adapter = new ArrayAdapter(this, 17367050, getSuggestions());

	  this.searchInput.setThreshold(1);
	  this.searchInput.setAdapter(adapter);
	  this.searchInput.setOnFocusChangeListener(new FocusChangeListener(this));
	  this.searchInput.setOnClickListener(new SearchClickListener(this));
	  // Choosing a suggestion clicks the search button, so the chosen word is searched straight
	  // away.
	  this.searchInput.setOnItemClickListener(new SuggestionItemClickListener(this, v));

	  v.setClickable(true);
	  v.setOnClickListener(new SearchButtonClickListener(this, adapter));
	 }

	 private void setupTabs()
	 {
	  this.tabHost = getTabHost();
	  this.tabWidget = getTabWidget();

	  // The tab strip background is picked by the number of tabs, here 2.
	  this.tabWidget.setBackgroundResource(BackgroundUtil.getTabBackground(this.TAB_TAGS.length));
	  final int[] viewIds = { R.id.dietListView, R.id.drinkListView };

	  LayoutInflater inflater = LayoutInflater.from(this);
	  // The tab bodies are inflated into the tab content view first, because setContent with a
	  // view id looks that view up there.
	  inflater.inflate(R.layout.yangsheng_drink, this.tabHost.getTabContentView(), true);

	  for (int i = 0; i < this.TAB_TAGS.length; i++) {
	   TabHost.TabSpec tabSpec = this.tabHost.newTabSpec(this.TAB_TAGS[i]).setIndicator("").setContent(viewIds[i]);
	   this.tabHost.addTab(tabSpec);

	   // The indicator view exists only after addTab, so it is read back by index and then filled
	   // with its title and icon.
	   ViewGroup v = (ViewGroup)this.tabWidget.getChildAt(i);
	   addTab(v, this.TAB_TITLES[i], this.TAB_ICONS[i]);
	  }
	  setTabStripColors(this.tabWidget);
	  // Marks the icon of the current tab as selected; TabChangeListener repeats this on every
	  // switch.
	  updateTabIcons(this.tabHost, this.tabWidget, this.TAB_ICONS, this.TAB_ICONS_SELECTED);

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

	/** The recipe groups with their kinds (yangsheng_menu, diet), and the kinds of wellness food (food). */
	static class FirstLoadTask extends LoadTask.Rows {
		private final YangSheng activity;

		FirstLoadTask(YangSheng activity) {
			super(activity, "yangsheng_menu");
			this.activity = activity;
		}

		@Override
		protected java.util.ArrayList doInBackground(Object... args) {
			// Two requests run one after the other, and a null from either one makes the whole
			// result null, so the screen never shows one tab filled and the other not. Index 0
			// holds the diet rows and index 1 the food rows, which is the order loaded reads them
			// in.
			java.util.ArrayList diet = super.doInBackground("type", "diet");
			java.util.ArrayList food = super.doInBackground("type", "food");
			if (diet == null || food == null) {
				return null;
			}
			java.util.ArrayList both = new java.util.ArrayList();
			both.add(diet);
			both.add(food);
			return both;
		}

		@Override
		protected void loaded(java.util.ArrayList result) {
			// On failure the toast is shown and the lists keep whatever they held before.
			if (result == null) {
				Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			activity.dietGroups.clear();
			activity.drinkGroups.clear();
			// Each group adds exactly one child list, taken from its "children" value or an empty
			// list if that is not an ArrayList. This keeps drinkGroups aligned with dietGroups: a
			// group A with three children and a group B without the key give [three rows, empty].
			for (Object group : (List) result.get(0)) {
				activity.dietGroups.add(group);
				Object children = ((HashMap) group).get("children");
				activity.drinkGroups.add(children instanceof java.util.ArrayList ? children : new java.util.ArrayList());
			}
			// The adapters hold these same list objects, so notifying after the in-place changes
			// is enough to redraw them.
			activity.dietAdapter.notifyDataSetChanged();
			activity.drinkItems.clear();
			activity.drinkItems.addAll((List) result.get(1));
			activity.drinkAdapter.notifyDataSetChanged();
		}
	}

	/** The recipe groups (diet_group_view) and their kinds (diet_items). */
	static class DietListAdapter extends SimpleExpandableListAdapter {
		DietListAdapter(Context context, YangSheng activity, List groups, int expandedGroupLayout, int collapsedGroupLayout,
				String[] groupFrom, int[] groupTo, List children, int childLayout, String[] childFrom, int[] childTo) {
			super(context, groups, expandedGroupLayout, collapsedGroupLayout, groupFrom, groupTo, children, childLayout, childFrom, childTo);
		}
	}

	/** A kind of wellness food opens its foods. */
	static class DrinkItemClickListener implements AdapterView.OnItemClickListener {
		private final YangSheng activity;

		DrinkItemClickListener(YangSheng activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row comes from drinkItems; String.valueOf turns a missing "id" or "name" into
			// the text "null".
			HashMap row = (HashMap) parent.getItemAtPosition(position);
			YangSheng_ShiPu.openResults(activity, "food", String.valueOf(row.get("id")), String.valueOf(row.get("name")));
		}
	}

	static class GroupClickListener implements ExpandableListView.OnGroupClickListener {
		GroupClickListener(YangSheng activity) {
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// Returning false leaves expanding and collapsing to the list's default handling.
			return false;
		}
	}

	/** A kind of recipe opens its recipes. */
	static class ChildClickListener implements ExpandableListView.OnChildClickListener {
		private final YangSheng activity;

		ChildClickListener(YangSheng activity) {
			this.activity = activity;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// Children come from drinkGroups through dietAdapter; returning true marks the click
			// as handled.
			HashMap child = (HashMap) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
			YangSheng_ShiPu.openResults(activity, "diet", String.valueOf(child.get("id")), String.valueOf(child.get("name")));
			return true;
		}
	}

	/** Leaving the search box hides the keyboard. */
	static class FocusChangeListener implements View.OnFocusChangeListener {
		private final YangSheng activity;

		FocusChangeListener(YangSheng activity) {
			this.activity = activity;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				KeyboardHider.hide(activity);
			}
		}
	}

	static class SearchClickListener extends SuggestionShower {
		SearchClickListener(YangSheng activity) {
			// Built from searchInput, which setupSearch assigns before it creates this listener.
			super(activity.searchInput);
		}
	}

	/** A suggested word is searched at once. */
	static class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
		private final View button;

		SuggestionItemClickListener(YangSheng activity, View button) {
			this.button = button;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// AutoCompleteTextView has already put the chosen word into the box, so the button's
			// handler searches for that word.
			button.performClick();
		}
	}

	/** Searches the recipes and foods for the words. */
	static class SearchButtonClickListener implements View.OnClickListener {
		private final YangSheng activity;

		SearchButtonClickListener(YangSheng activity, ArrayAdapter adapter) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			String word = activity.searchInput.getText().toString().trim();
			// Input is trimmed first, so a box holding only spaces counts as empty and nothing is
			// opened.
			if (word.length() == 0) {
				Toast.makeText(activity, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				return;
			}
			// The word is passed as both the id and the title of the results.
			YangSheng_ShiPu.openResults(activity, "search", word, word);
		}
	}

	/** A tab shows its list under its title. */
	static class TabChangeListener implements TabHost.OnTabChangeListener {
		private final YangSheng activity;

		TabChangeListener(YangSheng activity) {
			this.activity = activity;
		}

		@Override
		public void onTabChanged(String tabId) {
			activity.currentCategory = tabId;
			// Tab ids are the TAB_TAGS values given in setupTabs, so the index found here also
			// selects the matching title.
			int index = java.util.Arrays.asList(activity.TAB_TAGS).indexOf(tabId);
			activity.titleView.setText(activity.TAB_TITLES[index]);
			activity.updateTabIcons(activity.tabHost, activity.tabWidget, activity.TAB_ICONS, activity.TAB_ICONS_SELECTED);
		}
	}
}
