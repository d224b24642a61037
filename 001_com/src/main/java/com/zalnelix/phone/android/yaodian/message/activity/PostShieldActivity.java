/*
 * Shows the current user's block list in the same pull-to-refresh layout as the post filter
 * screen, paged 15 entries at a time. reloadBlackList fetches from offset 0 and replaces the list.
 * loadMore fetches from the current list size and appends. Both write into blackPosts, which
 * ShieldPostAdapter renders. removeBlackPost drops one entry locally by user id without making a
 * new request.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.adapter.ShieldPostAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.BlackPostEntity;
import com.zalnelix.phone.android.yaodian.message.entity.PostComment;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class PostShieldActivity extends BaseActivity {
    private PullToRefreshListView refreshListView;
    private Context context;
    /**
     * Backing list for shieldAdapter; its size is the offset for the next page.
     */
    private List<PostComment> blackPosts = new ArrayList<>();
    /**
     * Set before each request and read only when building the URL.
     */
    private int pageOffset = 0;
    private ShieldPostAdapter shieldAdapter;

    /**
     * Pull-up appends the next page; pull-down reloads the first page without the loading dialog.
     */
    private void initRefreshListener() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reloadBlackList(false);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the filter screen's layout, so the list view id is list_post_filter.
        setContentView(R.layout.activity_post_filter);
        context = this;
        showTitle("屏蔽列表");
        showBackButton();
        refreshListView = (PullToRefreshListView) findViewById(R.id.list_post_filter);
        shieldAdapter = new ShieldPostAdapter(this, blackPosts);
        refreshListView.setAdapter(shieldAdapter);
        // The first load shows the loading dialog and runs before the pull listeners are set.
        reloadBlackList(true);
        initRefreshListener();
    }

    /**
     * Both lifecycle overrides only delegate to the base class.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void loadMore() {
        // For example, with 30 entries loaded, the request asks for 15 starting at offset 30.
        pageOffset = blackPosts.size();
        // The URL is signed with the inherited userId, a count of 15 and the offset.
        HttpClient2.get2(ApiUrls.buildSignedUrl
                        (ApiUrls.weiboBlackListUrl, userId, "15", pageOffset + ""),
                new HttpCallback() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        hideLoading();
                        if (JsonResponseParser.isSuccess(responseInfo)) {
                            BlackPostEntity entity = JsonResponseParser.parse(responseInfo, BlackPostEntity.class);
                            blackPosts.addAll(entity.getBlackList());
                            shieldAdapter.notifyDataSetChanged();
                            refreshListView.onRefreshComplete();
                            // Only a full page of 15 keeps pull-up loading on; a shorter or empty
                            // page ends paging.
                            if (entity.getBlackList().size() == 15) {
                                //可以下拉加载更多
                                refreshListView.enablePullUpToLoadMore();
                            } else {
                                //没有更多数据可以加载了
                                refreshListView.disablePullUpToLoadMore();
                            }
                        } else {
                            // A non-success reply stops paging and leaves the loaded entries in
                            // place.
                            LogUtils.e("社区帖子列表数据读取错误");
                            refreshListView.disablePullUpToLoadMore();
                            refreshListView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        LogUtils.e("社区帖子列表数据网络错误");
                        refreshListView.disablePullUpToLoadMore();
                        refreshListView.onRefreshComplete();
                        // The network-error retry restarts from the first page with the loading
                        // dialog.
                        showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reloadBlackList(true);
                            }
                        });
                    }
                });
    }

    /**
     * Removes the first entry whose uid equals the given one and refreshes the adapter; if no
     * entry matches, nothing changes. Breaking right after the remove stops the loop from
     * continuing over the changed list.
     */
    public void removeBlackPost(String uid) {
        for (PostComment post : blackPosts) {
            if (post.getUid().equals(uid)) {
                blackPosts.remove(post);
                shieldAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void reloadBlackList(boolean progress) {
        if (progress) {
            LoadingDialog.showLoading(context);
        }
        // Reset so that the first page is requested; the URL below reads it.
        pageOffset = 0;
        HttpClient2.get2(ApiUrls.buildSignedUrl
                        (ApiUrls.weiboBlackListUrl, userId, "15", pageOffset + ""),
                new HttpCallback() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        hideLoading();
                        if (JsonResponseParser.isSuccess(responseInfo)) {
                            BlackPostEntity entity = JsonResponseParser.parse(responseInfo, BlackPostEntity.class);
                            // The list is replaced only after a successful reply, so a failed
                            // reload keeps the entries already shown.
                            blackPosts.clear();
                            blackPosts.addAll(entity.getBlackList());
                            shieldAdapter.notifyDataSetChanged();
                            refreshListView.onRefreshComplete();
                            if (entity.getBlackList().size() == 15) {
                                //可以下拉加载更多
                                refreshListView.enablePullUpToLoadMore();
                            } else {
                                //没有更多数据可以加载了
                                refreshListView.disablePullUpToLoadMore();
                            }
                        } else {
                            LogUtils.e("屏蔽列表数据读取错误");
                            refreshListView.disablePullUpToLoadMore();
                            refreshListView.onRefreshComplete();
                            // A non-success reply is shown with the no-blocked-users hint and a
                            // retry that reloads with the dialog.
                            showErrorWithRetry("您没有屏蔽任何人~", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    reloadBlackList(true);
                                }
                            });
                        }
                        LoadingDialog.dismissLoading();
                    }

                    @Override
                    public void onError(Exception error) {
                        LoadingDialog.dismissLoading();
                        refreshListView.disablePullUpToLoadMore();
                        refreshListView.onRefreshComplete();
                        LogUtils.e("屏蔽列表数据网络错误");
                        showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reloadBlackList(true);
                            }
                        });
                    }
                });
    }
}
