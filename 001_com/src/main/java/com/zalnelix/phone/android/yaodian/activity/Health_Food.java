/*
 * Shows three flat food lists loaded in the background, plus the same keyword search box as
 * Health_Ency. onCreate must call initLogTag, initListeners and initAdapters in that order.
 * initListeners uses titleText, which initLogTag finds, and it finds the list views that
 * initAdapters binds to. Three AsyncTasks then call getIngredeintData with "ing", "per" and "cla",
 * and showMenu routes each result by that code into the list an adapter already reads. Row taps
 * and searches both open HealthSearchResult with a serializable HashMap extra "data".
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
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

/**营养成分，食品功效，食品分类**/
public class Health_Food extends BaseActivity {

	/**
	 * Category keys for the three lists; the requests below use the codes "ing", "per" and "cla".
	 */
	private static final String INGREDIENT_TYPE = "ingredient";
	private static final String PERFORMANCE_TYPE = "performance";
	private static final String CLASSIFIED_TYPE = "classified";
	
	private TabHost tabHost;
	protected String[] typeKeys;
	private String[] typeNames = new String[] 
			{"ingredient", "performance", "classified"};
	private String[] typeNamesEn = new String[] 
			{"营养成分", "食品功效", "食品分类"};
	private int[] typeIcons = new int[] { R.drawable.ic_tab_food_n,
			R.drawable.ic_tab_health_n, R.drawable.ic_tab_medicine_n };
	private int[] typeIconsSelected = new int[] { R.drawable.ic_tab_food_h,
			R.drawable.ic_tab_health_h, R.drawable.ic_tab_medicine_h };
	private TabWidget tabWidget;
	private String tabKey;
	private ImageView searchIcon;

	YaodianManager dataManager = null;
	DataManager businessManager = null;

	ListView ingredientList, performanceList, classifiedList;
	SimpleAdapter ingredientAdapter, performanceAdapter, classifiedAdapter;
	/**
	 * Backing lists of the three adapters. showMenu only appends to them, so each load adds to
	 * what is already shown.
	 */
	ArrayList ingredientData = new ArrayList(), performanceData = new ArrayList(),
			classifiedData = new ArrayList();
	String userId;
	UpdateBar updateBar = null;
	LinearLayout loadingLayout, rootLayout;
	AutoCompleteTextView searchInput;
	protected View contentView;
	protected ListView listView;
	
	LinearLayout ingredientTab,performanceTab,classifiedTab;
	RelativeLayout headerLayout;
	TextView titleText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_food);
		
		userId = PrefUtils.getString(this, "pref_user_login_userid", "");
		initLogTag();
		initListeners();
		initAdapters();
		
		// Each task passes its code both to getIngredeintData and, kept in key, to showMenu, so a
		// result always lands in the list that requested it.
		new AsyncTask<String, Void, ArrayList>() {
			String key;
			@Override
			protected void onPreExecute(){
			}
			@Override
			protected ArrayList doInBackground(String... params) {
				key = params[0];
				ArrayList resultList = null;
				resultList = dataManager.getIngredeintData(params[0]);
				return resultList;
			}
			
			@Override
			protected void onPostExecute(ArrayList result) {
				showMenu(result,key);
			}
		}.execute("ing");
		
		new AsyncTask<String, Void, ArrayList>() {
			String key;
			@Override
			protected void onPreExecute(){
			}
			@Override
			protected ArrayList doInBackground(String... params) {
				key = params[0];
				ArrayList resultList = null;
				resultList = dataManager.getIngredeintData(params[0]);
				return resultList;
			}
			
			@Override
			protected void onPostExecute(ArrayList result) {
				showMenu(result,key);
			}
		}.execute("per");
		
		new AsyncTask<String, Void, ArrayList>() {
			String key;
			@Override
			protected void onPreExecute(){
			}
			@Override
			protected ArrayList doInBackground(String... params) {
				key = params[0];
				ArrayList resultList = null;
				resultList = dataManager.getIngredeintData(params[0]);
				return resultList;
			}
			
			@Override
			protected void onPostExecute(ArrayList result) {
				showMenu(result,key);
			}
		}.execute("cla");

	}

	/**
	 * Registers with ActivityResultHandler and builds the search box. Suggestions come from
	 * loadSuggestions, a threshold of 1 shows them after one character, and a tap on the field
	 * opens the full dropdown.
	 */
	private void initLogTag() {

		ActivityResultHandler.getInstance();
		ActivityResultHandler.register(this);
		
		updateBar = (UpdateBar)findViewById(R.id.update_bar);
		
		initBackButton();
		
		headerLayout = (RelativeLayout) findViewById(R.id.health_header);
		titleText = (TextView)findViewById(R.id.city_change);

		ingredientTab = (LinearLayout)findViewById(R.id.foodmenu);
		performanceTab = (LinearLayout)findViewById(R.id.babymenu);
		classifiedTab = (LinearLayout)findViewById(R.id.pregnantmenu);
		
		searchInput = (AutoCompleteTextView) findViewById(R.id.search_input);
		searchInput.setHint("食品成分、功效、分类...");
		
		final ImageView searchIcon = (ImageView) findViewById(R.id.search_icon);

		String[] suggestions = loadSuggestions();
		
		ArrayAdapter suggestionsAdapter = new ArrayAdapter(this,
				android.R.layout.simple_dropdown_item_1line, suggestions);
		searchInput.setThreshold(1);
		searchInput.setAdapter(suggestionsAdapter);
		
		searchInput.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				searchInput.showDropDown();
			}
		});
		
		// Choosing a suggestion tags the search icon with the row's tab_key and clicks it, which
		// searches the text the dropdown has placed in the field.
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

				// Empty input shows a toast and stops. Otherwise the keywords go to
				// HealthSearchResult as key, name and highlight with type "search". The field is
				// then cleared without refiltering and the keyboard hidden.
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
				searchInput.setText("", false);

				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			}
		});

	}

	/**
	 * Each SimpleAdapter binds the "name" and "count" of a row map to name_1 and count_1, and
	 * reads the list that showMenu fills. The list views must already be found by initListeners,
	 * or setAdapter throws a NullPointerException.
	 */
	private void initAdapters(){
		ingredientAdapter = new SimpleAdapter(this, ingredientData,
				R.layout.select_dept_list_item_second, new String[] { "name", "count" },
				new int[] { R.id.name_1, R.id.count_1 });
		ingredientList.setAdapter(ingredientAdapter);
		
		performanceAdapter = new SimpleAdapter(this, performanceData,
				R.layout.select_dept_list_item_second, new String[] { "name", "count" },
				new int[] { R.id.name_1, R.id.count_1 });
		performanceList.setAdapter(performanceAdapter);
		
		classifiedAdapter = new SimpleAdapter(this, classifiedData,
				R.layout.select_dept_list_item_second, new String[] { "name", "count" },
				new int[] { R.id.name_1, R.id.count_1 });
		classifiedList.setAdapter(classifiedAdapter);
	}

	private void initListeners() {

		initBackButton();
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		rootLayout = (LinearLayout)findViewById(R.id.root_layout);
		// Hides the keyboard through ingredientList's window token, which belongs to the same
		// window as the search input; returning false lets the touch continue.
		rootLayout.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				hideKeyboard(ingredientList);
				return false;
			}
		});
		
		ingredientList = (ListView)findViewById(R.id.foodmenulist);
		ingredientList.setCacheColorHint(0);
		ingredientList.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The clicked row's map comes from ingredientData.
				HashMap<String, Object> data = (HashMap<String, Object>) parent
						.getItemAtPosition(position);

				Intent intent = new Intent(activity,
						HealthSearchResult.class);
				
				// Sends the row's "id" as key and its "name", with type "result" and a per-list
				// title_type. HealthSearchResult later forwards the tapped result row's "nid".
				HashMap<String, Object> extras = new HashMap<String, Object>();
				extras.put("type", "result");
				extras.put("key", (String)data.get("id"));
				extras.put("title_type", "成分");
				extras.put("name", (String)data.get("name"));
				
				intent.putExtra("data", extras);
				activity.startActivity(intent);
			}
		});
		

		ingredientList.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Each ACTION_MOVE over the list performs a click on its matching header layout,
				// here ingredientTab. Returning false keeps the list's own scrolling.
				switch (event.getAction()) {

				case MotionEvent.ACTION_MOVE:
					ingredientTab.performClick();
					break;
				}
				return false;
			}
		});

		performanceList = (ListView)findViewById(R.id.babymenulist);
		performanceList.setCacheColorHint(0);
		// Same flow as the ingredient list, with its own title_type label.
		performanceList.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				HashMap<String, Object> data = (HashMap<String, Object>) parent
						.getItemAtPosition(position);

				Intent intent = new Intent(activity,
						HealthSearchResult.class);
				
				HashMap<String, Object> extras = new HashMap<String, Object>();
				extras.put("type", "result");
				extras.put("key", (String)data.get("id"));
				extras.put("title_type", "功效");
				extras.put("name", (String)data.get("name"));
				
				intent.putExtra("data", extras);
				activity.startActivity(intent);
			}
		});

		performanceList.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					performanceTab.performClick();
					break;
				}
				return false;
			}
		});

		classifiedList = (ListView)findViewById(R.id.pregnantmenulist);
		classifiedList.setCacheColorHint(0);
		// Same flow as the ingredient list, with the classified title_type label.
		classifiedList.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				HashMap<String, Object> data = (HashMap<String, Object>) parent
						.getItemAtPosition(position);

				Intent intent = new Intent(activity,
						HealthSearchResult.class);
				
				HashMap<String, Object> extras = new HashMap<String, Object>();
				extras.put("type", "result");
				extras.put("key", (String)data.get("id"));
				extras.put("title_type", "分类");
				extras.put("name", (String)data.get("name"));
				
				intent.putExtra("data", extras);
				activity.startActivity(intent);
			}
		});

		classifiedList.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					classifiedTab.performClick();
					break;
				}
				return false;
			}
		});

		// Set before onCreate starts the three tasks that use it.
		dataManager = YaodianManager.getInstance(this);
		
		// titleText was found in initLogTag, which is why that method runs first; a tap here only
		// finishes this activity.
		titleText.setText("营养成分");
		titleText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	/**
	 * Appends every row of a non-empty result to the list chosen by key ("ing", "per" or "cla");
	 * other keys and null or empty results change nothing. Only the "ing" branch hides
	 * loadingLayout. Example: a "per" result of 5 rows adds 5 maps to performanceData and redraws
	 * performanceList.
	 */
	private void showMenu(ArrayList result, String key) {
		if (result != null && result.size() > 0) {
			
			if (key.equals("ing")) {
				for (int i = 0;i <result.size();i++) {
					ingredientData.add((HashMap<String, Object>) result.get(i));
				}
				
				ingredientAdapter.notifyDataSetChanged();
				loadingLayout.setVisibility(View.GONE);
				
			} else if (key.equals("per")) {
				for (int i = 0;i <result.size();i++) {
					performanceData.add((HashMap<String, Object>) result.get(i));
				}
				
				performanceAdapter.notifyDataSetChanged();
				
			} else if (key.equals("cla")) {
				for (int i = 0;i <result.size();i++) {
					classifiedData.add((HashMap<String, Object>) result.get(i));
				}
				
				classifiedAdapter.notifyDataSetChanged();
			}

		}
	}
	
	/**
	 * DataManager is fetched once and kept; getNames("0") supplies the suggestion words.
	 */
	private String[] loadSuggestions() {
		if (businessManager == null) {
			businessManager = DataManager.getInstance(this);
		}
		return businessManager.getNames("0");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards only request code 1000 with RESULT_OK, with its Intent, to the
		// ActivityResultHandler instance.
		if (requestCode == 1000
				&& resultCode == RESULT_OK) {
			ActivityResultHandler.getInstance().handleResult(data);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Hides the keyboard of the focused view on every ACTION_DOWN, then dispatches the event
		// as usual.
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
