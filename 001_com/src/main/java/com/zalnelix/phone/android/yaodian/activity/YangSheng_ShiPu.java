/*
 * Shows wellness recipe kinds in an expandable list and wellness food kinds in a flat list, with a
 * search box above. Tapping the title switches between the two lists. onCreate finds the views
 * (initSearch, then initLists), binds the adapters (initLogTag), and starts two "yangsheng_menu"
 * loads. Type "diet" fills groupData and childData, and type "food" fills historyData. A recipe
 * kind, a food kind and a search word all leave through openResults, which packs type, key and
 * name into the "data" extra read by YangShengSearchResult. Every touch first hides the soft
 * keyboard.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.widget.AdapterView;
import android.widget.Toast;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.SuggestionShower;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.DataManager;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.helper.ActivityResultHandler;

import java.util.ArrayList;

/**
 * 获取养生食谱信息
 *
 */
public class YangSheng_ShiPu extends BaseActivity {

	RelativeLayout titleBar;
	ViewGroup searchBar;
	LinearLayout tipLayout;
	ExpandableListView expandableList;

	AutoCompleteTextView searchInput;
	TextView titleText;
	
	private ImageView searchIcon;

    LinearLayout bottomBar, hintLayout;

	ListView listView;
	private int pageNo = 0;

	/**
	 * Read from preferences in onCreate; it is an empty string when nothing is stored.
	 */
	String userId12;
	SimpleExpandableListAdapter expandAdapter;
	
	YaodianManager dataManager;
	/**
	 * childData entry i holds the kinds under groupData entry i, and LoadShiPuTask keeps both
	 * lists the same length.
	 */
	ArrayList groupData = new ArrayList();
	ArrayList childData = new ArrayList();
	String[] keys;
	
    /**
     * Food kinds for the flat list. listAdapter holds this list by reference, so it is cleared and
     * refilled in place.
     */
    ArrayList historyData = new ArrayList();
    DataManager keywordHelper = null;
	String loadingText = "加载数据中...";
	
	SimpleAdapter listAdapter;
	SimpleAdapter historyAdapter;
	PopupWindow popup;
	ListView	historyList;
	View footer;
    UpdateBar updateBar = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yd_yangsheng_main);

		dataManager = YaodianManager.getInstance(this);
		userId12 = PrefUtils.getString(this,
                "pref_user_login_userid", "");

		// initSearch must come before initLists, which sets text on titleText found in initSearch.
		// Both must come before initLogTag, which binds adapters to the lists found in initLists.
		initSearch();
		initLists();

		initLogTag();

		// The two loads are independent, and each touches only its own lists and adapter.
		new LoadShiPuTask(this).execute(new String[] { "first" });
		new LoadHistoryTask(this).execute(new String[] { "first" });

	}

    private void initLogTag() {
        String[] commonFrom = { "name", "count" };
        int[] commonTo = { R.id.yd_main_item_name, R.id.yd_main_item_info_count };

		// Both lists show "name" and "count" in the same two text views.
		listAdapter = new SimpleAdapter(this, historyData,R.layout.yd_list_child, commonFrom, commonTo);
		listView.setAdapter(listAdapter);

        expandAdapter = new ShiPuExpandAdapter(this, this,
                groupData, R.layout.yd_list_group, commonFrom, new int[] { R.id.yd_main_item_name, R.id.yd_main_item_info_count }, childData, R.layout.yd_list_child, commonFrom, commonTo);
		
		
		expandableList.setAdapter(expandAdapter);
	}

	private void initSearch() {
		
		ActivityResultHandler.getInstance();
		ActivityResultHandler.init(this);
		
	    updateBar = (UpdateBar) findViewById(R.id.update_bar);
	    
		initBackButton();
		titleBar = (RelativeLayout)findViewById(R.id.title_bar);
		
		titleText = (TextView)findViewById(R.id.activity_title);

		showMainLayout();
		
		
		
		searchBar = (ViewGroup)findViewById(R.id.main_layout);
		searchBar.setOnTouchListener(new ShiPuTouchListener(this));
		
		// The recipe part starts visible and the food part hidden. ShiPuTitleClickListener swaps
		// them.
		tipLayout = (LinearLayout) findViewById(R.id.tab_1_content_layout);
        hintLayout = (LinearLayout) findViewById(R.id.tab_2_content_layout);
        hintLayout.setVisibility(View.GONE);
		
		searchInput = (AutoCompleteTextView) findViewById(R.id.search_input);
		searchInput.setHint("类别、功效、名称...");
		ImageView submitIcon = (ImageView) findViewById(R.id.btn_search_submit);

		// Suggestions come from getKeywords. A threshold of 1 shows them after the first typed
		// character.
		ArrayAdapter<String> history = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, getKeywords());

		searchInput.setThreshold(1);
    	searchInput.setAdapter(history);
    	searchInput.setOnClickListener(new ShiPuSearchClickListener(this));
    	searchInput.setOnItemClickListener(new ShiPuSearchItemClickListener(this, submitIcon));
    	
    	submitIcon.setClickable(true);
    	submitIcon.setOnClickListener(new ShiPuSearchIconClickListener(this, history));
	}
	

	private void initLists() {
		bottomBar = (LinearLayout)findViewById(R.id.topbar);
		listView = (ListView) findViewById(R.id.list);
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new ShiPuItemClickListener(this));
		listView.setOnTouchListener(new ShiPuListTouchListener(this));
		titleText.setText("养生食谱");
		titleText.setOnClickListener(new ShiPuTitleClickListener(this));
		
		expandableList = (ExpandableListView) findViewById(R.id.expandable_list);
        expandableList.setCacheColorHint(0);
        expandableList.setOnGroupClickListener(new ShiPuGroupClickListener(this));
        expandableList.setOnChildClickListener(new ShiPuChildClickListener(this));
        expandableList.setOnTouchListener(new ShiPuExpandTouchListener(this));
	}

    private String[] getKeywords() {
        // The keyword helper is created on first use and reused. The names stored under "0" become
        // the suggestions.
        if (keywordHelper == null)
            keywordHelper = keywordHelper.getInstance(this);
        return keywordHelper.getNames("0");
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 1000 that ended with RESULT_OK are forwarded.
		if(requestCode == 1000 && resultCode == RESULT_OK)
			ActivityResultHandler.getInstance().handleResult(data);
	}
	
	/** 点击空白处键盘消失事件 */

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN hides the keyboard, and the event is always passed on, so taps still
		// reach the views.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			if (this.getCurrentFocus() != null) {
				hideKeyboard(getCurrentFocus());

			}

		return super.dispatchTouchEvent(ev);
	}

	protected void hideKeyboard(View v) {
		
		// Nothing happens for a null view or one without a window. The token comes from the
		// current focus rather than from v.
		if (v != null && v.getWindowToken() != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** Opens the items of a kind (or a search) in YangShengSearchResult. */
	public static void openResults(android.app.Activity activity, String type, String key, String name) {
		// HashMap is Serializable, so it can travel as an intent extra. The callers here pass
		// "search", "food" or "diet" as the type.
		HashMap data = new HashMap();
		data.put("type", type);
		data.put("key", key);
		data.put("name", name);
		Intent intent = new Intent(activity, YangShengSearchResult.class);
		intent.putExtra("data", data);
		activity.startActivity(intent);
	}

	/** The recipe groups and their kinds (yangsheng_menu, diet). */
	static class LoadShiPuTask extends LoadTask.Rows {
		private final YangSheng_ShiPu activity;

		LoadShiPuTask(YangSheng_ShiPu activity) {
			super(activity, "yangsheng_menu");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			return new Object[] { "type", "diet" };
		}

		@Override
		protected void loaded(ArrayList result) {
			// A null result shows a toast and keeps the old groups, while an empty list clears
			// them.
			if (result == null) {
				Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			activity.groupData.clear();
			activity.childData.clear();
			for (Object group : result) {
				activity.groupData.add(group);
				// A group with no ArrayList under "children" gets an empty list. For example,
				// three groups always give three child lists, which keeps the two lists aligned.
				Object children = ((HashMap) group).get("children");
				activity.childData.add(children instanceof ArrayList ? children : new ArrayList());
			}
			// The expandable list redraws only after this notify.
			activity.expandAdapter.notifyDataSetChanged();
		}
	}

	/** The kinds of wellness food (yangsheng_menu, food). */
	static class LoadHistoryTask extends LoadTask.Rows {
		private final YangSheng_ShiPu activity;

		LoadHistoryTask(YangSheng_ShiPu activity) {
			super(activity, "yangsheng_menu");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			return new Object[] { "type", "food" };
		}

		@Override
		protected void loaded(ArrayList result) {
			// A null result is ignored without a message, and the old food kinds stay.
			if (result == null) {
				return;
			}
			activity.historyData.clear();
			activity.historyData.addAll(result);
			activity.listAdapter.notifyDataSetChanged();
		}
	}

	static class ShiPuExpandAdapter extends SimpleExpandableListAdapter {
		ShiPuExpandAdapter(Context context, YangSheng_ShiPu activity, java.util.List<? extends java.util.Map<String, ?>> groups,
				int groupLayout, String[] groupFrom, int[] groupTo,
				java.util.List<? extends java.util.List<? extends java.util.Map<String, ?>>> children, int childLayout,
				String[] childFrom, int[] childTo) {
			super(context, groups, groupLayout, groupFrom, groupTo, children, childLayout, childFrom, childTo);
		}
	}

	static class ShiPuTouchListener extends KeyboardHider {
		ShiPuTouchListener(YangSheng_ShiPu activity) {
			super(activity);
		}
	}

	static class ShiPuListTouchListener extends KeyboardHider {
		ShiPuListTouchListener(YangSheng_ShiPu activity) {
			super(activity);
		}
	}

	static class ShiPuExpandTouchListener extends KeyboardHider {
		ShiPuExpandTouchListener(YangSheng_ShiPu activity) {
			super(activity);
		}
	}

	static class ShiPuSearchClickListener extends SuggestionShower {
		ShiPuSearchClickListener(YangSheng_ShiPu activity) {
			super(activity.searchInput);
		}
	}

	/** A suggested word is searched at once. */
	static class ShiPuSearchItemClickListener implements AdapterView.OnItemClickListener {
		private final View submit;

		ShiPuSearchItemClickListener(YangSheng_ShiPu activity, View submit) {
			this.submit = submit;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Picking a suggestion performs the submit icon's click, which searches for the text
			// now in the box.
			submit.performClick();
		}
	}

	/** Searches the recipes and foods for the words. */
	static class ShiPuSearchIconClickListener implements View.OnClickListener {
		private final YangSheng_ShiPu activity;

		ShiPuSearchIconClickListener(YangSheng_ShiPu activity, ArrayAdapter<String> history) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The word is trimmed, and a blank word only shows a toast. The same word is passed as
			// both key and name.
			String word = activity.searchInput.getText().toString().trim();
			if (word.length() == 0) {
				Toast.makeText(activity, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				return;
			}
			openResults(activity, "search", word, word);
		}
	}

	/** A kind of wellness food opens its foods. */
	static class ShiPuItemClickListener implements AdapterView.OnItemClickListener {
		private final YangSheng_ShiPu activity;

		ShiPuItemClickListener(YangSheng_ShiPu activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HashMap row = (HashMap) parent.getItemAtPosition(position);
			// The row's id becomes the key and its name the title. String.valueOf turns a missing
			// value into "null".
			openResults(activity, "food", String.valueOf(row.get("id")), String.valueOf(row.get("name")));
		}
	}

	/** The title switches between the recipes and the foods. */
	static class ShiPuTitleClickListener implements View.OnClickListener {
		private final YangSheng_ShiPu activity;

		ShiPuTitleClickListener(YangSheng_ShiPu activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// "recipes" is true when the recipe part is showing now. The click then hides it,
			// shows the food part and renames the title, and the next click reverses this.
			boolean recipes = activity.tipLayout.getVisibility() == View.VISIBLE;
			activity.tipLayout.setVisibility(recipes ? View.GONE : View.VISIBLE);
			activity.hintLayout.setVisibility(recipes ? View.VISIBLE : View.GONE);
			activity.titleText.setText(recipes ? "养生饮食" : "养生食谱");
		}
	}

	static class ShiPuGroupClickListener implements ExpandableListView.OnGroupClickListener {
		ShiPuGroupClickListener(YangSheng_ShiPu activity) {
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// Returning false lets the list expand or collapse the group as usual.
			return false;
		}
	}

	/** A kind of recipe opens its recipes. */
	static class ShiPuChildClickListener implements ExpandableListView.OnChildClickListener {
		private final YangSheng_ShiPu activity;

		ShiPuChildClickListener(YangSheng_ShiPu activity) {
			this.activity = activity;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// The child row comes from the adapter at the clicked group and child position.
			HashMap child = (HashMap) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
			openResults(activity, "diet", String.valueOf(child.get("id")), String.valueOf(child.get("name")));
			// Returning true marks the click as handled.
			return true;
		}
	}
}
