/*
 * Lists the departments that match the "name" of the intent's "data" map, fetched a page at a time
 * from ks_search; tapping a row opens KsDetail. onCreate sets the title, lets initLogTag wire the
 * list, footer and adapter, then starts the first load. The load task appends rows to the shared
 * results list through its adapter and is handed the footer and the empty-data view. The scroll
 * listener starts another page whenever the footer is not in its end state.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.view.View;
import com.zalnelix.phone.android.yaodian.helper.PagedRowsTask;
import com.zalnelix.phone.android.yaodian.helper.RowOpener;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;
import java.util.HashMap;

public class KsSearchResult extends BaseActivity {

    SimpleAdapter listAdapter = null;
    ListView listView = null;
    ArrayList results = new ArrayList();
    FooterView loadMoreFooter;

    LinearLayout emptyLayout = null;

    YaodianManager dataHelper;
    HashMap dataMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_ksdsearchresult);

        dataMap = (HashMap) getIntent().getSerializableExtra("data");
        // The intent must carry a "data" map; its "name" feeds both this title and the search key
        // of every page.
        setTitle2("搜索 ：" + (String)dataMap.get("name"));

        initLogTag();

        new KsSearchLoadTask(this).execute();
    }

    private void initLogTag() {

        loadMoreFooter = FooterView.getInstance();
    	
        listView = (ListView) this.findViewById(R.id.ks_list);
        emptyLayout = (LinearLayout)this.findViewById(R.id.common_emptydata);
        listView.setCacheColorHint(0);
        setTitle(getTitle());
        onAttachContext(this);
        initBackButton();

        // The empty-data view is hidden before the first load; the load task receives it and
        // decides later.
        prepareDataView();

        dataHelper = YaodianManager.getInstance(this);
        // The footer is added before setAdapter, which ListView on older Android versions
        // requires.
        listView.addFooterView(loadMoreFooter.createView(this),null, true);

        listView.setOnItemClickListener(new KsSearchItemClickListener(this));
        listView.setOnScrollListener(new KsSearchScrollListener(this));
        String from[] = {"name"};
        int to[] = {R.id.browser_knownledge_title};
        listAdapter = new SimpleAdapter(this, results, R.layout.browser_knownledge_child, from, to);
        listView.setAdapter(listAdapter);
    }

	void prepareDataView() {
		if (emptyLayout != null) {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	/** The departments of the search (ks_search), a page at a time. */
	static class KsSearchLoadTask extends PagedRowsTask {
		KsSearchLoadTask(KsSearchResult activity) {
			super(activity, "ks_search", activity.results, activity.listAdapter, activity.loadMoreFooter);
			empty(activity.emptyLayout);
			this.activity = activity;
		}

		private final KsSearchResult activity;

		@Override
		protected Object[] query(Object[] args) {
			// "start" is the number of results already held, so each page continues where the list
			// ends.
			return new Object[] { "key", activity.dataMap.get("name"), "start", items.size() };
		}
	}

	/** A department opens its page. */
	static class KsSearchItemClickListener extends RowOpener {
		KsSearchItemClickListener(KsSearchResult activity) {
			super(activity, KsDetail.class, "data", "*", "name", "name");
		}
	}

	static class KsSearchScrollListener extends PageEndListener {
		private final KsSearchResult activity;

		KsSearchScrollListener(KsSearchResult activity) {
			this.activity = activity;
		}

		@Override
		protected void loadNextPage() {
			// No busy flag is kept here; the footer's state alone decides whether another page is
			// asked for.
			if (activity.loadMoreFooter.getState() != FooterView.STATE_END) {
				new KsSearchLoadTask(activity).execute();
			}
		}
	}
}
