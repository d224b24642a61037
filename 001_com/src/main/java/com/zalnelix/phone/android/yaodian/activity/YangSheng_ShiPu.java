package com.zalnelix.phone.android.yaodian.activity;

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

	/**
	 * Single-screen recipe list with search, a grouped list and a history list.
	 */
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

	String userId12;
	SimpleExpandableListAdapter expandAdapter;
	
	YaodianManager dataManager;
	ArrayList groupData = new ArrayList();
	ArrayList childData = new ArrayList();
	String[] keys;
	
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

		// initSearch must run before initLists, which uses titleText. initLists must run before
		// initLogTag, which binds adapters to the lists it finds.
		setContentView(R.layout.yd_yangsheng_main);

		dataManager = YaodianManager.getInstance(this);
		// An empty string means no user is logged in.
		userId12 = PrefUtils.getString(this,
                "pref_user_login_userid", "");

		initSearch();
		initLists();

		initLogTag();

		// List data and search history are loaded by two separate tasks.
		new LoadShiPuTask(this).execute(new String[] { "first" });
		new LoadHistoryTask(this).execute(new String[] { "first" });

	}

    private void initLogTag() {
        String[] commonFrom = { "name", "count" };
        int[] commonTo = { R.id.yd_main_item_name, R.id.yd_main_item_info_count };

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
		
		tipLayout = (LinearLayout) findViewById(R.id.tab_1_content_layout);
        hintLayout = (LinearLayout) findViewById(R.id.tab_2_content_layout);
        // Only the first content layout is shown; the second starts hidden.
        hintLayout.setVisibility(View.GONE);
		
		searchInput = (AutoCompleteTextView) findViewById(R.id.search_input);
		searchInput.setHint("类别、功效、名称...");
		ImageView submitIcon = (ImageView) findViewById(R.id.btn_search_submit);

		ArrayAdapter<String> history = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, getKeywords());

		// A threshold of 1 shows suggestions after the first typed character.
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

    /**
     * Keywords of category "0" are read once, when the search adapter is built.
     */
    private String[] getKeywords() {
        if (keywordHelper == null)
            keywordHelper = keywordHelper.getInstance(this);
        return keywordHelper.getNames("0");
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1000 with RESULT_OK is passed to the shared handler.
		if(requestCode == 1000 && resultCode == RESULT_OK)
			ActivityResultHandler.getInstance().handleResult(data);
	}
	
	/** 点击空白处键盘消失事件 */

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch-down anywhere hides the keyboard first. super is always called, so the touch
		// still reaches the views.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			if (this.getCurrentFocus() != null) {
				hideKeyboard(getCurrentFocus());

			}

		return super.dispatchTouchEvent(ev);
	}

	protected void hideKeyboard(View v) {
		
		// Nothing happens for a null view or one without a window. Flag 2 is HIDE_NOT_ALWAYS, and
		// the token comes from the current focus rather than from v.
		if (v != null && v.getWindowToken() != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					this.getCurrentFocus().getWindowToken(),2);
		}
	}
	
}
