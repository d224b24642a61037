/*
 * Shows the cash-for-tasks screen: on each resume it makes sure the user is logged in, fetches a
 * signed task summary from the server, and then renders either a five-step progress track or an
 * income summary, depending on whether the steps are complete, above a list of tasks. The parsed
 * CashTaskEntity is the shared state; it stays null until the first successful load, and the rules
 * link, the list clicks and the render methods all read it. Tapping a task opens it in a web page,
 * while a row's collect button sends a toggle request and then reloads the whole summary.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.integral.adapter.CashTaskAdapter;
import com.zalnelix.phone.android.yaodian.integral.entity.CashTaskEntity;
import com.zalnelix.phone.android.yaodian.me.activity.MyBusinessCardActivity;
import com.zalnelix.phone.android.yaodian.me.activity.certification.SelectRoleActivity;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.CommonWebActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能： 做任务赚现金
 */
@DeepLink("zhangyao://app.example/cashTask")
public class CashTaskActivity extends BaseActivity implements View.OnClickListener {


    /**
     * These views are bound by ButterKnife.bind in initView; each id must exist in
     * activity_cash_task or binding fails before anything else runs.
     */
    @BindView(R.id.layout_task_step)
    View layoutTaskStep;
    @BindView(R.id.layout_income_info)
    View layoutIncomeInfo;
    @BindView(R.id.tv_total_read)
    TextView tvTotalRead;
    @BindView(R.id.tv_total_jifen)
    TextView tvTotalJifen;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_yesterday_read)
    TextView tvYesterdayRead;
    @BindView(R.id.tv_yesterday_jifen)
    TextView tvYesterdayJifen;
    @BindView(R.id.tv_yesterday_amount)
    TextView tvYesterdayAmount;
    @BindView(R.id.tv_step_reward_1)
    TextView tvStepReward1;
    @BindView(R.id.tv_step_reward_2)
    TextView tvStepReward2;
    @BindView(R.id.tv_step_reward_3)
    TextView tvStepReward3;
    @BindView(R.id.tv_step_reward_4)
    TextView tvStepReward4;
    @BindView(R.id.tv_step_reward_5)
    TextView tvStepReward5;
    @BindView(R.id.tv_step_name_1)
    TextView tvStepName1;
    @BindView(R.id.tv_step_name_2)
    TextView tvStepName2;
    @BindView(R.id.tv_step_name_3)
    TextView tvStepName3;
    @BindView(R.id.tv_step_name_4)
    TextView tvStepName4;
    @BindView(R.id.tv_step_name_5)
    TextView tvStepName5;
    /**
     * button1 to button4 are the action buttons under steps 1 to 4; showTaskSteps keeps at most
     * one of them visible.
     */
    @BindView(R.id.button0)
    View button0;
    @BindView(R.id.button1)
    View button1;
    @BindView(R.id.button2)
    View button2;
    @BindView(R.id.button3)
    View button3;
    @BindView(R.id.button4)
    View button4;
    /**
     * point0 to point4 are the step markers, one for each of the first five stepList entries.
     */
    @BindView(R.id.point0)
    View point0;
    @BindView(R.id.point1)
    View point1;
    @BindView(R.id.point2)
    View point2;
    @BindView(R.id.point3)
    View point3;
    @BindView(R.id.point4)
    View point4;
    /**
     * lineN_left and lineN_right are the two halves of the connector leading into step N, and both
     * always take step N's colour.
     */
    @BindView(R.id.line1_left)
    View line1_left;
    @BindView(R.id.line1_right)
    View line1_right;
    @BindView(R.id.line2_left)
    View line2_left;
    @BindView(R.id.line2_right)
    View line2_right;
    @BindView(R.id.line3_left)
    View line3_left;
    @BindView(R.id.line3_right)
    View line3_right;
    @BindView(R.id.line4_left)
    View line4_left;
    @BindView(R.id.line4_right)
    View line4_right;
    @BindView(R.id.lv_task)
    ListViewForScrollView lvTask;

    /**
     * Controls the loading spinner. It is shown only while this is true, cleared after the first
     * success and set back to true after an error, so a retry shows the spinner again while later
     * silent refreshes on resume do not.
     */
    private boolean isFirstLoad = true;
    /**
     * Last parsed server response; it is null until the first successful load, so anything that
     * can run earlier must check for null.
     */
    private CashTaskEntity cashTaskEntity;
    private CashTaskAdapter taskAdapter;
    /**
     * Handed to the adapter by reference; loadData refills it in place rather than replacing it,
     * so the adapter sees the new rows.
     */
    private List<CashTaskEntity.CashTask> taskList = new ArrayList<>();


    /**
     * Must run after setContentView, because binding looks the views up in the inflated layout. It
     * wires the title bar, the step buttons and the task list but loads no data, which onResume
     * does.
     */
    private void initView() {
        ButterKnife.bind(this);
        showBackButton();
        showTitle("做任务赚现金");
        showRightTextButton("活动规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first load, or when no rules URL came back, the tap does nothing.
                if (cashTaskEntity != null && !TextUtils.isEmpty(cashTaskEntity.integralUrl)) {
                    ActivityLauncher.openWebNoShare(context, "活动规则", cashTaskEntity.integralUrl);
                }
            }
        });

        Intent intent = this.getIntent();
        if(intent.getBooleanExtra("is_deep_link_flag",false)){
            Bundle b1 = intent.getExtras();

        }

        // The step buttons all route to this activity's onClick, which dispatches on the view id.
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);

        // The adapter shares taskList, and its row collect button is routed to toggleCollect.
        taskAdapter = new CashTaskAdapter(this, taskList);
        taskAdapter.setOnBtnClick(new CashTaskAdapter.CashTaskClickListener() {
            @Override
            public void onCollectClick(CashTaskEntity.CashTask cashTask) {
                toggleCollect(cashTask);
            }
        });

        lvTask.setAdapter(taskAdapter);
        lvTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Builds contentUrl/{userId}/android/{versionName}/{taskId}/1; for example, user
                // 42, version name V and task 7 give contentUrl + "/42/android/V/7/1". Position i
                // indexes cashTaskEntity.taskList, which holds the same rows as taskList after
                // loadData.
                String url = ApiUrls.contentUrl + "/" + getUserId2() + "/android/" + AppUtils.getVersionName(YDApplication.appContext) + "/" + cashTaskEntity.taskList.get(i).taskId + "/1";

                Intent intent = new Intent(context, CommonWebActivity.class);
                intent.putExtra("title", cashTaskEntity.taskList.get(i).name);
                intent.putExtra("url", url);
                intent.putExtra("isShare", "0");
                // The task object travels as an extra so the web screen can read it, which
                // requires CashTask to be Serializable or Parcelable.
                intent.putExtra("CashTask",cashTaskEntity.taskList.get(i));
                Log.d("cashtask","url = "+url);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Chooses one of the two panels from isComplete: exactly "0" shows the step track, and any
     * other value shows the income figures. It is called only after a successful parse.
     */
    private void refreshView() {
        if (cashTaskEntity.isComplete.equals("0")) { //未完成任务
            layoutIncomeInfo.setVisibility(View.GONE);
            layoutTaskStep.setVisibility(View.VISIBLE);
            showTaskSteps();
        } else {
            layoutIncomeInfo.setVisibility(View.VISIBLE);
            layoutTaskStep.setVisibility(View.GONE);
            showIncomeInfo();
        }
    }

    /**
     * Copies the server strings as they are; the yesterday figures get a "昨日 " prefix, so read
     * "15" shows as "昨日 15".
     */
    private void showIncomeInfo() {
        tvTotalRead.setText(cashTaskEntity.incomeInfo.total.read);
        tvTotalJifen.setText(cashTaskEntity.incomeInfo.total.jifen);
        tvTotalAmount.setText(cashTaskEntity.incomeInfo.total.amount);

        tvYesterdayRead.setText("昨日 " + cashTaskEntity.incomeInfo.yesterday.read);
        tvYesterdayJifen.setText("昨日 " + cashTaskEntity.incomeInfo.yesterday.jifen);
        tvYesterdayAmount.setText("昨日 " + cashTaskEntity.incomeInfo.yesterday.amount);
    }

    /**
     * Expects stepList to have at least five entries and reads indexes 0 to 4; fewer entries throw
     * IndexOutOfBoundsException. Status "1" marks a step as done.
     */
    private void showTaskSteps() {
        tvStepName1.setText(cashTaskEntity.stepList.get(0).name);
        tvStepName2.setText(cashTaskEntity.stepList.get(1).name);
        tvStepName3.setText(cashTaskEntity.stepList.get(2).name);
        tvStepName4.setText(cashTaskEntity.stepList.get(3).name);
        tvStepName5.setText(cashTaskEntity.stepList.get(4).name);

        tvStepReward1.setText(cashTaskEntity.stepList.get(0).reward);
        tvStepReward2.setText(cashTaskEntity.stepList.get(1).reward);
        tvStepReward3.setText(cashTaskEntity.stepList.get(2).reward);
        tvStepReward4.setText(cashTaskEntity.stepList.get(3).reward);
        tvStepReward5.setText(cashTaskEntity.stepList.get(4).reward);

        // A point is red when its own step's status is "1" and grey for any other value, including
        // null.
        point0.setBackground(getResources().getDrawable("1".equals(cashTaskEntity.stepList.get(0).status) ? R.drawable.shape_cash_task_point_red : R.drawable.shape_cash_task_point_grey));
        point1.setBackground(getResources().getDrawable("1".equals(cashTaskEntity.stepList.get(1).status) ? R.drawable.shape_cash_task_point_red : R.drawable.shape_cash_task_point_grey));
        point2.setBackground(getResources().getDrawable("1".equals(cashTaskEntity.stepList.get(2).status) ? R.drawable.shape_cash_task_point_red : R.drawable.shape_cash_task_point_grey));
        point3.setBackground(getResources().getDrawable("1".equals(cashTaskEntity.stepList.get(3).status) ? R.drawable.shape_cash_task_point_red : R.drawable.shape_cash_task_point_grey));
        point4.setBackground(getResources().getDrawable("1".equals(cashTaskEntity.stepList.get(4).status) ? R.drawable.shape_cash_task_point_red : R.drawable.shape_cash_task_point_grey));

        // Connector N takes the colour of step N, the step it leads into, so a finished step also
        // lights the line before it; step 0 has no connector.
        line1_left.setBackgroundColor(getResources().getColor("1".equals(cashTaskEntity.stepList.get(1).status) ? R.color.color_C94026 : R.color.color_d5d5d5));
        line1_right.setBackgroundColor(getResources().getColor("1".equals(cashTaskEntity.stepList.get(1).status) ? R.color.color_C94026 : R.color.color_d5d5d5));

        line2_left.setBackgroundColor(getResources().getColor("1".equals(cashTaskEntity.stepList.get(2).status) ? R.color.color_C94026 : R.color.color_d5d5d5));
        line2_right.setBackgroundColor(getResources().getColor("1".equals(cashTaskEntity.stepList.get(2).status) ? R.color.color_C94026 : R.color.color_d5d5d5));

        line3_left.setBackgroundColor(getResources().getColor("1".equals(cashTaskEntity.stepList.get(3).status) ? R.color.color_C94026 : R.color.color_d5d5d5));
        line3_right.setBackgroundColor(getResources().getColor("1".equals(cashTaskEntity.stepList.get(3).status) ? R.color.color_C94026 : R.color.color_d5d5d5));

        line4_left.setBackgroundColor(getResources().getColor("1".equals(cashTaskEntity.stepList.get(4).status) ? R.color.color_C94026 : R.color.color_d5d5d5));
        line4_right.setBackgroundColor(getResources().getColor("1".equals(cashTaskEntity.stepList.get(4).status) ? R.color.color_C94026 : R.color.color_d5d5d5));

        // Only the button of the first step from 1 to 4 whose status is "0" is shown; for example,
        // statuses 1,1,0,0,0 show button2. Step 0 never gets a button, and if none of steps 1 to 4
        // is "0", all four are hidden.
        if ("0".equals(cashTaskEntity.stepList.get(1).status)) {
            button1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.GONE);
            button4.setVisibility(View.GONE);
        } else if ("0".equals(cashTaskEntity.stepList.get(2).status)) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.VISIBLE);
            button3.setVisibility(View.GONE);
            button4.setVisibility(View.GONE);
        } else if ("0".equals(cashTaskEntity.stepList.get(3).status)) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.VISIBLE);
            button4.setVisibility(View.GONE);
        } else if ("0".equals(cashTaskEntity.stepList.get(4).status)) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.GONE);
            button4.setVisibility(View.VISIBLE);
        } else {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.GONE);
            button4.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the current user's task summary through a signed URL and, on code "0", replaces the
     * list and redraws the panels. It runs from onResume, the login callback, the network-error
     * retry and after each successful collect toggle.
     */
    private void loadData() {
        String urlEnd = ApiUrls.buildSignedUrl(ApiUrls.incomeTaskUrl, getUserId2());
        LogUtils.e("initData =" + urlEnd);
        // The spinner appears only while isFirstLoad is true, so refreshes after the first success
        // are silent.
        if (isFirstLoad) {
            showLoading();
        }
        HttpClient2.get2(urlEnd, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                if (isFirstLoad) {
                    hideLoading();
                    isFirstLoad = false;
                }
                // Any code other than "0" is ignored: the previous screen state stays and no
                // message is shown.
                String status = JsonResponseParser.getCode(responseString);
                switch (status) {
                    case "0":
                        cashTaskEntity = JsonResponseParser.parse(responseString, CashTaskEntity.class);

                        // The list is cleared and refilled in place because the adapter holds this
                        // same list object.
                        taskList.clear();
                        taskList.addAll(cashTaskEntity.taskList);
                        taskAdapter.notifyDataSetChanged();

                        // 刷新页面
                        refreshView();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // Reset so that the next attempt, including the retry below, shows the spinner
                // again.
                isFirstLoad = true;
                hideLoading();
                // The retry view is offered only when the device has no network; other failures
                // leave the screen as it was.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            }
        });
    }

    /**
     * Offered after a task is collected. Only the confirm button gets a listener here, and it
     * opens the business card screen before dismissing.
     */
    private void showShareDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage((CharSequence) "文章收录成功啦!要去我的名片中心分享您的内容吗?");
        dialog.setConfirmText("查看名片");
        dialog.setCancelText("继续收录");
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                navigateTo(MyBusinessCardActivity.class);
                arg0.dismiss();
            }
        });
        dialog.show();
    }

    //请先去完成认证
    private void showCertificationDialog() {
        // Shown by toggleCollect, instead of sending a request, when the stored user type is "0";
        // confirm dismisses and then opens role selection.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage((CharSequence) "请先成为认证用户后再收录文章");
        dialog.setConfirmText("去认证");

        dialog.setConfirmListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                startActivity(new Intent(context, SelectRoleActivity.class));
            }
        });
        dialog.show();
    }

    /**
     * The layout must be set before initView, because binding looks the views up in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_task);
        initView();
    }

    /**
     * Reloads on every resume, so returning from a task page, role selection or the card screen
     * shows fresh progress. Without a login, the login flow runs first: data loads only after
     * success, and cancelling closes this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isLoggedIn()) {
            loadData();
        } else {
            LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    loadData();
                }

                @Override
                public void onLoginCancel() {
                    finish();
                }
            });
        }
    }

    /**
     * button1 opens role selection, and button2 and button4 open the business card screen; any
     * other id matches no case and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                startActivity(new Intent(this, SelectRoleActivity.class));
                break;
            case R.id.button4:
            case R.id.button2:
                navigateTo(MyBusinessCardActivity.class);
                break;
        }
    }

    /**
     * Sends a collect or uncollect request for one task and reloads the summary on success.
     */
    private void toggleCollect(final CashTaskEntity.CashTask cashTask) {
        // Users whose stored type is "0" get the certification prompt and no request is sent.
        if ("0".equals(PrefsUtils.getString2("pref_usertype"))) {
            showCertificationDialog();
            return;
        }
        //收录文章
        String url = ApiUrls.buildSignedUrl(ApiUrls.collectTaskUrl, getUserId2(), cashTask.taskId, "1".equals(cashTask.isCollect) ? "2" : "1");
        LoadingDialog.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                LoadingDialog.dismissLoading();
                String status = JsonResponseParser.getCode(responseString);
                switch (status) {
                    case "0":

                        // 刷新页面
                        loadData();
                        // cashTask is the row object from before the reload, so isCollect still
                        // holds the old state: not "1" means this request collected the task and
                        // the share prompt appears, while "1" means it was removed.
                        if (!"1".equals(cashTask.isCollect)) {
                            showShareDialog();
                        } else {
                            MessageToast.show("取消成功");
                        }
                        break;
                    default:
                        // For any non-"0" code, the server's message is shown.
                        MessageToast.show(JsonResponseParser.getMsg(responseString));
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                // The dialog is dismissed before the toast so the error is not hidden behind it.
                LoadingDialog.dismissLoading();
                e.printStackTrace();
                MessageToast.showRes(R.string.network_error);
            }
        });
    }
}
