/*
 * Deep-linkable list of the signed-in user's reviews, loaded 20 per request from the review-list
 * URL into a pull-to-refresh list. When the user is logged in, onCreate loads at once. Otherwise
 * it starts the login flow, loads on success and closes on cancel. loadComments(true) returns to
 * page 0 and empties the list, while loadComments(false) advances one page and appends. Each
 * response is dispatched on its code: "0" adds rows, and "7" shows an empty state with a retry
 * button when nothing is listed yet.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.MyCommentsAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.MyComments;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@DeepLink("zhangyao://app.example/myCommentList")
public class MyCommentsActivity extends BaseActivity {
    @BindView(R.id.lv_my_comments)
    PullToRefreshListView lvMyComments;

    private MyCommentsAdapter adapter;

    /**
     * The request offset is pageIndex times 20, so index 2 asks for rows starting at 40.
     */
    private int pageIndex; // 分页查询，从0开始

    /**
     * Backs the single adapter built in initView; loads change this list and then notify the
     * adapter.
     */
    private List<MyComments.MyCommentsInfo> comments = new ArrayList<>();

    /**
     * Keeps the loading overlay on until the first successful response; an error sets it back to
     * true, so the next attempt shows the overlay again.
     */
    private boolean firstLoad = true;

    private void initView() {
        ButterKnife.bind(this);
        showBackButton();
        showTitle("");
        // The adapter is created only once here, and later loads notify it instead of replacing
        // it.
        adapter = new MyCommentsAdapter(context, comments);
        lvMyComments.setAdapter(adapter);

        lvMyComments.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up loads the next page and appends it; pull-down reloads from the start.
                loadComments(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadComments(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1001, RESULT_OK reloads from the first page and RESULT_CANCELED closes the
        // activity.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            loadComments(true);
        }
        if (requestCode == 1001 && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comments);

        initView();
        if (isLoggedIn()) {
            loadComments(true);
        } else {
            // Not logged in: the first load waits for login to succeed, and cancelling login
            // closes the screen.
            LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    loadComments(true);
                }

                @Override
                public void onLoginCancel() {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("");
    }

    private void loadComments(final boolean isRefresh) {
        // Emptied and redrawn at once, so the old rows disappear before the response arrives.
        if (isRefresh) {
            pageIndex = 0;
            comments.clear();
            adapter.notifyDataSetChanged();
        } else {
            pageIndex += 1;
        }

        if (firstLoad)
            showLoading();

        // Passes the user id, the offset and the page size: pageIndex 1 sends "20" and "20".
        HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.myReviewListUrl, getUserId2(), (pageIndex * 20) + "", "20"), new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                firstLoad = false;
                hideLoading();
                lvMyComments.onRefreshComplete();
                // Codes other than "0" and "7" only end the refresh and hide the loading overlay.
                String code = JsonResponseParser.getCode(responseString);
                switch (code) {
                    case "0":
                        MyComments result = JsonResponseParser.parse(responseString, MyComments.class);
                        // Code "0" with an empty list leaves the pull-up state as it was.
                        if (result.list != null && result.list.size() > 0) {
                            comments.addAll(result.list);
                            adapter.notifyDataSetChanged();
                            // On the first page, scrolls back to the top row after a refresh.
                            if (pageIndex == 0) {
                                lvMyComments.getRefreshableView().setSelection(0);
                            }

                            // A page of 20 or more rows keeps pull-up available for the next page.
                            if (result.list.size() >= 20) {
                                lvMyComments.enablePullUpToLoadMore();
                            } else {
                                lvMyComments.disablePullUpToLoadMore();
                            }
                        }
                        break;
                    case "7":
                        // Shows the retry empty state only when no rows are listed; otherwise it
                        // just stops paging.
                        if (comments.size() == 0) {
                            showNoDataWithListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadComments(true);
                                }
                            });
                        } else {
                            lvMyComments.disablePullUpToLoadMore();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
                // Set back to true so that the next attempt shows the loading overlay again.
                firstLoad = true;

                hideLoading();
                lvMyComments.disablePullUpToLoadMore();
                lvMyComments.onRefreshComplete();

                // A retry screen appears only when there is no network; other errors just end the
                // refresh and turn off paging.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadComments(true);
                        }
                    });
                }
            }
        });
    }
}
