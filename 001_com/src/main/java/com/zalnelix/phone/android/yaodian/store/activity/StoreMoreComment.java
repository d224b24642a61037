/*
 * Shows one store's comments in a pull-to-refresh list that loads them page by page. onCreate
 * builds the list, adapter and footer, then reads the store id from the intent and loads the first
 * page. Pulling down reloads from offset zero and replaces the list. Pulling up asks for comments
 * starting at the number already held and appends them. Both paths fill the one comments list
 * behind the adapter, and a page of exactly 20 items turns pull-up loading on while any other size
 * turns it off.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.adapter.MoreCommentListAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.YdComment;
import com.zalnelix.phone.android.yaodian.store.entity.YdCommentData;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 更多药店点评界面
 * 
 */

public class StoreMoreComment extends BaseActivity {

	private Context context;
	private PullToRefreshListView listView;
	private MoreCommentListAdapter adapter;
	/**
	 * Set from comments.size() before each load-more request, so it counts comments already shown
	 * rather than pages.
	 */
	private int offset = 0;// 偏移值，配合显示条数使用的参数
	private List<YdComment> comments = new ArrayList<YdComment>();
	/**
	 * Only while this is true does refreshComments show the loading view. It turns false after the
	 * first successful non-empty page.
	 */
	private boolean firstLoad = true;// 是否第一次加载
	/**
	 * Guards addFooter so the footer view is added to the list only once, however often the method
	 * is called.
	 */
	private boolean footerPending = true;// 判断是否第一次显示脚注视图
	private View footerView;

	private String commentUrl;
	private String storeId;

	private void initView() {
		showBackButton();
		showTitle("药店点评");

		setupPullToRefresh();

		adapter = new MoreCommentListAdapter(context, comments);
		// Turns off the divider above footer views before the footer is attached in addFooter.
		listView.getRefreshableView()
				.setFooterDividersEnabled(false);
		listView.setAdapter(adapter);
		addFooter();
	}

	private void addFooter() {
		// Inflated once with no parent and then reused.
		if (footerView == null) {
			footerView = LayoutInflater.from(context).inflate(
					R.layout.line_footer, null);
		}
		if (footerPending) {
			listView.getRefreshableView().addFooterView(footerView);
			footerPending = false;
		}
	}

	/**
	 * 
	 * 获取更多评论
	 * 
	 */
	private void loadMoreComments() {
		// Example: with 40 comments held, offset 40 is sent, so the server returns comments after
		// those already shown.
		offset = comments.size();
		commentUrl = ApiUrls.buildSignedUrl(ApiUrls.storeCommentListUrl,
				storeId, offset + "", "");
		LogUtils.e("药店评论URL:" + commentUrl);
		HttpClient2.get2(commentUrl, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				hideLoading();

				if (JsonResponseParser.isSuccess(result)) {
					YdCommentData response = JsonResponseParser.parse(result,
							YdCommentData.class);
					if (response.getCommentList() != null
							&& response.getCommentList().size() > 0) {
						// Appends without clearing, so each page adds to what the adapter already
						// shows.
						comments.addAll(response.getCommentList());
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
					listView.onRefreshComplete();
					// A page of exactly 20 is taken to mean more may follow. A page of 19 or an
					// empty list disables pull-up.
					if(response.getCommentList() != null
							&& response.getCommentList().size() == 20){
						listView.enablePullUpToLoadMore();
					}else{
						listView.disablePullUpToLoadMore();
					}
				} else {
					listView.onRefreshComplete();
					// Code "7" shows the no-more-content toast and stops pull-up. Other failure
					// codes only end the refresh indicator.
					if (JsonResponseParser.getCode(result).equals("7")) {
						ToastUtils.show("没有更多内容");
						listView.onRefreshComplete();
						listView.disablePullUpToLoadMore();
					}
				}

			}

			@Override
			public void onError(Exception exception) {
				listView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * 
	 * 刷新评论
	 * 
	 */
	private void refreshComments() {
		// A refresh always restarts from the first comment.
		offset = 0;
		commentUrl = ApiUrls.buildSignedUrl(ApiUrls.storeCommentListUrl,
				storeId, offset + "", "");
		LogUtils.e("药店评论URL:" + commentUrl);
		if (firstLoad)
			showLoading();
		
		HttpClient2.get2(commentUrl, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				hideLoading();
				listView.onRefreshComplete();
				
				if(JsonResponseParser.isSuccess(result)){
					YdCommentData response = JsonResponseParser.parse(result,
							YdCommentData.class);
					// Old comments are cleared only when the new page has items, so an empty
					// successful reply leaves the previous list on screen.
					if (response.getCommentList() != null
							&& response.getCommentList().size() > 0) {
						comments.clear();
						comments.addAll(response.getCommentList());
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						firstLoad = false;
					}
					if(response.getCommentList() != null
							&& response.getCommentList().size() == 20){
						listView.enablePullUpToLoadMore();
					}else{
						listView.disablePullUpToLoadMore();
					}
				} else {
					// Any unsuccessful reply stops pull-up loading but keeps the items already
					// shown.
					listView.disablePullUpToLoadMore();
				}
				
			}

			@Override
			public void onError(Exception exception) {
				listView.onRefreshComplete();
				// The retry click runs refreshComments again from offset zero.
				showNetworkError(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						refreshComments();
					}
				});
			}
		});
	}

	private void initData() {
		// Must be read before refreshComments, because both request URLs are built from storeId.
		storeId = getIntent().getStringExtra("store_id");
		refreshComments();
	}

	private void setupPullToRefresh() {
		listView = (PullToRefreshListView) findViewById(R.id.store_detail_more_comment_lv);
		listView.setScrollingWhileRefreshingEnabled(true);
		// Starts in pull-down-only mode. Pull-up loading is enabled only after a full page of 20
		// arrives.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadMoreComments();
			}

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refreshComments();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_more_comment);
		context = this;
		// Runs before initData because the request callbacks use listView and adapter, which
		// initView creates.
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with resumeTracking in onResume so analytics tracking follows the screen's visible
		// time.
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}

}
