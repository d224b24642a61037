/*
 * Shows a pull-to-refresh list of favourite posts, fetched 20 at a time. The shared offset field
 * drives paging: a pull-down or resetAndReload sets it to 0 and reloadFirstPage replaces the list,
 * while a pull-up adds 20 and loadNextPage appends the next page. Both requests fill the same
 * posts list that the adapter reads, then call notifyDataSetChanged. A page of exactly 20 items
 * turns pull-up loading on and a shorter page turns it off. onCreate runs initView before the
 * first resetAndReload because the callbacks use the list view and adapter that initView creates.
 */
package com.zalnelix.phone.android.yaodian.circle.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.circle.adapter.CircleMainListAdapter;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleMainEntity;
import com.zalnelix.phone.android.yaodian.circle.entity.UserIndexData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我收藏的帖子
 *
 */
public class MyFavoritePostsActivity extends BaseActivity
{
    private PullToRefreshListView postListView;

    private CircleMainListAdapter adapter;

    /**
     * Backing list handed to the adapter in initView. It is changed in place (cleared or appended)
     * and the adapter is then notified, so it must not be swapped for a new list object.
     */
    private List<CircleMainEntity> posts = new ArrayList<CircleMainEntity>();

    /**
     * Value of the "cid" intent extra, passed as the first argument of every list URL; null when
     * the extra is absent.
     */
    private String circleId;

    /**
     * Item offset of the page being requested, moved in steps of 20, the page size the callbacks
     * compare against. Example: the first page is 0, and two pull-ups make it 20 and then 40.
     */
    private int offset;

    private void initView()
    {
        postListView = (PullToRefreshListView) findViewById(R.id.list);
        adapter = new CircleMainListAdapter(activity, posts);
        postListView.setAdapter(adapter);
        // OnRefreshListener2 gives a separate callback for each pull direction, so each one sets
        // offset before it picks which loader runs.
        postListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // 加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Raised before the request so the URL asks for the next 20 items; the failure
                // paths in loadNextPage subtract it again.
                offset += 20;
                loadNextPage();
            }

            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                offset = 0;
                reloadFirstPage();
            }
        });
    }

    /**
     * Requests the page at the current offset and appends it to posts without clearing, so earlier
     * pages stay visible.
     */
    private void loadNextPage()
    {
        String url = ApiUrls.buildSignedUrl(ApiUrls.favoriteFeedListUrl, circleId, offset + "", "");
        LogUtils.e("===" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess( String content)
            {
                hideLoading();
                if (JsonResponseParser.isOk(content))
                {
                    // 显示具体内容
                    UserIndexData data = JsonResponseParser.parse(content, UserIndexData.class);
                    if (data != null)
                    {
                        if (data.feedList != null && data.feedList.size() > 0)
                        {
                            posts.addAll(data.feedList);
                            LogUtils.e("======");
                            adapter.notifyDataSetChanged();
                            postListView.onRefreshComplete();
                            // A full page of 20 means more may follow. Example: offset 20 returns
                            // 7 items, so posts grows by 7 and pull-up is switched off.
                            if (data.feedList.size() == 20)
                            {
                                postListView.enablePullUpToLoadMore();
                            }
                            else
                            {
                                postListView.disablePullUpToLoadMore();
                            }
                        }
                        else
                        {
                            postListView.onRefreshComplete();
                            postListView.disablePullUpToLoadMore();
                        }
                    }
                }
                else
                {
                    // On a non-OK reply the pull animation is stopped and further pull-up loading
                    // is turned off.
                    postListView.onRefreshComplete();
                    postListView.disablePullUpToLoadMore();
                    if (offset == 0)
                    {
                        // 请求失败，显示无数据界面
                        showNoDataWithListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v)
                            {
                                resetAndReload();
                            }
                        });
                    }
                    // Takes back the 20 added by onPullUpToRefresh, so offset again names the last
                    // page that loaded.
                    offset -= 20;
                }
            }

            @Override
            public void onError( Exception error)
            {
                hideLoading();
                postListView.onRefreshComplete();
                // An error on the first page replaces the content with the network-error view,
                // whose listener restarts from offset 0. On a later page the loaded items stay and
                // only a toast reading "error getting data" appears.
                if (offset == 0)
                {
                    // 网络异常，显示网络错误界面
                    showNetworkError(new View.OnClickListener() {

                        @Override
                        public void onClick(View v)
                        {
                            resetAndReload();
                        }
                    });
                }
                else
                {
                    // Rolls the offset back so that a retry requests the page that failed.
                    offset -= 20;
                    ToastUtils.show("获取数据错误");
                }
            }
        });
    }

    /**
     * Fetches the page at offset, which both callers set to 0, and replaces the contents of posts
     * instead of appending to them.
     */
    private void reloadFirstPage()
    {
        String url = ApiUrls.buildSignedUrl(ApiUrls.favoriteFeedListUrl, circleId, offset + "", "");
        LogUtils.e("===" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess( String content)
            {
                hideLoading();
                if (JsonResponseParser.isOk(content))
                {
                    // 显示具体内容
                    UserIndexData data = JsonResponseParser.parse(content, UserIndexData.class);
                    if (data != null)
                    {
                        if (data.feedList != null && data.feedList.size() > 0)
                        {
                            // Clearing only after a non-empty reply keeps the old items on screen
                            // until the new page has arrived.
                            posts.clear();
                            posts.addAll(data.feedList);
                            LogUtils.e("======");
                            adapter.notifyDataSetChanged();
                            postListView.onRefreshComplete();
                            if (data.feedList.size() == 20)
                            {
                                postListView.enablePullUpToLoadMore();
                            }
                            else
                            {
                                postListView.disablePullUpToLoadMore();
                            }
                        }
                        else
                        {
                            // An OK reply with no items empties the list on screen and turns off
                            // pull-up.
                            posts.clear();
                            adapter.notifyDataSetChanged();
                            postListView.onRefreshComplete();
                            postListView.disablePullUpToLoadMore();
                        }
                    }
                }
                else
                {
                    postListView.disablePullUpToLoadMore();
                    // offset is 0 unless a pull-up changed it while this request was running, so
                    // normally the no-data view with a reload listener is shown.
                    if (offset == 0)
                    {
                        // 请求失败，显示无数据界面
                        showNoDataWithListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v)
                            {
                                resetAndReload();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError( Exception error)
            {
                hideLoading();
                postListView.onRefreshComplete();
                if (offset == 0)
                {
                    // 网络异常，显示网络错误界面
                    showNetworkError(new View.OnClickListener() {

                        @Override
                        public void onClick(View v)
                        {
                            resetAndReload();
                        }
                    });
                }
                else
                {
                    ToastUtils.show("获取数据错误");
                }
            }
        });
    }

    /**
     * Single entry point for a fresh load, used by onCreate and by every retry listener. It sets
     * offset before reloadFirstPage reads it.
     */
    private void resetAndReload()
    {
        offset = 0;
        reloadFirstPage();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joined_groups);
        showBackButton();
        showTitle("收藏的帖子");
        circleId = getIntent().getStringExtra("cid");
        initView();
        resetAndReload();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Analytics tracking is paused and resumed in step with the activity lifecycle.
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AnalyticsTracker.resumeTracking(activity);
    }
}
