/*
 * Shows the user's points: the balance, daily tasks and newcomer tasks, with a two-tab header that
 * switches between the daily panel on the left and the newcomer panel on the right. onCreate binds
 * views in initView, then starts three independent GET requests built from the inherited userId:
 * loadPointBalance, loadTodayMissions and loadFreshmanMissions. Each success callback fills only
 * its own views, so the requests may complete in any order. Nothing is reloaded on resume;
 * onResume and onPause only start and end page tracking under the name 我的积分. Other rows open the
 * exchange and record screens and a rules web page.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.MyPointAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.PointData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的积分界面
 */

public class MyPointActivity extends BaseActivity {

    private TextView pointText;
    private TextView leftTitleText;
    private TextView rightTitleText;
    private View leftTitleLine;
    private View rightTitleLine;
    /**
     * Panels switched by the header tabs. The hidden panel is set INVISIBLE, so it keeps its place
     * in the layout, while the hidden underline is set GONE.
     */
    private View leftContentLayout;
    private View rightContentLayout;
    private TextView todayPointText;
    /**
     * Each panel has two lists, completed tasks and tasks still to do, and each list gets its own
     * MyPointAdapter.
     */
    private ListView todayCompletedList;
    private ListView todayTodoList;
    private ListView freshmanCompletedList;
    private ListView freshmanTodoList;

    private void initView() {
        pointText = (TextView) findViewById(R.id.tv_point_num);
        View leftTitleLayout = findViewById(R.id.layout_left_title);
        View rightTitleLayout = findViewById(R.id.layout_right_title);
        leftTitleText = (TextView) findViewById(R.id.tv_left_title);
        rightTitleText = (TextView) findViewById(R.id.tv_right_title);
        leftTitleLine = findViewById(R.id.line_left_title);
        rightTitleLine = findViewById(R.id.line_right_title);
        leftContentLayout = findViewById(R.id.layout_left);
        rightContentLayout = findViewById(R.id.layout_right);
        leftTitleLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selecting the left tab logs an event, colors its title greenishTeal and the
                // other warmGreyFive, and swaps underline and panel visibility. The right tab
                // below does the exact mirror, so a change to one must be copied to the other.
                MobclickAgent.onEvent(activity, "clickDailyTasksTab");
                leftTitleText.setTextColor(getResources().getColor(R.color.greenishTeal));
                rightTitleText.setTextColor(getResources().getColor(R.color.warmGreyFive));
                leftTitleLine.setVisibility(View.VISIBLE);
                rightTitleLine.setVisibility(View.GONE);
                leftContentLayout.setVisibility(View.VISIBLE);
                rightContentLayout.setVisibility(View.INVISIBLE);
            }
        });
        rightTitleLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "clickNewFishTasksTab");
                leftTitleText.setTextColor(getResources().getColor(R.color.warmGreyFive));
                rightTitleText.setTextColor(getResources().getColor(R.color.greenishTeal));
                leftTitleLine.setVisibility(View.GONE);
                rightTitleLine.setVisibility(View.VISIBLE);
                leftContentLayout.setVisibility(View.INVISIBLE);
                rightContentLayout.setVisibility(View.VISIBLE);
            }
        });

        todayPointText = (TextView) findViewById(R.id.tv_point_today);
        todayCompletedList = (ListView) findViewById(R.id.list_point_today);
        todayTodoList = (ListView) findViewById(R.id.list_point_todo);
        freshmanCompletedList = (ListView) findViewById(R.id.list_point_freshman);
        freshmanTodoList = (ListView) findViewById(R.id.list_point_freshman_todo);

        // The exchange row opens PointExchangeActivity without logging an event, unlike the record
        // row and the rules tip.
        findViewById(R.id.layout_exchange).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, PointExchangeActivity.class));
            }
        });
        findViewById(R.id.layout_record).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "clickIntegralNotesBtn");
                startActivity(new Intent(activity, PointRecordActivity.class));
            }
        });

        TextView tipText = (TextView) findViewById(R.id.tv_point_tip);
        // The tip text is underlined and, when tapped, opens the rules page through
        // ActivityLauncher.openWebNoShare under the title 我的积分-规则说明.
        FormatUtils.underlineText(tipText);
        tipText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "clickIntegralHelp");
                ActivityLauncher.openWebNoShare(activity, "我的积分-规则说明",
                        "http://phone.app.example/ydzx/business/apppage/pages/myrecord-jifenguize.html");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_point);
        showBackButton();
        initView();
        // The three loads are started in sequence but not chained: none waits for another, and the
        // views they touch do not overlap.
        loadPointBalance();
        loadTodayMissions();
        loadFreshmanMissions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must use the same page name as startPageTracking in onResume so that each start has a
        // matching end.
        AnalyticsTracker.endPageTracking(activity, "我的积分");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(activity, "我的积分");
    }

    /**
     * 加载今日任务
     */
    private void loadTodayMissions() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.dailyTasksUrl, userId);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // Views are filled only when isOk accepts the response and parsing yields an
                // object. Otherwise, and on network errors, which are only printed, the labels and
                // lists keep their layout defaults.
                if (JsonResponseParser.isOk(result)) {
                    PointData pointData = JsonResponseParser.parse(result, PointData.class);
                    if (pointData != null) {
                        // With a sumTodayMission of 15, the label reads 今日已获得积分：15.
                        todayPointText.setText("今日已获得积分：" + pointData.sumTodayMission);
                        // The third MyPointAdapter argument is false for the completed list and
                        // true for the to-do list; the newcomer lists use the same pairing.
                        MyPointAdapter adapter = new MyPointAdapter(activity,
                                pointData.todayMissionCompleted, false);
                        todayCompletedList.setAdapter(adapter);
                        MyPointAdapter adapter2 = new MyPointAdapter(activity,
                                pointData.todayMissionNotCompleted, true);
                        todayTodoList.setAdapter(adapter2);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * 加载新手任务
     */
    private void loadFreshmanMissions() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.freshmanTasksUrl, userId);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                if (JsonResponseParser.isOk(result)) {
                    PointData pointData = JsonResponseParser.parse(result, PointData.class);
                    if (pointData != null) {
                        // The newcomer response is read through the same todayMissionCompleted and
                        // todayMissionNotCompleted fields of PointData as the daily one. Its lists
                        // go to the newcomer panel, and no points total is shown.
                        MyPointAdapter adapter = new MyPointAdapter(activity,
                                pointData.todayMissionCompleted, false);
                        freshmanCompletedList.setAdapter(adapter);
                        MyPointAdapter adapter2 = new MyPointAdapter(activity,
                                pointData.todayMissionNotCompleted, true);
                        freshmanTodoList.setAdapter(adapter2);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 加载积分余额
     */
    private void loadPointBalance() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.totalJifenUrl, userId);
        LogUtils.e("=========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                if (JsonResponseParser.isOk(result)) {
                    PointData pointData = JsonResponseParser.parse(result, PointData.class);
                    if (pointData != null) {
                        // An empty jifen leaves the balance label as it was instead of showing a
                        // blank value.
                        if (!StringUtils.isEmpty(pointData.jifen)) {
                            pointText.setText(pointData.jifen);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }
}
