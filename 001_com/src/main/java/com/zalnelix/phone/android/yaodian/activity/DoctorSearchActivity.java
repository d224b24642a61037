/*
 * Lets the user find doctors by browsing an expandable region, disease or hospital tree, or by
 * typing or picking a search word. Two tabs choose the starting tree (disease or region), and the
 * disease and hospital buttons switch trees directly. Each tree's groups load the first time it is
 * shown, and a group's children load when it is first opened, both through TreeLoadTask. Tapping a
 * child or searching calls searchDoctors, which hides the trees and fills a paged doctor list
 * through DoctorSearchTask. searchGeneration drops pages from an earlier query, and a tapped
 * doctor opens DaifuDetail.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.widget.AdapterView;
import java.util.HashMap;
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
import android.view.WindowManager;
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
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import android.widget.Toast;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.helper.ActivityResultHandler;

import java.util.ArrayList;

/**
 * Search doctors by region or disease or hospital.
 *
 */
public class DoctorSearchActivity extends BaseTabActivity {

    private static final String TAG = "HospitalIndex";

    TabWidget tabWidget;
    TabHost tabHost;
    /**
     * Use key to display labels for each tabs
     */
    String[] tabKeys = {"jibing", "yiyuan"};
    /**
     * tabNames, tabIconOn and tabIconOff follow tabKeys index by index; index 0 leads to the
     * disease tree and index 1 to the region tree.
     */
    private String[] tabNames = {"按疾病找", "按医院找"};
    int[] tabIconOn = {R.drawable.index_item_jibing_2,
            R.drawable.index_item_yiyuan_2};
    int[] tabIconOff = {R.drawable.index_item_jibing_1,
            R.drawable.index_item_yiyuan_1};

    YaodianManager yaodianManager = null;
    DataManager hintProvider = null;

    SimpleAdapter resultAdapter = null;
    String loadingText = "加载数据中...";

    /**
     * Each tree keeps a group list and a child list of equal length, one child list per group;
     * groupsOf, childrenOf and adapterOf pick them by kind.
     */
    ArrayList regionGroups = new ArrayList();
    ArrayList regionChildren = new ArrayList();
    /**
     * Doctor rows for the current query; its size is the start offset of the next page.
     */
    ArrayList resultItems = new ArrayList();
    ArrayList diseaseGroups = new ArrayList();
    ArrayList diseaseChildren = new ArrayList();
    ArrayList hospitalGroups = new ArrayList();
    ArrayList hospitalChildren = new ArrayList();
    UpdateBar updateBar = null;
    AutoCompleteTextView searchInput;
    ExpandableListView hospitalList;
    ExpandableListView regionList;
    SimpleExpandableListAdapter regionAdapter;
    SimpleExpandableListAdapter diseaseAdapter;
    SimpleExpandableListAdapter hospitalAdapter;
    LinearLayout contentLayout;
    ExpandableListView diseaseList;
    ViewGroup touchGroup;
    ListView resultList;
    FooterView footerProvider;
    Button diseaseButton;
    /**
     * The id of the current tab, set on each tab change.
     */
    String currentType;

    /**
     * Attach ui to activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.search_activity);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        this.footerProvider = FooterView.getInstance();

        // Order matters: initTabs registers the tab listener, and initListViews may trigger it.
        // Its showTree is posted, so it runs after initExpandableAdapters has set the adapters.
        initTabs();

        initSearchBar();

        initListViews();

        initExpandableAdapters();

        // A missing network only shows a toast; the screen is still built.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }

    }

    private void initExpandableAdapters() {

        // All three trees show the "name" value of groups and children in category_item_text.
        this.regionAdapter =
                new SimpleExpandableListAdapter(this, this.regionGroups,
                        R.layout.category_group_item, new String[]{"name"},
                        new int[]{R.id.category_item_text}, this.regionChildren,
                        R.layout.category_child_item,
                        new String[]{"name"}, new int[]{R.id.category_item_text});
        this.regionList.setAdapter(this.regionAdapter);

        this.diseaseAdapter =
                new SimpleExpandableListAdapter(this, this.diseaseGroups,
                        R.layout.category_group_item, new String[]{"name"},
                        new int[]{R.id.category_item_text}, this.diseaseChildren,
                        R.layout.category_child_item,
                        new String[]{"name"}, new int[]{R.id.category_item_text});

        this.diseaseList.setAdapter(this.diseaseAdapter);

        this.hospitalAdapter =
                new SimpleExpandableListAdapter(this, this.hospitalGroups,
                        R.layout.category_group_item, new String[]{"name"},
                        new int[]{R.id.category_item_text}, this.hospitalChildren,
                        R.layout.category_child_item,
                        new String[]{"name"}, new int[]{R.id.category_item_text});

        this.hospitalList.setAdapter(this.hospitalAdapter);
    }

    private void initListViews() {

        this.activity = this;

        this.contentLayout =
                ((LinearLayout) findViewById(R.id.detail_cotent_layout));

        this.hospitalList =
                (ExpandableListView) findViewById(R.id.search_hospital_list);
        this.hospitalList.setCacheColorHint(0);
        this.hospitalList
                .setOnGroupClickListener(new HospitalGroupClickListener(this));
        this.hospitalList
                .setOnChildClickListener(new HospitalChildClickListener(this));
        this.hospitalList.setOnTouchListener(new HospitalTouchListener(this));

        this.diseaseList =
                ((ExpandableListView) findViewById(R.id.search_disease_list));
        this.diseaseList.setCacheColorHint(0);
        this.diseaseList.setOnGroupClickListener(new SearchDiseaseGroupClickListener(this));
        this.diseaseList.setOnChildClickListener(new SearchDiseaseChildClickListener(this));
        this.diseaseList.setOnTouchListener(new SearchDiseaseTouchListener(this));

        this.regionList =
                ((ExpandableListView) findViewById(R.id.search_region_list));
        this.regionList.setCacheColorHint(0);
        this.regionList.setOnGroupClickListener(new RegionGroupClickListener(this));
        this.regionList.setOnChildClickListener(new RegionChildClickListener(this));
        this.regionList.setOnTouchListener(new RegionTouchListener(this));

        this.resultList =
                ((ListView) findViewById(R.id.search_result_list));
        this.resultList.setCacheColorHint(0);

        // The footer row sits after the doctors, so click positions at or past resultItems.size()
        // are the footer.
        this.resultList.addFooterView(this.footerProvider
                .createView(this), null, true);
        this.resultList.setOnItemClickListener(new SearchResultItemClickListener(this));
        this.resultList.setOnScrollListener(new SearchResultScrollListener(this));

        // Each doctor map's name, show1 and show2 fill the three text views of module_item2.
        String[] columns = {"name", "show1", "show2"};
        int[] views = {R.id.result_name, R.id.result_head, R.id.result_brief};

        this.resultAdapter =
                new SimpleAdapter(this, this.resultItems,
                        R.layout.module_item2, columns, views);

        this.resultList.setAdapter(this.resultAdapter);
        this.yaodianManager = YaodianManager.getInstance(this);

        // Defaults to 1, the region tab; the value must be 0 or 1 to index tabKeys.
        int intExtra =
                getIntent().getIntExtra("selected", 1);

        this.currentType = this.tabKeys[intExtra];
        // setCurrentTab fires no change when the tab is already current, so the listener is called
        // directly to show the tree.
        boolean unchanged = getTabHost().getCurrentTab() == intExtra;
        getTabHost().setCurrentTab(intExtra);
        if (unchanged) {
            new SearchTabChangedListener(this).onTabChanged(this.tabKeys[intExtra]);
        }

    }

    private void initSearchBar() {

        ActivityResultHandler.getInstance();
        // The handler is set up with this activity; onActivityResult later forwards matching
        // results to it.
        ActivityResultHandler.init(this);
        loadData();

        this.updateBar = ((UpdateBar) findViewById(R.id.update_action_bar));
        this.touchGroup = ((ViewGroup) findViewById(R.id.common_title_bar_title_holder));
        this.touchGroup.setOnTouchListener(new SearchBarTouchListener(this));

        setTitle("查找大夫");
        this.searchInput = ((AutoCompleteTextView) findViewById(R.id.title_input_text));
        this.searchInput.setHint("医院、疾病、城市...");
        final ImageView searchButton =
                (ImageView) findViewById(R.id.title_button_query);

        // Suggestions come from searchHints and are read once, when the bar is set up.
        ArrayAdapter hintAdapter =
                new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,
                        searchHints());

        // Suggestions appear after one typed character.
        this.searchInput.setThreshold(1);
        this.searchInput.setAdapter(hintAdapter);

        this.searchInput.setOnClickListener(new SearchBoxClickListener(this));
        this.searchInput.setOnItemClickListener(new SearchSuggestionClickListener(this, searchButton));
        searchButton.setClickable(true);
        searchButton.setOnClickListener(new SearchIconClickListener(this, hintAdapter));


        this.diseaseButton =
                (Button) findViewById(R.id.disease_input_button);
        Button hospitalButton =
                (Button) findViewById(R.id.hospital_input_button);
        this.diseaseButton.setOnClickListener(new SearchDiseaseButtonListener(this));
        hospitalButton.setOnClickListener(new SearchHospitalButtonListener(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK reaches the handler.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            ActivityResultHandler.getInstance().handleResult(data);
        }
    }

    private void initTabs() {

        this.tabHost = getTabHost();
        this.tabWidget = getTabWidget();

        int[] contents = {R.id.search_region_tab, R.id.search_disease_tab};

        // Inflating into the tab content view lets setContent find the tab bodies by id.
        LayoutInflater.from(this)
                .inflate(R.layout.search_tab_layout, tabHost.getTabContentView(), true);

        // One tab per key with an empty indicator; addTab then fills the tab's view with its name
        // and on icon.
        for (int index = 0; index < this.tabKeys.length; index++) {
            this.tabHost.addTab(this.tabHost.newTabSpec(this.tabKeys[index])
                    .setIndicator("")
                    .setContent(contents[index]));
            addTab((ViewGroup) this.tabWidget.getChildAt(index), this.tabNames[index], this.tabIconOn[index]);
        }

        setTabStripColors(this.tabWidget);
        updateTabIcons(this.tabHost, this.tabWidget, this.tabIconOn, this.tabIconOff);

        // Registered after all tabs exist, so adding the tabs does not reach showTree.
        this.tabHost.setOnTabChangedListener(new SearchTabChangedListener(this));

    }

    public String[] searchHints() {

        if (null == this.hintProvider) {
            // Fetched on first use and kept for later calls.
            this.hintProvider = DataManager.getInstance(this);
        }

        String[] labels = this.hintProvider.getNames("0");
        return labels;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch down hides the keyboard for the focused view, and the event still continues
        // through normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {
                hideKeyboard(getCurrentFocus());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hide SoftInput Keyboard
     */
    protected void hideKeyboard(View v) {
        // A view without a window token leaves nothing to hide.
        if (v == null || v.getWindowToken() == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

	/** The three trees: regions (provinces, cities), diseases (kinds, diseases), hospitals (provinces, hospitals). */
	final ArrayList groupsOf(String kind) {
		// Any kind other than "region" or "disease" maps to the hospital lists; "hospital" gives
		// hospitalGroups.
		return "region".equals(kind) ? regionGroups : "disease".equals(kind) ? diseaseGroups : hospitalGroups;
	}

	final ArrayList childrenOf(String kind) {
		return "region".equals(kind) ? regionChildren : "disease".equals(kind) ? diseaseChildren : hospitalChildren;
	}

	final SimpleExpandableListAdapter adapterOf(String kind) {
		return "region".equals(kind) ? regionAdapter : "disease".equals(kind) ? diseaseAdapter : hospitalAdapter;
	}

	/** Loads a tree's groups (no parent) or one group's children (its id), read at the end. */
	static class TreeLoadTask extends LoadTask.Rows {
		private final DoctorSearchActivity activity;
		private final String kind;
		/**
		 * With no argument, query records a top-level load; with one argument, it records that
		 * parent group id for loaded to read.
		 */
		private String parent;

		TreeLoadTask(DoctorSearchActivity activity, String kind) {
			super(activity, "doctor_tree");
			this.activity = activity;
			this.kind = kind;
		}

		@Override
		protected Object[] query(Object[] args) {
			parent = args.length > 0 ? (String) args[0] : null;
			// The region tree is requested with kind "hospital"; kind "region" with parent "5"
			// sends kind "hospital", parent "5".
			String tree = "region".equals(kind) ? "hospital" : kind;
			return parent == null ? new Object[] { "kind", tree } : new Object[] { "kind", tree, "parent", parent };
		}

		@Override
		protected void loaded(ArrayList result) {
			if (result == null) {
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
				return;
			}
			ArrayList groups = activity.groupsOf(kind);
			ArrayList children = activity.childrenOf(kind);
			// A top-level load replaces the tree and gives each group an empty child list; a child
			// load appends to every group whose id matches.
			if (parent == null) {
				groups.clear();
				children.clear();
				for (Object group : result) {
					groups.add(group);
					children.add(new ArrayList());
				}
			} else {
				for (int i = 0; i < groups.size(); i++) {
					if (parent.equals(((HashMap) groups.get(i)).get("id"))) {
						((ArrayList) children.get(i)).addAll(result);
					}
				}
			}
			activity.adapterOf(kind).notifyDataSetChanged();
		}
	}

	/** Loads the next page of doctors for the current query (field and word). */
	static class DoctorSearchTask extends LoadTask.Rows {
		private final DoctorSearchActivity activity;
		private final int generation;

		DoctorSearchTask(DoctorSearchActivity activity) {
			super(activity, "doctor_search");
			this.activity = activity;
			// Captured when created; searchDoctors bumps the counter before creating its task, so
			// the new task holds the new value.
			this.generation = activity.searchGeneration;
		}

		@Override
		protected Object[] query(Object[] args) {
			// Example: after 20 rows for a word, the next page sends the same type and key with
			// start 20.
			return new Object[] { "type", activity.queryType, "key", activity.queryWord, "start", activity.resultItems.size() };
		}

		@Override
		protected void loaded(ArrayList result) {
			if (generation != activity.searchGeneration) {
				return;
			}
			// A failed page keeps the rows already shown and switches the footer to its more
			// state.
			if (result == null) {
				activity.footerProvider.showMore();
				return;
			}
			activity.resultItems.addAll(result);
			activity.resultAdapter.notifyDataSetChanged();
			// An empty page marks the end of the results.
			if (result.isEmpty()) {
				activity.footerProvider.showEnd();
			}
		}
	}

	/** What the doctor list shows: a field (city, disease, hospital, search) and its word. */
	String queryType = "search";
	String queryWord = "";
	/** Bumped by each new query; pages of an earlier query are dropped. */
	int searchGeneration;

	/** Shows the doctors for a field and word (the list replaces the trees). */
	final void searchDoctors(String type, String word) {
		queryType = type;
		queryWord = word;
		// Bumped before the clear and the new task, so any page of the old query is dropped when
		// it arrives.
		searchGeneration++;
		resultItems.clear();
		resultAdapter.notifyDataSetChanged();
		footerProvider.showLoading();
		regionList.setVisibility(View.GONE);
		diseaseList.setVisibility(View.GONE);
		hospitalList.setVisibility(View.GONE);
		resultList.setVisibility(View.VISIBLE);
		new DoctorSearchTask(this).execute();
	}

	/** Shows one tree (and loads its groups the first time). */
	final void showTree(String kind) {
		resultList.setVisibility(View.GONE);
		// For the three kinds used, exactly one tree is visible afterwards and the doctor list is
		// hidden.
		regionList.setVisibility("region".equals(kind) ? View.VISIBLE : View.GONE);
		diseaseList.setVisibility("disease".equals(kind) ? View.VISIBLE : View.GONE);
		hospitalList.setVisibility("hospital".equals(kind) ? View.VISIBLE : View.GONE);
		// Only an empty tree loads; a tree shown before keeps its groups.
		if (groupsOf(kind).isEmpty()) {
			new TreeLoadTask(this, kind).execute();
		}
	}

	/** A group's children load the first time it opens. */
	static class TreeGroupClickListener implements ExpandableListView.OnGroupClickListener {
		private final DoctorSearchActivity activity;
		private final String kind;

		TreeGroupClickListener(DoctorSearchActivity activity, String kind) {
			this.activity = activity;
			this.kind = kind;
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// unloadedGroup gives the group id to load, or null when nothing should load;
			// returning false lets the list expand the group.
			String parentId = DoctorTreeTask.unloadedGroup(activity.groupsOf(kind), activity.childrenOf(kind), groupPosition);
			if (parentId != null) {
				new TreeLoadTask(activity, kind).execute(parentId);
			}
			return false;
		}
	}

	/** A child shows its doctors. */
	static class TreeChildClickListener implements ExpandableListView.OnChildClickListener {
		private final DoctorSearchActivity activity;
		private final String kind;

		TreeChildClickListener(DoctorSearchActivity activity, String kind) {
			this.activity = activity;
			this.kind = kind;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			HashMap child = (HashMap) ((ArrayList) activity.childrenOf(kind).get(groupPosition)).get(childPosition);
			// Region children search by "city", and the other trees pass their own kind; a disease
			// child named X calls searchDoctors("disease", X).
			activity.searchDoctors("region".equals(kind) ? "city" : kind, (String) child.get("name"));
			return true;
		}
	}

	/**
	 * Each of these subclasses only fixes the kind its tree uses.
	 */
	static class HospitalGroupClickListener extends TreeGroupClickListener {
		HospitalGroupClickListener(DoctorSearchActivity activity) {
			super(activity, "hospital");
		}
	}

	static class SearchDiseaseGroupClickListener extends TreeGroupClickListener {
		SearchDiseaseGroupClickListener(DoctorSearchActivity activity) {
			super(activity, "disease");
		}
	}

	static class RegionGroupClickListener extends TreeGroupClickListener {
		RegionGroupClickListener(DoctorSearchActivity activity) {
			super(activity, "region");
		}
	}

	static class HospitalChildClickListener extends TreeChildClickListener {
		HospitalChildClickListener(DoctorSearchActivity activity) {
			super(activity, "hospital");
		}
	}

	static class SearchDiseaseChildClickListener extends TreeChildClickListener {
		SearchDiseaseChildClickListener(DoctorSearchActivity activity) {
			super(activity, "disease");
		}
	}

	static class RegionChildClickListener extends TreeChildClickListener {
		RegionChildClickListener(DoctorSearchActivity activity) {
			super(activity, "region");
		}
	}

	static class HospitalTouchListener extends KeyboardHider {
		HospitalTouchListener(DoctorSearchActivity activity) {
			super(activity);
		}
	}

	static class SearchDiseaseTouchListener extends KeyboardHider {
		SearchDiseaseTouchListener(DoctorSearchActivity activity) {
			super(activity);
		}
	}

	static class RegionTouchListener extends KeyboardHider {
		RegionTouchListener(DoctorSearchActivity activity) {
			super(activity);
		}
	}

	static class SearchBarTouchListener extends KeyboardHider {
		SearchBarTouchListener(DoctorSearchActivity activity) {
			super(activity);
		}
	}

	/** A doctor opens their detail. */
	static class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
		private final DoctorSearchActivity activity;

		SearchResultItemClickListener(DoctorSearchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions at or past the row count are the footer and open nothing.
			if (position < activity.resultItems.size()) {
				HashMap doctor = (HashMap) activity.resultItems.get(position);
				Intent intent = new Intent(activity, DaifuDetail.class);
				intent.putExtra("id", (String) doctor.get("id"));
				intent.putExtra("name", (String) doctor.get("name"));
				intent.putExtra("from", "list");
				activity.startActivity(intent);
			}
		}
	}

	static class SearchResultScrollListener extends PageEndListener {
		private final DoctorSearchActivity activity;

		SearchResultScrollListener(DoctorSearchActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void loadNextPage() {
			// Each page-end event shows the loading footer and requests the page that starts at
			// the current row count.
			activity.footerProvider.showLoading();
			new DoctorSearchTask(activity).execute();
		}
	}

	static class SearchBoxClickListener extends SuggestionShower {
		SearchBoxClickListener(DoctorSearchActivity activity) {
			super(activity.searchInput);
		}
	}

	/** A chosen word is searched. */
	static class SearchSuggestionClickListener implements AdapterView.OnItemClickListener {
		private final DoctorSearchActivity activity;

		SearchSuggestionClickListener(DoctorSearchActivity activity, ImageView searchButton) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The picked suggestion's text is searched with type "search".
			activity.searchDoctors("search", String.valueOf(parent.getItemAtPosition(position)));
		}
	}

	/** The search icon searches the typed word. */
	static class SearchIconClickListener implements View.OnClickListener {
		private final DoctorSearchActivity activity;

		SearchIconClickListener(DoctorSearchActivity activity, ArrayAdapter adapter) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Blank or whitespace-only input does nothing.
			String word = activity.searchInput.getText().toString().trim();
			if (word.length() > 0) {
				// The keyboard is hidden before the doctor list replaces the trees.
				KeyboardHider.hide(activity);
				activity.searchDoctors("search", word);
			}
		}
	}

	/** The disease tree. */
	static class SearchDiseaseButtonListener implements View.OnClickListener {
		private final DoctorSearchActivity activity;

		SearchDiseaseButtonListener(DoctorSearchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showTree("disease");
		}
	}

	/** The hospital tree. */
	static class SearchHospitalButtonListener implements View.OnClickListener {
		private final DoctorSearchActivity activity;

		SearchHospitalButtonListener(DoctorSearchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showTree("hospital");
		}
	}

	/** A tab: its tree (by disease or by region), once the lists are set up. */
	static class SearchTabChangedListener implements TabHost.OnTabChangeListener {
		private final DoctorSearchActivity activity;

		SearchTabChangedListener(DoctorSearchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTabChanged(final String tabId) {
			// currentType records the tab id before the tree is shown.
			activity.currentType = tabId;
			// Posted to the decor view so showTree runs after the current work, once onCreate has
			// set the tree adapters.
			activity.getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					// The first tab key shows the disease tree; any other tab shows the region
					// tree.
					activity.showTree(activity.tabKeys[0].equals(tabId) ? "disease" : "region");
				}
			});
		}
	}
}
