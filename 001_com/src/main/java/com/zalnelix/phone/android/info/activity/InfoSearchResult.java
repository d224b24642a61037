/*
 * Shows the news found for a keyword and, when the list end is reached, loads further pages for
 * that same keyword. The results passed in by the caller fill the shared results list that the
 * adapter reads, and ItemClickListener2.onLoadMore starts SearchTask2 unless noMoreResults is set.
 * The task asks info_search with the keyword, starting at the current list size, and its rows come
 * back through onMoreResultsLoaded and then the adapter's onLoadComplete.
 */
package com.zalnelix.phone.android.info.activity;

import java.util.Map;
import java.util.List;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.info.adapter.NewsListAdapter;
import android.content.Intent;
import android.content.Context;
import com.zalnelix.phone.android.yaodian.R;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;

import java.util.ArrayList;

public class InfoSearchResult extends BaseActivity {

	private ListView resultList;

	BaseListAdapter resultAdapter;

	private SearchTask2 searchTask = null;
	/**
	 * Set by an empty page and cleared by a non-empty one; while it is set, the end of the list
	 * loads nothing.
	 */
	boolean noMoreResults = false;
	/**
	 * The list the adapter reads; rows added here appear after notifyDataSetChanged.
	 */
	ArrayList results = new ArrayList();
	
	String keyword;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_search_result);
		initLogTag();
	}

	private void initLogTag() {
		initViews();
		initData();
	}

	private void initViews() {
		keyword = getIntent().getStringExtra("keyword");
		setTitle2(keyword);
		initBackButton();		
		// The list is looked up by a literal resource id, so that number has to match the list in
		// this screen's layout.
		resultList = (ListView) findViewById(2131231257);
	}

	private void initData() {
		ArrayList result = (ArrayList) getIntent().getSerializableExtra("search_result");
		// An empty list hides the list and shows a toast; the adapter is still set so that paging
		// can work later.
		results.addAll(result);
		if (results.size() == 0) {
			resultList.setVisibility(View.GONE);
			showShortToast("暂无数据");
		} else {
			resultList.setVisibility(View.VISIBLE);
		}
		resultAdapter = new ResultAdapter2(this, true, this, results, R.layout.info_search_result_list_item2, resultList);
		resultAdapter.setListener(new ItemClickListener2(this));
		resultAdapter.init();
		resultList.setAdapter(resultAdapter);
	}
	
	/**
	 * 启动查询“更多”信息的线程
	 */
	final void startSearchTask() {
		// A running request is cancelled before a new one starts, so that only the latest one
		// appends rows.
		if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
			searchTask.cancel(true);
		}
		searchTask = new SearchTask2(this);
		searchTask.execute();
	}

	/**
	 * 加载完成的回调函数
	 */
	public void onMoreResultsLoaded(ArrayList results) {
		// A null list is a failed request: a toast shows and the flag stays as it was, so the next
		// end of list retries. An empty list ends paging. Otherwise the rows are appended and the
		// adapter is notified.
		if (results == null) {
			showShortToast("获取反馈信息失败");
		} else if (results.size() == 0) {
			noMoreResults = true;
		} else {
			noMoreResults = false;
			this.results.addAll(results);
			resultAdapter.notifyDataSetChanged();
		}
	}

	/** The news found. */
	static class ResultAdapter2 extends NewsListAdapter {
		ResultAdapter2(InfoSearchResult activity, boolean paged, Context context, List items, int layout, ListView listView) {
			super(activity, paged, context, items, layout, listView);
		}
	}

	/** A news item opens; the end of the list loads more. */
	static class ItemClickListener2 implements BaseListAdapter.Listener {
		private final InfoSearchResult activity;

		ItemClickListener2(InfoSearchResult activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(int position, Object item) {
			// The item map's id is passed as text, with "info" as the type.
			activity.startActivity(new Intent(activity, InfoDetail.class).putExtra("id", String.valueOf(((Map) item).get("id"))).putExtra("type", "info"));
		}

		@Override
		public void onLoadMore() {
			if (!activity.noMoreResults) {
				activity.startSearchTask();
			}
		}
	}

	/** More news found for the words (info_search), after those shown. */
	static class SearchTask2 extends AsyncTask<Void, Void, ArrayList> {
		private final InfoSearchResult activity;

		SearchTask2(InfoSearchResult activity) {
			this.activity = activity;
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			// Starts at the number of items already shown, for example at 15 after 15, and sends
			// the keyword given at launch.
			return YaodianManager.getInstance(activity).getList("info_search", "keyword", activity.keyword, "start", activity.results.size());
		}

		@Override
		protected void onPostExecute(ArrayList rows) {
			activity.onMoreResultsLoaded(rows);
			// Runs after the rows are merged; the adapter gets true only for a non-null, non-empty
			// list.
			activity.resultAdapter.onLoadComplete(rows != null && !rows.isEmpty());
		}
	}
}
