/*
 * Browses a health encyclopedia split into four channels shown as tabs: food, mother-and-baby
 * health, medicine and beauty. Each channel is an expandable list of groups with child entries,
 * and a search box with word suggestions sits above them. onCreate builds the tabs, search box,
 * lists and adapters in that order, then loads the food channel; switching tabs loads a channel
 * whose group list is still empty. Each channel's data lives in a pair of group and children lists
 * on this activity that its adapter reads. HealthEncyLoadTask refills that pair by channel index,
 * and clicking an entry or searching opens HealthEncyList with a type/id/name map.
 */
package com.zalnelix.phone.android.yaodian;

import java.util.List;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.helper.SuggestionShower;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import android.widget.AdapterView;
import android.os.AsyncTask;
import android.content.Intent;
import android.content.Context;
import com.zalnelix.phone.android.pubblico.activity.BaseTabActivity;

import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.business.DataManager;

import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

import com.zalnelix.phone.android.pubblico.business.BackgroundUtil;
import com.mobclick.android.MobclickAgent;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;

import java.util.ArrayList;

public class HealthEncy extends BaseTabActivity {
	private static final String TAG = "HealthEncy";
    LinearLayout contentLayout;
    LinearLayout bottomLayout;
    TabHost tabHost;
    TabWidget tabWidget;
    ExpandableListView foodList;
    ExpandableListView healthList;
    ExpandableListView medicineList;
    ExpandableListView beautyList;
    TextView titleText;
    AutoCompleteTextView searchInput;
    

    /**
     * Channel keys double as tab ids and, through menuType, as the server's menu types.
     * categoryNames, both icon arrays and the list pairs in HealthEncyLoadTask are all indexed in
     * this same order.
     */
    String[] categoryKeys = new String[] { "food", "health", "medicine","fat" }; //所有频道
    /**
     * The medicine name has a leading space; the tab listener trims names before showing them as
     * the title.
     */
    String[] categoryNames = new String[] {  "健康食品","母婴健康" , " 医学药学", "美容减肥"};
    int[] categoryIcons = new int[] { R.drawable.tab_healthfood_selector,
    		R.drawable.tab_health_selector, R.drawable.tab_medicine_selector,
    		R.drawable.tab_beauty_selector };

    int[] categoryIconsSelected = new int[] { R.drawable.tab_healthfood_selector_selected,
    		R.drawable.tab_health_selector_selected, R.drawable.tab_medicine_selector_selected,
    		R.drawable.tab_beauty_selector_selected };

	SimpleExpandableListAdapter foodAdapter;
	SimpleExpandableListAdapter healthAdapter;
	SimpleExpandableListAdapter medicineAdapter;
	SimpleExpandableListAdapter beautyAdapter;
	
	DataManager cacheManager = null;
	DataManager dataSource = null;
	/**
	 * Set to the tab id on each tab change. HealthEncyLoadTask falls back to it when no key is
	 * passed.
	 */
	String currentCategory; // 当前频道的key
	String loadingText = "加载数据中...";

	private static final String FOOD_KEY = "food";
	private static final String HEALTH_KEY = "health";
	private static final String MEDICINE_KEY = "medicine";
	private static final String FAT_KEY = "fat";

	/**
	 * Index of currentCategory in categoryKeys, kept up to date by the tab listener.
	 */
	int selectedIndex = 0;
	
	String userId = null;

    /**
     * Each channel has a group list and a children list of equal length, where children entry i
     * holds the child maps of group i. The adapters keep these exact list objects, so a load must
     * clear and refill them in place rather than replace them.
     */
    ArrayList foodGroups = new ArrayList();
    ArrayList foodChildren = new ArrayList();
    ArrayList healthGroups = new ArrayList();
    ArrayList healthChildren = new ArrayList();
    ArrayList medicineGroups = new ArrayList();
    ArrayList medicineChildren = new ArrayList();
    ArrayList beautyGroups = new ArrayList();
    ArrayList beautyChildren = new ArrayList();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.health_main);
        MobclickAgent.onError(this);
        // ADJUST_PAN pans the window when the keyboard opens instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    	userId = PrefUtils.getString(this, "login_userid", "");
    	
        // initAdapters needs the list views that initLists finds, so these calls have to keep this
        // order.
        initTabs();

        initSearch();

        initLists();

        initAdapters();
        
        ActivityStack.getInstance().pushActivity(this);
        // The toast only warns; the first load still starts.
        if ( !NetworkUtils.isNetworkAvailable(this) ) { // 没有连接网络
            Toast.makeText(this, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
        }
        
        // The food channel is the first tab. Its load is started directly here, and contentLayout
        // stays shown until the task finishes.
        currentCategory = categoryKeys[0];
        this.getTabHost().setCurrentTab(0);

        contentLayout.setVisibility( View.VISIBLE );
        
        HealthEncyLoadTask loader = new HealthEncyLoadTask(this);
        // The task loads the channel key given as the second parameter; it does not read "first".
        loader.execute(new String[]{"first", FOOD_KEY});
    }
    
    private void initAdapters() {
    	// Each adapter uses group_row for expanded groups and group_row_header for collapsed ones.
    	// It maps "name" and "count" from both group and child maps into their title and count
    	// views.
    	foodAdapter = new HealthEncyFoodAdapter(this,this, foodGroups,
	                R.layout.group_row, R.layout.group_row_header,
	                new String[] {"name", "count" }, //groupFrom
	                new int[] {R.id.group_title, R.id.count }, //groupTo
	                foodChildren,
	                R.layout.child_row,
	                new String[] { "name", "count" },//childFrom
	                new int[] { R.id.child_title, R.id.child_count });//childTo

    	foodList.setAdapter(foodAdapter);

        healthAdapter = new HealthEncyHealthAdapter(this,this, healthGroups,
                R.layout.group_row, R.layout.group_row_header,
                new String[] {"name", "count" },//groupFrom
                new int[] {R.id.group_title, R.id.count }, //groupTo
                healthChildren,
                R.layout.child_row,
                new String[] { "name", "count" },//childFrom
                new int[] { R.id.child_title, R.id.child_count });//childTo
        healthList.setAdapter(healthAdapter);
        
        medicineAdapter = new HealthEncyMedicineAdapter(this,this, medicineGroups,
                R.layout.group_row, R.layout.group_row_header,
                new String[] {"name", "count" },//groupFrom
                new int[] {R.id.group_title, R.id.count },//groupTo
                medicineChildren,
                R.layout.child_row,
                new String[] { "name", "count" },//childFrom
                new int[] { R.id.child_title, R.id.child_count });
        medicineList.setAdapter(medicineAdapter);
        
        beautyAdapter = new HealthEncyBeautyAdapter(this,this, beautyGroups,
                R.layout.group_row,R.layout.group_row_header,
                new String[] {"name", "count" },//groupFrom
                new int[] { R.id.group_title, R.id.count }, //groupTo
                beautyChildren,
                R.layout.child_row,
                new String[] { "name", "count" },//childFrom
                new int[] { R.id.child_title, R.id.child_count });
        beautyList.setAdapter(beautyAdapter);
    }
    		

    private void initLists() {
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        
        foodList = (ExpandableListView) findViewById(R.id.foodList);
        // A cache colour hint of 0 keeps the list background visible while scrolling.
        foodList.setCacheColorHint(0);

        // Group clicks fall through to the list's own expand and collapse, and child clicks open
        // that entry's list.
        foodList.setOnGroupClickListener(new FoodGroupClickListener(this));

        foodList.setOnChildClickListener(new FoodChildClickListener(this));

        healthList = (ExpandableListView) findViewById(R.id.healthList);
        healthList.setCacheColorHint(0);

        healthList.setOnGroupClickListener(new HealthGroupClickListener(this));

        healthList.setOnChildClickListener(new HealthChildClickListener(this));
        
        medicineList = (ExpandableListView) findViewById(R.id.medicineList);
        medicineList.setCacheColorHint(0);
        
        medicineList.setOnGroupClickListener(new MedicineGroupClickListener(this));

        medicineList.setOnChildClickListener(new MedicineChildClickListener(this));
        
        beautyList= (ExpandableListView) findViewById(R.id.fatList);
        beautyList.setCacheColorHint(0);

        beautyList.setOnGroupClickListener(new BeautyGroupClickListener(this));

        beautyList.setOnChildClickListener(new BeautyChildClickListener(this));
       
        cacheManager = DataManager.getInstance(this);

    }
    
    private void initSearch() {
    	showBackButton();
    	
        titleText = (TextView) findViewById( R.id.searchBar_title_text);

        titleText.setText( "健康食品" );
        
    	
        ImageButton clearBtn = (ImageButton)findViewById( R.id.searchBar_clearBtn );
        clearBtn.setOnClickListener(new SearchClearListener(this));

        searchInput = (AutoCompleteTextView)findViewById( R.id.searchBar_input );
        searchInput.setHint("食品、母婴、医药、美容...");
        final ImageView arrow = (ImageView)findViewById(R.id.dropdown_arrow);
        // The suggestion words are read once, here, when the search box is set up.
        final ArrayAdapter searchAdapter = new ArrayAdapter(this,
                android.R.layout.simple_dropdown_item_1line,
                getSuggestions());
        // A threshold of 1 offers suggestions from the first typed character.
        searchInput.setThreshold(1);
        searchInput.setAdapter(searchAdapter);// 设置搜索框自动补全内容
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        searchInput.setOnClickListener( new SearchInputClickListener(this)); 
        // Picking a suggestion clicks the arrow, and the arrow runs the search, so both paths
        // share one empty-input check.
        searchInput.setOnItemClickListener(new SearchItemClickListener(this,arrow));
		arrow.setClickable(true);
		arrow.setOnClickListener(new SearchArrowClickListener(this,searchAdapter));
    }
    
    public String[] getSuggestions() {
        // DataManager is fetched on first use, because this runs from initSearch before initLists
        // sets cacheManager.
        if(dataSource == null) {
            dataSource = DataManager.getInstance(this);
        }
        return dataSource.getNames("0"); 
    }
    
    private void initTabs() {
        tabHost = getTabHost();
        tabWidget = getTabWidget();
        // The tab background is chosen by the number of channels, four here.
        tabWidget.setBackgroundResource(BackgroundUtil.getTabBackground(categoryKeys.length));
        
    	// Content view ids for the four tabs, in categoryKeys order.
    	int[] category = new int[] {2131230797, 2131230799, 2131230801, 2131230899};

    	// The tab content layout is inflated into the tab host first, because TabHost looks up
    	// each tab's content id inside that container.
    	LayoutInflater.from(this).inflate(R.layout.health_list_left, tabHost.getTabContentView(), true);
    	
        for (int i = 0; i < categoryKeys.length; i++) { //添加tab
        	// Each tab takes its channel key as its id and an empty indicator; addTab then fills
        	// indicator view i with the channel's name and icon.
        	tabHost.addTab(tabHost.newTabSpec(categoryKeys[i]).setIndicator("").setContent(category[i]));
            ViewGroup t = (ViewGroup) tabWidget.getChildAt(i);
            addTab(t,categoryNames[i],categoryIcons[i]);
            
        }
        
        setTabStripColors(tabWidget);
        // Tab icons are refreshed from the normal and selected icon arrays, here and again on
        // every tab change.
        this.updateTabIcons(tabHost, tabWidget, categoryIcons, categoryIconsSelected);

        // From here on, each tab switch updates the title and icons and may start a load.
        tabHost.setOnTabChangedListener(new HealthEncyTabChangeListener(this));
       
    }
	
	// 生成tab上的内容
	private View createTabView(String title, int id_layout) {
		// Inflates healthencytabs with no parent and fills its icon and text from the arguments.
		LayoutInflater inflater=	getLayoutInflater();    // 取得布局填充器
      	View v=inflater.inflate(R.layout.healthencytabs,null);
      	
      	ImageView icon = (ImageView) v.findViewById(R.id.tab_icon);
      	TextView text = (TextView) v.findViewById(R.id.tab_text);
      	Resources res =getResources();
      	icon.setImageDrawable(res.getDrawable(id_layout));
      
      	text.setText(title);
				   	
	   	return v;
   	}

    /** The menu type the server knows each channel by (health_menu). */
    static String menuType(String key) {
        // "health" becomes "hea" and "medicine" becomes "med"; "food" and "fat" pass through
        // unchanged.
        return HEALTH_KEY.equals(key) ? "hea" : MEDICINE_KEY.equals(key) ? "med" : key;
    }

    /** The groups and entries of a channel (expanded and collapsed group rows). */
    static class CategoryAdapter extends SimpleExpandableListAdapter {
        CategoryAdapter(HealthEncy activity, Context context, List groups, int expandedGroupLayout, int collapsedGroupLayout,
                String[] groupFrom, int[] groupTo, List children, int childLayout, String[] childFrom, int[] childTo) {
            // Arguments follow SimpleExpandableListAdapter's order, with the expanded group layout
            // before the collapsed one.
            super(context, groups, expandedGroupLayout, collapsedGroupLayout, groupFrom, groupTo, children, childLayout, childFrom, childTo);
        }
    }

    /**
     * The four channel adapters add nothing to CategoryAdapter; they differ only by name.
     */
    static class HealthEncyFoodAdapter extends CategoryAdapter {
        HealthEncyFoodAdapter(HealthEncy activity, Context context, List groups, int expandedGroupLayout, int collapsedGroupLayout,
                String[] groupFrom, int[] groupTo, List children, int childLayout, String[] childFrom, int[] childTo) {
            super(activity, context, groups, expandedGroupLayout, collapsedGroupLayout, groupFrom, groupTo, children, childLayout, childFrom, childTo);
        }
    }

    static class HealthEncyHealthAdapter extends CategoryAdapter {
        HealthEncyHealthAdapter(HealthEncy activity, Context context, List groups, int expandedGroupLayout, int collapsedGroupLayout,
                String[] groupFrom, int[] groupTo, List children, int childLayout, String[] childFrom, int[] childTo) {
            super(activity, context, groups, expandedGroupLayout, collapsedGroupLayout, groupFrom, groupTo, children, childLayout, childFrom, childTo);
        }
    }

    static class HealthEncyMedicineAdapter extends CategoryAdapter {
        HealthEncyMedicineAdapter(HealthEncy activity, Context context, List groups, int expandedGroupLayout, int collapsedGroupLayout,
                String[] groupFrom, int[] groupTo, List children, int childLayout, String[] childFrom, int[] childTo) {
            super(activity, context, groups, expandedGroupLayout, collapsedGroupLayout, groupFrom, groupTo, children, childLayout, childFrom, childTo);
        }
    }

    static class HealthEncyBeautyAdapter extends CategoryAdapter {
        HealthEncyBeautyAdapter(HealthEncy activity, Context context, List groups, int expandedGroupLayout, int collapsedGroupLayout,
                String[] groupFrom, int[] groupTo, List children, int childLayout, String[] childFrom, int[] childTo) {
            super(activity, context, groups, expandedGroupLayout, collapsedGroupLayout, groupFrom, groupTo, children, childLayout, childFrom, childTo);
        }
    }

    /** A group opens or closes (as the list does). */
    static class GroupClick implements ExpandableListView.OnGroupClickListener {
        GroupClick(HealthEncy activity) {
        }

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Returning false leaves the click unconsumed, so the list expands or collapses the
            // group itself.
            return false;
        }
    }

    /**
     * The four channel group listeners behave alike.
     */
    static class FoodGroupClickListener extends GroupClick {
        FoodGroupClickListener(HealthEncy activity) {
            super(activity);
        }
    }

    static class HealthGroupClickListener extends GroupClick {
        HealthGroupClickListener(HealthEncy activity) {
            super(activity);
        }
    }

    static class MedicineGroupClickListener extends GroupClick {
        MedicineGroupClickListener(HealthEncy activity) {
            super(activity);
        }
    }

    static class BeautyGroupClickListener extends GroupClick {
        BeautyGroupClickListener(HealthEncy activity) {
            super(activity);
        }
    }

    /** The entries of a category (or of the words searched). */
    static void openList(HealthEncy activity, String type, String id, String name) {
        // HashMap is Serializable, so the map travels in the "data" extra. A search for 枸杞 sends
        // type "search", id "" and name 枸杞; a food entry sends type "food" with the child's id and
        // name.
        HashMap data = new HashMap();
        data.put("type", type);
        data.put("id", id);
        data.put("name", name);
        activity.startActivity(new Intent(activity, HealthEncyList.class).putExtra("data", data));
    }

    /** An entry of a channel shows its articles. */
    static class ChildClick implements ExpandableListView.OnChildClickListener {
        private final HealthEncy activity;
        private final String key;

        ChildClick(HealthEncy activity, String key) {
            this.activity = activity;
            this.key = key;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // The child map comes from this channel's children list. String.valueOf turns a
            // missing "id" or "name" into the text "null".
            HashMap child = (HashMap) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
            // The plain channel key is sent, not its menuType form.
            openList(activity, key, String.valueOf(child.get("id")), String.valueOf(child.get("name")));
            // Returning true marks the click as handled.
            return true;
        }
    }

    /**
     * Each subclass only binds its channel key.
     */
    static class FoodChildClickListener extends ChildClick {
        FoodChildClickListener(HealthEncy activity) {
            super(activity, FOOD_KEY);
        }
    }

    static class HealthChildClickListener extends ChildClick {
        HealthChildClickListener(HealthEncy activity) {
            super(activity, HEALTH_KEY);
        }
    }

    static class MedicineChildClickListener extends ChildClick {
        MedicineChildClickListener(HealthEncy activity) {
            super(activity, MEDICINE_KEY);
        }
    }

    static class BeautyChildClickListener extends ChildClick {
        BeautyChildClickListener(HealthEncy activity) {
            super(activity, FAT_KEY);
        }
    }

    /** A channel's groups and their entries (health_menu), into its list. */
    static class HealthEncyLoadTask extends AsyncTask<String, Void, ArrayList> {
        private final HealthEncy activity;
        /**
         * Set in doInBackground and read in onPostExecute, which runs after it on the main thread.
         */
        private String key;

        HealthEncyLoadTask(HealthEncy activity) {
            this.activity = activity;
        }

        @Override
        protected ArrayList doInBackground(String... params) {
            // Uses the key passed as the second parameter, or the current channel when fewer than
            // two parameters are given.
            key = params.length > 1 ? params[1] : activity.currentCategory;
            // menuType converts the key into the server's name, for example "medicine" into "med".
            return YaodianManager.getInstance(activity).getHealthMenu(menuType(key));
        }

        @Override
        protected void onPostExecute(ArrayList groups) {
            // contentLayout serves as the loading view; it is hidden whether the load succeeded or
            // not.
            activity.contentLayout.setVisibility(View.GONE);
            // A null result is reported as a network failure, and the lists keep their old
            // content.
            if (groups == null) {
                Toast.makeText(activity, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
                return;
            }
            // The key must be one of categoryKeys; its index picks the list pair and the adapter,
            // so "health" gives 1.
            int index = java.util.Arrays.asList(activity.categoryKeys).indexOf(key);
            ArrayList[][] lists = { { activity.foodGroups, activity.foodChildren }, { activity.healthGroups, activity.healthChildren },
                    { activity.medicineGroups, activity.medicineChildren }, { activity.beautyGroups, activity.beautyChildren } };
            SimpleExpandableListAdapter[] adapters = { activity.foodAdapter, activity.healthAdapter, activity.medicineAdapter, activity.beautyAdapter };
            // Both lists are cleared in place, because the adapter holds these same objects.
            lists[index][0].clear();
            lists[index][1].clear();
            for (Object group : groups) {
                lists[index][0].add(group);
                Object children = ((HashMap) group).get("children");
                // A group without an ArrayList under "children" gets an empty one, which keeps
                // children aligned with groups by index.
                lists[index][1].add(children instanceof ArrayList ? children : new ArrayList());
            }
            // Tells the adapter its lists changed, so the rows redraw.
            adapters[index].notifyDataSetChanged();
        }
    }

    /** A channel shows its list, loaded the first time. */
    static class HealthEncyTabChangeListener implements TabHost.OnTabChangeListener {
        private final HealthEncy activity;

        HealthEncyTabChangeListener(HealthEncy activity) {
            this.activity = activity;
        }

        @Override
        public void onTabChanged(String tabId) {
            // tabId is one of the categoryKeys entries.
            activity.currentCategory = tabId;
            activity.selectedIndex = java.util.Arrays.asList(activity.categoryKeys).indexOf(tabId);
            // trim removes the leading space in " 医学药学" before it becomes the title.
            activity.titleText.setText(activity.categoryNames[activity.selectedIndex].trim());
            activity.updateTabIcons(activity.tabHost, activity.tabWidget, activity.categoryIcons, activity.categoryIconsSelected);
            ArrayList[] groups = { activity.foodGroups, activity.healthGroups, activity.medicineGroups, activity.beautyGroups };
            // A channel is fetched only while its group list is empty, so a channel whose load
            // returned no groups is fetched again the next time it is chosen. contentLayout shows
            // during the load.
            if (groups[activity.selectedIndex].isEmpty()) {
                activity.contentLayout.setVisibility(View.VISIBLE);
                new HealthEncyLoadTask(activity).execute("first", tabId);
            }
        }
    }

    static class SearchClearListener implements View.OnClickListener {
        private final HealthEncy activity;

        SearchClearListener(HealthEncy activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Empties the query text.
            activity.searchInput.setText("");
        }
    }

    /** Leaving the search box hides the keyboard. */
    static class SearchFocusListener implements View.OnFocusChangeListener {
        private final HealthEncy activity;

        SearchFocusListener(HealthEncy activity) {
            this.activity = activity;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // Focus leaving the search box hides the keyboard; gaining focus does nothing
                // here.
                KeyboardHider.hide(activity);
            }
        }
    }

    static class SearchInputClickListener extends SuggestionShower {
        SearchInputClickListener(HealthEncy activity) {
            super(activity.searchInput);
        }
    }

    /** A word offered is searched. */
    static class SearchItemClickListener implements AdapterView.OnItemClickListener {
        private final View arrow;

        SearchItemClickListener(HealthEncy activity, View arrow) {
            this.arrow = arrow;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // By the time this runs, the chosen suggestion is already in the input, so clicking
            // the arrow searches for it.
            arrow.performClick();
        }
    }

    /** The words typed are searched. */
    static class SearchArrowClickListener implements View.OnClickListener {
        private final HealthEncy activity;

        SearchArrowClickListener(HealthEncy activity, ArrayAdapter adapter) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Surrounding spaces are trimmed, so an all-space query counts as empty and only shows
            // a prompt.
            String words = activity.searchInput.getText().toString().trim();
            if (words.length() == 0) {
                Toast.makeText(activity, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // Searches go to HealthEncyList with type "search", an empty id, and the words as the
            // name.
            openList(activity, "search", "", words);
        }
    }
}
