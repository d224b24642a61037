/*
 * Lists the groups the user has joined, 20 at a time with pull-to-refresh, and leaves a group when
 * a RefreshMyGroups event is posted. Paging follows one pattern: offset is set to 0 for
 * reloadFirstPage, which replaces the groups list, and raised by 20 for loadNextPage, which
 * appends to it. Each incoming entity is marked with view type "1" before it is added. The
 * activity subscribes to the default EventBus in onResume and unsubscribes in onDestroy. While
 * subscribed, each RefreshMyGroups event calls joinOrLeaveGroup with type "2", and a successful
 * reply reloads the first page.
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
import com.zalnelix.phone.android.yaodian.circle.adapter.CircleGroupListAdapter;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleGroupEntity;
import com.zalnelix.phone.android.yaodian.circle.entity.RefreshMyGroups;
import com.zalnelix.phone.android.yaodian.circle.entity.UserIndexData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我加入的圈子
 *
 */
public class MyGroupsActivity extends BaseActivity
{
    private PullToRefreshListView groupListView;

    private CircleGroupListAdapter adapter;

    /**
     * The same list object the adapter was built with, so it is edited in place and each edit is
     * followed by notifyDataSetChanged.
     */
    private List<CircleGroupEntity> groups = new ArrayList<CircleGroupEntity>();

    /**
     * Value of the "cid" intent extra, used as the first argument of both list URLs.
     */
    private String circleId;

    /**
     * Item offset of the requested page, changed in steps of 20: 0 for the first page, 20 for the
     * second, and so on.
     */
    private int offset;

    private void initView()
    {
        groupListView = (PullToRefreshListView) findViewById(R.id.list);
        // The adapter receives "1", the same view type that is set on every entity loaded below.
        adapter = new CircleGroupListAdapter(activity, groups, "1");
        groupListView.setAdapter(adapter);
        groupListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // 加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Raised before loading so the request targets the next page; the failure paths in
                // loadNextPage lower it again.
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
     * Requests the page at the current offset and appends its entities to groups.
     */
    private void loadNextPage()
    {
        String url = ApiUrls.buildSignedUrl(ApiUrls.joinGroupListUrl, circleId, offset + "", "");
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
                        if (data.focusList != null && data.focusList.size() > 0)
                        {
                            // Each entity is tagged with view type "1" as it is copied, so the
                            // adapter sees the same type on every row.
                            for (CircleGroupEntity entity : data.focusList)
                            {
                                entity.setViewType("1");
                                groups.add(entity);
                            }

                            LogUtils.e("======");
                            adapter.notifyDataSetChanged();
                            groupListView.onRefreshComplete();
                            // Exactly 20 results leaves pull-up on, and fewer means the last page
                            // was reached. Example: at offset 40 a reply of 3 groups appends 3
                            // rows and disables pull-up.
                            if (data.focusList.size() == 20)
                            {
                                groupListView.enablePullUpToLoadMore();
                            }
                            else
                            {
                                groupListView.disablePullUpToLoadMore();
                            }
                        }
                    }
                }
                else
                {
                    groupListView.onRefreshComplete();
                    groupListView.disablePullUpToLoadMore();
                    // Only a failed first page swaps the screen for the no-data view, whose
                    // listener restarts from offset 0.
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
                    // Undoes the pull-up's increment so that offset names the last page that
                    // loaded.
                    offset -= 20;
                }
            }

            @Override
            public void onError( Exception error)
            {
                groupListView.onRefreshComplete();
                // On a later page the groups already loaded stay visible; the toast reads "error
                // getting data" and offset is rolled back.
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
                    offset -= 20;
                }
            }
        });
    }

    /**
     * Loads the page at offset, which both callers set to 0, and replaces the contents of groups.
     */
    private void reloadFirstPage()
    {
        String url = ApiUrls.buildSignedUrl(ApiUrls.joinGroupListUrl, circleId, offset + "", "");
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
                        if (data.focusList != null && data.focusList.size() > 0)
                        {
                            // Cleared only once a non-empty reply has arrived, so a refresh that
                            // returns an error keeps the old rows.
                            groups.clear();
                            for (CircleGroupEntity entity : data.focusList)
                            {
                                entity.setViewType("1");
                                groups.add(entity);
                            }

                            LogUtils.e("======");
                            adapter.notifyDataSetChanged();
                            groupListView.onRefreshComplete();
                            if (data.focusList.size() == 20)
                            {
                                groupListView.enablePullUpToLoadMore();
                            }
                            else
                            {
                                groupListView.disablePullUpToLoadMore();
                            }
                        }
                        else
                        {
                            // An OK reply with no groups clears the list, which leaves an empty
                            // list view with pull-up off.
                            groups.clear();
                            adapter.notifyDataSetChanged();
                            groupListView.onRefreshComplete();
                            groupListView.disablePullUpToLoadMore();
                        }

                    }
                }
                else
                {
                    groupListView.disablePullUpToLoadMore();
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
                // offset is 0 here unless a pull-up moved it during the request; in that case only
                // a toast is shown.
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
     * Entry point for a full reload from onCreate, from each retry listener and after a successful
     * join or leave. offset is reset before reloadFirstPage reads it.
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
        showTitle("加入的圈子");
        circleId = getIntent().getStringExtra("cid");
        initView();
        resetAndReload();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // This isRegistered check pairs with the one in onResume, so unregister runs only if
        // registration happened.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers posted RefreshMyGroups events to this method through its onEvent name. It
     * always sends type "2", which takes the leave branch of the messages in joinOrLeaveGroup.
     */
    public void onEvent( RefreshMyGroups event)
    {
        joinOrLeaveGroup(event.getGroupId(), "2");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AnalyticsTracker.resumeTracking(activity);
        // onResume can run many times, so registration is guarded by isRegistered. The
        // subscription stays in place across pauses until onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sends a join or leave request for groupId, using userId from BaseActivity, and shows a
     * progress dialog until the reply arrives. Type "1" selects the join messages and any other
     * value selects the leave messages.
     */
    public void joinOrLeaveGroup( final String groupId,  final String type)
    {
        ProgressDialogUtils.showLoading(activity);
        String url = ApiUrls.buildSignedUrl(ApiUrls.groupFocusUrl, userId, groupId, type);
        LogUtils.e("url===" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess( String content)
            {
                ProgressDialogUtils.dismissLoading();
                // Response code "0" counts as success and reloads the joined list from offset 0.
                // Code "4" reports that the group has been deleted, and any other code shows a
                // join or leave failure toast.
                if ("0".equals(JsonResponseParser.getCode(content)))
                {
                    resetAndReload();
                    if ("1".equals(type))
                    {
                        ToastUtils.show("加入成功");
                    }
                    else
                    {
                        ToastUtils.show("退出成功");
                    }

                }
                else if ("4".equals(JsonResponseParser.getCode(content)))
                {
                    ToastUtils.show("该圈子已被删除");
                }
                else
                {
                    if ("1".equals(type))
                    {
                        ToastUtils.show("加入失败");
                    }
                    else
                    {
                        ToastUtils.show("退出失败");
                    }

                }
            }

            @Override
            public void onError( Exception error)
            {
                // The dialog is dismissed on both outcomes, so a network error still clears it
                // before the toast appears.
                ProgressDialogUtils.dismissLoading();
                if ("1".equals(type))
                {
                    ToastUtils.show("网络错误，加入失败");
                }
                else
                {
                    ToastUtils.show("网络错误，退出失败");
                }

            }
        });
    }
}
