/*
 * Shows the news results handed in by the caller under the keyword as title, offers a web search
 * for that keyword, and pages in more news when the list end is reached. initData fills the shared
 * results list, which the adapter reads directly, so later appends need only notifyDataSetChanged.
 * ItemClickListener.onLoadMore starts SearchTask unless noMoreResults is set. The task asks
 * info_search with an empty keyword, starting at the current list size, and hands its rows back
 * through onMoreResultsLoaded and then the adapter's onLoadComplete.
 */
package com.zalnelix.phone.android.info.activity;

import java.util.Map;
import java.util.List;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.info.adapter.NewsListAdapter;
import android.net.Uri;
import android.content.Intent;
import android.content.Context;
import com.zalnelix.phone.android.yaodian.R;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

import java.util.ArrayList;

public class InfoSearchNoResult extends BaseActivity {

	private ListView resultList;

	BaseListAdapter resultAdapter;

	private SearchTask searchTask;

	/**
	 * Set when a page comes back empty and cleared by any non-empty page; while it is set,
	 * reaching the end of the list starts no request.
	 */
	boolean noMoreResults = false;
	private LinearLayout resultContainer;
	String keyword = "";
	/**
	 * The one list the adapter reads, so appending here and notifying the adapter is all it takes
	 * for a page to appear.
	 */
	ArrayList results = new ArrayList();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_search_no_result);
		initLogTag();
	}

	private void initLogTag() {
		initViews();
		initData();
	}

	private void initViews() {
		// The same keyword feeds the title, the prompt text and the web search link.
		keyword = getIntent().getStringExtra("keyword");
		setTitle2(keyword);
		initBackButton();
		final EditText editText = (EditText) findViewById(R.id.edittext3);
		editText.setText("暂无结果，您可以百度一下 " + keyword + "  看看");
		((ImageView) findViewById(R.id.viewById)).setOnClickListener(new BackClickListener(this, editText));
		resultContainer = (LinearLayout) findViewById(R.id.result_list_small_ad_container);
		Button btnOne = (Button) findViewById(R.id.btn_one);
		btnOne.setOnClickListener(new ClickListener(this));
		TextView goBaidu = (TextView) findViewById(R.id.go_baidu);
		goBaidu.setOnClickListener(new ClickListener2(this, goBaidu));
		resultList = (ListView) findViewById(R.id.search_result_list);
	}

	private void initData() {
		// With an empty list both the list and its container are hidden and a toast shows, but the
		// adapter is still built so that later pages have somewhere to go.
		ArrayList result = (ArrayList) getIntent().getSerializableExtra("search_result");
		results.addAll(result);
		if (results.size() == 0) {
			resultList.setVisibility(View.GONE);
			resultContainer.setVisibility(View.GONE);
			showShortToast("暂无数据");
		} else {
			resultList.setVisibility(View.VISIBLE);
			resultContainer.setVisibility(View.VISIBLE);
		}
		resultAdapter = new ResultAdapter(this, true, this, results, R.layout.info_search_result_list_item, resultList);
		resultAdapter.setListener(new ItemClickListener(this));
		resultAdapter.init();
		resultList.setAdapter(resultAdapter);
	}
	/**
	 * 启动查询“更多”信息的线程
	 */
	final void startSearchTask() {
		// A running task is cancelled so that only the newest request delivers rows; a finished
		// task is simply replaced by a new one.
		if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
			searchTask.cancel(true);
		}
		searchTask = new SearchTask(this);
		searchTask.execute();
	}

	/**
	 * 加载完成的回调函数
	 */
	public void onMoreResultsLoaded(ArrayList results) {
		// A null list means the request failed: a toast shows and noMoreResults is left as it was,
		// so the next end of list tries again. An empty list marks the end. Otherwise the rows are
		// appended and the container is shown, since it may have been hidden at start.
		if (results == null) {
			showShortToast("获取信息失败");
		} else if (results.size() == 0) {
			noMoreResults = true;
		} else {
			noMoreResults = false;
			resultContainer.setVisibility(View.VISIBLE);
			this.results.addAll(results);
			resultAdapter.notifyDataSetChanged();
		}
	}

	/** The prompt's icon leaves the screen to search again. */
	static class BackClickListener implements View.OnClickListener {
		private final InfoSearchNoResult activity;

		BackClickListener(InfoSearchNoResult activity, EditText prompt) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** Back to the search, to try other words. */
	static class ClickListener implements View.OnClickListener {
		private final InfoSearchNoResult activity;

		ClickListener(InfoSearchNoResult activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, InfoSearch.class));
			activity.finish();
		}
	}

	/** The words are searched on the web. */
	static class ClickListener2 implements View.OnClickListener {
		private final InfoSearchNoResult activity;

		ClickListener2(InfoSearchNoResult activity, TextView link) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The keyword is URI-encoded before it joins the query, so spaces and Chinese text
			// survive, and the view intent goes to whichever app handles web links.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.baidu.com/s?wd=" + Uri.encode(activity.keyword))));
		}
	}

	/** The newest news offered instead. */
	static class ResultAdapter extends NewsListAdapter {
		ResultAdapter(InfoSearchNoResult activity, boolean paged, Context context, List items, int layout, ListView listView) {
			super(activity, paged, context, items, layout, listView);
		}
	}

	/** A news item opens; the end of the list loads more. */
	static class ItemClickListener implements BaseListAdapter.Listener {
		private final InfoSearchNoResult activity;

		ItemClickListener(InfoSearchNoResult activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(int position, Object item) {
			// Items are maps, and their id is turned to text with String.valueOf, so a missing id
			// is sent as "null".
			activity.startActivity(new Intent(activity, InfoDetail.class).putExtra("id", String.valueOf(((Map) item).get("id"))).putExtra("type", "info"));
		}

		@Override
		public void onLoadMore() {
			if (!activity.noMoreResults) {
				activity.startSearchTask();
			}
		}
	}

	/** More of the newest news (info_search without words), after those shown. */
	static class SearchTask extends AsyncTask<Void, Void, ArrayList> {
		private final InfoSearchNoResult activity;

		SearchTask(InfoSearchNoResult activity) {
			this.activity = activity;
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			// The offset is the number of items already shown: with 20 shown, the request starts
			// at 20, so each page follows the last one. The keyword is sent empty.
			return YaodianManager.getInstance(activity).getList("info_search", "keyword", "", "start", activity.results.size());
		}

		@Override
		protected void onPostExecute(ArrayList rows) {
			activity.onMoreResultsLoaded(rows);
			// Runs after the rows are merged; the adapter gets true only when rows is neither null
			// nor empty.
			activity.resultAdapter.onLoadComplete(rows != null && !rows.isEmpty());
		}
	}
}
