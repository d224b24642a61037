/*
 * Shows four health categories, each as an expandable menu of groups and children loaded in the
 * background, plus a keyword search box. onCreate runs initSearch, initViews and initLogTag in
 * that order, because the adapters in initLogTag bind to list views found in initViews.
 * dataManager, also set in initViews, must exist before the four AsyncTasks start. Each task
 * fetches one menu with getHealthMenu and passes it to showMenu, which picks the target lists from
 * the "type" field of the first returned row. Child taps and searches both open HealthSearchResult
 * with a serializable HashMap extra "data".
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.DataManager;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import android.widget.Toast;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.helper.ActivityResultHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 健康百科
 */
public class Health_Ency extends BaseActivity{
	
	/**
	 * These constants and the arrays typeKeys, typeNames, typeIcons and typeIconsSelected are
	 * index-aligned: position i of each describes the same category, in the order food, health,
	 * medicine, fat.
	 */
	private static final String FOOD_TYPE = "food"; 
	private static final String HEALTH_TYPE = "health";
	private static final String MEDICINE_TYPE = "medicine";
	private static final String FAT_TYPE = "fat";
	
	private TabHost tabHost;
	private String[] typeKeys = new String[]
			{FOOD_TYPE, HEALTH_TYPE, MEDICINE_TYPE, FAT_TYPE};
	private String[] typeNames = new String[]
			{"健康食品", "母婴健康", " 医学药学", "美容减肥"};
	private int[] typeIcons = new int[]{
			R.drawable.ic_tab_food_n, R.drawable.ic_tab_health_n,
			R.drawable.ic_tab_medicine_n, R.drawable.ic_tab_fat_n
	};
	private int[] typeIconsSelected = new int[]{
			R.drawable.ic_tab_food_h, R.drawable.ic_tab_health_h, 
			R.drawable.ic_tab_medicine_h, R.drawable.ic_tab_fat_h 
	};
	
	YaodianManager dataManager = null;
	DataManager businessManager = null;
	String loadingText = "加载数据中...";
	int selectedTab = 0;
	
	private TabWidget tabWidget;
	private String tabKey;
	private ImageView searchIcon;
	
	/**
	 * One expandable list per category; each pairs with the groups list, children list and adapter
	 * of the same prefix below.
	 */
	ExpandableListView foodList, healthList, medicineList, fatList;
	SimpleAdapter listAdapter;
	ListView listView;
	String userId;
	RelativeLayout headerLayout;
	TextView titleText;
	/**
	 * For each category, the children list holds one inner list per group at the same index,
	 * because SimpleExpandableListAdapter reads child lists by group position. showMenu keeps this
	 * rule by adding both in the same loop step.
	 */
	ArrayList foodGroups = new ArrayList(), foodChildren = new ArrayList();
	SimpleExpandableListAdapter foodAdapter;
	ArrayList healthGroups = new ArrayList(), healthChildren = new ArrayList();
	SimpleExpandableListAdapter healthAdapter;
	ArrayList medicineGroups = new ArrayList(), medicineChildren = new ArrayList();
	SimpleExpandableListAdapter medicineAdapter;
	ArrayList fatGroups = new ArrayList(), fatChildren = new ArrayList();
	SimpleExpandableListAdapter fatAdapter;
	
	UpdateBar updateBar = null;
	LinearLayout loadingLayout, rootLayout;
	AutoCompleteTextView searchInput;
	View contentView;
	PopupWindow popupWindow;
	String[] suggestions;
	LinearLayout foodTab, healthTab, medicineTab, fatTab;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_ency);
		
		userId = PrefUtils.getString(this, "pref_user_login_userid", "");
		
		initSearch();
		initViews();
		initLogTag();
		
		// Shown before the requests. showMenu hides it when a non-empty menu of a known type
		// arrives, so if every request returns nothing it stays visible.
		loadingLayout.setVisibility(View.VISIBLE);
		
		// The four tasks differ only in the category code passed second: "food", "hea", "med" or
		// "fat". "first" is the only key that doInBackground fetches for and showMenu acts on; any
		// other key leaves the result null.
		new AsyncTask<String, Void, ArrayList>() {
			String key;
			@Override
			protected void onPreExecute(){
				loadingLayout.setVisibility(View.VISIBLE);
			}
			@Override
			protected ArrayList doInBackground(String... params) {
				// key is kept on the task so that onPostExecute, which runs on the main thread,
				// can pass it to showMenu.
				key = params[0];
				ArrayList resultList = null;
				if (key.equals("first")) {
					resultList = dataManager.getHealthMenu(params[1]);
				}
				return resultList;
			}

			@Override
			protected void onPostExecute(ArrayList result) {
				showMenu(result,key);
			}
		}.execute("first","food");
		
		new AsyncTask<String, Void, ArrayList>() {
			String key;
			@Override
			protected void onPreExecute(){
				loadingLayout.setVisibility(View.VISIBLE);
			}
			@Override
			protected ArrayList doInBackground(String... params) {
				key = params[0];
				ArrayList resultList = null;
				if (key.equals("first")) {
					resultList = dataManager.getHealthMenu(params[1]);
				}
				return resultList;
			}

			@Override
			protected void onPostExecute(ArrayList result) {
				showMenu(result,key);
			}
		}.execute("first","hea");
		
		new AsyncTask<String, Void, ArrayList>() {
			String key;
			@Override
			protected void onPreExecute(){
				loadingLayout.setVisibility(View.VISIBLE);
			}
			@Override
			protected ArrayList doInBackground(String... params) {
				key = params[0];
				ArrayList resultList = null;
				if (key.equals("first")) {
					resultList = dataManager.getHealthMenu(params[1]);
				}
				return resultList;
			}

			@Override
			protected void onPostExecute(ArrayList result) {
				showMenu(result,key);
			}
		}.execute("first","med");
		
		new AsyncTask<String, Void, ArrayList>() {
			String key;
			@Override
			protected void onPreExecute(){
				loadingLayout.setVisibility(View.VISIBLE);
			}
			@Override
			protected ArrayList doInBackground(String... params) {
				key = params[0];
				ArrayList resultList = null;
				if (key.equals("first")) {
					resultList = dataManager.getHealthMenu(params[1]);
				}
				return resultList;
			}

			@Override
			protected void onPostExecute(ArrayList result) {
				showMenu(result,key);
			}
		}.execute("first","fat");
	}
	
	private void initLogTag() {
		// Group and child rows both bind the "name" and "count" map entries to name_1 and count_1,
		// with different row layouts for the two levels. The adapters hold the same lists that
		// showMenu appends to, so notifyDataSetChanged is enough to show new rows.
		foodAdapter = new SimpleExpandableListAdapter(
				this, foodGroups,
				R.layout.select_dept_list_item_first,
				new String[] { "name", "count" },
				new int[] { R.id.name_1, R.id.count_1 },
				foodChildren,
				R.layout.select_dept_list_item_second,
				new String[] { "name", "count" },
				new int[] { R.id.name_1, R.id.count_1 });

		foodList.setAdapter(foodAdapter);
		
		healthAdapter = new SimpleExpandableListAdapter(
				this, healthGroups,
				R.layout.select_dept_list_item_first,
				new String[] { "name", "count" },
				new int[] { R.id.name_1, R.id.count_1 },
				healthChildren,
				R.layout.select_dept_list_item_second,
				new String[] { "name", "count" },
				new int[] { R.id.name_1, R.id.count_1 });

		healthList.setAdapter(healthAdapter);
		
		medicineAdapter = new SimpleExpandableListAdapter(
				this, medicineGroups,
				R.layout.select_dept_list_item_first,
				new String[] { "name", "count" },
				new int[] { R.id.name_1, R.id.count_1 },
				medicineChildren,
				R.layout.select_dept_list_item_second,
				new String[] { "name", "count" },
				new int[] { R.id.name_1, R.id.count_1 });

		medicineList.setAdapter(medicineAdapter);
		
		fatAdapter = new SimpleExpandableListAdapter(
				this, fatGroups,
				R.layout.select_dept_list_item_first,
				new String[] { "name", "count" },
				new int[] { R.id.name_1, R.id.count_1 },
				fatChildren,
				R.layout.select_dept_list_item_second,
				new String[] { "name", "count" },
				new int[] { R.id.name_1, R.id.count_1 });

		fatList.setAdapter(fatAdapter);
	}
	private void initViews(){
		loadingLayout = (LinearLayout)findViewById(R.id.loadingLayout);
		rootLayout = (LinearLayout)findViewById(R.id.root_layout);
		// Touching the root hides the keyboard through foodList's window token, which belongs to
		// the same window as the search input. Returning false lets the touch go on.
		rootLayout.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				hideKeyboard(foodList);
				return false;
			}
		});
		
		foodList = (ExpandableListView)findViewById(R.id.foodmenulist);
		foodList.setCacheColorHint(0);
		// Returning false keeps the default group click, which expands or collapses the group.
		foodList.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return false;
			}
		});
		
		// A child tap opens HealthSearchResult with type "result", the child's "id" as key, its
		// "name", and a category label as title_type. HealthSearchResult then forwards the tapped
		// result row's "nid". Returning true marks this click as handled.
		foodList.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				hideKeyboard(v);
				
				Intent intent = new Intent(activity, HealthSearchResult.class);
				HashMap<String, Object> child = (HashMap<String, Object>) parent
						.getExpandableListAdapter().getChild(groupPosition, childPosition);
				
				HashMap<String, Object> extras = new HashMap<String, Object>();
				extras.put("type", "result");
				extras.put("key", (String)child.get("id"));
				extras.put("title_type", "食品");
				extras.put("name", (String)child.get("name"));
				
				intent.putExtra("data", extras);
				activity.startActivity(intent);
				return true;
			}
		});
		
		foodList.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		healthList = (ExpandableListView)findViewById(R.id.babymenulist);
		healthList.setCacheColorHint(0);
		healthList.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				
				return false;
			}
		});
		
		// Same flow as the food list, with its own title_type label, but it returns false.
		healthList.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(activity, HealthSearchResult.class);
				HashMap<String, Object> child = (HashMap<String, Object>) parent
						.getExpandableListAdapter().getChild(groupPosition, childPosition);
				
				HashMap<String, Object> extras = new HashMap<String, Object>();
				extras.put("type", "result");
				extras.put("key", (String)child.get("id"));
				extras.put("title_type", "病症");
				extras.put("name", (String)child.get("name"));
				
				intent.putExtra("data", extras);
				activity.startActivity(intent);
				return false;
			}
		});
		
		healthList.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		medicineList = (ExpandableListView)findViewById(R.id.pregnantmenulist);
		medicineList.setCacheColorHint(0);
		medicineList.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return false;
			}
		});
		
		// Same flow as the food list, with the medicine title_type label.
		medicineList.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(activity, HealthSearchResult.class);
				HashMap<String, Object> child = (HashMap<String, Object>) parent
						.getExpandableListAdapter().getChild(groupPosition, childPosition);
				
				HashMap<String, Object> extras = new HashMap<String, Object>();
				extras.put("type", "result");
				extras.put("key", (String)child.get("id"));
				extras.put("title_type", "药学");
				extras.put("name", (String)child.get("name"));
				
				intent.putExtra("data", extras);
				activity.startActivity(intent);
				return false;
			}
		});
		
		medicineList.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		fatList = (ExpandableListView)findViewById(R.id.fatmenulist);
		fatList.setCacheColorHint(0);
		fatList.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return false;
			}
		});
		
		// Same flow as the food list, with the fat title_type label.
		fatList.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(activity, HealthSearchResult.class);
				HashMap<String, Object> child = (HashMap<String, Object>) parent
						.getExpandableListAdapter().getChild(groupPosition, childPosition);
				
				HashMap<String, Object> extras = new HashMap<String, Object>();
				extras.put("type", "result");
				extras.put("key", (String)child.get("id"));
				extras.put("title_type", "减肥");
				extras.put("name", (String)child.get("name"));
				
				intent.putExtra("data", extras);
				activity.startActivity(intent);
				return false;
			}
		});
		
		fatList.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		// Set here, before onCreate starts the tasks that call getHealthMenu on it.
		dataManager = YaodianManager.getInstance(this);
		
	}
	
	/**
	 * Registers this activity with ActivityResultHandler, looks up the header views, and sets up
	 * the search box, its suggestion dropdown and the search icon.
	 */
	private void initSearch() {
		ActivityResultHandler.getInstance();
		ActivityResultHandler.register(this);
		
		updateBar = (UpdateBar)findViewById(R.id.update_bar);
		
		headerLayout = (RelativeLayout)findViewById(R.id.health_header);
		titleText = (TextView)findViewById(R.id.city_change);
		foodTab = (LinearLayout)findViewById(R.id.foodmenu);
		healthTab = (LinearLayout)findViewById(R.id.babymenu);
		medicineTab = (LinearLayout)findViewById(R.id.pregnantmenu);
		fatTab = (LinearLayout)findViewById(R.id.fatmenu);
		
		initBackButton();
		initBackButton();
		searchInput = (AutoCompleteTextView) findViewById(R.id.search_input);
		searchInput.setHint("食品、母婴、医药、美容...");

		final ImageView searchIcon = (ImageView) findViewById(R.id.search_icon);

		ArrayAdapter suggestionsAdapter = new ArrayAdapter(this,
				android.R.layout.simple_dropdown_item_1line, loadSuggestions());
		// A threshold of 1 shows suggestions after one typed character. A tap on the field also
		// opens the full dropdown.
		searchInput.setThreshold(1);
		searchInput.setAdapter(suggestionsAdapter);
		
		searchInput.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				searchInput.showDropDown();
			}
		});
		
		// Picking a suggestion copies the row view's tab_key tag onto the search icon under
		// input_key, then clicks the icon. The search therefore runs on the text the dropdown has
		// just put into the field.
		searchInput.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				tabKey = (String) view.getTag(R.id.tab_key);
				searchIcon.setTag(R.id.input_key, tabKey);

				searchIcon.performClick();
			}
		});
		
		searchIcon.setClickable(true);
		searchIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// An empty field shows a toast and starts nothing. Otherwise the keywords are sent
				// as key, name and highlight with type "search", so HealthSearchResult titles the
				// page with title_type followed by the keywords.
				String keywords = searchInput.getText().toString();
				if (keywords.length() <= 0) {
					Toast.makeText(activity, "您输入的内容为空", Toast.LENGTH_SHORT).show();
					return;
				}

				Intent intent = new Intent();
				intent.setClass(activity, HealthSearchResult.class);
				
				HashMap<String, Object> extras = new HashMap<String, Object>();
				extras.put("highlight", keywords);
				extras.put("type", "search");
				extras.put("key", keywords);
				extras.put("title_type", "搜索");
				extras.put("name", keywords);
				
				intent.putExtra("data",extras);
				activity.startActivity(intent);
				// The false argument clears the field without filtering, so the dropdown does not
				// reopen; the keyboard is hidden afterwards.
				searchInput.setText("", false);

				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			}
		});
		
		titleText.setText("健康食品");
		// Opens HealthMaintenance and finishes this activity.
		titleText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, HealthMaintenance.class);
				startActivity(intent);
				activity.finish();
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1000 with RESULT_OK is forwarded, with its Intent, to the
		// ActivityResultHandler instance this activity registered with in initSearch.
		if (requestCode == 1000
				&& resultCode == RESULT_OK) {
			ActivityResultHandler.getInstance().handleResult(data);
		}
	}

	/**
	 * Creates the DataManager on first use and reuses it afterwards; the returned names feed the
	 * search suggestions.
	 */
	private String[] loadSuggestions() {
		if (businessManager == null) {
			businessManager = DataManager.getInstance(this);
		}
		return businessManager.getNames("0");
	}

	/**
	 * Ignores null or empty results and any key other than "first". The category comes from the
	 * first row's "type": "food", "hea", "med" or "fat" selects the matching groups, children and
	 * adapter. Any other type returns without changing anything.
	 */
	private void showMenu(ArrayList result,String key){
		if(result!=null&&result.size()>0){
			if(key.equals("first")){
				HashMap<String, Object> results = (HashMap<String, Object>)result.get(0);
				String type = (String) results.get("type");
				
				ArrayList groups = null, children = null;
				SimpleExpandableListAdapter menuAdapter = null;
				
				if(type.equals("fat")){
					groups = fatGroups;
					children = fatChildren;
					menuAdapter = fatAdapter;
				}else if(type.equals("hea")){
					groups = healthGroups;
					children = healthChildren;
					menuAdapter = healthAdapter;
				}else if(type.equals("med")){
					groups = medicineGroups;
					children = medicineChildren;
					menuAdapter = medicineAdapter;
				}else if(type.equals("food")){
					groups = foodGroups;
					children = foodChildren;
					menuAdapter = foodAdapter;
				}
				
				if (groups == null) {
					return;
				}
				
				// Every row is added as a group, and its "children" list, which must not be null,
				// is copied into a new list appended to children. Example: two "hea" rows with 3
				// and 0 children add two groups to healthGroups, and lists of sizes 3 and 0 to
				// healthChildren.
				for( int i = 0; i < result.size(); i++ ) {
					HashMap<String,Object> group = (HashMap<String, Object>) result.get( i );
					groups.add( group );
					ArrayList childrenData = (ArrayList) group.get( "children" );
					ArrayList child = new ArrayList();
					
					for( int j = 0; j < childrenData.size(); j++ ) {
						HashMap<String,Object> newChild = (HashMap<String, Object>) childrenData.get( j );
						child.add( newChild );
					}
					
					children.add( child );
				}
				
				menuAdapter.notifyDataSetChanged();
				loadingLayout.setVisibility(View.GONE);
			
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Each ACTION_DOWN anywhere on screen first hides the keyboard of the focused view; the
		// event is still dispatched as usual.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v != null) {
				hideKeyboard(v);
			}
		}

		return super.dispatchTouchEvent(event);
	}

	/**
	 * A null or detached v does nothing. Otherwise the keyboard is hidden through the window token
	 * of v.
	 */
	protected void hideKeyboard(View v) {

		if (v != null) {
			if (v.getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
