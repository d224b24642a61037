/*
 * Lists the comments the current user has received, fetched from the received-comment endpoint in
 * pages of 20 and shown in a pull-to-refresh list. onCreate builds the list and calls
 * loadComments(true). Pull-down calls loadComments(false) and pull-up calls loadMore. Both methods
 * share the offset field and the comments list that the adapter reads: loadComments resets offset
 * to 0 and replaces the list, while loadMore advances offset and appends.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.ReceivedCommentAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.CommentListData;
import com.zalnelix.phone.android.yaodian.me.entity.ReceivedComment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class MyGetCommentActivity extends BaseActivity {
	private PullToRefreshListView listView;
	private ReceivedCommentAdapter adapter;
	private List<ReceivedComment> comments = new ArrayList<>();
	/**
	 * Start index of the last page requested; it moves in steps of 20.
	 */
	private int offset = 0;

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.list);
		// The adapter holds this same list, so the rows change only after notifyDataSetChanged.
		adapter = new ReceivedCommentAdapter(activity, comments);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadComments(false);
			}
		});
	}

	private void loadMore() {

		// The offset is advanced before the request, so the first load-more after a refresh asks
		// for offset 20 and the next for 40.
		offset += 20;
		String url = ApiUrls.buildSignedUrl(ApiUrls.receiveCommentListUrl, userId, offset + "", "");
		LogUtils.e("=========" + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				hideLoading();
				if (JsonResponseParser.isOk(response)) {
					CommentListData data = JsonResponseParser.parse(response, CommentListData.class);
					// An empty or missing page means nothing is left to fetch, so load-more is
					// turned off.
					if (data != null && data.receiveCommentList != null && data.receiveCommentList.size() > 0) {
						comments.addAll(data.receiveCommentList);
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						// Exactly 20 rows counts as a full page and keeps load-more on; any other
						// count ends paging.
						if (data.receiveCommentList.size() == 20) {
							listView.enablePullUpToLoadMore();
						} else {
							listView.disablePullUpToLoadMore();
						}
					} else {
						listView.onRefreshComplete();
						listView.disablePullUpToLoadMore();
					}
				} else {
					listView.onRefreshComplete();
					listView.disablePullUpToLoadMore();
				}

			}

			@Override
			public void onError(Exception e) {
				// A failed load-more keeps the rows already shown and only ends paging.
				listView.onRefreshComplete();
				listView.disablePullUpToLoadMore();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_get_comment);
		showBackButton();
		showTitle("收到的评价");
		initView();
		loadComments(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.endPageTracking(activity, "评价页面");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.startPageTracking(activity, "评价页面");
	}

	/**
	 * reload decides only whether the full-screen loading indicator is shown; the first page is
	 * fetched either way, so pull-down passes false and relies on the list's own header for
	 * progress.
	 */
	private void loadComments(final boolean reload) {

		offset = 0;
		String url = ApiUrls.buildSignedUrl(ApiUrls.receiveCommentListUrl, userId, offset + "", "");
		LogUtils.e("=========" + url);
		if (reload) {
			showLoading();
		}
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				hideLoading();
				if (JsonResponseParser.isOk(response)) {
					CommentListData data = JsonResponseParser.parse(response, CommentListData.class);
					// An empty first page or a missing list shows the no-data view and ends
					// paging.
					if (data == null || data.receiveCommentList == null || data.receiveCommentList.size() <= 0) {
						showNoData();
						listView.onRefreshComplete();
						listView.disablePullUpToLoadMore();
					} else {
						// The list is cleared only here, after a successful response, so the old
						// rows stay visible until new data arrives.
						comments.clear();
						comments.addAll(data.receiveCommentList);
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						if (data.receiveCommentList.size() == 20)
							listView.enablePullUpToLoadMore();
						else
							listView.disablePullUpToLoadMore();
					}
				} else {
					showNoData();
					listView.onRefreshComplete();
					listView.disablePullUpToLoadMore();
				}
			}

			@Override
			public void onError(Exception e) {
				// A network failure shows the no-network view and ends paging until the next
				// refresh.
				showNoNetwork();
				listView.onRefreshComplete();
				listView.disablePullUpToLoadMore();
			}
		});

	}
}
