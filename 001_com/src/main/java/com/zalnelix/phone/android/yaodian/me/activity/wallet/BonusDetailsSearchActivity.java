/*
 * Lets the user type a bonus-detail keyword or pick a past one, then opens BonusDetailsActivity
 * with it as the "name" extra and closes itself. Past keywords are stored as a Gson-serialized
 * SearchHistory under the "BonusDetailsHistory" preference key. loadHistory fills historyList from
 * that key once, at creation, and each search or row deletion rewrites it. historyList is what the
 * adapter shows, so each change to it is followed by notifyDataSetChanged. The stored list is
 * capped at 10 keywords, newest first.
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.adapter.SearchHistoryAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.SearchHistory;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.KeyboardUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class BonusDetailsSearchActivity extends BaseActivity implements SearchHistoryAdapter.HistoryDeleteListener {
    private ClearEditText searchEdit;

    private ListViewForScrollView historyListView;
    private LinearLayout historyLayout;
    private RelativeLayout clearHistoryLayout;
    private SearchHistoryAdapter historyAdapter;
    /**
     * List handed to the adapter; it is only changed in place and never reassigned.
     */
    private List<String> historyList = new ArrayList<>();
    private SearchHistory savedHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_details_search);
        initView();
    }

    private void initView() {
        searchEdit = findViewById(R.id.et_search);
        historyListView = findViewById(R.id.lv_search_history);
        historyLayout = findViewById(R.id.ll_search_history);
        clearHistoryLayout = findViewById(R.id.rl_clear_history);

        // The adapter is created before loadHistory so that the notifyDataSetChanged call there
        // has a target.
        historyAdapter = new SearchHistoryAdapter(this, historyList);
        // Registers this activity as the adapter's HistoryDeleteListener; deleteHistory receives
        // the row position.
        historyAdapter.setAction(this);
        historyListView.setAdapter(historyAdapter);
        // Must come after the findViewById calls and adapter setup, because loadHistory toggles
        // historyLayout and notifies historyAdapter.
        loadHistory();
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes historyList directly, the same list the adapter
                // displays.
                startSearch(historyList.get(position));
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for any other
                // action leaves it to the default handling. Empty text still searches, with name
                // "", but saveHistory does not store it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 搜索
                    startSearch(searchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });

        clearHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the in-memory list and the stored key together, so the history does not
                // come back on the next visit.
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                historyLayout.setVisibility(View.GONE);

                PrefsUtils.removeKey("BonusDetailsHistory");
            }
        });
    }

    // 根据关键字搜索
    private void startSearch(String name) {
        // Only the stored copy is updated; historyList is not, because the activity finishes right
        // after.
        saveHistory(name);
        Intent intent = new Intent(context, BonusDetailsActivity.class);
        intent.putExtra("name", name);
        startActivity(intent);
        finish();
    }

    private void saveHistory(String name) {
        // Drops an earlier equal entry so that a repeated keyword moves to the front instead of
        // appearing twice, e.g. history [a, b, c] and a search for "b" store [b, a, c].
        for (int i = 0; i < historyList.size(); i++) {
            if (historyList.get(i).equals(name)) {
                historyList.remove(i);
            }
        }

        List<String> tempList = new ArrayList<>();
        // An empty name is never stored. deleteHistory relies on this: passing "" rewrites the
        // current list without adding anything.
        if (!TextUtils.isEmpty(name)) {
            tempList.add(name);
        }
        tempList.addAll(historyList);

        List<String> strings = new ArrayList<>();
        // Keeps only the first 10 entries. With 10 already stored, a new keyword pushes the oldest
        // (last) one out.
        for (int i = 0; i < tempList.size(); i++) {
            if (i < 10) {
                strings.add(tempList.get(i));
            }
        }

        SearchHistory history = new SearchHistory();
        history.searchHistory = new ArrayList<>();
        history.searchHistory.addAll(strings);

        Gson gson = new Gson();
        String json = gson.toJson(history);
        PrefsUtils.putString2("BonusDetailsHistory", json);
    }

    private void loadHistory() {
        Gson gson = new Gson();
        String json = PrefsUtils.getString2("BonusDetailsHistory");
        // Gson returns null for a null string, so a missing key lands in the else branch and the
        // history area is hidden.
        savedHistory = gson.fromJson(json, SearchHistory.class);

        if (savedHistory != null && savedHistory.searchHistory.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            historyList.addAll(savedHistory.searchHistory);
            historyAdapter.notifyDataSetChanged();
            // The keyboard is hidden only when there is history to show.
            KeyboardUtils.hideKeyboard(activity);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteHistory(int position) {
        // Removes the row in memory first, then persists the result or clears the key.
        historyList.remove(position);

        historyAdapter.notifyDataSetChanged();

        if (historyList.size() > 0) {
            // Passing "" persists the shortened list as it stands, still capped at 10.
            saveHistory("");
        } else { // 删光了的话
            historyLayout.setVisibility(View.GONE);
            PrefsUtils.removeKey("BonusDetailsHistory");
        }
    }
}
