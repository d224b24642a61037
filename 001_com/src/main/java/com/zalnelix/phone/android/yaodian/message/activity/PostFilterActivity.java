/*
 * Shows one filtered list of community posts, chosen by the label passed in the "urlflag" extra,
 * with pull-down reload, pull-up paging and a per-post menu for deleting or reporting.
 * buildRequest turns the label and the current pageOffset into requestUrl and emptyHint.
 * reloadPosts and loadMore set pageOffset, call buildRequest, fetch with HttpClient2 and write the
 * result into the shared posts list that filterAdapter renders. Pages are asked for 15 at a time,
 * and only a full page of 15 keeps pull-up loading on. EventBus is registered in onResume and
 * unregistered in onDestroy, so like/unlike refresh events can update the digg count of a post in
 * place.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.adapter.CommunityListFilterAdapter;
import com.zalnelix.phone.android.yaodian.message.entity.CommunityListEntity;
import com.zalnelix.phone.android.yaodian.message.entity.MyEvent;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.entity.PostFrementRefreshEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PostFilterActivity extends BaseActivity {
    private CommunityListFilterAdapter filterAdapter;
    private Context context;
    /**
     * Offset sent with each list request: 0 for a reload, and the number of posts already held for
     * a pull-up load.
     */
    private int pageOffset = 0;
    /**
     * Backing list shared with filterAdapter; each change to it in this class (load, reload,
     * delete, digg update) is followed by notifyDataSetChanged.
     */
    private List<CommunityListEntity.Post> posts = new ArrayList<>();
    private PullToRefreshListView refreshListView;
    /**
     * Filter label from the launching intent, also used as the screen title; buildRequest maps it
     * to an endpoint.
     */
    private String urlFlag;
    /**
     * Written only by buildRequest; a label that matches none of its cases leaves this and
     * emptyHint at their previous values, which are empty strings before any match.
     */
    private String requestUrl = "";
    private String emptyHint = "";

    // Builds the list URL and the empty-list hint for the selected filter
    private void buildRequest() {
        String mUserId = getUserId2();
        // The label is first reduced to a type code from 0 to 4, and the code then picks the
        // endpoint and the hint; a label outside the five cases leaves the code at -1, which
        // matches no branch of the second switch.
        int type = -1;
        switch (urlFlag) {
            case "我发布的": {
                type = 2;
                break;
            }
            case "我评论的": {
                type = 3;
                break;
            }
            case "我收藏的": {
                type = 4;
                break;
            }
            case "只看精华": {
                type = 1;
                break;
            }
            case "活跃帖子": {
                type = 0;
                break;
            }
        }
        switch (type) {
            case 0:
                // Every endpoint gets the same arguments: user id, a count of 15 and the current
                // pageOffset as text; for example, after two full pages have been loaded, the
                // offset argument is "30".
                requestUrl = ApiUrls.buildSignedUrl(ApiUrls.activeFeedListUrl, mUserId, "15", pageOffset + "");
                emptyHint = "您还没有活跃的帖子哦~";
                break;
            case 1:
                requestUrl = ApiUrls.buildSignedUrl(ApiUrls.essenceFeedListUrl, mUserId, "15", pageOffset + "");
                emptyHint = "您还没有精华的帖子哦~";
                break;
            case 2:
                requestUrl = ApiUrls.buildSignedUrl(ApiUrls.myFeedListUrl, mUserId, "15", pageOffset + "");
                emptyHint = "您还没有发布过帖子哦~\n现在就去发布一个帖子吧~";
                break;
            case 3:
                requestUrl = ApiUrls.buildSignedUrl(ApiUrls.myCommentFeedListUrl, mUserId, "15", pageOffset + "");
                emptyHint = "您还没有评论过帖子哦~";
                break;
            case 4:
                requestUrl = ApiUrls.buildSignedUrl(ApiUrls.collectFeedListUrl, mUserId, "15", pageOffset + "");
                emptyHint = "您还没有收藏过帖子哦~";
                break;
        }
    }

    /**
     * Pull-up appends the next page; pull-down refetches from offset 0 without the loading dialog.
     */
    private void initRefreshListener() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reloadPosts(false);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_post_filter);
        context = this;
        // The same extra serves as both title and filter key, so it has to be one of the five
        // labels in buildRequest for an endpoint to be chosen.
        urlFlag = getIntent().getStringExtra("urlflag");
        showTitle(urlFlag);
        showBackButton();
        refreshListView = (PullToRefreshListView) findViewById(R.id.list_post_filter);
        filterAdapter = new CommunityListFilterAdapter(context, posts);
        refreshListView.setAdapter(filterAdapter);
        // The first load shows the loading dialog and runs before the pull listeners are attached.
        reloadPosts(true);
        initRefreshListener();

        // The adapter's "more" action opens a centered menu dialog for one post, identified by its
        // author id, post id and content.
        filterAdapter.setCommunityListLister(new CommunityListFilterAdapter.MoreClickListener() {
            @Override
            public void onMoreClick(String feedUid, String feedId,
                                    String feedContent) {
                final Dialog dialog = new Dialog(context, R.style.MyDialog);
                dialog.setContentView(R.layout.miro_community_pop_layout);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The menu is 84% of the screen width, truncated to an int; for example, a 1080 px
                // wide screen gives 907 px. Its height wraps the content.
                attributes.width = (int) (metrics.widthPixels * 0.84);
                attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                attributes.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(attributes);
                TextView popDelete = (TextView) dialog.findViewById(R.id.delete_post);
                TextView popReport = (TextView) dialog.findViewById(R.id.report_post);
                TextView popCancle = (TextView) dialog.findViewById(R.id.cancel_post);
                View deleteLine = dialog.findViewById(R.id.delete_post_line);
                View reportLine = dialog.findViewById(R.id.report_post_line);
                // 判断是否显示删除
                if (feedUid.equals(getUserId2())) {
                    popDelete.setVisibility(View.VISIBLE);
                    deleteLine.setVisibility(View.VISIBLE);
                } else {
                    popReport.setVisibility(View.VISIBLE);
                    reportLine.setVisibility(View.VISIBLE);
                }

                popCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                popDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting asks for confirmation first; only the positive button sends the
                        // request.
                        final ConfirmDialog confirmDialog = new ConfirmDialog(context);
                        confirmDialog.setMessage("确定删除吗？");
                        confirmDialog.setPositiveButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // The delete request carries only the post id.
                                HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.deleteFeedUrl, feedId),
                                        new HttpCallback() {
                                            @Override
                                            public void onSuccess(String responseInfo) {
                                                if (JsonResponseParser.isSuccess(responseInfo)) {
                                                    // On success the first post with the same id is
                                                    // removed from the local list, and the loop stops at
                                                    // once so the list is not iterated further after the
                                                    // removal.
                                                    for (CommunityListEntity.Post feed : posts) {
                                                        if (feed.getFeedId().equals(feedId)) {
                                                            posts.remove(feed);
                                                            break;
                                                        }
                                                    }
                                                    filterAdapter.notifyDataSetChanged();
                                                    refreshListView.onRefreshComplete();
                                                    MessageToast.show("删除成功");
                                                } else {
                                                    MessageToast.show("删除失败");
                                                }
                                                // Both dialogs close whether the server accepted the
                                                // delete or not; a network error also closes both.
                                                confirmDialog.dismiss();
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onError(Exception error) {
                                                MessageToast.show("网络错误，删除失败");
                                                confirmDialog.dismiss();
                                                dialog.dismiss();
                                            }
                                        });
                            }
                        });
                        confirmDialog.setNegativeButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                    }
                });

                popReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The report URL takes the current user id, the post id, the author id, an
                        // empty string and the post content; the menu closes after any outcome.
                        HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.reportFeedUrl,
                                        getUserId2(), feedId, feedUid, "", "" + feedContent),
                                new HttpCallback() {
                                    @Override
                                    public void onSuccess(String responseInfo) {
                                        if (JsonResponseParser.isSuccess(responseInfo)) {
                                            MessageToast.show("举报成功");
                                        } else {
                                            MessageToast.show("举报失败");
                                        }
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onError(Exception error) {
                                        MessageToast.show("网络错误，举报失败");
                                        dialog.dismiss();
                                    }
                                });
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onResume registers only when not already registered, since it runs on every return to
        // the screen; the single unregister happens here when the activity is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Called by EventBus for posted MyEvent objects; only PostFrementRefreshEvent is handled, and
     * its position indexes directly into posts.
     */
    public void onEvent(MyEvent event) {
        if (event instanceof PostFrementRefreshEvent) {
            int type = ((PostFrementRefreshEvent) event).getType();
            int position = ((PostFrementRefreshEvent) event).getPosition();
            // Type 1 adds one to the digg count and sets the flag to "1", so "4" becomes "5". Any
            // other type subtracts one without going below zero, so "5" becomes "4" while "1" or
            // "0" becomes "0", and sets the flag to "0".
            if (type == 1) {
                posts.get(position).setDiggCount("" + (Integer.parseInt(posts.get(position).getDiggCount()) + 1));
                posts.get(position).setIsDigg("1");
            } else {
                if (Integer.parseInt(posts.get(position).getDiggCount()) - 1 <= 0) {
                    posts.get(position).setDiggCount("0");
                } else {
                    posts.get(position).setDiggCount("" + (Integer.parseInt(posts.get(position).getDiggCount()) - 1));
                }
                posts.get(position).setIsDigg("0");
            }
            filterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void loadMore() {
        // The offset equals the number of posts already shown, so the next page starts right after
        // them; for example, 15 loaded posts request offset 15.
        pageOffset = posts.size();
        buildRequest();
        HttpClient2.get2(requestUrl,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        hideLoading();
                        if (JsonResponseParser.isSuccess(responseInfo)) {
                            CommunityListEntity entity = JsonResponseParser.parse(responseInfo, CommunityListEntity.class);
                            // New posts are appended to the existing list rather than replacing
                            // it.
                            posts.addAll(entity.getFeedList());
                            filterAdapter.notifyDataSetChanged();
                            refreshListView.onRefreshComplete();
                            // A page of exactly 15 means more may follow; a shorter page,
                            // including an empty one, turns pull-up loading off.
                            if (entity.getFeedList().size() == 15) {
                                //可以下拉加载更多
                                refreshListView.enablePullUpToLoadMore();
                            } else {
                                //没有更多数据可以加载了
                                refreshListView.disablePullUpToLoadMore();
                            }
                        } else {
                            // A non-success reply only stops paging and ends the refresh
                            // animation; the posts already loaded stay in the list.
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
                        // dialog, not from this page.
                        showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reloadPosts(true);
                            }
                        });
                    }
                });
    }

    public void reloadPosts(boolean progress) {
        if (progress) {
            LoadingDialog.showLoading(context);
        }
        // Reset before buildRequest so that the first page is requested.
        pageOffset = 0;
        buildRequest();
        HttpClient2.get2(requestUrl,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        hideLoading();
                        if (JsonResponseParser.isSuccess(responseInfo)) {

                            CommunityListEntity entity = JsonResponseParser.parse(responseInfo, CommunityListEntity.class);
                            // The old list is cleared only once a successful reply arrives, so the
                            // previous posts stay in the list while the request runs and after any
                            // failure.
                            posts.clear();
                            posts.addAll(entity.getFeedList());
                            filterAdapter.notifyDataSetChanged();
                            refreshListView.onRefreshComplete();
                            if (entity.getFeedList().size() == 15) {
                                //可以下拉加载更多
                                refreshListView.enablePullUpToLoadMore();
                            } else {
                                //没有更多数据可以加载了
                                refreshListView.disablePullUpToLoadMore();
                            }
                        } else {
                            LogUtils.e("社区帖子列表数据读取错误");
                            refreshListView.disablePullUpToLoadMore();
                            refreshListView.onRefreshComplete();
                            // A non-success reply is shown with the filter's emptyHint text and a
                            // retry that reloads with the dialog.
                            showErrorWithRetry(emptyHint, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    reloadPosts(true);
                                }
                            });
                        }
                        // Dismissed after either branch; the error callback below dismisses it
                        // first instead.
                        LoadingDialog.dismissLoading();
                    }

                    @Override
                    public void onError(Exception error) {
                        LoadingDialog.dismissLoading();
                        refreshListView.disablePullUpToLoadMore();
                        refreshListView.onRefreshComplete();
                        LogUtils.e("社区帖子列表数据网络错误");
                        showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reloadPosts(true);
                            }
                        });
                    }
                });
    }
}
