/*
 * Lists the children's first aid entries that match the "keyword" extra, one page at a time.
 * onCreate reads the keyword before setupListView puts it in the title, and sets the adapter only
 * after the list view exists; then the first LoadSearchTask starts. Every load sends the keyword
 * with an offset equal to the rows already held, appends the answer to results, and shows the end
 * footer on an empty page. Reaching the end of the list starts another load, and tapping a row
 * opens ChildFAidDetail with that row's id.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.view.View;
import android.widget.AdapterView;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;

public class ChildFAidSearch extends BaseActivity {

    String keyword;

    boolean firstLoad = true;
    SimpleAdapter adapter;
    ListView listView;
    FooterView footerView;
    LinearLayout bottomLayout;
    ArrayList results = new ArrayList();
    YaodianManager dataStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903329);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Intent intent = getIntent();
        initBackButton();
        footerView = FooterView.getInstance();
        // Read before setupListView, which builds the title from it; a missing extra shows up as
        // "null" in the title.
        keyword = intent.getStringExtra("keyword");
        dataStore = YaodianManager.getInstance(this);
        this.bottomLayout = (LinearLayout) findViewById(2131230942);
        showMainLayout();
        setupListView();
        initLogTag();
        new LoadSearchTask(this).execute(new Void[] {});
    }

    private void initLogTag() {
        adapter = new SimpleAdapter(this, results, 2130903394, new String[] { "name" },
                new int[] { 2131231339 });
        listView.setAdapter(adapter);
    }

    private void setupListView() {
        setTitle2("\u641C\u7D22：" + keyword);
        listView = (ListView) findViewById(2131232206);
        listView.addFooterView(footerView.createView(ChildFAidSearch.this), null, true);
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(new SearchResultClickListener(this));
        listView.setOnScrollListener(new SearchResultScrollListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (results != null && results.size() != 0)
            results.clear();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

	/** Loads the next page of first aid entries that match the keyword. */
	static class LoadSearchTask extends LoadTask.Rows {
		private final ChildFAidSearch activity;

		LoadSearchTask(ChildFAidSearch activity) {
			super(activity, "child_first_aid");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// Keyword and offset go together: once 40 matching rows have arrived, the next query
			// sends this keyword with start 40.
			return new Object[] { "key", activity.keyword, "start", activity.results.size() };
		}

		@Override
		protected void loaded(ArrayList result) {
			activity.firstLoad = false;
			// Null means a failed load and keeps the existing rows; an empty list means no more
			// matches and shows the end footer.
			if (result == null) {
				activity.footerView.showMore();
				return;
			}
			activity.results.addAll(result);
			activity.adapter.notifyDataSetChanged();
			if (result.isEmpty()) {
				activity.footerView.showEnd();
			}
		}
	}

	static class SearchResultClickListener implements AdapterView.OnItemClickListener {
		private final ChildFAidSearch activity;

		SearchResultClickListener(ChildFAidSearch activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions of the footer row are ignored.
			if (position < activity.results.size()) {
				Intent intent = new Intent(activity, ChildFAidDetail.class);
				intent.putExtra("id", (String) ((HashMap) activity.results.get(position)).get("id"));
				activity.startActivity(intent);
			}
		}
	}

	static class SearchResultScrollListener extends PageEndListener {
		private final ChildFAidSearch activity;

		SearchResultScrollListener(ChildFAidSearch activity) {
			this.activity = activity;
		}

		@Override
		protected void loadNextPage() {
			activity.footerView.showLoading();
			new LoadSearchTask(activity).execute();
		}
	}
}
