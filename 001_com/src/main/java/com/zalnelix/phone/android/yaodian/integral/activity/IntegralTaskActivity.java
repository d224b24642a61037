/*
 * Shows the points-task screen: a daily list and a newbie list, both filled from one server
 * response. onCreate binds the views and builds one adapter per list, then calls loadTasks.
 * loadTasks runs again on pull-to-refresh, on a retry click, and on return from a task screen. On
 * code "0", loadTasks empties and refills dailyList and newbieList in place, so the adapters built
 * in initView keep showing the same list objects. A tap on a task's action reaches onOperate
 * through the adapter listener, which picks the list by listType and opens a screen chosen by
 * taskId.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.integral.adapter.IntegralTaskAdapter;
import com.zalnelix.phone.android.yaodian.integral.entity.IntegralTask;
import com.zalnelix.phone.android.yaodian.me.activity.certification.RoleAuthenticatedActivity;
import com.zalnelix.phone.android.yaodian.me.activity.certification.SelectRoleActivity;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.ShareOrderActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务赚积分 页面
 */
@DeepLink("zhangyao://teltanex.cn/jiFenTask")
public class IntegralTaskActivity extends BaseActivity implements IntegralTaskAdapter.TaskListener {

    @BindView(R.id.sv_main)
    PullToRefreshScrollView svMain;
    @BindView(R.id.lv_task_daily)
    ListViewForScrollView lvTaskDaily;
    @BindView(R.id.lv_task_newbie)
    ListViewForScrollView lvTaskNewbie;

    /**
     * Decides whether loadTasks shows the full-screen loading view. Only a successful response
     * sets it to false, so a retry after an error still shows loading, while later pull-to-refresh
     * reloads rely on the refresh header alone.
     */
    private boolean firstLoad = true;
    /**
     * The adapters hold these exact list objects, so loadTasks must clear and refill them rather
     * than assign new lists, or the screen would stop updating.
     */
    private List<IntegralTask.DailyNewbie> dailyList = new ArrayList<>();
    private List<IntegralTask.DailyNewbie> newbieList = new ArrayList<>();
    private IntegralTaskAdapter dailyAdapter;
    private IntegralTaskAdapter newbieAdapter;
    /**
     * Last parsed response; it stays null until the first code "0" reply, so a tap on the rules
     * button before then does nothing.
     */
    private IntegralTask integralTask;

    /**
     * Request codes for screens opened from onOperate; a result for any of them reloads the tasks,
     * whatever the resultCode is.
     */
    private static int requestCodeQuestion = 1001;
    private static int requestCodeShare = 1002;
    private static int requestCodeRole = 1003;

    private void initView() {
        ButterKnife.bind(this);
        showBackButton();
        showTitle("做任务赚积分");
        showRightTextButton("活动规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (integralTask != null && !TextUtils.isEmpty(integralTask.integralUrl)) {
                    ActivityLauncher.openWebNoShare(context, "活动规则", integralTask.integralUrl);
                }
            }
        });

        // The third argument is the list type the adapter passes back to onOperate: 0 for daily, 1
        // for newbie.
        dailyAdapter = new IntegralTaskAdapter(context, dailyList, 0, this);
        lvTaskDaily.setAdapter(dailyAdapter);

        newbieAdapter = new IntegralTaskAdapter(context, newbieList, 1, this);
        lvTaskNewbie.setAdapter(newbieAdapter);

        svMain.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadTasks();
            }
        });
    }

    private void loadTasks() {

        String url = ApiUrls.buildSignedUrl(ApiUrls.tasksListUrl, getUserId2());
        if (firstLoad) {
            showLoading();
        }
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Loading and the refresh state end before the code is checked, so a reply whose
                // code is not "0" leaves both lists unchanged and shows no message.
                firstLoad = false;
                hideLoading();
                svMain.onRefreshComplete();
                String code = JsonResponseParser.getCode(response);
                switch (code) {
                    case "0":
                        integralTask = JsonResponseParser.parse(response, IntegralTask.class);
                        // Clearing and then adding keeps each list the same object its adapter
                        // already holds, which is what lets notifyDataSetChanged redraw it.
                        dailyList.clear();
                        newbieList.clear();

                        dailyList.addAll(integralTask.dailyList);
                        newbieList.addAll(integralTask.freshmanList);

                        dailyAdapter.notifyDataSetChanged();
                        newbieAdapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                hideLoading();
                svMain.onRefreshComplete();
                // The error view with a retry button appears only when there is no network; any
                // other failure just stops the spinner and the refresh header.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadTasks();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeQuestion || requestCode == requestCodeShare || requestCode == requestCodeRole) {
            loadTasks();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_task);
        initView();
        loadTasks();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("任务赚积分");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("任务赚积分");
    }

    /**
     * 点击“去完成”
     *
     * @param position
     * @param listType 0、每日任务  1、新手任务
     */
    @Override
    public void onOperate(int position, int listType) {
        IntegralTask.DailyNewbie dailyNewbie;
        String taskId;
        // Any listType other than 0 reads newbieList, and position indexes into whichever list was
        // chosen.
        if (listType == 0) {
            dailyNewbie = dailyList.get(position);
        } else {
            dailyNewbie = newbieList.get(position);
        }
        taskId = dailyNewbie.taskId;

        // Only task ids "2", "4" and "5" lead anywhere; a tap on any other task does nothing.
        switch (taskId) {
            //角色认证
            case "2":
                // When the stored user type is "0", role selection opens without a request code,
                // so coming back from it does not reload; any other type opens the authenticated
                // screen for a result.
                if ("0".equals(PrefsUtils.getString2("pref_usertype"))) {
                    startActivity(new Intent(context, SelectRoleActivity.class));
                } else {
                    startActivityForResult(new Intent(context, RoleAuthenticatedActivity.class), requestCodeRole);
                }
                break;
            //每日答题
            case "5":
                startActivityForResult(new Intent(context, QuestionAnswerActivity.class), requestCodeQuestion);
                break;
            //分享患者订单
            case "4":
                // The share screen is opened with the extra "currentTab" set to 4.
                startActivityForResult(new Intent(context, ShareOrderActivity.class).putExtra("currentTab", 4), requestCodeShare);
                break;
        }
    }
}
