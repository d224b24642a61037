/*
 * Shows a drug's comments in a pull-to-refresh list that is paged from the server. onCreate builds
 * the views, then readIntentAndLoad takes "drug_id" and calls refreshComments, which loads from
 * offset 0 and replaces the comments. Pulling up calls loadMoreComments, which uses the current
 * list size as the offset and appends the results. Both callbacks turn pull-up loading on only
 * after a full page of 20 arrives, and every change to the comments list is followed by
 * notifyDataSetChanged.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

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

// 点评更多页面
public class DrugMoreComment extends BaseActivity {
    private PullToRefreshListView commentListView;
    private Context context;
    private MoreCommentListAdapter adapter;
    private String url, drugId;
    private View footerView;
    /**
     * This is recomputed before each request, so its stored value only matters while the URL is
     * being built.
     */
    private int offset = 0;
    /**
     * This list is handed to the adapter and is only changed in place with clear and addAll, never
     * reassigned.
     */
    private List<YdComment> comments = new ArrayList<>();
    /**
     * The loading overlay is shown only while this is true, and it turns false after the first
     * non-empty refresh.
     */
    private boolean firstLoad = true;
    /**
     * True means the footer has not been attached yet; addFooter sets it to false so the footer is
     * added only once.
     */
    private boolean footerAdded = true;

    private void initView() {
        showBackButton();
        showTitle("药品点评");
        setupPullToRefresh();
        adapter = new MoreCommentListAdapter(context, comments);
        commentListView.getRefreshableView().setFooterDividersEnabled(false);
        commentListView.setAdapter(adapter);
        addFooter();
    }

    private void addFooter() {
        // The footer is inflated lazily without a parent, and the same view is reused on later
        // calls.
        if (footerView == null) {
            footerView = LayoutInflater.from(context).inflate(R.layout.line_footer, null);
        }
        if (footerAdded) {
            commentListView.getRefreshableView().addFooterView(footerView);
            footerAdded = false;
        }
    }

    private void loadMoreComments() {
        // The offset equals the number of comments already held, so after two full pages of 20 the
        // next request asks for offset 40.
        offset = comments.size();
        url = ApiUrls.buildSignedUrl(ApiUrls.drugCommentListUrl, drugId, offset + "", "");
        LogUtils.e("药店评论URL:" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                if (JsonResponseParser.isSuccess(result)) {
                    YdCommentData ydCommentData = JsonResponseParser.parse(result, YdCommentData.class);
                    // An empty or null page leaves the shown comments unchanged.
                    if (ydCommentData.getCommentList() != null && ydCommentData.getCommentList().size() > 0) {
                        comments.addAll(ydCommentData.getCommentList());
                        adapter.notifyDataSetChanged();
                        commentListView.onRefreshComplete();
                    }
                    // Only a page of exactly 20 calls enablePullUpToLoadMore(). A shorter page, an
                    // empty page or a null list calls disablePullUpToLoadMore().
                    if (ydCommentData.getCommentList() != null && ydCommentData.getCommentList().size() == 20) {
                        commentListView.enablePullUpToLoadMore();
                    } else {
                        commentListView.disablePullUpToLoadMore();
                    }
                } else {
                    // Among failure codes only "7" is acted on: it shows the no-more-content
                    // toast, stops the refresh indicator and turns off pull-up.
                    if (JsonResponseParser.getCode(result).equals("7")) {
                        ToastUtils.show("没有更多内容");
                        commentListView.onRefreshComplete();
                        commentListView.disablePullUpToLoadMore();
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                // On error only the indicator stops; because the offset comes from the list size,
                // the next pull-up asks for the same page again.
                commentListView.onRefreshComplete();
            }
        });
    }

    private void refreshComments() {
        offset = 0;
        url = ApiUrls.buildSignedUrl(ApiUrls.drugCommentListUrl, drugId, offset + "", "");
        LogUtils.e("药品评论URL:" + url);
        if (firstLoad)
            showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // The indicator is stopped before parsing, so it ends even when the response has
                // no comments.
                commentListView.onRefreshComplete();
                if (JsonResponseParser.isSuccess(result)) {
                    YdCommentData ydCommentData = JsonResponseParser.parse(result, YdCommentData.class);
                    // The old comments are cleared only when the new page is non-empty, so a
                    // successful empty reply keeps the previous list on screen.
                    if (ydCommentData.getCommentList() != null && ydCommentData.getCommentList().size() > 0) {
                        comments.clear();
                        comments.addAll(ydCommentData.getCommentList());
                        adapter.notifyDataSetChanged();
                        commentListView.onRefreshComplete();
                        firstLoad = false;
                    }
                    if (ydCommentData.getCommentList() != null && ydCommentData.getCommentList().size() == 20) {
                        commentListView.enablePullUpToLoadMore();
                    } else {
                        commentListView.disablePullUpToLoadMore();
                    }
                } else {
                    // Any non-success code turns off pull-up, leaving only pull-down refresh.
                    commentListView.disablePullUpToLoadMore();
                }
            }

            @Override
            public void onError(Exception ex) {
                commentListView.onRefreshComplete();
                // The retry action runs refreshComments again, starting over from offset 0.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshComments();
                    }
                });
            }
        });
    }

    // 加载传递过来的数据,并刷新页面
    private void readIntentAndLoad() {
        // The drug id is the first argument of every comment URL built later.
        drugId = getIntent().getStringExtra("drug_id");
        refreshComments();
    }

    /**
     * 初始化拉动刷新
     */
    private void setupPullToRefresh() {
        commentListView = (PullToRefreshListView) findViewById(R.id.store_detail_more_comment_lv);
        commentListView.setScrollingWhileRefreshingEnabled(true);
        // Only pull-down is enabled at first; pull-up is switched on later by
        // enablePullUpToLoadMore once a full page arrives.
        commentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // onPullUpToRefresh appends the next page and onPullDownToRefresh reloads from offset 0.
        commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreComments();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshComments();
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_more_comment);
        context = this;
        // 页面元素初始化
        initView();
        // 加载传递过来的数据
        readIntentAndLoad();
    }

    /**
     * Nothing is released here beyond what the superclass does, so requests still in flight can
     * finish after the activity is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTracking here and resumeTracking in onResume bracket each visible period of the
        // page.
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }
}
