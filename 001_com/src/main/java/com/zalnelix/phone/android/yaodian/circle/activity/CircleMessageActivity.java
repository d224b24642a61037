/*
 * Shows two paged message lists under a radio-group tab bar, each with its own adapter, backing
 * list and page offset. onCreate builds the views in initView and then calls refreshCurrentTab,
 * which loads the first page of whichever tab is checked. Switching tabs loads a tab's first page
 * only while its list is still empty. Pull-down resets that tab's offset and list and reloads it,
 * and pull-up fetches the next page from the current offset. Both loaders work the same way: on
 * success they append the results, advance the offset by 20, and allow another pull-up only when a
 * full page of 20 came back.
 */
package com.zalnelix.phone.android.yaodian.circle.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.circle.adapter.CircleMessageAdapter;
import com.zalnelix.phone.android.yaodian.circle.entity.InformMessage;
import com.zalnelix.phone.android.yaodian.circle.entity.InformMessageData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子消息页面，有两个tab
 */
public class CircleMessageActivity extends BaseActivity {

    private TextView tvLeftTabText, tvRightTabText, tvLeftNum, tvRightNum;
    private RadioButton leftRadioBtn, rightRadioBtn;
    private RadioGroup tabRadioGroup;
    private PullToRefreshListView leftListView, rightListView;
    private View leftLayout, rightLayout;
    private CircleMessageAdapter leftMsgAdapter, rightMsgAdapter;
    /**
     * These lists are passed to the adapters in initView and are then changed in place (clear,
     * addAll). A notifyDataSetChanged call must follow each change before the list views show it.
     */
    private List<InformMessage> leftMessages = new ArrayList<InformMessage>();
    private List<InformMessage> rightMessages = new ArrayList<InformMessage>();
    /**
     * Offsets sent as the page parameter. Each starts at 0 and grows by 20 per non-empty page, so
     * after two full pages leftPage is 40. The value 0 also decides whether a failure shows a
     * full-page state or only a toast.
     */
    private int leftPage, rightPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_message);
        showBackButton();
        showTitle("圈子消息");

        initView();
        // Must run after initView, because it dispatches on the radio button that initView checks.
        refreshCurrentTab();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(activity);
    }

    /**
     * 给Tab标题和图标设置监听事件
     */
    private void initView() {
        leftLayout = this.findViewById(R.id.layout_left);
        rightLayout = this.findViewById(R.id.layout_right);
        tvLeftNum = (TextView) findViewById(R.id.tv_left_num);
        tvRightNum = (TextView) findViewById(R.id.tv_right_num);
        tvLeftTabText = (TextView) findViewById(R.id.tv_left);
        tvRightTabText = (TextView) findViewById(R.id.tv_right);
        leftRadioBtn = (RadioButton) this.findViewById(R.id.rb_left);
        rightRadioBtn = (RadioButton) this.findViewById(R.id.rb_right);
        tabRadioGroup = (RadioGroup) this.findViewById(R.id.rg_title);
        leftListView = (PullToRefreshListView) this.findViewById(R.id.list1);
        rightListView = (PullToRefreshListView) this.findViewById(R.id.list2);
        leftMsgAdapter = new CircleMessageAdapter(activity, leftMessages, "1");
        rightMsgAdapter = new CircleMessageAdapter(activity, rightMessages, "2");
        leftListView.setAdapter(leftMsgAdapter);
        rightListView.setAdapter(rightMsgAdapter);
        leftListView.setVisibility(View.VISIBLE);
        rightListView.setVisibility(View.GONE);
        // The left button is checked before the change listener is attached further down, so this
        // does not fire that listener. The first load comes from onCreate instead.
        tabRadioGroup.check(R.id.rb_left);

        leftListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadLeftPage();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets the offset and clears the rows right away, so old items disappear before
                // the request returns. Unlike refreshCurrentTab, this path calls no showLoading.
                leftPage = 0;
                leftMessages.clear();
                leftMsgAdapter.notifyDataSetChanged();
                loadLeftPage();
            }
        });

        rightListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRightPage();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                rightPage = 0;
                rightMessages.clear();
                rightMsgAdapter.notifyDataSetChanged();
                loadRightPage();
            }
        });

        // Tapping anywhere in the tab area checks its radio button, which triggers the group
        // listener below.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftRadioBtn.setChecked(true);
            }
        });

        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightRadioBtn.setChecked(true);
            }
        });

        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.rb_left:
                    tvLeftTabText.setTextColor(Color.parseColor("#2cadf0"));
                    tvRightTabText.setTextColor(Color.parseColor("#333333"));

                    leftListView.setVisibility(View.VISIBLE);
                    rightListView.setVisibility(View.GONE);

                    // A tab is loaded only while its list is empty. A tab whose last load returned
                    // nothing stays empty, so every switch back to it requests page 0 again.
                    if (leftMessages.size() <= 0) {
                        // 首次加载
                        refreshCurrentTab();
                    } else {
                        hideLoading();
                    }
                    break;
                case R.id.rb_right:
                    tvRightTabText.setTextColor(Color.parseColor("#2cadf0"));
                    tvLeftTabText.setTextColor(Color.parseColor("#333333"));
                    leftListView.setVisibility(View.GONE);
                    rightListView.setVisibility(View.VISIBLE);

                    if (rightMessages.size() <= 0) {
                        // 首次加载
                        refreshCurrentTab();
                    } else {
                        hideLoading();
                    }
                    break;
                }
            }
        });
    }

    /**
     * 从服务端读取左边列表的数据
     */
    private void loadLeftPage() {
        // The current offset goes into the signed request as a string, for example "0" for the
        // first page and "20" for the second.
        String url = ApiUrls.buildSignedUrl(ApiUrls.informListUrl, getUserId2(), leftPage + "", "");
        LogUtils.e("====" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The loading state and the pull indicator are cleared before any branch runs, so
                // every early return below still leaves the list idle.
                hideLoading();
                leftListView.onRefreshComplete();
                if (JsonResponseParser.isOk(result)) {
                    InformMessageData data = JsonResponseParser.parse(result, InformMessageData.class);
                    // A parse failure returns quietly, leaving the offset and the rows unchanged.
                    if (data == null) {
                        return;
                    }

                    List<InformMessage> messages = data.informList;
                    // An empty page returns before the pull-up state is touched, so pull-up keeps
                    // whatever state the previous page set.
                    if (messages == null || messages.size() <= 0) {
                        // 到达底部
                        return;
                    }
                    leftMessages.addAll(data.informList);
                    leftMsgAdapter.notifyDataSetChanged();

                    // The offset advances by a fixed 20 whatever the count. A page of 7 items also
                    // moves it by 20, but the check below then disables pull-up.
                    leftPage += 20;

                    leftListView.onRefreshComplete();
                    // Only an exactly full page of 20 keeps pull-up enabled, on the basis that
                    // more rows may follow.
                    if (data.informList.size() == 20) {
                        leftListView.enablePullUpToLoadMore();
                    } else {
                        leftListView.disablePullUpToLoadMore();
                    }
                } else {
                    // On a non-OK response, the full-page no-data view appears only when nothing
                    // has loaded yet (offset 0). Later pages keep the rows already shown.
                    leftListView.disablePullUpToLoadMore();
                    if (leftPage == 0) {
                        // The retry reloads whichever tab is checked when it is tapped, not
                        // necessarily this one.
                        showNoDataWithListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 重试加载
                                refreshCurrentTab();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                leftListView.onRefreshComplete();
                // A failure on the first page gets the network-error view with a retry. A failure
                // on later pages only shows a toast and keeps the loaded rows.
                if (leftPage == 0) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshCurrentTab();
                        }
                    });
                } else {
                    ToastUtils.show("获取数据错误");
                }
            }
        });
    }

    /**
     * 从服务端读取右边列表的数据
     */
    private void loadRightPage() {
        // Same flow as loadLeftPage, but uses the comment message URL together with rightPage,
        // rightMessages and rightListView.
        String url = ApiUrls.buildSignedUrl(ApiUrls.commentInformListUrl, getUserId2(), rightPage + "", "");
        LogUtils.e("====" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                rightListView.onRefreshComplete();
                if (JsonResponseParser.isOk(result)) {
                    InformMessageData data = JsonResponseParser.parse(result, InformMessageData.class);
                    if (data == null) {
                        return;
                    }

                    List<InformMessage> messages = data.informList;
                    if (messages == null || messages.size() <= 0) {
                        // 到达底部
                        return;
                    }
                    rightMessages.addAll(data.informList);
                    rightMsgAdapter.notifyDataSetChanged();

                    rightPage += 20;

                    rightListView.onRefreshComplete();
                    if (data.informList.size() == 20) {
                        rightListView.enablePullUpToLoadMore();
                    } else {
                        rightListView.disablePullUpToLoadMore();
                    }
                } else {
                    rightListView.disablePullUpToLoadMore();
                    if (rightPage == 0) {
                        showNoDataWithListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 重试加载
                                refreshCurrentTab();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                rightListView.onRefreshComplete();
                if (rightPage == 0) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshCurrentTab();
                        }
                    });
                } else {
                    ToastUtils.show("获取数据错误");
                }
            }
        });
    }

    /**
     * 刷新当前选中Tab列表
     */
    private void refreshCurrentTab() {
        // Dispatches on the checked button. If neither tab button is checked, nothing is loaded.
        switch (tabRadioGroup.getCheckedRadioButtonId()) {
        case R.id.rb_left:
            // 加载第一页内容
            leftPage = 0;
            // The list is cleared without notifying the adapter before the request. The rows are
            // redrawn when the success callback calls notifyDataSetChanged.
            leftMessages.clear();
            // Both callbacks of the loader call hideLoading, so this indicator ends on both
            // success and failure.
            showLoading();
            loadLeftPage();
            break;
        case R.id.rb_right:
            // 加载第一页内容
            rightPage = 0;
            rightMessages.clear();
            showLoading();
            loadRightPage();
            break;
        }
    }

}
