/*
 * Shows the physical-check screen as three tabs with the keys food, health and medicine. Each tab
 * has an adapter built over lists that this activity owns. onCreate sets up the tabs, the search
 * box, the views and the adapters in that order, then starts PhysicalTestLoadTask for the food
 * tab. The tab change listener starts the same task for any other tab whose list is still empty.
 * The task fetches physical_menu rows on a background thread, then refills those same lists on the
 * main thread and notifies the adapters, so the lists must never be replaced. Item clicks and
 * searches pass a HashMap to PhysicalTestList.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.os.AsyncTask;
import android.widget.AdapterView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.SimpleAdapter;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseTabActivity;
import com.zalnelix.phone.android.pubblico.business.DataManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.helper.ActivityResultHandler;

import java.util.ArrayList;

/**
 * 功能：体检项目主界面
 */
public class PhysicalTest extends BaseTabActivity {

    /**
     * Tab ids in the order the tabs are added. They are the same strings as TAB_FOOD, TAB_HEALTH
     * and TAB_MEDICINE, which the load task and listeners compare against, so index 0 is the food
     * tab that opens first.
     */
    String[] tabKeys = { "food", "health", "medicine" };

    /**
     * Tab captions, indexed in step with tabKeys, so all these arrays must keep the same length
     * and order.
     */
    String[] tabTitles = { "项目及意义", "注意事项", "参考值及意义" };

    /**
     * Passed per tab to addTab, and as a whole to updateTabIcons together with tabSelectedIcons,
     * indexed in step with tabKeys.
     */
    int[] tabIcons = { 2130838577, 2130838597, 2130838575 };

    int[] tabSelectedIcons = { 2130838578, 2130838598, 2130838576 };

    private static final String TAB_FOOD = "food";

    private static final String TAB_HEALTH = "health";

    private static final String TAB_MEDICINE = "medicine";

    /**
     * Key of the tab on screen. onCreate sets it to tabKeys[0] and the tab change listener updates
     * it; a search maps it through typeOf to pick the data type.
     */
    String currentTab;

    TabHost tabHost;

    TabWidget tabWidget;

    /**
     * Source of the menu rows. bindViews sets it and PhysicalTestLoadTask reads it on its
     * background thread, so bindViews must run before any load task is started.
     */
    YaodianManager manager = null;

    /**
     * Created on first use by getSearchItems, which initSearch calls before bindViews has run.
     */
    DataManager itemProvider = null;

    AutoCompleteTextView searchInput;

    LinearLayout loadingLayout;

    String loadingText = "加载数据中...";

    int lastIndex = 0;

    LinearLayout touchLayout;

    SimpleExpandableListAdapter foodAdapter;

    SimpleAdapter healthAdapter;

    SimpleExpandableListAdapter medicineAdapter;

    ExpandableListView foodList;

    ListView healthList;

    ExpandableListView medicineList;

    String userId11 = null;

    /**
     * foodChildren holds, at the same index, the item list of each group here, as the expandable
     * adapter pairs them by position.
     */
    ArrayList foodGroups = new ArrayList();// 项目及意义分组数据

    ArrayList foodChildren = new ArrayList();// 项目及意义孩子

    /**
     * A flat list; while it is empty, switching to the health tab starts a load.
     */
    ArrayList healthItems = new ArrayList();// 注意事项

    /**
     * Kept index-aligned with medicineChildren in the same way as the food lists.
     */
    ArrayList medicineGroups = new ArrayList();// 参考值组集合

    ArrayList medicineChildren = new ArrayList();// 参考值孩子

    UpdateBar updateBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yaodian_physical_test);
        // 禁止键盘弹出时遮住主页面
        this.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        userId11 = PrefUtils.getString(PhysicalTest.this,
                "pref_user_login_userid", "");
        // The order matters: initAdapters calls setAdapter on the views that bindViews finds, and
        // bindViews sets manager, which the load task below needs.
        initTabs();
        initSearch();
        bindViews();
        initAdapters();
        // 判断网络
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_exception_message,
                    Toast.LENGTH_SHORT).show();
        }
        // 加载体检内容
        currentTab = tabKeys[0];
        getTabHost().setCurrentTab(0);
        loadingLayout.setVisibility(View.VISIBLE);

        // params[1] names the tab whose lists the result fills.
        new PhysicalTestLoadTask(this).execute("first", TAB_FOOD);
    }

    /**
     * Builds one adapter per tab over the shared field lists, so a later load only has to refill
     * those lists and notify. Group and child rows both map "name" to the first id in textIds and
     * "count" to the second.
     */
    private void initAdapters() {
        // 初始化adapters
        int[] textIds = { 2131231339, 2131231342 };// 分组与孩子共用的view的id
        foodAdapter = new SimpleExpandableListAdapter(PhysicalTest.this,
                foodGroups,// 分组列表
                R.layout.yaodian_physical_checkitem_group_row,
                new String[] { "name", "count" },// 分组列表显示的那一个项目
                textIds,
                foodChildren,// 孩子列表
                R.layout.yaodian_physical_checkitem_child,
                new String[] { "name", "count" },// 孩子显示那些内容
                textIds);
        foodList.setAdapter(foodAdapter);
        // The notes tab has no groups, so each of its items reuses the child row layout.
        healthAdapter = new SimpleAdapter(PhysicalTest.this, healthItems,
                R.layout.yaodian_physical_checkitem_child,
                new String[] { "name", "count" }, textIds);
        healthList.setAdapter(healthAdapter);
        // The activity is passed along with the context; the subclass adds no behaviour to
        // SimpleExpandableListAdapter.
        medicineAdapter = new PhysicalTestMedicineAdapter(PhysicalTest.this, PhysicalTest.this,
                medicineGroups,// 分组列表
                R.layout.yaodian_physical_checkitem_group_row,
                new String[] { "name", "count" },// 分组列表显示的那一个项目
                textIds,
                medicineChildren,// 孩子列表
                R.layout.yaodian_physical_checkitem_child,
                new String[] { "name", "count" },// 孩子显示那些内容
                textIds);
        medicineList.setAdapter(medicineAdapter);
    }

    /**
     * Finds the loading panel and the three lists and gives each list its click and touch
     * listeners. The medicine listeners differ from the food ones only in the type that a child
     * click passes on.
     */
    private void bindViews() {
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        touchLayout = (LinearLayout) findViewById(R.id.layout_physical_test_tap);
        touchLayout.setOnTouchListener(new PhysicalTestTapTouchListener(this));
        foodList = (ExpandableListView) findViewById(R.id.physical_test_food_list);
        // A cache colour hint of 0, the same value as Color.TRANSPARENT below, stops the list from
        // painting a solid cache colour while it scrolls.
        foodList.setCacheColorHint(0);
        foodList.setOnGroupClickListener(new PhysicalTestFoodGroupClickListener(this));
        foodList.setOnChildClickListener(new PhysicalTestFoodChildClickListener(this));
        foodList.setOnTouchListener(new PhysicalTestFoodTouchListener(this));
        healthList = (ListView) findViewById(R.id.physical_test_health_list);
        healthList.setCacheColorHint(Color.TRANSPARENT);
        healthList.setOnItemClickListener(new PhysicalTestHealthItemClickListener(this));
        healthList.setOnTouchListener(new PhysicalTestHealthTouchListener(this));
        medicineList = (ExpandableListView) findViewById(R.id.physical_test_medicine_list);
        medicineList.setCacheColorHint(Color.TRANSPARENT);
        medicineList.setOnGroupClickListener(new PhysicalTestMedicineGroupClickListener(this));
        medicineList.setOnChildClickListener(new PhysicalTestMedicineChildClickListener(this));
        medicineList.setOnTouchListener(new PhysicalTestMedicineTouchListener(this));
        // 加载数据管理器
        manager = YaodianManager.getInstance(this);
    }

    private void initSearch() {
        // Registers this activity with ActivityResultHandler, whose instance onActivityResult uses
        // for request 1000.
        ActivityResultHandler.getInstance();
        ActivityResultHandler.attach(this);
        showBackButton();
        setTitle("体检项目及意义");
        updateBar = (UpdateBar) findViewById(R.id.updatebar);
        searchInput = (AutoCompleteTextView) findViewById(R.id.search_value);
        searchInput.setHint("体检项目、注意事项、参考值...");
        final ImageView searchButton = (ImageView) findViewById(R.id.btn_search_phy);

        // The suggestions are read once from getSearchItems into a fixed array adapter, so they do
        // not change while the screen is open.
        final ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_dropdown_item_1line, getSearchItems());
        searchInput.setThreshold(1);// 输入1个字母时就开始自动提示
        searchInput.setAdapter(adapter);
        // Picking a suggestion clicks the search button, so both ways of searching end in
        // PhysicalTestSearchClickListener.
        searchInput.setOnItemClickListener(new PhysicalTestSearchItemClickListener(this, searchButton));
        searchButton.setClickable(true);
        searchButton.setOnClickListener(new PhysicalTestSearchClickListener(this, adapter));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK)
                    ActivityResultHandler.getInstance().handleResult(data);
                break;
            default:
                break;
        }
    }

    /**
     * Adds one tab per key, each with an empty indicator that addTab then fills with the caption
     * and icon at the same index. Each tab's content is the view id at that index.
     */
    private void initTabs() {

        tabHost = getTabHost();
        tabWidget = getTabWidget();

        int[] tabListConetnId = new int[] {
                                           R.id.physical_tab_food_content,
                                           R.id.physical_tab_health_content,
                                           R.id.physical_tab_medicne_content };

        // The tab bodies are inflated into the content area first, because setContent looks up
        // these ids there.
        LayoutInflater.from(this).inflate(R.layout.yaodian_physical_tabs_bg,
                tabHost.getTabContentView(), true);
        for (int i = 0; i < tabKeys.length; i++) {
            tabHost.addTab(tabHost.newTabSpec(tabKeys[i]).setIndicator("")
                    .setContent(tabListConetnId[i]));
            // getChildAt(i) is the indicator view just added for tab i, since the widget gains one
            // child for each addTab.
            addTab((ViewGroup) tabWidget.getChildAt(i), tabTitles[i],
                    tabIcons[i]);
        }

        setTabStripColors(tabWidget);

        updateTabIcons(tabHost, tabWidget, tabIcons, tabSelectedIcons);
        // Registered after the tabs and icons are in place.
        tabHost.setOnTabChangedListener(new PhysicalTestTabChangeListener(this));
    }

    // 获取保存并显示在搜索框的下拉列表，即“所有项目”
    public String[] getSearchItems() {
        // Lazy creation lets initSearch call this before bindViews.
        if (itemProvider == null) {
            itemProvider = DataManager.getInstance(this);
        }
        return itemProvider.getNames("0");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // 按下时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN hides the keyboard. Every event is still passed to super, so views
        // receive the touch as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {// 如果当前有焦点
                hideSoftInput(getCurrentFocus());// 隐藏键盘
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void hideSoftInput(View v) {
        // Views without a window token are skipped, since hideSoftInputFromWindow needs one.
        if (v == null || v.getWindowToken() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

	/** The data type of a tab (food, hea, med). */
	static String typeOf(String tab) {
		// Any other key, including null, maps to food; for example, typeOf("medicine") gives "med"
		// and typeOf("health") gives "hea".
		return TAB_HEALTH.equals(tab) ? "hea" : TAB_MEDICINE.equals(tab) ? "med" : "food";
	}

	/** Loads a tab's items (physical_menu): the groups with their items, or the plain list of the notes tab. */
	static class PhysicalTestLoadTask extends AsyncTask<String, Void, ArrayList> {
		private final PhysicalTest activity;
		private String tab;

		PhysicalTestLoadTask(PhysicalTest activity) {
			this.activity = activity;
		}

		@Override
		protected ArrayList doInBackground(String... params) {
			// Stored here so that onPostExecute, which runs on the main thread, knows which lists
			// to fill.
			tab = params[1];
			// Runs off the main thread and asks for physical_menu rows filtered on type; for
			// example, tab "health" queries type "hea".
			return activity.manager.getList("physical_menu", "type", typeOf(tab));
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			// The loading panel is hidden in every case, including a failed load.
			activity.loadingLayout.setVisibility(View.GONE);
			// A null result leaves the lists as they were, so an empty tab stays empty and is
			// loaded again on the next visit.
			if (result == null) {
				Toast.makeText(activity, R.string.network_exception_message, Toast.LENGTH_SHORT).show();
				return;
			}
			// The notes tab is flat, so its rows replace healthItems as they are.
			if (TAB_HEALTH.equals(tab)) {
				activity.healthItems.clear();
				activity.healthItems.addAll(result);
				activity.healthAdapter.notifyDataSetChanged();
				return;
			}
			// Food and medicine share the grouped path; any tab other than health or medicine
			// fills the food lists.
			ArrayList groups = TAB_MEDICINE.equals(tab) ? activity.medicineGroups : activity.foodGroups;
			ArrayList children = TAB_MEDICINE.equals(tab) ? activity.medicineChildren : activity.foodChildren;
			// Both lists are cleared together so that the groups and their item lists stay aligned
			// by index.
			groups.clear();
			children.clear();
			for (Object group : result) {
				groups.add(group);
				// Each group row carries its item list under "children". A missing value or one
				// that is not an ArrayList becomes an empty list, so the group still shows with
				// nothing under it and the indices stay in step.
				Object items = ((HashMap) group).get("children");
				children.add(items instanceof ArrayList ? items : new ArrayList());
			}
			if (TAB_MEDICINE.equals(tab)) {
				activity.medicineAdapter.notifyDataSetChanged();
			} else {
				activity.foodAdapter.notifyDataSetChanged();
			}
		}
	}

	/** The reference values: groups and their items. */
	static class PhysicalTestMedicineAdapter extends SimpleExpandableListAdapter {
		PhysicalTestMedicineAdapter(Context context, PhysicalTest activity, List<? extends Map<String, ?>> groups, int groupLayout,
				String[] groupFrom, int[] groupTo, List<? extends List<? extends Map<String, ?>>> children, int childLayout,
				String[] childFrom, int[] childTo) {
			super(context, groups, groupLayout, groupFrom, groupTo, children, childLayout, childFrom, childTo);
		}
	}

	/** Opens the items of a category (PhysicalTestList). */
	static void openList(PhysicalTest activity, String type, String keyOne, String keyTwo) {
		// PhysicalTestList reads type, key_one and key_two from this map. For example, a medicine
		// child click sends type med, key_one as the group name and key_two as the child name.
		HashMap data = new HashMap();
		data.put("type", type);
		data.put("key_one", keyOne);
		// Notes have only a category, so their clicks pass null and key_two is left out.
		if (keyTwo != null) {
			data.put("key_two", keyTwo);
		}
		Intent intent = new Intent(activity, PhysicalTestList.class);
		intent.putExtra("data", data);
		activity.startActivity(intent);
	}

	/**
	 * Each touch listener only binds its activity to KeyboardHider and adds nothing else.
	 */
	static class PhysicalTestTapTouchListener extends KeyboardHider {
		PhysicalTestTapTouchListener(PhysicalTest activity) {
			super(activity);
		}
	}

	static class PhysicalTestFoodTouchListener extends KeyboardHider {
		PhysicalTestFoodTouchListener(PhysicalTest activity) {
			super(activity);
		}
	}

	static class PhysicalTestHealthTouchListener extends KeyboardHider {
		PhysicalTestHealthTouchListener(PhysicalTest activity) {
			super(activity);
		}
	}

	static class PhysicalTestMedicineTouchListener extends KeyboardHider {
		PhysicalTestMedicineTouchListener(PhysicalTest activity) {
			super(activity);
		}
	}

	/** A group opens or closes (the list's own behaviour). */
	static class PhysicalTestFoodGroupClickListener implements ExpandableListView.OnGroupClickListener {
		PhysicalTestFoodGroupClickListener(PhysicalTest activity) {
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// Returning false leaves expanding and collapsing to the ExpandableListView.
			return false;
		}
	}

	/**
	 * Gives the medicine list the same group behaviour as the food list.
	 */
	static class PhysicalTestMedicineGroupClickListener extends PhysicalTestFoodGroupClickListener {
		PhysicalTestMedicineGroupClickListener(PhysicalTest activity) {
			super(activity);
		}
	}

	/** An item of a group opens its entries. */
	static class PhysicalTestFoodChildClickListener implements ExpandableListView.OnChildClickListener {
		private final PhysicalTest activity;
		private final String type;

		PhysicalTestFoodChildClickListener(PhysicalTest activity) {
			// Food children open lists of type food; the medicine subclass passes med instead.
			this(activity, "food");
		}

		PhysicalTestFoodChildClickListener(PhysicalTest activity, String type) {
			this.activity = activity;
			this.type = type;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// The group and child rows are read back from the adapter, so the keys match what is
			// on screen. String.valueOf turns a missing name into the text "null" rather than
			// throwing.
			Map group = (Map) parent.getExpandableListAdapter().getGroup(groupPosition);
			Map child = (Map) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
			openList(activity, type, String.valueOf(group.get("name")), String.valueOf(child.get("name")));
			// Returning true marks the click as handled.
			return true;
		}
	}

	static class PhysicalTestMedicineChildClickListener extends PhysicalTestFoodChildClickListener {
		PhysicalTestMedicineChildClickListener(PhysicalTest activity) {
			super(activity, "med");
		}
	}

	/** A note's category opens its entries. */
	static class PhysicalTestHealthItemClickListener implements AdapterView.OnItemClickListener {
		private final PhysicalTest activity;

		PhysicalTestHealthItemClickListener(PhysicalTest activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row comes from healthItems; only its name is sent, as key_one.
			Map item = (Map) parent.getItemAtPosition(position);
			openList(activity, "hea", String.valueOf(item.get("name")), null);
		}
	}

	/** A suggested word is searched at once. */
	static class PhysicalTestSearchItemClickListener implements AdapterView.OnItemClickListener {
		private final View searchButton;

		PhysicalTestSearchItemClickListener(PhysicalTest activity, View searchButton) {
			this.searchButton = searchButton;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// By this point the box holds the chosen suggestion, so the search runs on that text.
			searchButton.performClick();
		}
	}

	/** Searches the entries of the current tab for the words. */
	static class PhysicalTestSearchClickListener implements View.OnClickListener {
		private final PhysicalTest activity;

		PhysicalTestSearchClickListener(PhysicalTest activity, ArrayAdapter adapter) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			String word = activity.searchInput.getText().toString().trim();
			// Input that is empty or only spaces shows a toast and starts nothing.
			if (word.length() == 0) {
				Toast.makeText(activity, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				return;
			}
			HashMap data = new HashMap();
			data.put("type", "search");
			data.put("name", word);
			// The search is scoped to the tab on screen and sent as its data type, such as "hea"
			// while the notes tab is shown. PhysicalTestList uses this for the query, the row
			// layout and the detail type.
			data.put("currentTab", typeOf(activity.currentTab));
			Intent intent = new Intent(activity, PhysicalTestList.class);
			intent.putExtra("data", data);
			activity.startActivity(intent);
		}
	}

	/** A tab shows its items, loaded the first time. */
	static class PhysicalTestTabChangeListener implements TabHost.OnTabChangeListener {
		private final PhysicalTest activity;

		PhysicalTestTabChangeListener(PhysicalTest activity) {
			this.activity = activity;
		}

		@Override
		public void onTabChanged(String tabId) {
			activity.currentTab = tabId;
			// Refreshes the icons so the newly selected tab shows its selected set.
			activity.updateTabIcons(activity.tabHost, activity.tabWidget, activity.tabIcons, activity.tabSelectedIcons);
			// A tab loads only while its list is empty, so returning to a loaded tab reuses its
			// rows, and a tab whose load failed retries on the next visit.
			boolean empty = TAB_HEALTH.equals(tabId) ? activity.healthItems.isEmpty()
					: TAB_MEDICINE.equals(tabId) ? activity.medicineGroups.isEmpty() : activity.foodGroups.isEmpty();
			if (empty) {
				activity.loadingLayout.setVisibility(View.VISIBLE);
				new PhysicalTestLoadTask(activity).execute("first", tabId);
			}
		}
	}
}
