/*
 * Home screen for children's first aid entries: a paged list filled by LoadHomeTask, plus a search
 * box with keyword suggestions and voice input. onCreate builds the single hidden tab, then the
 * search bar, then the list and its adapter, and only then starts the first load. Each load asks
 * for rows starting at the current size of items, appends what arrives, and switches the footer to
 * its end state on an empty page. The scroll listener's loadNextPage starts the next load. Tapping
 * an entry opens ChildFAidDetail with its id, and choosing a suggestion opens ChildFAidSearch with
 * that word.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.widget.AdapterView;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;
import com.zalnelix.phone.android.yaodian.helper.SuggestionShower;
import com.zalnelix.phone.android.yaodian.helper.VoiceSearch;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseTabActivity;
import com.zalnelix.phone.android.pubblico.business.BackgroundUtil;
import com.zalnelix.phone.android.pubblico.business.DataManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import android.widget.Toast;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.helper.ActivityResultHandler;

import java.util.ArrayList;

public class ChildFAid extends BaseTabActivity {

    TabHost tabHost;
    TabWidget tabWidget;
    /**
     * These are parallel arrays indexed by tab position. setupTabs loops to tabTitles.length and
     * reads tabTags[i], tabIcons[i] and its local page[i], so all of them must keep the length of
     * tabTitles, which is one entry now.
     */
    String tabTitles[] = { "aa" };
    String tabTags[] = { "a" };
    int tabIcons[] = { 2130838577 };
    int tabIconsSelected[] = { 2130838578 };
    YaodianManager dataStore = null;
    DataManager dataService = null;

    boolean firstLoad = true;
    SimpleAdapter adapter;
    ListView listView;
    TextView titleText;
    AutoCompleteTextView searchInput;
    LinearLayout touchLayout;
    LinearLayout bottomLayout;
    FooterView footerView;

    UpdateBar updateBar = null;

    /**
     * Backing list of the adapter, holding one HashMap per entry with "name" for display and "id"
     * for the click listener. Its size doubles as the paging offset.
     */
    ArrayList items = new ArrayList();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Without a network only a toast appears; setup and the first load still run.
        if (!NetworkUtils.isNetworkAvailable(this))
            Toast.makeText(ChildFAid.this, 2131362131, Toast.LENGTH_SHORT).show();
        setContentView(2130903392);
        dataStore = YaodianManager.getInstance(this);
        footerView = FooterView.getInstance();

        setupTabs();

        setupSearch();
        // setupList must come after setupListView, because it hands the adapter to listView, which
        // only exists once setupListView has run.
        setupListView();
        setupList();

        // Starts after setupList, so the task's loaded callback finds adapter already set.
        new LoadHomeTask(this).execute(new Void[] {});
    }

    private void setupList() {
        // Maps each row's "name" value into the single text view of the row layout. The adapter
        // reads items directly, so calling notifyDataSetChanged after addAll is enough to show new
        // rows.
        adapter = new SimpleAdapter(this, items, 2130903394, new String[] { "name" }, new int[] { 2131231339 });
        listView.setAdapter(adapter);
    }

    private void setupListView() {
        bottomLayout = (LinearLayout) findViewById(2131230942);
        touchLayout = (LinearLayout) findViewById(2131231400);
        touchLayout.setOnTouchListener(new ChildFAidBodyTouchListener(this));
        listView = (ListView) findViewById(2131231990);
        // The footer counts as a list row too, so positions at or past items.size() belong to it;
        // the item click listener relies on this.
        listView.addFooterView(footerView.createView(ChildFAid.this), null, true);
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(new ChildFAidItemClickListener(this));
        listView.setOnScrollListener(new ChildFAidScrollListener(this));
        listView.setOnTouchListener(new ChildFAidListTouchListener(this));
    }

    private void setupSearch() {

        ActivityResultHandler.getInstance();
        ActivityResultHandler.bind(this);

        showBackButton();
        this.loadData();
        this.setTitle("\u513F\u7AE5\u6025\u6551");

        this.updateBar = (UpdateBar) this.findViewById(2131231478);
        searchInput = (AutoCompleteTextView) this.findViewById(2131231197);
        searchInput.setHint("\u6025\u6551\u63CF\u8FF0...");

        ImageView voiceSearch = (ImageView) this.findViewById(2131231198);

        // Suggestions come from the cached search keywords
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, this.getCachedKeywords());

        // A threshold of 1 lets suggestions appear after the first typed character.
        searchInput.setThreshold(1);
        searchInput.setAdapter(adapter);

        searchInput.setOnClickListener(new SearchInputClickListener(this));
        searchInput.setOnItemClickListener(new SearchSuggestionClickListener(this, voiceSearch));
        voiceSearch.setClickable(true);
        voiceSearch.setOnClickListener(new VoiceSearchClickListener(this, adapter));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the voice search's request with RESULT_OK reaches the handler; cancelled or other
        // results are dropped here.
        if (requestCode == VoiceSearch.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ActivityResultHandler.getInstance().handleResult(data);
        }
    }

    private void setupTabs() {
        // One content id per tab title, read as page[i] in the loop below.
        int page[] = { 2131232421 };
        tabHost = getTabHost();
        tabWidget = getTabWidget();
        tabWidget.setBackgroundResource(BackgroundUtil.getTabBackground(tabTitles.length));
        // The tab bar is hidden; the tab host only carries the single content page.
        tabWidget.setVisibility(View.GONE);
        LayoutInflater.from(this).inflate(2130903460, tabHost.getTabContentView(), true);
        for (int i = 0; i < tabTitles.length; i++) {
            tabHost.addTab(tabHost.newTabSpec(tabTitles[i]).setIndicator("").setContent(page[i]));
            ViewGroup containerView = (ViewGroup) tabWidget.getChildAt(i);
            addTab(containerView, tabTags[i], tabIcons[i]);
        }
        hideKeyboard(tabWidget);
        updateTabIcons(tabHost, tabWidget, tabIcons, tabIconsSelected);
        tabHost.setOnTabChangedListener(new ChildFAidTabChangeListener(this));
    }

    public String[] getCachedKeywords() {
        // DataManager is fetched lazily on the first call, so getCachedKeywords works whenever it
        // is called.
        if (dataService == null)
            dataService = DataManager.getInstance(this);
        return dataService.getNames("0");
    }

    private void setViewVisibility(View view, int visibility) {
        if (view != null)
            view.setVisibility(visibility);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (items != null && items.size() != 0)
            items.clear();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // 处理触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each new touch the focused view loses the soft keyboard. The event is still passed
        // on, so the tap itself works as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null) {
                hideKeyboard(getCurrentFocus());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard(View v) {
        // A view without a window token is not attached, so there is no keyboard to hide from it.
        if (v != null && v.getWindowToken() != null) {
            final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

	/** Loads the next page of children's first aid entries. */
	static class LoadHomeTask extends LoadTask.Rows {
		private final ChildFAid activity;

		LoadHomeTask(ChildFAid activity) {
			super(activity, "child_first_aid");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// The offset is the number of rows already loaded: with 20 rows in items, the next
			// query asks for start 20.
			return new Object[] { "start", activity.items.size() };
		}

		@Override
		protected void loaded(ArrayList result) {
			activity.firstLoad = false;
			// A null result is handled apart from an empty one. On null the rows stay as they are
			// and the footer shows more, while an empty page below marks the end.
			if (result == null) {
				activity.footerView.showMore();
				return;
			}
			activity.items.addAll(result);
			activity.adapter.notifyDataSetChanged();
			if (result.isEmpty()) {
				activity.footerView.showEnd();
			}
		}
	}

	static class ChildFAidBodyTouchListener extends KeyboardHider {
		ChildFAidBodyTouchListener(ChildFAid activity) {
			super(activity);
		}
	}

	static class ChildFAidListTouchListener extends KeyboardHider {
		ChildFAidListTouchListener(ChildFAid activity) {
			super(activity);
		}
	}

	/** An entry opens its detail. */
	static class ChildFAidItemClickListener implements AdapterView.OnItemClickListener {
		private final ChildFAid activity;

		ChildFAidItemClickListener(ChildFAid activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions at or past items.size() are the footer row, which opens nothing.
			if (position < activity.items.size()) {
				Intent intent = new Intent(activity, ChildFAidDetail.class);
				// Each row map must hold a String under "id"; ChildFAidDetail reads it as its "id"
				// extra.
				intent.putExtra("id", (String) ((HashMap) activity.items.get(position)).get("id"));
				activity.startActivity(intent);
			}
		}
	}

	static class ChildFAidScrollListener extends PageEndListener {
		private final ChildFAid activity;

		ChildFAidScrollListener(ChildFAid activity) {
			this.activity = activity;
		}

		@Override
		protected void loadNextPage() {
			activity.footerView.showLoading();
			// A new task is made for each page, and each reads items.size() when it builds its
			// query, so the offset follows the rows that have already arrived.
			new LoadHomeTask(activity).execute();
		}
	}

	static class SearchInputClickListener extends SuggestionShower {
		SearchInputClickListener(ChildFAid activity) {
			super(activity.searchInput);
		}
	}

	/** A chosen word is searched. */
	static class SearchSuggestionClickListener implements AdapterView.OnItemClickListener {
		private final ChildFAid activity;

		SearchSuggestionClickListener(ChildFAid activity, ImageView voiceSearch) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(activity, ChildFAidSearch.class);
			// String.valueOf turns the adapter's item into the "keyword" extra that
			// ChildFAidSearch reads.
			intent.putExtra("keyword", String.valueOf(parent.getItemAtPosition(position)));
			activity.startActivity(intent);
		}
	}

	/** The microphone: the words are said instead of typed. */
	static class VoiceSearchClickListener implements View.OnClickListener {
		private final ChildFAid activity;

		VoiceSearchClickListener(ChildFAid activity, ArrayAdapter adapter) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The result comes back through onActivityResult under VoiceSearch.REQUEST_CODE.
			VoiceSearch.start(activity);
		}
	}

	/** The one tab: the keyboard goes away. */
	static class ChildFAidTabChangeListener implements TabHost.OnTabChangeListener {
		private final ChildFAid activity;

		ChildFAidTabChangeListener(ChildFAid activity) {
			this.activity = activity;
		}

		@Override
		public void onTabChanged(String tabId) {
			KeyboardHider.hide(activity);
		}
	}
}
