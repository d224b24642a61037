/*
 * Browses formula entries four ways (type, cure, location, spellchinese), with one list per way,
 * only one list visible at a time, and a search box with suggestions. currentTab holds the key of
 * the chosen way, and tabKeys and tabTitles are parallel arrays, so index i pairs a key with its
 * title. Choosing a way from the title dialog sets currentTab, then showCategory shows that list
 * and starts a SearchTask, which refills the matching item list and notifies its adapter. Tapping
 * an entry or a suggestion opens AgentiaSearchResult with a type and a name. Touches anywhere hide
 * the soft keyboard.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.Toast;
import java.util.Arrays;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.helper.InputClearer;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.SuggestionShower;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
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
 * 方剂查询列表界面<br>
 *
 **/
public class Agentia extends BaseActivity{
	TextView titleText;
	LinearLayout categoryLayout;
	LinearLayout cureLayout;
	LinearLayout locationLayout;
	LinearLayout spellLayout;
	PopupWindow popupWindow;
	String[] keywords;
	View headerView;
	ListView resultList;
	String currentTab;
	RelativeLayout searchLayout;
	ViewGroup rootLayout;// 根视图, 主要用于触摸隐藏键盘
	// tab标签类型
	String[] tabKeys = { "type", "cure", "location", "spellchinese" };
	/**
	 * In the same order as tabKeys. showCategory takes a title from this array, not a key.
	 */
	private String[] tabTitles ={"作用类别","功效主治","方剂出处","方剂拼音"};
	/**
	 * Logged-in user id read from preferences; empty when none is stored.
	 */
	String userId6;

	private TabHost tabHost = null;
	private TabWidget tabWidget = null;

	private DataManager cureBusiness = null;

	/**
	 * Backing lists shared with the four adapters. SearchTask refills them in place, so each
	 * adapter keeps pointing at the same object.
	 */
	ArrayList categoryItems = new ArrayList();
	ArrayList cureItems = new ArrayList();
	ArrayList locationItems = new ArrayList();
	ArrayList spellItems = new ArrayList();

	SimpleAdapter categoryAdapter = null;

	SimpleAdapter cureAdapter = null;

	SimpleAdapter locationAdapter = null;

	SimpleAdapter spellAdapter = null;

	ListView categoryList = null;
	ListView cureList = null;
	ListView locationList = null;
	ListView spellList = null;

	String searchKeyword = "";


	YaodianManager dataManager = null;

	LinearLayout loadingLayout = null;// 处于加载中的显示效果布局


	// 用于做分类搜索用的前半部分 如消化不良的"抬头两个字"
	DataManager categoryData = null;
	/**
	 * Only the newest load is kept here: showCategory cancels the previous task, and the back key
	 * cancels the current one.
	 */
	private SearchTask searchTask = null;

	UpdateBar updateBar = null;

	/**
	 * Static bridge that lets the nested title listener call the private showCategory.
	 */
	static void access$2500(Agentia agentia, String type, String[] params) {
		agentia.showCategory(type, params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_list);
		userId6 = PrefUtils.getString(this, "pref_user_login_userid", "");
		// 键盘弹出时平移界面
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		dataManager = YaodianManager.getInstance(this);

		// currentTab must be set before showCategory runs, because the task loads by currentTab
		// while the layout switch goes by the title passed in. Both start at index 0 here.
		currentTab = tabKeys[0];
		initViews();
		initListViews();
		showCategory(tabTitles[0],new String[0]);

	}

	private void initViews() {
		ActivityResultHandler.getInstance();
		// The shared result handler is set up with this activity; onActivityResult later hands
		// request 1000 results to it.
		ActivityResultHandler.init(this);

		updateBar = (UpdateBar) findViewById(R.id.category_update);
		this.initBackButton();

		rootLayout = (ViewGroup) findViewById(R.id.category_root_layout);
		rootLayout.setOnTouchListener(new HideKeyboardTouchListener(this));
		loadingLayout = (LinearLayout) findViewById(R.id.progressbar);
		// Visible from the start; SearchTask.loaded hides it whatever the load's outcome.
		loadingLayout.setVisibility(View.VISIBLE);
		this.showMainLayout();
		
		categoryLayout = (LinearLayout) findViewById(R.id.list_layout_category);
		cureLayout = (LinearLayout) findViewById(R.id.list_layout_cure);
		locationLayout = (LinearLayout) findViewById(R.id.list_layout_location);
		spellLayout = (LinearLayout) findViewById(R.id.list_layout_spell);

		final AutoCompleteTextView mSearchEditText = (AutoCompleteTextView) findViewById(R.id.search_content);
		mSearchEditText.setHint("方剂名称或功效或产地...");
		// 清空输入框内容按钮
		final ImageView clearButton = (ImageView) findViewById(R.id.clear_search_button);

		// Suggestions come from initLogTag, i.e. the DataManager names for "0", read once when the
		// view is built. A threshold of 1 shows them after the first typed character.
		final ArrayAdapter<String> mSuggestionAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_dropdown_item_1line,
				initLogTag());
		// 自动提示显示的临界值 大于等于0
		mSearchEditText.setThreshold(1);
		// 为AutoCompleteTextView配置ArrayAdapter
		mSearchEditText.setAdapter(mSuggestionAdapter);
		// 文本框焦点事件
		mSearchEditText
				.setOnClickListener(new AutoCompleteClickListener(this, mSearchEditText));
		// 自动提示框选中事件
		mSearchEditText
				.setOnItemClickListener(new SuggestionItemClickListener(this, clearButton));
		// 清空输入框事件
		clearButton.setClickable(true);
		clearButton.setOnClickListener(new ClearClickListener(this, mSearchEditText, mSuggestionAdapter));
		
		searchLayout = (RelativeLayout)findViewById(R.id.search_goods_layout);
	
		titleText = (TextView) findViewById(R.id.btn_title);
		titleText.setText(tabTitles[0]);
		// The title text doubles as the switch between the four ways of browsing.
		titleText.setOnClickListener(new CategoryClickListener(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1000&&resultCode==RESULT_OK){
			ActivityResultHandler.getInstance().handleResult(data);
		}
	}

	/**
	 * 初始化词条
	 */
	public String[] initLogTag() {
		// Lazy: the DataManager instance is fetched on first use and then kept in categoryData.
		if (null == categoryData) {
			categoryData = DataManager.getInstance(this);
		}
		return categoryData.getNames("0");
	}

	/**
	 * 初始化Tab标签对应哪个列表
	 */
	private void initListViews() {

		// Each row binds the name and count keys of an item map to the left and right text ids of
		// category_item. All four adapters share this mapping.
		int[] ids = { R.id.products_list_left, R.id.products_list_right };

		categoryAdapter = new SimpleAdapter(this, categoryItems,
				R.layout.category_item, new String[] { "name", "count" },
				ids);

		cureAdapter = new SimpleAdapter(this, cureItems, R.layout.category_item,
				new String[] { "name", "count" }, ids);

		locationAdapter = new SimpleAdapter(this, locationItems,
				R.layout.category_item, new String[] { "name", "count" }, ids);

		spellAdapter = new SimpleAdapter(this, spellItems,
				R.layout.category_item, new String[] { "name", "count" }, ids);

		categoryList = (ListView) findViewById(R.id.category_list_category);
		// A zero cache colour hint lets rows keep a transparent background while scrolling.
		categoryList.setCacheColorHint(0);
		categoryList.setVisibility(View.VISIBLE);

		cureList = (ListView) findViewById(R.id.category_list_cure);
		cureList.setCacheColorHint(0);

		locationList = (ListView) findViewById(R.id.category_list_location);
		locationList.setCacheColorHint(0);

		spellList = (ListView) findViewById(R.id.category_list_spell);
		spellList.setCacheColorHint(0);
		

		categoryList.setAdapter(categoryAdapter);
		cureList.setAdapter(cureAdapter);
		locationList.setAdapter(locationAdapter);
		spellList.setAdapter(spellAdapter);

		// 设置点击事件
		categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
		// 分类列表触摸隐藏软键盘
		categoryList.setOnTouchListener(new CategoryTouchListener(this));
		cureList.setOnItemClickListener(new CureItemClickListener(this));
		cureList.setOnTouchListener(new CureTouchListener(this));
		
		// 位置列表项点击事件
		locationList.setOnItemClickListener(new LocationItemClickListener(this));
		// 设置触摸事件
		locationList.setOnTouchListener(new LocationTouchListener(this));
		
		// 方剂拼音列表项点击事件
		spellList.setOnItemClickListener(new SpellItemClickListener(this));
		// 设置触摸事件
		spellList.setOnTouchListener(new SpellTouchListener(this));


	}

	/**
	 * 获取搜索建议
	 *
	 * @return
	 */
	public String[] getCures() {
		// Returns the same names as initLogTag, through its own lazily fetched field,
		// cureBusiness.
		if (null == cureBusiness) {
			cureBusiness = DataManager.getInstance(this);
		}
		return cureBusiness.getNames("0");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back stops a running load before the normal back handling closes the screen.
			if (searchTask != null && !searchTask.isCancelled()) {
				searchTask.cancel(true);
				searchTask = null;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showCategory(String type, String... params) {

		// A null or empty type does nothing, not even a load.
		if (type == null || "".equals(type))
			return;

		// Unless the update bar is in state 6, the loading layout appears only when the chosen
		// list is still empty. So switching back to a filled list keeps its old rows on screen
		// while they reload.
		if (updateBar.getState() != 6) {
			if (type.equals(tabTitles[0]) && categoryItems.size() == 0){
				loadingLayout.setVisibility(View.VISIBLE);
			}
			else if (type.equals(tabTitles[1]) && cureItems.size() == 0){
				loadingLayout.setVisibility(View.VISIBLE);
			}
			else if (type.equals(tabTitles[2]) && locationItems.size() == 0){
				loadingLayout.setVisibility(View.VISIBLE);
			}
			else if (type.equals(tabTitles[3]) && spellItems.size() == 0){
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}

		// Exactly one of the four layouts stays visible. A title matching none of them leaves
		// visibility as it was but still starts a load.
		if(type.equals(tabTitles[0])){
			categoryLayout.setVisibility(View.VISIBLE);
			cureLayout.setVisibility(View.GONE);
			locationLayout.setVisibility(View.GONE);
			spellLayout.setVisibility(View.GONE);
		}
		else if(type.equals(tabTitles[1])){
			categoryLayout.setVisibility(View.GONE);
			cureLayout.setVisibility(View.VISIBLE);
			locationLayout.setVisibility(View.GONE);
			spellLayout.setVisibility(View.GONE);
		}
		else if(type.equals(tabTitles[2])){
			categoryLayout.setVisibility(View.GONE);
			cureLayout.setVisibility(View.GONE);
			locationLayout.setVisibility(View.VISIBLE);
			spellLayout.setVisibility(View.GONE);
		}
		else if(type.equals(tabTitles[3])){
			categoryLayout.setVisibility(View.GONE);
			cureLayout.setVisibility(View.GONE);
			locationLayout.setVisibility(View.GONE);
			spellLayout.setVisibility(View.VISIBLE);
		}

		// 取消之前的任务执行
		if (searchTask != null) {
			searchTask.cancel(true);
		}
		searchTask = new SearchTask(this);
		searchTask.execute(currentTab);

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();
	}

	/**
	 * 捕获屏幕触摸事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On every touch-down the focused view, usually the search box, loses its keyboard. The
		// event is then passed on, so the touch still reaches its target.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前得到焦点的View,一般情况下就是EditText,可以根据项目的情况改变
			View v = getCurrentFocus();
			if (v != null) {
				hideKeyboard(v);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 隐藏键盘
	 *
	 * @param v
	 */

	protected void hideKeyboard(View v) {
		// Does nothing for a null view or one not attached to a window.
		if (v != null && v.getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** Loads the entries of the current way of browsing (type, cure, location, spellchinese) into its list. */
	static class SearchTask extends LoadTask.Rows {
		private final Agentia activity;
		private String tab;

		SearchTask(Agentia activity) {
			super(activity, "agentia_category");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// Remembers which tab key this run is for and returns the pair "type" and that key as
			// the query. For example, the cure tab gives { "type", "cure" }.
			tab = (String) args[0];
			return new Object[] { "type", tab };
		}

		@Override
		protected void loaded(ArrayList result) {
			// Hidden before anything else, so the loading layout never stays up after a load ends.
			// A null result only shows the network error toast and leaves the current rows
			// unchanged.
			activity.loadingLayout.setVisibility(View.GONE);
			if (result == null) {
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
				return;
			}
			// The key's position in tabKeys picks the list and adapter. For example, location
			// gives 2 and refills locationItems, while an unknown key gives -1 and falls through
			// to the category list.
			int index = Arrays.asList(activity.tabKeys).indexOf(tab);
			ArrayList items = index == 1 ? activity.cureItems : index == 2 ? activity.locationItems : index == 3 ? activity.spellItems : activity.categoryItems;
			SimpleAdapter adapter = index == 1 ? activity.cureAdapter : index == 2 ? activity.locationAdapter : index == 3 ? activity.spellAdapter : activity.categoryAdapter;
			// Cleared and refilled in place, because the adapter holds this same list object.
			items.clear();
			items.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}

	/** The formulas of an entry (of the current way of browsing), or of a searched word. */
	static void openResults(Agentia activity, String type, String name) {
		// The result screen gets one HashMap extra named data holding type and name. A suggestion
		// uses type "search", and a list entry uses its tab key.
		HashMap data = new HashMap();
		data.put("type", type);
		data.put("name", name);
		Intent intent = new Intent(activity, AgentiaSearchResult.class);
		intent.putExtra("data", data);
		activity.startActivity(intent);
	}

	static class HideKeyboardTouchListener extends KeyboardHider {
		HideKeyboardTouchListener(Agentia activity) {
			super(activity);
		}
	}

	static class AutoCompleteClickListener extends SuggestionShower {
		AutoCompleteClickListener(Agentia activity, AutoCompleteTextView input) {
			super(input);
		}
	}

	/** A chosen word is searched. */
	static class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
		private final Agentia activity;
		private final ImageView clearButton;

		SuggestionItemClickListener(Agentia activity, ImageView clearButton) {
			this.activity = activity;
			this.clearButton = clearButton;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			clearButton.setVisibility(View.VISIBLE);
			// The suggestion text becomes the name. The clear button is shown because the box now
			// holds text.
			openResults(activity, "search", String.valueOf(parent.getItemAtPosition(position)));
		}
	}

	static class ClearClickListener extends InputClearer {
		ClearClickListener(Agentia activity, AutoCompleteTextView input, ArrayAdapter<String> adapter) {
			super(input);
		}
	}

	/** The title offers the four ways of browsing; the chosen one shows (and loads) its list. */
	static class CategoryClickListener implements View.OnClickListener {
		private final Agentia activity;

		CategoryClickListener(Agentia activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(activity).setItems(activity.tabTitles, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Key, title and load all use the same index, which keeps them in step. For
					// example, index 1 gives the key cure and the second title.
					activity.currentTab = activity.tabKeys[which];
					activity.titleText.setText(activity.tabTitles[which]);
					access$2500(activity, activity.tabTitles[which], new String[0]);
				}
			}).show();
		}
	}

	/** An entry of a list shows its formulas. */
	static class EntryClickListener implements AdapterView.OnItemClickListener {
		private final Agentia activity;
		private final String type;

		EntryClickListener(Agentia activity, String type) {
			this.activity = activity;
			this.type = type;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Each row is a HashMap, and its name value is the entry that is searched.
			openResults(activity, type, (String) ((HashMap) parent.getItemAtPosition(position)).get("name"));
		}
	}

	/**
	 * The four subclasses differ only in the type key they pass, and those keys match tabKeys.
	 */
	static class CategoryItemClickListener extends EntryClickListener {
		CategoryItemClickListener(Agentia activity) {
			super(activity, "type");
		}
	}

	static class CureItemClickListener extends EntryClickListener {
		CureItemClickListener(Agentia activity) {
			super(activity, "cure");
		}
	}

	static class LocationItemClickListener extends EntryClickListener {
		LocationItemClickListener(Agentia activity) {
			super(activity, "location");
		}
	}

	static class SpellItemClickListener extends EntryClickListener {
		SpellItemClickListener(Agentia activity) {
			super(activity, "spellchinese");
		}
	}

	/**
	 * Each list gets its own keyboard hider, so touching any list hides the keyboard.
	 */
	static class CategoryTouchListener extends KeyboardHider {
		CategoryTouchListener(Agentia activity) {
			super(activity);
		}
	}

	static class CureTouchListener extends KeyboardHider {
		CureTouchListener(Agentia activity) {
			super(activity);
		}
	}

	static class LocationTouchListener extends KeyboardHider {
		LocationTouchListener(Agentia activity) {
			super(activity);
		}
	}

	static class SpellTouchListener extends KeyboardHider {
		SpellTouchListener(Agentia activity) {
			super(activity);
		}
	}
}
