package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.store.adapter.MoreEmployeeNewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchMoreEmployeeActivity extends BaseActivity {

	private String keyword;

	PullToRefreshListView listView;

	Context context;

	MoreEmployeeNewAdapter adapter;

	int offset;

	List<StoreEmployeeList> employees = new ArrayList<StoreEmployeeList>();

	/**
	 * Loads the first page. The offset goes back to 0 so later pages count from the start again.
	 * Only this first load shows the loading view.
	 */
	final void loadEmployees() {
		offset = 0;
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.SEARCH_MORE_URL, keyword, "30", "" + offset, "");
		LogUtils.e("=========" + url);
		super.showLoadingView();
		requestData(url, new EmployeeLoadCallback(
				SearchMoreEmployeeActivity.this));
	}

	/**
	 * 初始化列表
	 */
	private void setupListView() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		// Pulling is disabled, so the refresh listener below will not fire from a pull gesture.
		listView.setMode(Mode.DISABLED);
		listView.setOnRefreshListener(new EmployeeRefreshListener(this));
		adapter = new MoreEmployeeNewAdapter(context, employees, keyword);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new EmployeeItemClickListener(this));
	}

	/**
	 * The offset moves by 20 before the URL is built, so calls go 20, 40, 60. The other URL
	 * arguments match loadEmployees and should be kept in step with it.
	 */
	final void loadMoreEmployees() {
		offset += 20;
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.SEARCH_MORE_URL, keyword, "30", "" + offset, "");
		LogUtils.e("=========" + url);
		requestData(url, new EmployeeMoreCallback(
				SearchMoreEmployeeActivity.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_top_empty);
		context = this;
		// xUtils injects views from the content view, so this must come after setContentView.
		ViewUtils.inject(this);
		initTitleBar();
		// The caller must pass the search term under "keyword". It is read before setupListView
		// because the adapter is given it.
		keyword = getIntent().getStringExtra("keyword");
		setTitleText(keyword);
		setupListView();
		loadEmployees();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(SearchMoreEmployeeActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(SearchMoreEmployeeActivity.this);
	}

}
