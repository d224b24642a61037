package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.SearchNewsList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 找药_更多文章
 * 
 */
public class SearchMoreNewsActivity extends BaseActivity {

	Context context;

	String keyword;

	PullToRefreshListView listView;

	NewsListAdapter adapter;

	List<SearchNewsList> newsList = new ArrayList<SearchNewsList>();

	private int offset;

	/**
	 * Loads the first page. The offset goes back to 0 and the loading view is shown. Paging does
	 * neither.
	 */
	final void loadNews() {
		offset = 0;
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.SEARCH_MORE_URL, keyword, "20", "" + offset, "");
		LogUtils.e("=========" + url);
		super.showLoadingView();
		requestData(url, new NewsLoadCallback(
				SearchMoreNewsActivity.this));
	}

	/**
	 * This adds 20 to the offset before building the URL, so successive calls ask for 20, 40, 60.
	 * The other arguments match loadNews.
	 */
	final void loadMoreNews() {
		offset += 20;
		String url = com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls.buildSignedUrl(
				ApiUrls.SEARCH_MORE_URL, keyword, "20", "" + offset, "");
		LogUtils.e("=========" + url);
		requestData(url, new NewsMoreCallback(
				SearchMoreNewsActivity.this));
	}

	/**
	 * 初始化列表
	 */
	private void setupListView() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		// Pulling is disabled, so the refresh listener does not fire from a pull gesture.
		listView.setMode(Mode.DISABLED);
		listView.setOnRefreshListener(new NewsRefreshListener(this));
		adapter = new NewsListAdapter(
				SearchMoreNewsActivity.this, newsList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NewsItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_top_empty);
		context = this;
		// View injection needs the layout set on the line above.
		ViewUtils.inject(this);
		initTitleBar();
		// The search term comes from the "keyword" extra. It is read before the list is set up and
		// the first request is sent.
		keyword = getIntent().getStringExtra("keyword");
		setTitleText(keyword);
		setupListView();
		loadNews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(SearchMoreNewsActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(SearchMoreNewsActivity.this);
	}

}
