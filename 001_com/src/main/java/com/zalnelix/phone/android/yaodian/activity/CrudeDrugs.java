/*
 * Browses crude drugs in four ways keyed by searchKeys ("type", "cure", "location",
 * "spellchinese"). Each way has its own row list, SimpleAdapter, ListView and layout, kept in step
 * by index with searchKeys and categoryLabels. Tapping the title opens a dialog that sets
 * selectedKey and calls loadData, which shows the matching layout and starts a SearchTask. When
 * rows arrive, the task picks the target list from the key's position in searchKeys and refills
 * it. Tapping a row, or choosing a suggestion in the search box, opens CrudeDrugsSearchResult with
 * a type and a name.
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

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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

import com.zalnelix.phone.android.pubblico.business.DataManager;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.helper.ActivityResultHandler;

import java.util.ArrayList;

public class CrudeDrugs extends BaseActivity{
    RelativeLayout titleBar;
	TextView titleView;
	LinearLayout touchLayout;
    /**
     * Keys of the four ways of browsing. Index i matches categoryLabels[i], the icons at i, and
     * the list chosen in SearchTask.loaded, so these orders must stay in step.
     */
    String[] searchKeys = {"type","cure","location","spellchinese"};
    /**
     * The key the next SearchTask loads. The task reads this field rather than the label, so the
     * title dialog must set it before calling loadData.
     */
    String selectedKey;
	
    String userId7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.cdrugs);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		appState = YaodianManager.getInstance(this);
		selectedKey = searchKeys[0];
		// The stored login user id, or "" when none is saved.
		userId7 = PrefUtils.getString(this, "pref_user_login_userid", "");

        initViews();
        initLists();
		// Starts the first load. The task uses selectedKey, set to "type" above, whatever label is
		// passed here.
		loadData("作用类别", new String[0]);
	}
    
    private void initViews(){
    	// Registers this activity with the shared result handler that onActivityResult later
    	// feeds.
    	ActivityResultHandler.getInstance().attach(this);
    	updateBar = (UpdateBar) findViewById(R.id.market_header_updatebar);
    	initBackButton();
        loadingLayout = (LinearLayout) findViewById(R.id.loadProgressBar);
        showMainLayout();
        // The progress view stays up until the first SearchTask result arrives, and loaded then
        // hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        
        touchLayout = (LinearLayout)findViewById(R.id.cdruglistlayout);
        touchLayout.setOnTouchListener(new DrugsTouchListener(this));
        
        categoryLayout = (LinearLayout) findViewById(R.id.category_list_ll);
        cureLayout = (LinearLayout) findViewById(R.id.cure_list_ll);
        locationLayout = (LinearLayout) findViewById(R.id.location_list_ll);
        spellLayout = (LinearLayout) findViewById(R.id.spell_list_ll);
        
        
        final AutoCompleteTextView ed = (AutoCompleteTextView) findViewById(R.id.search);
        ed.setHint("药材名称或功效或产地...");
        final ImageView clearImg = (ImageView) findViewById(R.id.clear_search);

		// Suggestions come from the names DataManager returns for "0". With a threshold of 1 they
		// appear after the first typed character.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, initLogTag());
        ed.setThreshold(1);
        ed.setAdapter(adapter);
        ed.setOnClickListener(new SearchClickListener2(this,ed));
        ed.setOnItemClickListener(new SearchItemClickListener2(this,clearImg));
        clearImg.setClickable(true);
        clearImg.setOnClickListener(new ClearClickListener(this,ed,adapter));
        
        titleBar = (RelativeLayout)findViewById(R.id.pubblico_normal_titlebar);
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText("作用类别");
        titleView.setOnClickListener(new TitleClickListener(this));
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000: 交给结果处理器的请求码
		if (requestCode == 1000) {
			// Cancelled or failed results are ignored; only RESULT_OK data goes to the handler
			// attached in initViews.
			if (resultCode == RESULT_OK) {
				ActivityResultHandler.getInstance().handleResult(data);
			}
		}
	}

	/**
	 * Creates the DataManager on first use so later calls reuse it, then returns the suggestion
	 * names. initViews calls this before the search box gets its adapter.
	 */
	public String[] initLogTag() {
        if(drugBusiness==null){
             drugBusiness = DataManager.getInstance(this);
        }
        return drugBusiness.getNames("0");
    }

	UpdateBar updateBar ;

    // UI
	LinearLayout categoryLayout;
	LinearLayout cureLayout;
	LinearLayout locationLayout;
	LinearLayout spellLayout;
    
    /**
     * Labels shown in the title and its dialog, in the same order as searchKeys. loadData matches
     * its argument against them.
     */
    private String[] categoryLabels = {"功效类别","功效主治","药材产地","药材拼音"};
    private int[] iconsNormal = {R.drawable.gxlb_off,R.drawable.gxzz_off,R.drawable.cdq_off,R.drawable.ypy_off};
	private int[] iconsSelected = {R.drawable.gxlb_on , R.drawable.gxzz_on,R.drawable.cdq_on,R.drawable.ypy_on};
    
    private TabHost tabHost = null;
    private TabWidget tabWidget = null;
    protected PopupWindow popupWindow;
    protected String[] popupItems;
    protected View headerView;
    protected ListView listView;
    
    // data
  	ArrayList categoryItems = new ArrayList();
  	ArrayList cureItems = new ArrayList();
  	ArrayList locationItems = new ArrayList();
  	ArrayList spellItems = new ArrayList();

    // lists
      SimpleAdapter categoryAdapter = null;
      SimpleAdapter cureAdapter = null;
      SimpleAdapter locationAdapter = null;
      SimpleAdapter spellAdapter = null;
      ListView categoryList = null;
      ListView cureList = null;
      ListView locationList = null;
      ListView spellList = null;
    
    String searchText = "";
    LinearLayout loadingLayout = null;
    DataManager drugBusiness = null;
    YaodianManager appState = null;
    
    /**
     * Binds each list to its own row list. Every row is a map whose "name" and "count" values fill
     * item_text and item_count.
     */
    private void initLists(){
		final int[] resId = { R.id.item_text, R.id.item_count };
		categoryAdapter = new SimpleAdapter(this, categoryItems,
				R.layout.cdrugs_list_item, new String[] { "name", "count" },
				resId);

		cureAdapter = new SimpleAdapter(this, cureItems,
				R.layout.cdrugs_list_item, new String[] { "name", "count" },
				resId);

		locationAdapter = new SimpleAdapter(this, locationItems,
				R.layout.cdrugs_list_item, new String[] { "name", "count" },
				resId);

		spellAdapter = new SimpleAdapter(this, spellItems,
				R.layout.cdrugs_list_item, new String[] { "name", "count" },
				resId);

        categoryList = (ListView) findViewById(R.id.category_list);
        // A cache color hint of 0 keeps the list background transparent while scrolling.
        categoryList.setCacheColorHint(0); 
        categoryList.setVisibility(View.VISIBLE);
        cureList = (ListView) findViewById(R.id.cure_list);
        cureList.setCacheColorHint(0);
        locationList = (ListView) findViewById(R.id.location_list);
        locationList.setCacheColorHint(0);
        spellList = (ListView) findViewById(R.id.spell_list);
        spellList.setCacheColorHint(0);
        
        categoryList.setAdapter(categoryAdapter);
        cureList.setAdapter(cureAdapter);
        locationList.setAdapter(locationAdapter);
        spellList.setAdapter(spellAdapter);
        
        // Each list opens results with its own fixed type string and hides the keyboard on touch.
        categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
        categoryList.setOnTouchListener(new CategoryTouchListener(this));
        
        cureList.setOnItemClickListener(new CureItemClickListener(this));
        cureList.setOnTouchListener(new CureTouchListener(this));
        
        locationList.setOnItemClickListener(new LocationItemClickListener(this));
        locationList.setOnTouchListener(new LocationTouchListener(this));
        
        spellList.setOnItemClickListener(new SpellItemClickListener(this));
        spellList.setOnTouchListener(new SpellTouchListener(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back cancels an unfinished load and drops the reference, then the usual back handling
    	// runs.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
        	if(searchTask!=null&&!searchTask.isCancelled()){
        		searchTask.cancel(true);
        		searchTask = null;
        	}
        }
    	return super.onKeyDown(keyCode, event);
    }
    
    private static final String TAG = "CrudeDrugs"; 

    private SearchTask searchTask = null;
    
    /**
     * 显示 tID 对应的列表,并启动加载任务
     */
	private void loadData(String tID, String... by) {
		// A null or empty label does nothing: no layout change and no load.
		if (tID != null && !"".equals(tID)) {
			// 选中的Tab尚无数据时显示加载进度
			if(updateBar.getState()!=6){
				if (tID.equals(categoryLabels[0]) && categoryItems.size() == 0) {
					loadingLayout.setVisibility(View.VISIBLE);
				} else if (tID.equals(categoryLabels[1]) && cureItems.size() == 0) {
					loadingLayout.setVisibility(View.VISIBLE);
				} else if (tID.equals(categoryLabels[2])
						&& locationItems.size() == 0) {
					loadingLayout.setVisibility(View.VISIBLE);
				} else if (tID.equals(categoryLabels[3])
						&& spellItems.size() == 0) {
					loadingLayout.setVisibility(View.VISIBLE);
				}
			}

			// Exactly one of the four layouts is made visible. A label matching none of
			// categoryLabels leaves the layouts as they were, but a load still starts below.
			if (tID.equals(categoryLabels[0])) {
				categoryLayout.setVisibility(View.VISIBLE);
				cureLayout.setVisibility(View.GONE);
				locationLayout.setVisibility(View.GONE);
				spellLayout.setVisibility(View.GONE);
			} else if (tID.equals(categoryLabels[1])) {
				categoryLayout.setVisibility(View.GONE);
				cureLayout.setVisibility(View.VISIBLE);
				locationLayout.setVisibility(View.GONE);
				spellLayout.setVisibility(View.GONE);
			} else if (tID.equals(categoryLabels[2])) {
				categoryLayout.setVisibility(View.GONE);
				cureLayout.setVisibility(View.GONE);
				locationLayout.setVisibility(View.VISIBLE);
				spellLayout.setVisibility(View.GONE);
			} else if (tID.equals(categoryLabels[3])) {
				categoryLayout.setVisibility(View.GONE);
				cureLayout.setVisibility(View.GONE);
				locationLayout.setVisibility(View.GONE);
				spellLayout.setVisibility(View.VISIBLE);
			}

			// Any earlier task is cancelled before a new one starts, so only the newest task is
			// kept in this field.
			if (searchTask != null) {
				searchTask.cancel(true);
			}
			searchTask = new SearchTask(this);
			// The key passed is selectedKey, not tID. For example, choosing index 2 in the dialog
			// sends "location".
			searchTask.execute(new String[] { selectedKey });

		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(categoryItems!=null&&categoryItems.size()!=0){
			categoryItems.clear();
		}
		if(locationItems!=null&&locationItems.size()!=0){
			locationItems.clear();
		}
		if(spellItems!=null&&spellItems.size()!=0){
			spellItems.clear();
		}
		if(cureItems!=null&&cureItems.size()!=0){
			cureItems.clear();
		}
	
	}

	@Override
    public void onBackPressed(){
		super.onBackPressed();
		finish();
    }



	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down in the window first hides the soft keyboard, then the event is dispatched
        // normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            hideKeyboard(getCurrentFocus());
        }
        return super.dispatchTouchEvent(ev);
    }
    protected void hideKeyboard(View v) {
        // Does nothing when the view is null or not attached to a window. The token comes from the
        // current focus, which dispatchTouchEvent passes in.
        if (v != null && v.getWindowToken() != null) {
            android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager) 
        	getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

	/** Loads the entries of a way of browsing (type, cure, location, spellchinese) into its list. */
	static class SearchTask extends LoadTask.Rows {
		private final CrudeDrugs activity;
		private String key;

		SearchTask(CrudeDrugs activity) {
			super(activity, "crude_drugs_category");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// Keeps the key for loaded, which runs after the query and needs it to choose the
			// list.
			key = (String) args[0];
			// Every way is requested through the "type" parameter, with the key as its value.
			return new Object[] { "type", key };
		}

		@Override
		protected void loaded(ArrayList result) {
			activity.loadingLayout.setVisibility(View.GONE);
			// On a null result the progress view is already hidden and the lists keep their old
			// rows.
			if (result == null) {
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
				return;
			}
			// Picks the target by the key's position. For example, "location" is index 2, so
			// locationItems and locationAdapter are used. Index 0, or -1 for a key not in
			// searchKeys, falls to the category list.
			int index = Arrays.asList(activity.searchKeys).indexOf(key);
			ArrayList items = index == 1 ? activity.cureItems : index == 2 ? activity.locationItems : index == 3 ? activity.spellItems : activity.categoryItems;
			SimpleAdapter adapter = index == 1 ? activity.cureAdapter : index == 2 ? activity.locationAdapter : index == 3 ? activity.spellAdapter : activity.categoryAdapter;
			// Replaces rather than appends, so reloading a way does not duplicate its rows.
			items.clear();
			items.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}

	/** The crude drugs of an entry (of a way of browsing), or of a searched word. */
	static void openResults(CrudeDrugs activity, String type, String name) {
		// CrudeDrugsSearchResult reads "type" and "name" back from this map under the "data"
		// extra. A HashMap is Serializable, so it can travel in the Intent.
		HashMap data = new HashMap();
		data.put("type", type);
		data.put("name", name);
		Intent intent = new Intent(activity, CrudeDrugsSearchResult.class);
		intent.putExtra("data", data);
		activity.startActivity(intent);
	}

	static class DrugsTouchListener extends KeyboardHider {
		DrugsTouchListener(CrudeDrugs activity) {
			super(activity);
		}
	}

	static class SearchClickListener2 extends SuggestionShower {
		SearchClickListener2(CrudeDrugs activity, AutoCompleteTextView input) {
			super(input);
		}
	}

	/** A chosen word is searched. */
	static class SearchItemClickListener2 implements AdapterView.OnItemClickListener {
		private final CrudeDrugs activity;
		private final ImageView clearButton;

		SearchItemClickListener2(CrudeDrugs activity, ImageView clearButton) {
			this.activity = activity;
			this.clearButton = clearButton;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			clearButton.setVisibility(View.VISIBLE);
			// The suggestion's text is searched with type "search", which the results screen
			// titles with its search prefix.
			openResults(activity, "search", String.valueOf(parent.getItemAtPosition(position)));
		}
	}

	static class ClearClickListener extends InputClearer {
		ClearClickListener(CrudeDrugs activity, AutoCompleteTextView input, ArrayAdapter<String> adapter) {
			super(input);
		}
	}

	/** The title offers the four ways of browsing; the chosen one shows (and loads) its list. */
	static class TitleClickListener implements View.OnClickListener {
		private final CrudeDrugs activity;

		TitleClickListener(CrudeDrugs activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(activity).setItems(activity.categoryLabels, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Sets selectedKey before loadData because the task it starts reads that
					// field. The index which selects from searchKeys and categoryLabels alike.
					activity.selectedKey = activity.searchKeys[which];
					activity.titleView.setText(activity.categoryLabels[which]);
					activity.loadData(activity.categoryLabels[which]);
				}
			}).show();
		}
	}

	/** An entry of a list shows its crude drugs. */
	static class EntryClickListener implements AdapterView.OnItemClickListener {
		private final CrudeDrugs activity;
		private final String type;

		EntryClickListener(CrudeDrugs activity, String type) {
			this.activity = activity;
			this.type = type;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Each row is a map from the list's SimpleAdapter. Its "name" value, together with
			// this listener's fixed type, selects the results.
			openResults(activity, type, (String) ((HashMap) parent.getItemAtPosition(position)).get("name"));
		}
	}

	static class CategoryItemClickListener extends EntryClickListener {
		CategoryItemClickListener(CrudeDrugs activity) {
			// These type strings equal the matching searchKeys, so a row opens results under the
			// same key its list was loaded with.
			super(activity, "type");
		}
	}

	static class CureItemClickListener extends EntryClickListener {
		CureItemClickListener(CrudeDrugs activity) {
			super(activity, "cure");
		}
	}

	static class LocationItemClickListener extends EntryClickListener {
		LocationItemClickListener(CrudeDrugs activity) {
			super(activity, "location");
		}
	}

	static class SpellItemClickListener extends EntryClickListener {
		SpellItemClickListener(CrudeDrugs activity) {
			super(activity, "spellchinese");
		}
	}

	static class CategoryTouchListener extends KeyboardHider {
		CategoryTouchListener(CrudeDrugs activity) {
			super(activity);
		}
	}

	static class CureTouchListener extends KeyboardHider {
		CureTouchListener(CrudeDrugs activity) {
			super(activity);
		}
	}

	static class LocationTouchListener extends KeyboardHider {
		LocationTouchListener(CrudeDrugs activity) {
			super(activity);
		}
	}

	static class SpellTouchListener extends KeyboardHider {
		SpellTouchListener(CrudeDrugs activity) {
			super(activity);
		}
	}
}
