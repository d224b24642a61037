/*
 * Hospital finder screen with three tabs, each backed by a two-level expandable tree, all sharing
 * one paged hospital result list. Tree groups load after a location attempt finishes, or when an
 * empty tab is opened. A group's children load on its click through TreeLoadTask, which edits the
 * per-kind group and child lists behind the adapter that adapterOf returns. Choosing a tree child,
 * a suggestion or the search icon calls searchHospitals, which resets the result list and starts
 * HospitalSearchTask; scrolling to the end asks for further pages offset by the rows already held.
 * searchGeneration ties each page to the query that asked for it, and showResults leaves only the
 * result list or the current tab's tree on screen.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.Context;
import android.view.WindowManager;
import android.widget.AdapterView;
import com.baidu.location.BDLocation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.zalnelix.phone.android.doctor.fragment.DoctorTreeTask;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;
import com.zalnelix.phone.android.yaodian.helper.SuggestionShower;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.zalnelix.phone.android.pubblico.activity.BaseTabActivity;
import com.zalnelix.phone.android.pubblico.business.DataManager;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import android.widget.Toast;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.helper.ActivityResultHandler;

import java.util.ArrayList;

public class HospitalIndex extends BaseTabActivity {

  /**
   * Id of the selected tab, one of tabKeys; currentKind maps it to the tree key that groupsOf,
   * childrenOf and adapterOf take.
   */
  String currentType;
  TabHost tabHost;

  TabWidget tabWidget;
  SimpleExpandableListAdapter diseaseAdapter;
  SimpleExpandableListAdapter hospitalAdapter;
  SimpleExpandableListAdapter departmentAdapter;
  ExpandableListView hospitalExpandList;
  ExpandableListView diseaseExpandList;
  ExpandableListView departmentExpandList;
  ListView resultListView;
  LinearLayout loadingLayout;
  ViewGroup searchContainer;
  Button listTabButton;
  private Button expandTabButton;
  LinearLayout bottomLayout;
  FooterView footerView;

  /**
   * Tab ids in tab order; tabTitles, both icon arrays and the content ids in initTabs are indexed
   * the same way, and the "selected" intent extra indexes into this array.
   */
  String[] tabKeys = new String[] { "jibing", "yiyuan", "zhuanke" };
  private String[] tabTitles = new String[] { "按疾病找", "按医院找", "按科室找" };
  int[] tabIconsSelected = new int[] { R.drawable.tab_disease_selected,
      R.drawable.tab_hospital_selected, R.drawable.tab_department_selected };
  int[] tabIconsNormal = new int[] { R.drawable.tab_disease,
      R.drawable.tab_hospital, R.drawable.tab_department };
  LinearLayout titleLayout;
  YaodianManager yaodianManager = null;
  DataManager dataManager = null;
  SimpleAdapter resultAdapter = null;
  String loadingText = "加载数据中...";
  /**
   * Each tree keeps a group list and a child list of equal length, where the child list at index i
   * holds the rows under group i; SimpleExpandableListAdapter reads both by position.
   */
  ArrayList diseaseGroups = new ArrayList();
  ArrayList diseaseChildren = new ArrayList();
  /**
   * Hospital rows of the current query; its size is also the start offset of the next page
   * request.
   */
  ArrayList resultItems = new ArrayList();
  ArrayList hospitalGroups = new ArrayList();
  ArrayList hospitalChildren = new ArrayList();
  ArrayList departmentGroups = new ArrayList();
  ArrayList departmentChildren = new ArrayList();
  AutoCompleteTextView searchEdit;
  ArrayAdapter keywordAdapter;
  ImageView searchIcon;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.yd_hospital_index);
    // The window pans to keep the focused field visible above the keyboard.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    // The same footerView object builds the result list's footer row and is switched between
    // states by the search tasks.
    footerView = FooterView.getInstance();
    // initTabs must run before initLists, whose setCurrentTab picks among the tabs added here, and
    // initLists before initAdapters, which attaches adapters to the lists it looks up.
    initTabs();
    initSearch();
    initLists();
    initAdapters();

    // Without a network the location callback is never set, so no tree loads at startup; a later
    // switch to a tab with an empty tree still requests one.
    if (!NetworkUtils.isNetworkAvailable(this))
    {
      Toast.makeText(this, R.string.hint_network_disabled, Toast.LENGTH_SHORT).show();
      return;
    }

    loadingLayout.setVisibility(View.VISIBLE);
    // The current tab's tree is requested from LocationCallback whether locating succeeds or
    // fails; loadingLayout stays visible until TreeLoadTask.loaded hides it.
    LocationHelper.getInstance(activity).setCallback(new LocationCallback(this));
  }

  private void initAdapters()
  {
    // Groups and children bind only their "name" value into R.id.name; TreeLoadTask edits these
    // lists in place rather than replacing them, then notifies the adapter.
    diseaseAdapter = new SimpleExpandableListAdapter(this, diseaseGroups, R.layout.yd_index_group, new String[] { "name" }, new int[] { R.id.name }, diseaseChildren, R.layout.yd_index_child, new String[] { "name" }, new int[] { R.id.name });

    diseaseExpandList.setAdapter(diseaseAdapter);

    hospitalAdapter = new SimpleExpandableListAdapter(this, hospitalGroups, R.layout.yd_index_group, new String[] { "name" }, new int[] { R.id.name }, hospitalChildren, R.layout.yd_index_child, new String[] { "name" }, new int[] { R.id.name });

    hospitalExpandList.setAdapter(hospitalAdapter);

    departmentAdapter = new SimpleExpandableListAdapter(this, departmentGroups, R.layout.yd_index_group, new String[] { "name" }, new int[] { R.id.name }, departmentChildren, R.layout.yd_index_child, new String[] { "name" }, new int[] { R.id.name });

    departmentExpandList.setAdapter(departmentAdapter);
  }

  private void initLists()
  {
    // activity is a base-class field and must be set here, before onCreate passes it to
    // LocationHelper.getInstance.
    this.activity = this;
    titleLayout = ((LinearLayout)findViewById(R.id.title));
    departmentExpandList = ((ExpandableListView)findViewById(R.id.yd_list_departments));
    departmentExpandList.setCacheColorHint(0);
    DepartmentGroupClickListener oItemListener = new DepartmentGroupClickListener(this);
    departmentExpandList.setOnGroupClickListener(oItemListener);
    DepartmentChildClickListener oItemGroupListener = new DepartmentChildClickListener(this);
    departmentExpandList.setOnChildClickListener(oItemGroupListener);
    hospitalExpandList = ((ExpandableListView)findViewById(R.id.yd_list_hospitals));
    hospitalExpandList.setCacheColorHint(0);
    HospitalGroupClickListener oHospitalItemListener = new HospitalGroupClickListener(this);
    hospitalExpandList.setOnGroupClickListener(oHospitalItemListener);
    HospitalChildClickListener oHospitalItemGroupListener = new HospitalChildClickListener(this);
    hospitalExpandList.setOnChildClickListener(oHospitalItemGroupListener);
    diseaseExpandList = ((ExpandableListView)findViewById(R.id.yd_list_diseases));
    diseaseExpandList.setCacheColorHint(0);
    DiseaseGroupClickListener oDiseaseItemListener = new DiseaseGroupClickListener(this);
    diseaseExpandList.setOnGroupClickListener(oDiseaseItemListener);
    DiseaseChildClickListener oDiseaseItemGroupListener = new DiseaseChildClickListener(this);
    diseaseExpandList.setOnChildClickListener(oDiseaseItemGroupListener);
    resultListView = ((ListView)findViewById(R.id.hospital_result_list));
    resultListView.setCacheColorHint(0);
    showBackButton();
    // The footer is added before setAdapter and becomes the row after the last hospital, which is
    // why ResultItemClickListener checks the position against resultItems.size().
    resultListView.addFooterView(footerView.createView(this), null, true);
    ResultItemClickListener oHospitalListener = new ResultItemClickListener(this);
    resultListView.setOnItemClickListener(oHospitalListener);
    ResultScrollListener oResultScrollListener = new ResultScrollListener(this);
    resultListView.setOnScrollListener(oResultScrollListener);
    // Empty key and id arrays leave SimpleAdapter binding nothing itself; ResultListAdapter fills
    // each row through HospitalList.bindHospital.
    String[] keys = new String[0];
    int[] ids = new int[0];
    ImageLoader asyImageLoader = new ImageLoader();
    resultAdapter = new ResultListAdapter(this, this, resultItems, R.layout.yd_list_item_with_fee, keys, ids, asyImageLoader);
    resultListView.setAdapter(resultAdapter);
    yaodianManager = YaodianManager.getInstance(this);
    Intent intent = getIntent();
    // "selected" defaults to 0, the first tab, and must be 0 to 2, since it indexes tabKeys.
    int i = intent.getIntExtra("selected", 0);
    currentType = tabKeys[i];
    // If this changes the tab, TabChangeListener runs with resultListView already set and requests
    // that tab's tree when it is empty.
    getTabHost().setCurrentTab(i);
  }

  private void initSearch()
  {
    // loadingLayout is looked up here, before any TreeLoadTask can hide it.
    loadingLayout = ((LinearLayout)findViewById(R.id.loading_layout));
    showBackButton();
    loadData();
    searchContainer = ((ViewGroup)findViewById(R.id.search_container));
    setTitle("医院搜索");
    // Registered so that successful request-1000 results from onActivityResult reach
    // ActivityResultHandler.
    ActivityResultHandler.getInstance().register(this);
    searchEdit = ((AutoCompleteTextView)findViewById(R.id.edit_param));
    searchEdit.setHint("医院名称、地址、等级...");
    searchIcon = ((ImageView)findViewById(R.id.search_button));
    // Suggestions come from DataManager's names for "0"; with threshold 1 the dropdown filters
    // from the first typed character.
    keywordAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, loadKeywords());
    searchEdit.setThreshold(1);
    searchEdit.setAdapter(keywordAdapter);
    searchEdit.setOnClickListener(new SearchFocusListener(this));
    SearchItemClickListener oItemListener = new SearchItemClickListener(this);
    searchEdit.setOnItemClickListener(oItemListener);
    searchIcon.setClickable(true);
    SearchIconClickListener oIconListener = new SearchIconClickListener(this);
    searchIcon.setOnClickListener(oIconListener);
    bottomLayout = ((LinearLayout)findViewById(R.id.bottom_layout));
    listTabButton = ((Button)findViewById(R.id.btn_list_tab));
    expandTabButton = ((Button)findViewById(R.id.btn_expandlist_tab));
    ListTabClickListener oListTabListener = new ListTabClickListener(this);
    listTabButton.setOnClickListener(oListTabListener);
    ExpandTabClickListener oExpandTabListener = new ExpandTabClickListener(this);
    expandTabButton.setOnClickListener(oExpandTabListener);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only successful results for request code 1000 are forwarded; all others are ignored.
    if ((requestCode == 1000) && (resultCode == RESULT_OK))
      ActivityResultHandler.getInstance().handleResult(data);
  }

  private void initTabs() {
    tabHost = getTabHost();
    tabWidget = getTabWidget();
    int[] contentIds = new int[3];
    contentIds[0] = R.id.search_disease_icons;
    contentIds[1] = R.id.search_hospital_icons;
    contentIds[2] = R.id.search_department_icons;
    LayoutInflater inflater = LayoutInflater.from(this);
    // The shared content layout is inflated into the tab host first, so each content id below
    // resolves when its tab is added.
    inflater.inflate(R.layout.yd_tab_contents, tabHost
      .getTabContentView(), true);
    // Each spec gets an empty indicator, then the base class's addTab is given tab i's widget
    // child with its title and selected icon; contentIds and the title and icon arrays must stay
    // in tabKeys order.
    for (int i = 0; i < tabKeys.length; i++) {
      tabHost.addTab(tabHost.newTabSpec(tabKeys[i]).setIndicator("").setContent(contentIds[i]));
      ViewGroup layout = (ViewGroup)tabWidget.getChildAt(i);
      addTab(layout, tabTitles[i], tabIconsSelected[i]);
    }

    setTabStripColors(tabWidget);
    updateTabIcons(tabHost, tabWidget, tabIconsSelected, tabIconsNormal);
    // The listener is registered after the tabs are added, so adding them does not call it; it can
    // still fire before initLists, hence its null check on resultListView.
    tabHost.setOnTabChangedListener(new TabChangeListener(this));
  }

  private String[] loadKeywords() {
    // DataManager is fetched lazily on first use.
    if (dataManager == null)
      this.dataManager = DataManager.getInstance(this);
    return dataManager.getNames("0");
  }

  /**
   * 0 shows the result list and 1 shows the expandable list; any other value changes nothing.
   */
  private void showResultTab(int tab) {
    if (tab == 0) {
      listTabButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_selected));
      expandTabButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_normal));
      resultListView.setVisibility(View.VISIBLE);
      diseaseExpandList.setVisibility(View.GONE);
    } else if (tab == 1) {
      listTabButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_normal));
      expandTabButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_selected));
      resultListView.setVisibility(View.GONE);
      diseaseExpandList.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Any touch-down hides the keyboard, and the event is still dispatched normally.
    if ((event.getAction() == MotionEvent.ACTION_DOWN) && 
      (getCurrentFocus() != null)) {
      hideKeyboard(getCurrentFocus());
    }

    return super.dispatchTouchEvent(event);
  }

  protected void hideKeyboard(View view) {
    // A view without a window token is not attached, so nothing is done.
    if ((view != null) && (view.getWindowToken() != null)) {
      InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

	/** The trees by key: diseases (kinds, diseases), hospitals (provinces, cities), departments (kinds, departments). */
	final ArrayList groupsOf(String kind) {
		// Any key other than "disease" or "hospital", null included, falls through to the
		// department lists; childrenOf and adapterOf use the same rule, so the three stay paired.
		return "disease".equals(kind) ? diseaseGroups : "hospital".equals(kind) ? hospitalGroups : departmentGroups;
	}

	final ArrayList childrenOf(String kind) {
		return "disease".equals(kind) ? diseaseChildren : "hospital".equals(kind) ? hospitalChildren : departmentChildren;
	}

	final SimpleExpandableListAdapter adapterOf(String kind) {
		return "disease".equals(kind) ? diseaseAdapter : "hospital".equals(kind) ? hospitalAdapter : departmentAdapter;
	}

	/** The tree of the current tab (its key). */
	final String currentKind() {
		// Compares against tabKeys: tab 0 gives "disease", tab 1 "hospital", and anything else,
		// including a null currentType, "department".
		return tabKeys[0].equals(currentType) ? "disease" : tabKeys[1].equals(currentType) ? "hospital" : "department";
	}

	/** Loads a tree's groups (no parent) or one group's children (its id). */
	static class TreeLoadTask extends LoadTask.Rows {
		private final HospitalIndex activity;
		private final String kind;
		private String parent;

		TreeLoadTask(HospitalIndex activity, String kind) {
			super(activity, "doctor_tree");
			this.activity = activity;
			this.kind = kind;
		}

		@Override
		protected Object[] query(Object[] args) {
			// query records the parent id so that loaded can tell a group load from a child load;
			// with no argument the request carries only the kind, e.g. { "kind", "hospital" }.
			parent = args.length > 0 ? (String) args[0] : null;
			return parent == null ? new Object[] { "kind", kind } : new Object[] { "kind", kind, "parent", parent };
		}

		@Override
		protected void loaded(ArrayList result) {
			activity.loadingLayout.setVisibility(View.GONE);
			// A null result means the request failed; the tree stays as it was, and the loading
			// view has already been hidden.
			if (result == null) {
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
				return;
			}
			ArrayList groups = activity.groupsOf(kind);
			ArrayList children = activity.childrenOf(kind);
			// A group load replaces the whole tree and adds one empty child list per group, so
			// both lists keep the same length; e.g. three groups give children [[], [], []].
			if (parent == null) {
				groups.clear();
				children.clear();
				for (Object group : result) {
					groups.add(group);
					children.add(new ArrayList());
				}
			} else {
				// A child load appends the rows under every group whose "id" equals the requested
				// string; e.g. with group ids "3" and "7" and parent "7", only the second child
				// list grows. If the tree was reloaded and no id matches, the rows are dropped.
				for (int i = 0; i < groups.size(); i++) {
					if (parent.equals(((HashMap) groups.get(i)).get("id"))) {
						((ArrayList) children.get(i)).addAll(result);
					}
				}
			}
			activity.adapterOf(kind).notifyDataSetChanged();
		}
	}

	/** What the hospital list shows: a field (search, city, disease, department) and its word. */
	String queryType = "search";
	/**
	 * Both are read by every HospitalSearchTask.query, so paging continues the last search.
	 */
	String queryWord = "";
	/** Bumped by each new query; pages of an earlier query are dropped. */
	int searchGeneration;

	/** The next page of hospitals for the query. */
	static class HospitalSearchTask extends LoadTask.Rows {
		private final HospitalIndex activity;
		private final int generation;

		HospitalSearchTask(HospitalIndex activity) {
			super(activity, "hospital_list");
			this.activity = activity;
			// The generation is captured at construction, so searchHospitals must bump
			// searchGeneration before creating the task, or its pages would be discarded.
			this.generation = activity.searchGeneration;
		}

		@Override
		protected Object[] query(Object[] args) {
			// start is the number of rows already held, so after 20 rows the next request asks
			// from 20.
			return new Object[] { "type", activity.queryType, "name", activity.queryWord, "start", activity.resultItems.size() };
		}

		@Override
		protected void loaded(ArrayList result) {
			if (generation != activity.searchGeneration) {
				return;
			}
			// On failure the footer is switched by showMore and nothing is appended, so the next
			// request uses the same start.
			if (result == null) {
				activity.footerView.showMore();
				return;
			}
			activity.resultItems.addAll(result);
			activity.resultAdapter.notifyDataSetChanged();
			// Only an empty page marks the end; a non-empty page leaves the footer as it was.
			if (result.isEmpty()) {
				activity.footerView.showEnd();
			}
		}
	}

	/** Shows the hospitals of a field and word in the result list. */
	final void searchHospitals(String type, String word) {
		queryType = type;
		queryWord = word;
		// Bumping first makes pages of the old query stale, and clearing before the new task is
		// built makes it start at offset 0.
		searchGeneration++;
		resultItems.clear();
		resultAdapter.notifyDataSetChanged();
		footerView.showLoading();
		showResults(true);
		new HospitalSearchTask(this).execute();
	}

	/** The result list or the tab's tree. */
	final void showResults(boolean results) {
		// Afterwards only the result list, or only the tree picked by currentKind, is visible.
		resultListView.setVisibility(results ? View.VISIBLE : View.GONE);
		diseaseExpandList.setVisibility(!results && "disease".equals(currentKind()) ? View.VISIBLE : View.GONE);
		hospitalExpandList.setVisibility(!results && "hospital".equals(currentKind()) ? View.VISIBLE : View.GONE);
		departmentExpandList.setVisibility(!results && "department".equals(currentKind()) ? View.VISIBLE : View.GONE);
	}

	/** The first location: the current tab's tree loads. */
	static class LocationCallback implements LocationHelper.LocationCallback {
		private final HospitalIndex activity;

		LocationCallback(HospitalIndex activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(BDLocation location) {
			// The fix is only stored through LocationHelper; the tree request itself carries no
			// coordinates.
			LocationHelper.saveLocation(location);
			new TreeLoadTask(activity, activity.currentKind()).execute();
		}

		@Override
		public void onFailure() {
			// Failure loads the same tree, so the screen still fills without a location.
			new TreeLoadTask(activity, activity.currentKind()).execute();
		}
	}

	static class GroupClickListener implements ExpandableListView.OnGroupClickListener {
		private final HospitalIndex activity;
		private final String kind;

		GroupClickListener(HospitalIndex activity, String kind) {
			this.activity = activity;
			this.kind = kind;
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// When DoctorTreeTask.unloadedGroup returns an id for the clicked group, that group's
			// children are requested with it.
			String parentId = DoctorTreeTask.unloadedGroup(activity.groupsOf(kind), activity.childrenOf(kind), groupPosition);
			if (parentId != null) {
				new TreeLoadTask(activity, kind).execute(parentId);
			}
			// Returning false lets ExpandableListView expand or collapse the group as usual;
			// children that arrive later appear when the adapter is notified.
			return false;
		}
	}

	/** A child of a tree shows its hospitals (a city's, a disease's, a department's). */
	static class ChildClickListener implements ExpandableListView.OnChildClickListener {
		private final HospitalIndex activity;
		private final String kind;

		ChildClickListener(HospitalIndex activity, String kind) {
			this.activity = activity;
			this.kind = kind;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			HashMap child = (HashMap) ((ArrayList) activity.childrenOf(kind).get(groupPosition)).get(childPosition);
			// The hospital tree searches by "city"; the disease and department trees pass their
			// own key as the type. E.g. a child named X in the hospital tree calls
			// searchHospitals("city", X).
			activity.searchHospitals("hospital".equals(kind) ? "city" : kind, (String) child.get("name"));
			// Returning true marks the click as handled.
			return true;
		}
	}

	static class DepartmentGroupClickListener extends GroupClickListener {
		DepartmentGroupClickListener(HospitalIndex activity) {
			super(activity, "department");
		}
	}

	static class HospitalGroupClickListener extends GroupClickListener {
		HospitalGroupClickListener(HospitalIndex activity) {
			super(activity, "hospital");
		}
	}

	static class DiseaseGroupClickListener extends GroupClickListener {
		DiseaseGroupClickListener(HospitalIndex activity) {
			super(activity, "disease");
		}
	}

	static class DepartmentChildClickListener extends ChildClickListener {
		DepartmentChildClickListener(HospitalIndex activity) {
			super(activity, "department");
		}
	}

	static class HospitalChildClickListener extends ChildClickListener {
		HospitalChildClickListener(HospitalIndex activity) {
			super(activity, "hospital");
		}
	}

	static class DiseaseChildClickListener extends ChildClickListener {
		DiseaseChildClickListener(HospitalIndex activity) {
			super(activity, "disease");
		}
	}

	/** A hospital opens its detail. */
	static class ResultItemClickListener implements AdapterView.OnItemClickListener {
		private final HospitalIndex activity;

		ResultItemClickListener(HospitalIndex activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions at or past resultItems.size() belong to the footer row and open nothing.
			if (position < activity.resultItems.size()) {
				HashMap hospital = (HashMap) activity.resultItems.get(position);
				Intent intent = new Intent(activity, HdfHospitalDetail.class);
				// The detail screen receives the hospital's id and name, with "from" set to
				// "list".
				intent.putExtra("id", (String) hospital.get("id"));
				intent.putExtra("name", (String) hospital.get("name"));
				intent.putExtra("from", "list");
				activity.startActivity(intent);
			}
		}
	}

	static class ResultScrollListener extends PageEndListener {
		private final HospitalIndex activity;

		ResultScrollListener(HospitalIndex activity) {
			this.activity = activity;
		}

		@Override
		protected void loadNextPage() {
			// Each call asks for the page after the rows held, under the current searchGeneration;
			// PageEndListener decides when it is called.
			activity.footerView.showLoading();
			new HospitalSearchTask(activity).execute();
		}
	}

	/** The hospital rows (yd_list_item_with_fee). */
	static class ResultListAdapter extends SimpleAdapter {
		ResultListAdapter(HospitalIndex activity, Context context, List<? extends Map<String, ?>> items, int layout, String[] from,
				int[] to, ImageLoader loader) {
			super(context, items, layout, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// super.getView inflates or reuses the row and binds nothing, since the keys are
			// empty; bindHospital then sets its texts.
			View row = super.getView(position, convertView, parent);
			HospitalList.bindHospital(row, (HashMap) getItem(position));
			return row;
		}
	}

	static class SearchFocusListener extends SuggestionShower {
		SearchFocusListener(HospitalIndex activity) {
			super(activity.searchEdit);
		}
	}

	static class SearchItemClickListener implements AdapterView.OnItemClickListener {
		private final HospitalIndex activity;

		SearchItemClickListener(HospitalIndex activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The chosen suggestion's text becomes a "search" query.
			activity.searchHospitals("search", String.valueOf(parent.getItemAtPosition(position)));
		}
	}

	static class SearchIconClickListener implements View.OnClickListener {
		private final HospitalIndex activity;

		SearchIconClickListener(HospitalIndex activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Blank or whitespace-only input is ignored; otherwise the keyboard is hidden before
			// the search starts.
			String word = activity.searchEdit.getText().toString().trim();
			if (word.length() > 0) {
				KeyboardHider.hide(activity);
				activity.searchHospitals("search", word);
			}
		}
	}

	/** The list button: the results. */
	static class ListTabClickListener implements View.OnClickListener {
		private final HospitalIndex activity;

		ListTabClickListener(HospitalIndex activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showResults(true);
		}
	}

	/** The tree button: the tab's tree. */
	static class ExpandTabClickListener implements View.OnClickListener {
		private final HospitalIndex activity;

		ExpandTabClickListener(HospitalIndex activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showResults(false);
		}
	}

	/** A tab: its tree, loaded the first time. */
	static class TabChangeListener implements TabHost.OnTabChangeListener {
		private final HospitalIndex activity;

		TabChangeListener(HospitalIndex activity) {
			this.activity = activity;
		}

		@Override
		public void onTabChanged(String tabId) {
			// currentType is stored even before the views exist, so the tab picked during setup is
			// still known to currentKind.
			activity.currentType = tabId;
			// resultListView is null until initLists runs; calls before that stop here.
			if (activity.resultListView == null) {
				return;
			}
			activity.showResults(false);
			// Only an empty tree is requested, so each tab loads once; a failed load leaves the
			// tree empty and the next visit tries again.
			if (activity.groupsOf(activity.currentKind()).isEmpty()) {
				new TreeLoadTask(activity, activity.currentKind()).execute();
			}
		}
	}
}
