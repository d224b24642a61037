package com.zalnelix.phone.android.info.activity;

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

import com.zalnelix.phone.android.info.adapter.InfoListAdapter;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Shown when a search gave no direct hit. It lists whatever arrived in the "search_result" extra
 * and fills the edit box with a prompt built from the keyword.
 */
public class InfoSearchNoResult extends BaseActivity {

	private ListView resultList;

	InfoListAdapter resultAdapter;

	private SearchTask searchTask;

	boolean noMoreResults = false;
	private LinearLayout resultContainer;
	String keyword = "";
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
		ArrayList result = (ArrayList) getIntent().getSerializableExtra("search_result");
		// The list is filled in place rather than replaced, because the adapter is bound to this
		// same instance and later pages appended in onMoreResultsLoaded must reach it.
		results.addAll(result);
		// The list and its container are hidden only when the initial result set is empty;
		// onMoreResultsLoaded shows the container again once a page arrives.
		if (results.size() == 0) {
			resultList.setVisibility(View.GONE);
			resultContainer.setVisibility(View.GONE);
			showShortToast("暂无数据");
		} else {
			resultList.setVisibility(View.VISIBLE);
			resultContainer.setVisibility(View.VISIBLE);
		}
		// The adapter is built even for an empty list so that later pages have something to
		// notify.
		resultAdapter = new ResultAdapter(this, true, this, results, R.layout.info_search_result_list_item, resultList);
		resultAdapter.setItemListener(new ItemClickListener(this));
		resultAdapter.prepare();
		resultList.setAdapter(resultAdapter);
	}
	/**
	 * 启动查询“更多”信息的线程
	 */
	final void startSearchTask() {
		// Only one load runs at a time: a still-running task is cancelled before its replacement
		// starts.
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
		// A null list means the load failed and noMoreResults keeps its old value. An empty list
		// means the end was reached.
		if (results == null) {
			showShortToast("获取信息失败");
		} else if (results.size() == 0) {
			noMoreResults = true;
		} else {
			noMoreResults = false;
			resultContainer.setVisibility(View.VISIBLE);
			// The parameter shadows the field, so this.results is the list the adapter shows.
			this.results.addAll(results);
			resultAdapter.notifyDataSetChanged();
		}
	}
}
