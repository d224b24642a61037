/*
 * Shows the user's comments in a pull-to-refresh list under two tabs, fetched 20 at a time from
 * the comment-list URL. loadComments resets the offset to 0 and replaces the contents of the
 * shared comments list. loadMoreComments advances the offset by 20 and appends to that list. After
 * a non-empty page, both loaders build a new CommentAdapter over the list and allow pulling up for
 * more only when the page held exactly 20 rows. Tab clicks restyle the headers and reload from the
 * first page, and a returned request 1000 removes one row locally.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.CommentAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.Comment;
import com.zalnelix.phone.android.yaodian.me.entity.CommentListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity {
    private PullToRefreshListView listView;
    private CommentAdapter adapter;
    private TextView tvWaitComment;
    private TextView tvCommented;
    private View lineBottomWaitComment;
    private View lineBottomCommented;
    /**
     * Passed to the URL builder and to every new CommentAdapter; each tab click sets it before
     * reloading.
     */
    private String commentType = "";
    /**
     * One list is shared by both loaders and onActivityResult: loadComments clears and refills it,
     * loadMoreComments appends to it, and onActivityResult removes from it; each new adapter is
     * handed this list.
     */
    private List<Comment> comments = new ArrayList<>();
    /**
     * Item offset sent to the server, moving in steps of 20: 0 for the first page, 20 for the
     * second, 40 for the third.
     */
    private int pageOffset = 0;

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.list);
        // Starts with only the pull-down gesture; after each response the loaders call
        // enablePullUpToLoadMore or disablePullUpToLoadMore depending on the page size.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreComments();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passes false so that no loading overlay appears during a pull gesture.
                loadComments(false);
            }
        });

        //待评价
        View layoutWaitComment = findViewById(R.id.layout_wait_comment);
        View layoutCommented = findViewById(R.id.layout_commented);

        tvWaitComment = (TextView) findViewById(R.id.tv_wait_comment);
        tvCommented = (TextView) findViewById(R.id.tv_commented);

        lineBottomWaitComment = findViewById(R.id.line_bottom_wait_comment);
        lineBottomCommented = findViewById(R.id.line_bottom_commented);

        // Highlights this tab and shows its underline, hides the other tab's underline, then
        // reloads from offset 0 with the loading overlay.
        layoutWaitComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvWaitComment.setTextColor(getResources().getColor(R.color.greenishTeal));
                tvCommented.setTextColor(getResources().getColor(R.color.warmGreyFive));

                lineBottomWaitComment.setVisibility(View.VISIBLE);
                lineBottomCommented.setVisibility(View.GONE);

                commentType = "";
                loadComments(true);
            }
        });

        // Mirror of the other tab's handler, with the highlight and underline swapped.
        layoutCommented.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvWaitComment.setTextColor(getResources().getColor(R.color.warmGreyFive));
                tvCommented.setTextColor(getResources().getColor(R.color.greenishTeal));

                lineBottomWaitComment.setVisibility(View.GONE);
                lineBottomCommented.setVisibility(View.VISIBLE);

                commentType = "";
                loadComments(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled or failed results leave the list untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // The row to remove is given by the clickPosition extra. It is removed in place without a
        // refetch, so pageOffset is not changed.
        if (requestCode == 1000) {
            int position = data.getIntExtra("clickPosition", -1);
            comments.remove(position);
            adapter.notifyDataSetChanged();

            // When the removed row was the last one, the no-data state takes the place of the
            // empty list.
            if (comments.size() == 0) {
                showNoData();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);

        showBackButton();
        showTitle("");
        initView();

        // Runs after initView because both loaders use listView.
        loadComments(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Ends the page tracking that onResume starts, so each visible period is reported as a
        // pair.
        AnalyticsTracker.endPageTracking(activity, "");
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsTracker.startPageTracking(activity, "");
    }

    private void loadMoreComments() {
        // The offset is advanced before the URL is built, so the first pull-up requests offset 20
        // and the second requests 40.
        pageOffset += 20;

        String link = ApiUrls.buildSignedUrl(ApiUrls.commentListUrl, commentType, userId, pageOffset + "", "");

        LogUtils.e("=========" + link);
        HttpClient2.get2(link, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                // Hidden here as well, although this path never calls showLoading.
                hideLoading();

                if (JsonResponseParser.isOk(responseString)) {
                    CommentListData result = JsonResponseParser.parse(responseString, CommentListData.class);

                    // Only a non-empty page is appended; a null result, a null list or an empty
                    // list falls to the no-data branch.
                    if (result != null && result.commentList != null && result.commentList.size() > 0) {
                        comments.addAll(result.commentList);
                        LogUtils.w("size=====" + result.commentList.size());

                        // A new adapter is built over the grown list instead of notifying the
                        // existing one.
                        adapter = new CommentAdapter(activity, comments, commentType);
                        listView.setAdapter(adapter);

                        listView.onRefreshComplete();

                        // A full page of exactly 20 suggests there may be more, so pull-up stays
                        // on; a page of 13 turns it off.
                        if (result.commentList.size() == 20) {
                            listView.enablePullUpToLoadMore();
                        } else {
                            listView.disablePullUpToLoadMore();
                        }
                    } else {
                        // An empty page stops further paging and shows the no-data state.
                        listView.onRefreshComplete();
                        listView.disablePullUpToLoadMore();
                        showNoData();
                    }
                } else {
                    // A response that isn't ok is handled the same way as an empty page.
                    listView.onRefreshComplete();
                    listView.disablePullUpToLoadMore();
                    showNoData();
                }
            }

            @Override
            public void onError(Exception ex) {
                // A request failure ends the refresh, turns off paging and shows the no-network
                // state.
                listView.onRefreshComplete();
                listView.disablePullUpToLoadMore();
                showNoNetwork();
            }
        });
    }

    private void loadComments(boolean showLoading) {
        // Every reload starts again from the first page.
        pageOffset = 0;

        String link = ApiUrls.buildSignedUrl(ApiUrls.commentListUrl, commentType, userId, pageOffset + "", "");

        LogUtils.e("=========" + link);

        // The overlay is used for the first load and for tab switches, not for pull-down.
        if (showLoading)
            showLoading();

        HttpClient2.get2(link, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                hideLoading();

                if (JsonResponseParser.isOk(responseString)) {
                    CommentListData result = JsonResponseParser.parse(responseString, CommentListData.class);

                    if (result != null && result.commentList != null && result.commentList.size() > 0) {
                        // The list is cleared only after a non-empty page arrives, so an empty or
                        // failed reload leaves the old rows in place.
                        comments.clear();
                        comments.addAll(result.commentList);
                        LogUtils.w("size=====" + result.commentList.size());

                        adapter = new CommentAdapter(activity, comments, commentType);
                        listView.setAdapter(adapter);

                        listView.onRefreshComplete();

                        // Uses the same full-page rule as loadMoreComments: exactly 20 rows keeps
                        // pull-up on.
                        if (result.commentList.size() == 20) {
                            listView.enablePullUpToLoadMore();
                        } else {
                            listView.disablePullUpToLoadMore();
                        }
                    } else {
                        listView.onRefreshComplete();
                        listView.disablePullUpToLoadMore();
                        showNoData();
                    }
                } else {
                    listView.onRefreshComplete();
                    listView.disablePullUpToLoadMore();
                    showNoData();
                }
            }

            @Override
            public void onError(Exception ex) {
                listView.onRefreshComplete();
                listView.disablePullUpToLoadMore();
                showNoNetwork();
            }
        });
    }
}
