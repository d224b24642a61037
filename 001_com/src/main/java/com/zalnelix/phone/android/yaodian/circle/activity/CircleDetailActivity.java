/*
 * Shows one community group's header and two paged feed lists, all fetched from a signed
 * group-feed URL built with the group id from the launching intent. onCreate binds the views in
 * initView and then calls reloadCurrentTab, which reads the checked tab, resets that tab's offset
 * and calls the matching refresh method. Pull-down also refreshes. Pull-up raises the tab's offset
 * by 20 and calls the load-more method. Refresh replaces a tab's list and load-more appends to it.
 * Both store the returned group detail in groupDetail, which bindGroupDetail draws and
 * toggleJoinOrQuit reads to decide whether to join or leave.
 */
package com.zalnelix.phone.android.yaodian.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.circle.adapter.CircleMainListAdapter;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleDetail;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleDetailData;
import com.zalnelix.phone.android.yaodian.circle.entity.CircleMainEntity;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailActivity extends BaseActivity {

    private Context activityContext;
    private TextView circleNameText;
    private TextView memberNumText;
    private TextView postNumText;
    private TextView joinOrQuitText;
    private TextView introText;

    private ImageView avatarImage;
    private ImageView joinOrQuitIcon;
    private ImageView introSwitchImage;
    private View joinOrQuitLayout;

    private TextView leftTabText;
    private TextView rightTabText;
    private RadioButton leftTabRadio;
    private RadioButton rightTabRadio;
    private RadioGroup tabRadioGroup;
    private PullToRefreshListView leftListView;
    private PullToRefreshListView rightListView;

    /**
     * Paging offset of the left tab's feed. 0 means the first page, and each pull-up adds 20, the
     * same page size the callbacks compare the returned list against.
     */
    private int leftOffset;
    /**
     * Paging offset of the right tab's feed, with the same rules as leftOffset but changed only by
     * the right list and by reloadCurrentTab's right branch.
     */
    private int rightOffset;

    private String circleName;
    private String groupId;
    /**
     * Holds "1" while the left tab is selected and "2" while the right one is. It is sent with
     * every feed request, so it decides which feed the server returns, whichever list the callback
     * then fills.
     */
    private String feedType;

    /**
     * Latest group header taken from a feed response. It stays null until a response carries one,
     * and until then toggleJoinOrQuit returns without a request.
     */
    private CircleDetail groupDetail;
    private CircleMainListAdapter leftAdapter;
    private CircleMainListAdapter rightAdapter;

    /**
     * Backing lists handed to the adapters in initView. They are only cleared and refilled in
     * place, followed by notifyDataSetChanged, so each adapter keeps drawing the same list object.
     */
    private List<CircleMainEntity> leftFeeds = new ArrayList<CircleMainEntity>();
    private List<CircleMainEntity> rightFeeds = new ArrayList<CircleMainEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        activityContext = this;
        showBackButton();
        circleName = getIntent().getStringExtra("circleName");
        // groupId goes into every feed and join/quit URL built below.
        groupId = getIntent().getStringExtra("groupId");
        showTitle(circleName);
        // 页面统计
        AnalyticsTracker.onEventNoop(activityContext, "", circleName);
        // initView must run before reloadCurrentTab, because reloadCurrentTab switches on the
        // checked radio button, which initView sets to the left tab, so the first load is the left
        // feed.
        initView();
        reloadCurrentTab();
    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        joinOrQuitLayout = findViewById(R.id.layout_join_or_quit);
        circleNameText = (TextView) findViewById(R.id.tv_circle_name);
        memberNumText = (TextView) findViewById(R.id.tv_member_num);
        postNumText = (TextView) findViewById(R.id.tv_post_num);
        joinOrQuitText = (TextView) findViewById(R.id.tv_join_or_quit);
        introText = (TextView) findViewById(R.id.tv_circle_intro);
        avatarImage = (ImageView) findViewById(R.id.img_avatar);
        joinOrQuitIcon = (ImageView) findViewById(R.id.img_join_or_quit);
        introSwitchImage = (ImageView) findViewById(R.id.img_intro_switch);
        introSwitchImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the intro text between visible and gone, and swaps the switch icon to
                // show the action the next tap will take.
                if (introText.getVisibility() == View.VISIBLE) {
                    introText.setVisibility(View.GONE);
                    introSwitchImage.setImageDrawable(getResources().getDrawable(R.drawable.circle_intro_open));
                } else {
                    introText.setVisibility(View.VISIBLE);
                    introSwitchImage.setImageDrawable(getResources().getDrawable(R.drawable.circle_intro_close));
                }
            }
        });
        joinOrQuitLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Network availability is checked before the login prompt, so offline taps only
                // show the toast and start neither login nor a request.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    // A user who is not logged in is sent through the login flow first, and the
                    // join/quit request runs only from onLoginSuccess. Cancelling login does
                    // nothing.
                    if (!isLoggedIn()) {
                        LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {

                            @Override
                            public void onLoginSuccess() {
                                toggleJoinOrQuit();
                            }

                            @Override
                            public void onLoginCancel() {

                            }
                        });
                    } else {
                        toggleJoinOrQuit();
                    }
                } else {
                    MessageToast.show("当前无网络连接，暂无法使用此功能");
                }
            }
        });

        leftTabText = (TextView) findViewById(R.id.tv_left);
        rightTabText = (TextView) findViewById(R.id.tv_right);
        leftTabRadio = (RadioButton) findViewById(R.id.rb_left);
        rightTabRadio = (RadioButton) findViewById(R.id.rb_right);
        tabRadioGroup = (RadioGroup) findViewById(R.id.rg_title);
        leftListView = (PullToRefreshListView) findViewById(R.id.list1);
        rightListView = (PullToRefreshListView) findViewById(R.id.list2);
        // Both adapters are built over the shared feed lists with the same third argument, so the
        // two tabs differ only in their data.
        leftAdapter = new CircleMainListAdapter(activity, leftFeeds, true);
        rightAdapter = new CircleMainListAdapter(activity, rightFeeds, true);
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);
        // The left list starts visible and checked. check runs before the group listener is
        // registered further down, so onCheckedChanged does not fire here and feedType stays unset
        // until reloadCurrentTab sets it.
        leftListView.setVisibility(View.VISIBLE);
        rightListView.setVisibility(View.GONE);
        tabRadioGroup.check(R.id.rb_left);
        leftListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page by moving the offset one page forward before the
                // request. For example, 0 becomes 20 for the second page and 40 for the third.
                leftOffset = leftOffset + 20;
                loadMoreLeftFeeds();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts paging at 0 so refreshLeftFeeds replaces the list with the
                // first page.
                leftOffset = 0;
                refreshLeftFeeds();
            }
        });
        rightListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Same paging step as the left list, applied to the right tab's own offset.
                rightOffset = rightOffset + 20;
                loadMoreRightFeeds();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                rightOffset = 0;
                refreshRightFeeds();
            }
        });
        // The tab labels only forward taps to their radio buttons, so all tab switching goes
        // through the group listener below.
        leftTabText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                leftTabRadio.setChecked(true);
            }
        });
        rightTabText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rightTabRadio.setChecked(true);
            }
        });
        tabRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tabs sets feedType, so later pull requests ask for the shown tab's
                // feed, and toggles which list is visible. The left list is not refetched when it
                // is shown again, because it keeps its data.
                switch (checkedId) {
                    case R.id.rb_left:
                        leftTabText.setTextColor(Color.parseColor(""));
                        rightTabText.setTextColor(Color.parseColor(""));
                        feedType = "1";
                        leftListView.setVisibility(View.VISIBLE);
                        rightListView.setVisibility(View.GONE);
                        break;
                    case R.id.rb_right:
                        rightTabText.setTextColor(Color.parseColor(""));
                        leftTabText.setTextColor(Color.parseColor(""));
                        feedType = "2";
                        leftListView.setVisibility(View.GONE);
                        rightListView.setVisibility(View.VISIBLE);
                        // The right feed is fetched lazily. On the first switch rightFeeds is
                        // empty, so reloadCurrentTab sees rb_right checked, sets feedType to "2"
                        // and offset 0, and calls refreshRightFeeds. Later switches reuse the
                        // loaded list.
                        if (rightFeeds.size() <= 0) {
                            reloadCurrentTab();
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK are handled. A result for request code 1001 runs the
        // join/quit request again.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001:
                toggleJoinOrQuit();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics tracking is resumed here and paused in onPause, so the two calls stay paired
        // with the activity's visible lifetime.
        AnalyticsTracker.resumeTracking(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载更多左侧标签动态
     */
    private void loadMoreLeftFeeds() {
        // The URL carries the user id, group id, current feedType, the saved circle-tags
        // preference and the left offset as a string.
        String url = ApiUrls.buildSignedUrl(ApiUrls.groupFeedListUrl, getUserId2(), groupId, feedType,
                PrefsUtils.getString2("pref_user_circle_tags"), leftOffset + "", "");
        LogUtils.e("====" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String ret) {
                hideLoading();
                // onRefreshComplete runs before parsing, so the pull indicator stops even when the
                // response is not OK or cannot be parsed.
                leftListView.onRefreshComplete();
                if (JsonResponseParser.isOk(ret)) {
                    CircleDetailData circleDetailData = JsonResponseParser.parse(ret, CircleDetailData.class);
                    if (circleDetailData != null) {
                        CircleDetail _groupDetail = circleDetailData.groupDetail;
                        if (_groupDetail != null) {
                            groupDetail = _groupDetail;
                            // The header is rebound only for a first-page response. Later pages
                            // just refresh groupDetail for toggleJoinOrQuit.
                            if (leftOffset == 0) {
                                bindGroupDetail();
                            }
                        }
                        List<CircleMainEntity> _leftFeeds = circleDetailData.feedList;
                        if (_leftFeeds != null && _leftFeeds.size() > 0) {
                            // Appends the page to the existing list. For example, at offset 20 a
                            // page of 20 grows the list from 20 to 40 items and keeps pull-up
                            // enabled, while a page of 7 grows it to 27 and disables pull-up. An
                            // empty page changes nothing.
                            leftFeeds.addAll(circleDetailData.feedList);
                            LogUtils.e("======");
                            leftAdapter.notifyDataSetChanged();
                            leftListView.onRefreshComplete();
                            // A full page of 20 means more items may follow. A shorter page is
                            // treated as the end of the feed.
                            if (circleDetailData.feedList.size() == 20) {
                                leftListView.enablePullUpToLoadMore();
                            } else {
                                leftListView.disablePullUpToLoadMore();
                            }
                        }
                    }
                } else {
                    // A non-OK response stops further pull-up. Only on the first page is the
                    // no-data page shown, with a tap that reloads the current tab.
                    leftListView.disablePullUpToLoadMore();
                    if (leftOffset == 0) {
                        showNoDataWithListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                reloadCurrentTab();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                leftListView.onRefreshComplete();
                // A failed first page replaces the page with the network error view plus a retry.
                // A failed later page only shows a toast and leaves the loaded items in place.
                if (leftOffset == 0) {
                    showNetworkError(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            reloadCurrentTab();
                        }
                    });
                } else {
                    MessageToast.show("");
                }
            }
        });
    }

    /**
     * 加载更多右侧标签动态
     */
    private void loadMoreRightFeeds() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.groupFeedListUrl, getUserId2(), groupId, feedType,
                PrefsUtils.getString2("pref_user_circle_tags"), rightOffset + "", "");
        LogUtils.e("====" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String ret) {
                hideLoading();
                rightListView.onRefreshComplete();
                if (JsonResponseParser.isOk(ret)) {
                    CircleDetailData circleDetailData = JsonResponseParser.parse(ret, CircleDetailData.class);
                    if (circleDetailData != null) {
                        CircleDetail _groupDetail = circleDetailData.groupDetail;
                        if (_groupDetail != null) {
                            // Unlike the left tab, the right tab stores the header without
                            // rebinding it, so the header views are filled only from left-tab
                            // loads.
                            groupDetail = _groupDetail;
                        }
                        List<CircleMainEntity> _rightFeeds = circleDetailData.feedList;
                        if (_rightFeeds != null && _rightFeeds.size() > 0) {
                            rightFeeds.addAll(circleDetailData.feedList);
                            rightAdapter.notifyDataSetChanged();
                            rightListView.onRefreshComplete();
                            // Same end-of-feed rule as the left tab: a full page of 20 keeps
                            // pull-up enabled.
                            if (circleDetailData.feedList.size() == 20) {
                                rightListView.enablePullUpToLoadMore();
                            } else {
                                rightListView.disablePullUpToLoadMore();
                            }
                        }
                    }
                } else {
                    rightListView.disablePullUpToLoadMore();
                    if (rightOffset == 0) {
                        showNoDataWithListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                reloadCurrentTab();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                rightListView.onRefreshComplete();
                if (rightOffset == 0) {
                    showNetworkError(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            reloadCurrentTab();
                        }
                    });
                } else {
                    MessageToast.show("");
                }
            }
        });
    }

    /**
     * 加入/退出社区
     */
    private void toggleJoinOrQuit() {
        // Without a header there is no join state to flip, so no request is sent.
        if (groupDetail == null) {
            return;
        }
        String isFocus = "";
        // 已加入("1")时请求"2"，否则请求"1"
        if (!StringUtils.isEmpty(groupDetail.isFocus) && "1".equals(groupDetail.isFocus)) {
            // isFocus "1" is the joined state, so the request asks for "2" (leave). Any other
            // value, including empty, asks for "1" (join).
            isFocus = "2";
        } else {
            isFocus = "1";
        }
        String url = ApiUrls.buildSignedUrl(ApiUrls.focusGroupUrl, getUserId2(), groupId, isFocus);
        LogUtils.e("====" + url);
        // The loading dialog shown here is dismissed in every callback branch below.
        LoadingDialog.showLoading(activity);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String ret) {
                if (JsonResponseParser.isOk(ret)) {
                    LoadingDialog.dismissLoading();
                    // On success the label, color and icon are flipped to the other state based on
                    // the label's current text, and groupDetail.isFocus is updated locally instead
                    // of being refetched from the server.
                    if ("".equals(joinOrQuitText.getText().toString())) {
                        groupDetail.isFocus = "";
                        MessageToast.show("");
                        joinOrQuitText.setText("");
                        joinOrQuitText.setTextColor(Color.parseColor(""));
                        joinOrQuitIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_quit));
                    } else {
                        groupDetail.isFocus = "";
                        MessageToast.show("");
                        joinOrQuitText.setText("");
                        joinOrQuitText.setTextColor(Color.parseColor(""));
                        joinOrQuitIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_join));
                    }
                } else {
                    // A non-OK reply leaves the header and groupDetail unchanged and only shows a
                    // toast.
                    LoadingDialog.dismissLoading();
                    MessageToast.show("");
                }
            }

            @Override
            public void onError(Exception e) {
                LoadingDialog.dismissLoading();
                MessageToast.show("");
            }
        });
    }

    /**
     * 刷新左侧标签动态
     */
    private void refreshLeftFeeds() {
        // Same URL shape as loadMoreLeftFeeds. Callers set leftOffset to 0 before calling, so this
        // always fetches the first page.
        String url = ApiUrls.buildSignedUrl(ApiUrls.groupFeedListUrl, getUserId2(), groupId, feedType,
                PrefsUtils.getString2("pref_user_circle_tags"), leftOffset + "", "");
        LogUtils.e("====" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String ret) {
                // hideLoading clears the page-level loading shown by reloadCurrentTab for the left
                // tab.
                hideLoading();
                if (JsonResponseParser.isOk(ret)) {
                    CircleDetailData circleDetailData = JsonResponseParser.parse(ret, CircleDetailData.class);
                    if (circleDetailData != null) {
                        CircleDetail _groupDetail = circleDetailData.groupDetail;
                        if (_groupDetail != null) {
                            groupDetail = _groupDetail;
                            if (leftOffset == 0) {
                                bindGroupDetail();
                            }
                        }
                        List<CircleMainEntity> mainEntities = circleDetailData.feedList;
                        if (mainEntities != null && mainEntities.size() > 0) {
                            // Clearing before addAll makes a refresh replace the list instead of
                            // appending. For example, 35 loaded items become the 20 items of the
                            // new first page.
                            leftFeeds.clear();
                            leftFeeds.addAll(circleDetailData.feedList);
                            LogUtils.e("======");
                            leftAdapter.notifyDataSetChanged();
                            leftListView.onRefreshComplete();

                            if (circleDetailData.feedList.size() == 20) {
                                leftListView.enablePullUpToLoadMore();
                            } else {
                                leftListView.disablePullUpToLoadMore();
                            }
                        } else {
                            // An OK response with no feeds leaves the current list as it is and
                            // shows the local empty overlay, whose tap reloads the tab.
                            showEmptyView(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    reloadCurrentTab();
                                }
                            });
                        }
                    }
                } else {
                    // Code "7" is a non-OK reply that still carries a group header. When it has
                    // one, the header is bound and the empty overlay is shown. Without one, the
                    // full no-data page is shown.
                    String code = JsonResponseParser.getCode(ret);
                    if (code.equals("7")) {
                        CircleDetailData circleDetailData = JsonResponseParser.parse(ret, CircleDetailData.class);
                        CircleDetail _groupDetail = circleDetailData.groupDetail;
                        if (_groupDetail != null) {
                            groupDetail = _groupDetail;
                            if (leftOffset == 0) {
                                bindGroupDetail();
                            }
                            showEmptyView(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    reloadCurrentTab();
                                }
                            });
                        } else {
                            showNoDataWithListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    reloadCurrentTab();
                                }
                            });
                        }
                    }
                }
                // Code "4" is checked after both branches above, independently of them, and shows
                // the no-data page with a reload tap.
                String code = JsonResponseParser.getCode(ret);
                if(code.equals("4")){
                    showNoDataWithListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            reloadCurrentTab();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                // No network-error page is shown unless leftOffset is 0, which is always the case
                // for a refresh started by reloadCurrentTab or pull-down.
                if (leftOffset == 0) {
                    showNetworkError(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            reloadCurrentTab();
                        }
                    });
                } else {
                    MessageToast.show("");
                }
            }
        });
    }

    /**
     * 刷新右侧标签动态
     */
    private void refreshRightFeeds() {
        // Same request as refreshLeftFeeds with the right tab's offset. reloadCurrentTab calls
        // this without showLoading, so the hideLoading below has nothing of its own to clear.
        String url = ApiUrls.buildSignedUrl(ApiUrls.groupFeedListUrl, getUserId2(), groupId, feedType,
                PrefsUtils.getString2("pref_user_circle_tags"), rightOffset + "", "");
        LogUtils.e("====" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String ret) {
                hideLoading();
                if (JsonResponseParser.isOk(ret)) {
                    CircleDetailData circleDetailData = JsonResponseParser.parse(ret, CircleDetailData.class);
                    if (circleDetailData != null) {
                        CircleDetail _groupDetail = circleDetailData.groupDetail;
                        if (_groupDetail != null) {
                            groupDetail = _groupDetail;
                        }
                        List<CircleMainEntity> mainEntities = circleDetailData.feedList;
                        if (mainEntities != null && mainEntities.size() > 0) {
                            // Replaces the right list with the new first page, as the left refresh
                            // does.
                            rightFeeds.clear();
                            rightFeeds.addAll(circleDetailData.feedList);
                            rightAdapter.notifyDataSetChanged();
                            rightListView.onRefreshComplete();
                            if (circleDetailData.feedList.size() == 20) {
                                rightListView.enablePullUpToLoadMore();
                            } else {
                                rightListView.disablePullUpToLoadMore();
                            }
                        } else {
                            showEmptyView(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    reloadCurrentTab();
                                }
                            });
                        }
                    }
                } else {
                    String code = JsonResponseParser.getCode(ret);
                    // Code "7" is handled as in refreshLeftFeeds, but whether the header is bound
                    // here depends on the left tab's offset rather than the right one.
                    if (code.equals("7")) {
                        CircleDetailData circleDetailData = JsonResponseParser.parse(ret, CircleDetailData.class);
                        CircleDetail _groupDetail = circleDetailData.groupDetail;
                        if (_groupDetail != null) {
                            groupDetail = _groupDetail;
                            if (leftOffset == 0) {
                                bindGroupDetail();
                            }
                            showEmptyView(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    reloadCurrentTab();
                                }
                            });
                        } else {
                            showNoDataWithListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    reloadCurrentTab();
                                }
                            });
                        }
                    }
                }
                // As in the left refresh, code "4" shows the no-data page whatever the branches
                // above did.
                String code = JsonResponseParser.getCode(ret);
                if(code.equals("4")){
                    showNoDataWithListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            reloadCurrentTab();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                // A first-page failure shows the network error page with retry. Otherwise only a
                // toast appears.
                if (rightOffset == 0) {
                    showNetworkError(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            reloadCurrentTab();
                        }
                    });
                } else {
                    MessageToast.show("");
                }
            }
        });
    }

    /**
     * Callers assign a non-null groupDetail before calling. Each field is written only when
     * non-empty, so an empty field leaves the view's previous text or image in place.
     */
    private void bindGroupDetail() {
        if (!StringUtils.isEmpty(groupDetail.imageUrl)) {
            ImageLoaderUtil.displayImageNoScale(activity, avatarImage, groupDetail.imageUrl);
        }
        if (!StringUtils.isEmpty(groupDetail.title)) {
            circleNameText.setText(groupDetail.title);
        }
        if (!StringUtils.isEmpty(groupDetail.userNum)) {
            // The counts arrive as strings and are concatenated with "" before being set as text.
            memberNumText.setText(groupDetail.userNum + "");
        }
        if (!StringUtils.isEmpty(groupDetail.feedNum)) {
            postNumText.setText(groupDetail.feedNum + "");
        }
        if (!StringUtils.isEmpty(groupDetail.intro)) {
            introText.setText(groupDetail.intro);
        }
        // isFocus "1" shows the joined state with the quit icon. Anything else shows the join
        // icon, matching the request choice in toggleJoinOrQuit.
        if (!StringUtils.isEmpty(groupDetail.isFocus) && "1".equals(groupDetail.isFocus)) {
            joinOrQuitText.setText("");
            joinOrQuitText.setTextColor(Color.parseColor(""));
            joinOrQuitIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_quit));
        } else {
            joinOrQuitText.setText("");
            joinOrQuitText.setTextColor(Color.parseColor(""));
            joinOrQuitIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_join));
        }
    }

    /**
     * 重新加载当前子页面
     */
    private void reloadCurrentTab() {
        // Dispatches on the checked radio button. Only the left branch shows the page loading, and
        // each branch resets just its own tab's offset.
        int currentPosition = tabRadioGroup.getCheckedRadioButtonId();
        switch (currentPosition) {
            case R.id.rb_left:
                feedType = "1";
                leftOffset = 0;
                showLoading();
                refreshLeftFeeds();
                break;
            case R.id.rb_right:
                feedType = "2";
                rightOffset = 0;
                refreshRightFeeds();
                break;
        }
    }

    /**
     * 
     * 显示局部(子页面)无数据提示，点击回调用户点击事件
     * 
     * @param onClickListener 点击回调
     */
    protected void showEmptyView(OnClickListener onClickListener) {
        // Fills the local overlay (the views with the 1-suffixed ids) with the gray no-data image
        // and the no-data string, then makes the whole overlay clickable with the caller's
        // listener, which every caller uses to reload the current tab.
        View mLayout = findViewById(R.id.pubblico_error_and_loading_layout1);
        View mPageErrorView = findViewById(R.id.pubblico_layout_request_error1);
        ImageView networkErrorImage = (ImageView) findViewById(R.id.pubblico_img_network_error1);
        TextView tip = (TextView) findViewById(R.id.pubblico_txt_tip1);

        if (mLayout != null)
            mLayout.setVisibility(View.VISIBLE);
        if (mPageErrorView != null)
            mPageErrorView.setVisibility(View.VISIBLE);
        if (networkErrorImage != null) {
            networkErrorImage.setImageResource(R.drawable.icon_no_data_gray);
            networkErrorImage.setVisibility(View.VISIBLE);
        }
        if (tip != null)
            tip.setText(R.string.pubblico_nodata_exception);
        mLayout.setOnClickListener(onClickListener);

    }
}
