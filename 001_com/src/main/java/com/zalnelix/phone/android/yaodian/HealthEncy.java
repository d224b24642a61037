package com.zalnelix.phone.android.yaodian;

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

import com.zalnelix.phone.android.yaodian.util.ChannelSwitch;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;

import java.util.ArrayList;

/**
 * Health encyclopedia home with four channels, each a tab holding an expandable list. The food
 * channel is selected and loaded first.
 */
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
     * categoryKeys, categoryNames, categoryIcons, categoryIconsSelected and the content ids in
     * initTabs are parallel arrays indexed by channel. They must keep the same order and hold at
     * least categoryKeys.length entries, or initTabs indexes past an end.
     */
    String[] categoryKeys = new String[] { "food", "health", "medicine","fat" }; //所有频道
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
	String currentCategory; // 当前频道的key
	String loadingText = "加载数据中...";

	/**
	 * These must equal the matching entries of categoryKeys, which also serve as the tab spec
	 * tags.
	 */
	private static final String FOOD_KEY = "food";
	private static final String HEALTH_KEY = "health";
	private static final String MEDICINE_KEY = "medicine";
	private static final String FAT_KEY = "fat";

	int selectedIndex = 0;
	
	String userId = null;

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
        com.a.a.a_2.c(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    	// Empty string when no user id has been saved.
    	userId = PrefUtils.getString(this, "login_userid", "");
    	
        // initAdapters must run after initLists, which looks up the list views that receive the
        // adapters and sets cacheManager.
        initTabs();

        initSearch();

        initLists();

        initAdapters();
        
        ActivityStack.getInstance().pushActivity(this);
        if ( !NetworkUtils.isNetworkAvailable(this) ) { // 没有连接网络
            Toast.makeText(this, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
        }
        
        // The current category, the selected tab and the first load request all point at the food
        // channel; change them together.
        currentCategory = categoryKeys[0];
        this.getTabHost().setCurrentTab(0);

        contentLayout.setVisibility( View.VISIBLE );
        
        HealthEncyLoadTask loader = new HealthEncyLoadTask(this);
        loader.execute(new String[]{"first", FOOD_KEY});
    }
    
    private void initAdapters() {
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
        foodList.setCacheColorHint(0);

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
    	initSearchBar();
    	initTitleBar();
    	
        titleText = (TextView) findViewById( R.id.searchBar_title_text);

        titleText.setText( "健康食品" );
        
    	
        ImageButton clearBtn = (ImageButton)findViewById( R.id.searchBar_clearBtn );
        clearBtn.setOnClickListener(new SearchClearListener(this));

        searchInput = (AutoCompleteTextView)findViewById( R.id.searchBar_input );
        searchInput.setHint("食品、母婴、医药、美容...");
        final ImageView arrow = (ImageView)findViewById(R.id.dropdown_arrow);
        final ArrayAdapter searchAdapter = new ArrayAdapter(this,
                android.R.layout.simple_dropdown_item_1line,
                getSuggestions());
        // Suggestions appear after a single typed character.
        searchInput.setThreshold(1);
        searchInput.setAdapter(searchAdapter);// 设置搜索框自动补全内容
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        searchInput.setOnClickListener( new SearchInputClickListener(this)); 
        searchInput.setOnItemClickListener(new SearchItemClickListener(this,arrow));
		arrow.setClickable(true);
		arrow.setOnClickListener(new SearchArrowClickListener(this,searchAdapter));
    }
    
    /**
     * dataSource is created on first use and reused by later calls.
     */
    public String[] getSuggestions() {
        if(dataSource == null) {
            dataSource = DataManager.getInstance(this);
        }
        return dataSource.getNames("0"); 
    }
    
    private void initTabs() {
        tabHost = getTabHost();
        tabWidget = getTabWidget();
        tabWidget.setBackgroundResource(ChannelSwitch.getTabBackground(categoryKeys.length));
        
    	// View ids for each channel's content, in categoryKeys order. They must exist in the
    	// layout inflated just below.
    	int[] category = new int[] {2131230797, 2131230799, 2131230801, 2131230899};

    	// This must come before addTab, because TabSpec.setContent(int) looks the id up in the tab
    	// content view and fails if it is not there yet.
    	LayoutInflater.from(this).inflate(R.layout.health_list_left, tabHost.getTabContentView(), true);
    	
        for (int i = 0; i < categoryKeys.length; i++) { //添加tab
        	tabHost.addTab(tabHost.newTabSpec(categoryKeys[i]).setIndicator("").setContent(category[i]));
            // The indicator for tab i only exists after its addTab, so it is styled in the same
            // iteration.
            ViewGroup t = (ViewGroup) tabWidget.getChildAt(i);
            setTabIndicator(t,categoryNames[i],categoryIcons[i]);
            
        }
        
        initTabWidget(tabWidget);
        this.bindTabIcons(tabHost, tabWidget, categoryIcons, categoryIconsSelected);

        tabHost.setOnTabChangedListener(new HealthEncyTabChangeListener(this));
       
    }
	
	// 生成tab上的内容
	private View createTabView(String title, int id_layout) {
		// Builds a tab view from healthencytabs; id_layout is used as the drawable resource id for
		// the icon.
		LayoutInflater inflater=	getLayoutInflater();    // 取得布局填充器
      	View v=inflater.inflate(R.layout.healthencytabs,null);
      	
      	ImageView icon = (ImageView) v.findViewById(R.id.tab_icon);
      	TextView text = (TextView) v.findViewById(R.id.tab_text);
      	Resources res =getResources();
      	icon.setImageDrawable(res.getDrawable(id_layout));
      
      	text.setText(title);
				   	
	   	return v;
   	}


}
