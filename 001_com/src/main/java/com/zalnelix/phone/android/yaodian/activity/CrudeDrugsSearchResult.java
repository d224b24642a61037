/*
 * Lists the crude drugs matching a query passed as the "data" extra, a map holding "type" and
 * "name", and loads them page by page. Each ResultLoadTask asks for rows starting at the current
 * count and appends them. The scroll listener starts the next task at the page end, but only while
 * hasMore is true and no load is running. The footer helper switches between showLoading, showMore
 * and showEnd. Tapping a row opens CrudeDrugsDetail for it.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.view.View;
import android.widget.AdapterView;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;
import java.util.HashMap;

public class CrudeDrugsSearchResult extends BaseActivity {

	SimpleAdapter resultAdapter = null;
	ArrayList results = new ArrayList();
	LinearLayout loadingLayout = null;
	LinearLayout touchLayout = null;
	ListView resultList = null;
	/**
	 * Cleared by the first empty page; no further page is requested after that.
	 */
	boolean hasMore = true;
	/**
	 * True from a task's creation until its loaded runs, so only one page load runs at a time.
	 */
	boolean loading = false;

	HashMap searchParams;
	YaodianManager appState = null;
	FooterView loadMoreHelper;
	UpdateBar updateBar = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cdrugs_searchresult);
		Intent intent = this.getIntent();
		searchParams = (HashMap) intent.getSerializableExtra("data");
		loadMoreHelper = FooterView.getInstance();
			// The title prefix follows the query type; "search" and any other type get the search
			// prefix. "type" must be present, or the cast and equals throw.
			if(((String)searchParams.get("type")).equals("type")){
				setTitle("类别 ："+(String)searchParams.get("name"));
			}else if(((String)searchParams.get("type")).equals("cure")){
				setTitle("功效 ："+(String)searchParams.get("name"));
			}else if(((String)searchParams.get("type")).equals("location")){
				setTitle("产地 ："+(String)searchParams.get("name"));
			}else if(((String)searchParams.get("type")).equals("spellchinese")){
				setTitle("拼音 ："+(String)searchParams.get("name"));
			}else{
				setTitle("搜索 ："+(String)searchParams.get("name"));
			}
		initBackButton();
		showMainLayout();
		initLogTag();
		new ResultLoadTask(this).execute();
	}

	private void initLogTag() {
        updateBar = (UpdateBar) findViewById(R.id.market_header_updatebar);
		resultList = (ListView) findViewById(R.id.cdrugs_resultlist);
		loadingLayout = (LinearLayout) findViewById(R.id.loadProgressBar);
        touchLayout = (LinearLayout)findViewById(R.id.cdruglistlayout);
        touchLayout.setOnTouchListener(new ResultTouchListener(this));
		resultList.setCacheColorHint(0);
	    setTitle(getTitle());
        onAttachContext(this);
        initBackButton();

		appState = YaodianManager.getInstance(this);
		// The footer is added before setAdapter, which ListView requires on older Android
		// versions. It sits at position results.size().
		resultList.addFooterView(loadMoreHelper.createView(this), null, true);
		resultList
				.setOnItemClickListener(new ResultItemClickListener(this));

		resultList.setOnScrollListener(new ResultScrollListener(this));

		resultList.setOnTouchListener(new ResultListTouchListener(this));

		// Each row map's "name", "yc_othername" and "yc_efficacy" fill item views 1, 3 and 4.
		final String[] from = new String[] { "name", "yc_othername",
				"yc_efficacy" };
		final int[] to = new int[] { R.id.result_list_item_1,
				R.id.result_list_item_3, R.id.result_list_item_4 };
		resultAdapter = new SimpleAdapter(this, results,
				R.layout.cdrugs_doctor_item, from, to);
		resultList.setAdapter(resultAdapter);
	}

	/** Loads the next page of crude drugs for the query ("type" and "name"). */
	static class ResultLoadTask extends LoadTask.Rows {
		private final CrudeDrugsSearchResult activity;

		ResultLoadTask(CrudeDrugsSearchResult activity) {
			super(activity, "crude_drugs_search");
			this.activity = activity;
			// Set here rather than on execute, so loadNextPage sees a load pending from the moment
			// a task exists.
			activity.loading = true;
		}

		@Override
		protected Object[] query(Object[] args) {
			// start is the count already shown; for example, with 40 rows listed, the next request
			// has start 40.
			return new Object[] { "type", activity.searchParams.get("type"), "name", activity.searchParams.get("name"),
					"start", activity.results.size() };
		}

		@Override
		protected void loaded(ArrayList result) {
			activity.loading = false;
			activity.loadingLayout.setVisibility(View.GONE);
			// On failure hasMore is left unchanged, so a later scroll to the end asks for the same
			// page again.
			if (result == null) {
				activity.loadMoreHelper.showMore();
				return;
			}
			// Only an empty page ends paging; a short but non-empty page still lets one more
			// request go out.
			activity.hasMore = !result.isEmpty();
			activity.results.addAll(result);
			activity.resultAdapter.notifyDataSetChanged();
			if (!activity.hasMore) {
				activity.loadMoreHelper.showEnd();
			}
		}
	}

	static class ResultTouchListener extends KeyboardHider {
		ResultTouchListener(CrudeDrugsSearchResult activity) {
			super(activity);
		}
	}

	static class ResultListTouchListener extends KeyboardHider {
		ResultListTouchListener(CrudeDrugsSearchResult activity) {
			super(activity);
		}
	}

	/** A crude drug opens its detail. */
	static class ResultItemClickListener implements AdapterView.OnItemClickListener {
		private final CrudeDrugsSearchResult activity;

		ResultItemClickListener(CrudeDrugsSearchResult activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions at or past results.size() are the footer row and open nothing.
			if (position < activity.results.size()) {
				HashMap item = (HashMap) activity.results.get(position);
				Intent intent = new Intent(activity, CrudeDrugsDetail.class);
				intent.putExtra("id", (String) item.get("id"));
				intent.putExtra("name", (String) item.get("name"));
				// "from" is "list", so CrudeDrugsDetail loads the record by id.
				intent.putExtra("from", "list");
				activity.startActivity(intent);
			}
		}
	}

	static class ResultScrollListener extends PageEndListener {
		private final CrudeDrugsSearchResult activity;

		ResultScrollListener(CrudeDrugsSearchResult activity) {
			this.activity = activity;
		}

		@Override
		protected void loadNextPage() {
			// Skips when the last page was empty or a load is still running.
			if (!activity.hasMore || activity.loading) {
				return;
			}
			activity.loadMoreHelper.showLoading();
			new ResultLoadTask(activity).execute();
		}
	}
}
