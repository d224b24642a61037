/*
 * Main first-aid knowledge screen: a single hidden tab holding a search box with suggestions and
 * an expandable list of first-aid kinds and their entries. onCreate sets the layout, builds the
 * tab in initTabs, wires search and list in initViews, then shows the tab from the "selected"
 * extra and, for tab 0, starts KnowledgeLoadTask. The task fills groupList and childList as
 * parallel lists, one child list per kind. A child tap, a chosen suggestion or the search icon all
 * go through openList, which opens FirstAidList with a type and keyword. Touches on the screen
 * hide the keyboard.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.widget.AdapterView;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.SuggestionShower;

import android.content.Context;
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.zalnelix.phone.android.pubblico.activity.BaseTabActivity;
import com.zalnelix.phone.android.pubblico.business.DataManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import android.widget.Toast;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.helper.ActivityResultHandler;

import java.util.ArrayList;

/**
 * 急救常识主界面
 *
 */

public class FirstAidKnowledge extends BaseTabActivity {
    /**
     * 急救常识Tag
     */
    private final String firstAidTag = "FirstAid";
    /**
     * Title of the tab chosen in onCreate.
     */
    String selectedTab = null;

    /**
     * 创建导航栏
     */
    TabHost tabHost = null;

    /**
     * tab选项卡
     */
    TabWidget tabWidget = null;
    /**
     * Search area; touching it hides the keyboard.
     */
    LinearLayout touchLayout;
    /**
     * 标题
     */
    private String[] tabTitles = new String[]{""};
    /**
     * One key per tab; tabTitles, tabLoaded, the two icon arrays and intentIds in initTabs are
     * index-aligned with it.
     */
    String tabKeys[] = new String[]{"firstaid"};
    boolean[] tabLoaded = new boolean[]{false};
    int[] tabIcons = new int[]{R.drawable.knowledge_selected};
    int[] tabIconsSelected = new int[]{R.drawable.knowledge_selected};

    LinearLayout bottomLayout = null;

    /**
     * Made on first use in loadSuggestions.
     */
    DataManager suggestionProvider = null;

    /**
     * Created once by the first successful load; later loads only notify it.
     */
    SimpleExpandableListAdapter expandableAdapter = null;
    int selectedIndex = 0;
    /**
     * Kinds as maps whose "name" is shown; childList holds the matching entry list at the same
     * index.
     */
    ArrayList groupList = new ArrayList();
    ArrayList childList = new ArrayList();

    YaodianManager favoriteManager = YaodianManager.getInstance(this);

    UpdateBar updateBar = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.drug_main);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The tab must exist before the current tab can be set below.
        initTabs();
        setupPlaceholder();
        initViews();

        Intent intent = this.getIntent();
        // Only 0 is valid, since each tab array has one element; any other value throws on the
        // next line.
        int selected = intent.getIntExtra("selected", 0);
        selectedTab = tabTitles[selected];
        this.tabLoaded[selected] = true;
        this.getTabHost().setCurrentTab(selected);
        // The list loads only when the knowledge tab is chosen.
        if (selected == 0) {
            tabLoaded[0] = true;
            new KnowledgeLoadTask(this).execute();
        }
        // The load still runs without a network; the toast only warns the user.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(FirstAidKnowledge.this, R.string.net_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void setupPlaceholder() {

    }

    private void initViews() {
        ActivityResultHandler.getInstance();
        ActivityResultHandler.init(this);
        loadData();

        this.setTitle("");
        updateBar = (UpdateBar) this.findViewById(R.id.update_drug_bar);
        bottomLayout = (LinearLayout) this.findViewById(R.id.drug_main_bottom);

        touchLayout = ((LinearLayout) findViewById(R.id.search_layout));
        touchLayout.setOnTouchListener(new KnowledgeTouchListener(this));
        showBackButton();

        // 搜索
        final AutoCompleteTextView domainInput = (AutoCompleteTextView) this.findViewById(R.id.domain_inputer);
        final ImageView resultSearch = (ImageView) this.findViewById(R.id.result_search);

        // Suggestions are the names DataManager gives for "0", read once when the screen is built.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, loadSuggestions());

        // Suggestions show after the first typed character.
        domainInput.setThreshold(1);

        domainInput.setAdapter(adapter);
        domainInput.setHint(R.string.drugsearch_hint);

        domainInput.setOnClickListener(new KnowledgeSearchClickListener(this, domainInput));

        domainInput.setOnItemClickListener(new KnowledgeSearchItemClickListener(this, resultSearch));

        resultSearch.setClickable(true);
        resultSearch.setOnClickListener(new KnowledgeSearchIconClickListener(this, domainInput, adapter));

        // The list the load task fills; its listeners are attached before data arrives.
        ExpandableListView drugListView = (ExpandableListView) findViewById(R.id.symptoms_list);
        // A transparent cache color keeps the list background from going dark while it scrolls.
        drugListView.setCacheColorHint(0);

        drugListView.setOnGroupClickListener(new KnowledgeGroupClickListener(this));

        drugListView.setOnChildClickListener(new KnowledgeChildClickListener(this));
        drugListView.setOnTouchListener(new KnowledgeListTouchListener(this, drugListView));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1000 with RESULT_OK is passed to ActivityResultHandler.
        if ((requestCode == 1000) && (resultCode == RESULT_OK)) {
            ActivityResultHandler.getInstance().handleResult(data);
        }

    }

    private void initTabs() {
        tabHost = getTabHost();
        tabWidget = getTabWidget();
        // The tab bar stays hidden; the single tab is shown directly.
        tabWidget.setVisibility(View.GONE);
        int[] intentIds = new int[]{R.id.tab_knowledge_intent};
        LayoutInflater inflater = LayoutInflater.from(this);
        // The content view is inflated first so that the id used by setContent below exists inside
        // the tab host.
        inflater.inflate(R.layout.tab_content_view, tabHost.getTabContentView(), true);
        for (int i = 0; i < tabKeys.length; i++) {
            tabHost.addTab(tabHost.newTabSpec(tabKeys[i])
                    .setIndicator("")
                    .setContent(intentIds[i]));
            // The tab's child view exists only after addTab, so the custom title and icon are
            // added after it.
            addTab((ViewGroup) tabWidget.getChildAt(i), tabTitles[i], tabIcons[i]);
        }
        setTabStripColors(tabWidget);
        updateTabIcons(tabHost, tabWidget, tabIcons, tabIconsSelected);
        tabHost.setOnTabChangedListener(new KnowledgeTabChangeListener(this));
    }

    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private String[] loadSuggestions() {
        if (suggestionProvider == null) {
            suggestionProvider = DataManager.getInstance(this);
        }

        // Names for "0" form the whole suggestion list.
        String[] suggestions = suggestionProvider.getNames("0");
        return suggestions;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity finishes after the default back handling.
        FirstAidKnowledge.this.finish();
    }

    // 点击空白区域，关闭键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every down touch while a view has focus hides the keyboard; the event still goes on to
        // its normal target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            hideKeyboard(getCurrentFocus());
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void hideKeyboard(View v) {
        // Guarded by v's window token, while the hide call uses the focused view's token;
        // dispatchTouchEvent passes the focused view, so the two match there.
        if ((v != null) && (v.getWindowToken() != null)) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

	/** Loads the first aid kinds, each with its entries ("children"), into the list. */
	static class KnowledgeLoadTask extends LoadTask.Rows {
		/**
		 * Screen whose groupList, childList and adapter the task fills.
		 */
		private final FirstAidKnowledge activity;

		KnowledgeLoadTask(FirstAidKnowledge activity) {
			// The key names the menu query this task runs.
			super(activity, "first_aid_menu");
			this.activity = activity;
		}

		@Override
		protected void loaded(ArrayList result) {
			// null means loading failed; the list keeps what it had and a network error toast
			// shows.
			if (result == null) {
				Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
				return;
			}
			// Both lists are cleared so a reload replaces the rows instead of repeating them.
			activity.groupList.clear();
			activity.childList.clear();
			for (Object group : result) {
				activity.groupList.add(group);
				Object children = ((HashMap) group).get("children");
				// A kind with no "children" list still gets an empty list, keeping both lists
				// aligned; with three kinds and the second lacking children, childList becomes
				// [list, empty, list].
				activity.childList.add(children instanceof ArrayList ? children : new ArrayList());
			}
			// The adapter is built once over these same list objects, so later loads need only a
			// notify.
			if (activity.expandableAdapter == null) {
				activity.expandableAdapter = new SimpleExpandableListAdapter(activity, activity.groupList,
						android.R.layout.simple_expandable_list_item_1, new String[] { "name" }, new int[] { android.R.id.text1 },
						activity.childList, android.R.layout.simple_list_item_1, new String[] { "name" },
						new int[] { android.R.id.text1 });
				((ExpandableListView) activity.findViewById(R.id.symptoms_list)).setAdapter(activity.expandableAdapter);
			} else {
				activity.expandableAdapter.notifyDataSetChanged();
			}
		}
	}

	/** The entries of a kind ("type"), or those matching a word ("keyword"). */
	static void openList(FirstAidKnowledge activity, String type, String keyword) {
		// For a search, type is "search" and keyword the word; for a child tap, type is the
		// entry's name and keyword null. groupname repeats type.
		Intent intent = new Intent(activity, FirstAidList.class);
		intent.putExtra("type", type);
		intent.putExtra("keyword", keyword);
		intent.putExtra("groupname", type);
		activity.startActivity(intent);
	}

	static class KnowledgeTouchListener extends KeyboardHider {
		KnowledgeTouchListener(FirstAidKnowledge activity) {
			// Touch on the search area hides the keyboard through KeyboardHider.
			super(activity);
		}
	}

	static class KnowledgeListTouchListener extends KeyboardHider {
		KnowledgeListTouchListener(FirstAidKnowledge activity, ExpandableListView list) {
			// Touch on the list hides the keyboard through KeyboardHider.
			super(activity);
		}
	}

	static class KnowledgeSearchClickListener extends SuggestionShower {
		KnowledgeSearchClickListener(FirstAidKnowledge activity, AutoCompleteTextView input) {
			// Clicking the input is handed to SuggestionShower with the input box.
			super(input);
		}
	}

	/** A chosen word is searched. */
	static class KnowledgeSearchItemClickListener implements AdapterView.OnItemClickListener {
		private final FirstAidKnowledge activity;

		KnowledgeSearchItemClickListener(FirstAidKnowledge activity, ImageView searchIcon) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The chosen suggestion's text is the search word.
			openList(activity, "search", String.valueOf(parent.getItemAtPosition(position)));
		}
	}

	/** The search icon searches the typed word. */
	static class KnowledgeSearchIconClickListener implements View.OnClickListener {
		private final FirstAidKnowledge activity;
		private final AutoCompleteTextView input;

		KnowledgeSearchIconClickListener(FirstAidKnowledge activity, AutoCompleteTextView input, ArrayAdapter<String> adapter) {
			this.activity = activity;
			this.input = input;
		}

		@Override
		public void onClick(View v) {
			String word = input.getText().toString().trim();
			// A blank or spaces-only word opens nothing.
			if (word.length() > 0) {
				openList(activity, "search", word);
			}
		}
	}

	static class KnowledgeGroupClickListener implements ExpandableListView.OnGroupClickListener {
		KnowledgeGroupClickListener(FirstAidKnowledge activity) {
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// false lets the list expand or collapse the kind as usual.
			return false;
		}
	}

	/** An entry of a kind shows the first aid entries of it. */
	static class KnowledgeChildClickListener implements ExpandableListView.OnChildClickListener {
		private final FirstAidKnowledge activity;

		KnowledgeChildClickListener(FirstAidKnowledge activity) {
			this.activity = activity;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// Relies on childList staying index-aligned with groupList, as the load task keeps it.
			HashMap child = (HashMap) ((ArrayList) activity.childList.get(groupPosition)).get(childPosition);
			openList(activity, (String) child.get("name"), null);
			// true marks the tap as handled.
			return true;
		}
	}

	/** The one tab: the keyboard goes away. */
	static class KnowledgeTabChangeListener implements TabHost.OnTabChangeListener {
		private final FirstAidKnowledge activity;

		KnowledgeTabChangeListener(FirstAidKnowledge activity) {
			this.activity = activity;
		}

		@Override
		public void onTabChanged(String tabId) {
			// Any tab change hides the keyboard.
			KeyboardHider.hide(activity);
		}
	}
}
