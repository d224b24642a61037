/*
 * Lists replies to the current user's content, using the from extra to choose between replies on
 * the user's posts and replies on the user's comments. onCreate builds a WithCommentAdapter over
 * the matching backing list, attaches it and starts the first load. Each load resets page to 0,
 * requests a signed URL, replaces the list contents and notifies the adapter. A failure shows
 * either a no-data view or a network-error view; its retry calls the same loader again with the
 * loading dialog. The two loaders differ only in URL, page-size argument, entity type and log
 * text.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.adapter.WithCommentAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.CommentWithCommentListEntity;
import com.zalnelix.phone.android.yaodian.message.entity.PostWithCommentListEntity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class WithCommentActivity extends BaseActivity{

	private Context context;
	
	private PullToRefreshListView listView;
	
	private WithCommentAdapter adapter;
	
	/**
	 * Reset to 0 before every request and sent as the page argument; nothing here advances it, so
	 * every request asks for the first page.
	 */
	private int page = 0;
		
	/**
	 * Each list is given to the adapter once in onCreate and is afterwards only cleared and
	 * refilled, never reassigned. The object the adapter received therefore always holds the
	 * current rows.
	 */
	private List<PostWithCommentListEntity.PostWithComment> postList = new ArrayList<>();

	private List<CommentWithCommentListEntity.CommentWithComment> commentList = new ArrayList<>();

	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_comment);
		context = this;
		showTitle("消息");
		showBackButton();
		listView = (PullToRefreshListView) findViewById(R.id.list_with_comment);

		//from为post时显示帖子的评论列表，否则显示评论的评论列表
		from = getIntent().getStringExtra("from");
		// Only the exact value "post" selects posts. A null or any other from selects comments,
		// through the three-argument constructor with "comment".
		if (from != null  && from.equals("post")) {
			adapter = new WithCommentAdapter(context, postList);
			listView.setAdapter(adapter);
			loadPosts(true);
		} else {
			adapter = new WithCommentAdapter(context, commentList, "comment");
			listView.setAdapter(adapter);
			loadComments(true);
		}
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	/**
	 *
	 * 加载我的评论的评论列表
	 * @param firstStart 是否显示加载框
	 */
	public void loadComments(boolean firstStart) {
		// With firstStart false no dialog is shown here, but both callbacks still call
		// dismissLoading.
		if (firstStart) {
			ProgressDialogUtils.showLoading(context);
		}
		page  = 0;
		// Signed with userId, a page size of "15" and page "0".
		String myCommentFeedListUrl = ApiUrls.buildSignedUrl(ApiUrls.myCommentFeedListSUrl, userId, "15", page + "");
		HttpClient2.get2(myCommentFeedListUrl, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				if (JsonResponseParser.isSuccess(result)) {
					CommentWithCommentListEntity commentWithCommentList  = JsonResponseParser.parse(result, CommentWithCommentListEntity.class);
					commentList.clear();
					commentList.addAll(commentWithCommentList.getFeedList());
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					// A full page turns on pull-up loading: for example, 15 rows enables it and 14
					// rows disables it.
					if (commentWithCommentList.getFeedList().size() == 15) {
						listView.enablePullUpToLoadMore();
					} else {
						listView.disablePullUpToLoadMore();
					}
				} else {
					LogUtils.e("我的评论的评论列表数据读取错误");
					listView.disablePullUpToLoadMore();
					listView.onRefreshComplete();
					// The retry reloads with the loading dialog shown.
					showNoDataWithListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							loadComments(true);
						}
					});
				}
				// Reached after both the success branch and the failure branch of onSuccess, so
				// the dialog closes either way.
				ProgressDialogUtils.dismissLoading();
			}
			@Override
			public void onError(Exception e) {
				ProgressDialogUtils.dismissLoading();
				// Pull-up loading is turned off and the refresh state ended before the error view
				// appears, so the list is not left waiting.
				listView.disablePullUpToLoadMore();
				listView.onRefreshComplete();
				LogUtils.e("我的评论的评论列表数据网络错误");
				showNetworkError(new OnClickListener() {
					@Override
					public void onClick(View v) {
						loadComments(true);
					}
				});
			}
		});
	}
	
	/**
	 * 
	 * 加载我的帖子的评论列表
	 * @param firstStart 是否显示加载框
	 */
	public void loadPosts(boolean firstStart) {
		if (firstStart) {
			ProgressDialogUtils.showLoading(context);
		}
		page  = 0;
		// Signed with userId, the page-size argument "1000" and page "0".
		String myFeedListUrl = ApiUrls.buildSignedUrl(ApiUrls.myFeedListSUrl, userId, "1000", page + "");
		HttpClient2.get2(myFeedListUrl, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				if (JsonResponseParser.isSuccess(result)) {
					PostWithCommentListEntity postWithCommentList = JsonResponseParser.parse(result, PostWithCommentListEntity.class);
					postList.clear();
					postList.addAll(postWithCommentList.getFeedList());
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					// Pull-up loading is enabled only when exactly 15 posts come back; any other
					// count disables it.
					if (postWithCommentList.getFeedList().size() == 15) {
						listView.enablePullUpToLoadMore();
					} else {
						listView.disablePullUpToLoadMore();
					}
				} else {
					LogUtils.e("我的帖子的评论列表数据读取错误");
					listView.disablePullUpToLoadMore();
					listView.onRefreshComplete();
					// The retry reloads posts with the loading dialog shown.
					showNoDataWithListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							loadPosts(true);
						}
					});
				}
				ProgressDialogUtils.dismissLoading();
			}
			@Override
			public void onError(Exception e) {
				ProgressDialogUtils.dismissLoading();
				listView.disablePullUpToLoadMore();
				listView.onRefreshComplete();
				LogUtils.e("我的帖子的评论列表数据网络错误");
				showNetworkError(new OnClickListener() {
					@Override
					public void onClick(View v) {
						loadPosts(true);
					}
				});
			}
		});
	}
}
