/*
 * Shows the circle feed as a pull-to-refresh list, with an optional header list of top posts above
 * it. Posts are fetched 20 at a time, and the offset sent is held in loadedCount. loadFeed resets
 * the offset to 0 and replaces the list, while loadMoreFeed uses the current list size as the
 * offset and appends. Registration with EventBus happens in onResume and ends in onDestroy, and a
 * CircleRefreshPostEvent reloads the feed. The write button opens the compose screen directly when
 * logged in; otherwise it opens login with request code 1000 and then opens compose on RESULT_OK.
 */
package com.zalnelix.phone.android.yaodian.circle.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.circle.activity.CircleWritePostActivity;
import com.zalnelix.phone.android.yaodian.circle.adapter.CircleMainListAdapter;
import com.zalnelix.phone.android.yaodian.circle.adapter.CircleMainTopPostAdapter;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleFatherEntity;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleMainEntity;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleRefreshPostEvent;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.activity.LoginActivity;
import com.zalnelix.phone.android.yaodian.message.entity.MyEvent;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子情报
 */
public class CircleMainPageFragment extends BaseFragment {
    /**
     * getRefreshableView() returns the inner ListView, and the header view is added to and removed
     * from that inner list.
     */
    private PullToRefreshListView listView;

    private ListViewForScrollView headListView;
    private CircleMainListAdapter listAdapter;
    private CircleMainTopPostAdapter topAdapter;
    private Context context;
    /**
     * Inflated once and reused. Each successful load removes it and adds it back only if that
     * response has top posts, so it never appears twice.
     */
    private View headView;

    /**
     * Changed only in place and never reassigned, so the object handed to listAdapter in initList
     * stays the one being updated.
     */
    private List<CircleMainEntity> feedList = new ArrayList<CircleMainEntity>();

    /**
     * The offset sent as the third URL argument: 0 for a full reload, and the current list size
     * for a load more.
     */
    private int loadedCount = 0;
    private ImageView writePostButton;

    public static CircleMainPageFragment newInstance() {
        return new CircleMainPageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached before onCreate runs, so getActivity() is non-null here.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_main_page, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.circle_main_page_list);
        writePostButton = (ImageView) view.findViewById(R.id.circle_go_to_write_post_img);
        headView = LayoutInflater.from(context).inflate(R.layout.circle_post_main_head_layout, null);
        headListView = (ListViewForScrollView) headView.findViewById(R.id.circle_main_page_head_list);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                LogUtils.e("scroll===scrollState=:" + scrollState);
                // The write button dims to 0.3 while the list moves.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    writePostButton.setAlpha(1f);
                } else {
                    writePostButton.setAlpha(0.3f);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtils.e("scroll===firstVisibleItem=:" + firstVisibleItem + "==visibleItemCount=:" + visibleItemCount + "==totalItemCount=:" + totalItemCount);
            }
        });

        writePostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLoggedIn()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    // The request code 1000 is matched in onActivityResult so that compose opens
                    // after a successful login.
                    startActivityForResult(intent, 1000);
                } else {
                    Intent intent = new Intent(context, CircleWritePostActivity.class);
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with code 1000 opens compose, so a cancelled login does nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1000:
                    startActivity(new Intent(context, CircleWritePostActivity.class));
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here because it needs the views from onCreateView and the context from onCreate.
        initList();
    }

    public void initList() {
        listView.setScrollingWhileRefreshingEnabled(true);
        // Only pull-down is set here. The load callbacks turn pull-up loading on or off after each
        // page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listAdapter = new CircleMainListAdapter(context, feedList);
        listView.setAdapter(listAdapter);

        loadFeed(true);
        setRefreshListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration stays in place while the fragment is paused or stopped, so events are still
        // received until it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume can run many times, and the isRegistered check stops a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 订阅事件
     *
     * @param event 事件
     */
    public void onEvent(MyEvent event) {
        // EventBus delivers every MyEvent subtype to this method by its onEvent name, so only
        // refresh events are handled here.
        if (event instanceof CircleRefreshPostEvent) {
            if (((CircleRefreshPostEvent) event).isToTop()) {
                loadFeed(false);
                // The scroll is posted after 200 ms and does not wait for the reload, which is
                // still in flight. setSelectionAfterHeaderView selects the first row after any
                // header.
                listView.getRefreshableView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.getRefreshableView().setSelection(0);
                        listView.getRefreshableView().setSelectionAfterHeaderView();
                    }
                }, 200L);

            } else {
                loadFeed(false);
            }
        }
    }

    private void setRefreshListener() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFeed(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreFeed();
            }
        });
    }

    /**
     * The flag shows the full loading overlay. Pull-down and event refreshes pass false because
     * the list shows its own refresh indicator.
     */
    public void loadFeed(boolean isLoadingDialog) {
        loadedCount = 0;
        if (isLoadingDialog) {
            showLoading();
        }
        // Offset "0" with a page size of "20"; the size check below relies on the same 20.
        String url = ApiUrls.buildSignedUrl(ApiUrls.CIRCLE_MAIN_FEED, getUserId(), PrefsUtils.getString2("pref_user_circle_tags"), loadedCount + "", "20");
        LogUtils.e("url==" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String str) {
                if (JsonResponseParser.getCode(str).equals("0")) {
                    // The header is removed first so it appears only when this response has top
                    // posts and is never added twice.
                    listView.getRefreshableView().removeHeaderView(headView);
                    CircleFatherEntity feedEntity = JsonResponseParser.parse(str, CircleFatherEntity.class);
                    if (feedEntity.getTopList().size() >= 1) {
                        topAdapter = new CircleMainTopPostAdapter(context, feedEntity.getTopList());
                        headListView.setAdapter(topAdapter);
                        listView.getRefreshableView().addHeaderView(headView);
                    }
                    // Cleared before adding, so a reload replaces the earlier pages instead of
                    // appending to them.
                    feedList.clear();
                    feedList.addAll(feedEntity.getGroupFeedList());
                    listAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    // A full page suggests more posts may exist. A page of 20 turns pull-up on and
                    // a page of 13 turns it off. With exactly 40 posts the third request returns 0
                    // and turns it off.
                    if (feedEntity.getGroupFeedList().size() == 20) {
                        listView.enablePullUpToLoadMore();
                    } else {
                        listView.disablePullUpToLoadMore();
                    }
                } else {
                    listView.disablePullUpToLoadMore();
                    listView.onRefreshComplete();
                }
                // Runs after both code branches, even when no overlay was shown.
                hideLoading();
            }

            @Override
            public void onError(Exception ex) {
                listView.disablePullUpToLoadMore();
                listView.onRefreshComplete();
                hideLoading();
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFeed(true);
                    }
                });
            }
        });
    }

    public void loadMoreFeed() {
        // After two full pages feedList holds 40 posts, so the next request asks from offset 40.
        loadedCount = feedList.size();
        String url = ApiUrls.buildSignedUrl(ApiUrls.CIRCLE_MAIN_FEED, getUserId(), PrefsUtils.getString2("pref_user_circle_tags"), loadedCount + "", "20");
        LogUtils.e("url==" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String str) {
                if (JsonResponseParser.getCode(str).equals("0")) {
                    // The header is rebuilt from this page's top list in the same way as in
                    // loadFeed.
                    listView.getRefreshableView().removeHeaderView(headView);
                    CircleFatherEntity feedEntity = JsonResponseParser.parse(str, CircleFatherEntity.class);
                    if (feedEntity.getTopList().size() >= 1) {
                        topAdapter = new CircleMainTopPostAdapter(context, feedEntity.getTopList());
                        headListView.setAdapter(topAdapter);
                        listView.getRefreshableView().addHeaderView(headView);
                    }
                    // Appended without clearing, so earlier pages stay in the list.
                    feedList.addAll(feedEntity.getGroupFeedList());
                    listAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    if (feedEntity.getGroupFeedList().size() == 20) {
                        listView.enablePullUpToLoadMore();
                    } else {
                        listView.disablePullUpToLoadMore();
                    }
                } else {
                    listView.disablePullUpToLoadMore();
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Exception ex) {
                listView.disablePullUpToLoadMore();
                listView.onRefreshComplete();
                // The retry after a failed load more reloads from offset 0 with the overlay,
                // rather than repeating the load more.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFeed(true);
                    }
                });
            }
        });
    }
}
