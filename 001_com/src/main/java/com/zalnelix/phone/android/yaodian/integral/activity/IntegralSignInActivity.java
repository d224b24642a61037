/*
 * Shows the user's sign-in points page: on creation it binds views, makes sure the user is logged
 * in, then fetches the sign-in state and fills the points total, consecutive days, day strip and
 * sign-in button from it. Tapping the sign-in button while the state says not yet signed in
 * submits a check-in, then refetches the state and pops a reward dialog built from the check-in
 * response. The field signInData holds the last fetched state and gates several click actions,
 * which do nothing until the first successful fetch sets it.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.adapter.IntegralDayAdapter;
import com.zalnelix.phone.android.yaodian.integral.entity.IntegralSignIn;
import com.zalnelix.phone.android.yaodian.me.activity.UserInfoPerfectActivity;
import com.zalnelix.phone.android.yaodian.me.activity.certification.SelectRoleActivity;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.MyIntegralActivity;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到领积分首页
 */
@DeepLink("examplescheme://app.example/signInForPoints")
public class IntegralSignInActivity extends BaseActivity {
    /**
     * Last sign-in state; null until a fetch answers with code "0", and only loadSignInInfo
     * replaces it.
     */
    private IntegralSignIn signInData;

    /**
     * Reward dialog last shown, kept so a new reward dialog dismisses the previous one first.
     */
    private AlertDialog alertDialog;
    /**
     * Backing list handed to the day adapter; updateViews clears and refills this same list object
     * instead of assigning a new one, then notifies the adapter built from it.
     */
    private List<IntegralSignIn.IntegralDaily> dayList = new ArrayList<>();

    @BindView(R.id.tv_integral_number)
    TextView tvIntegralNumber;
    @BindView(R.id.tv_cumulative_days)
    TextView tvCumulativeDays;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_sign_in)
    TextView tvSignIn;
    @BindView(R.id.iv_content_arrow)
    ImageView ivContentArrow;
    @BindView(R.id.lv_integral_day)
    HorizontalListView lvIntegralDay;
    @BindView(R.id.ll_perfect_info)
    View layoutPerfectInfo;
    @BindView(R.id.ll_show_note)
    View layoutShowTicket;
    @BindView(R.id.ll_cash_task)
    View layoutCashTask;
    private IntegralDayAdapter dayAdapter;

    /**
     * Must run before any request returns, because updateViews uses the views and adapter set up
     * here. The perfect-info and show-ticket rows are visible only when isSpecialUser is true; the
     * cash-task row is left as laid out.
     */
    private void initView() {
        ButterKnife.bind(this);
        dayAdapter = new IntegralDayAdapter(this, dayList);
        lvIntegralDay.setAdapter(dayAdapter);

        if (isSpecialUser()) {
            layoutPerfectInfo.setVisibility(View.VISIBLE);
            layoutShowTicket.setVisibility(View.VISIBLE);
        } else {
            layoutPerfectInfo.setVisibility(View.GONE);
            layoutShowTicket.setVisibility(View.GONE);
        }
    }

    /**
     * Copies signInData into the views, so callers must set it first. isCheck "0" gives the green
     * sign-in button with the arrow hidden; any other value, null included, gives the grey
     * already-signed button, shows the arrow and replaces the server text with the view-rewards
     * prompt.
     */
    private void updateViews() {
        tvIntegralNumber.setText(signInData.jifen);
        tvCumulativeDays.setText(signInData.continuousDays);
        tvContent.setText(signInData.checkText);
        dayList.clear();
        dayList.addAll(signInData.dayList);
        dayAdapter.notifyDataSetChanged();

        if ("0".equals(signInData.isCheck)) {
            tvSignIn.setBackgroundResource(R.drawable.shape_circlecorner_green_radius19);
            tvSignIn.setText("立即签到");

            ivContentArrow.setVisibility(View.GONE);
        } else {
            tvSignIn.setBackgroundResource(R.drawable.shape_circlecorner_grey_radius19);
            tvSignIn.setText("今日已签到");

            ivContentArrow.setVisibility(View.VISIBLE);
            tvContent.setText("查看已领奖励");
        }
    }

    /**
     * Fetches the sign-in state behind the page loading view. Only code "0" parses and applies the
     * data; any other code just hides the loading view and leaves the page unchanged.
     */
    private void loadSignInInfo() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.jifenCheckListUrl, getUserId2());
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                String code = JsonResponseParser.getCode(response);
                switch (code) {
                    case "0":
                        signInData = JsonResponseParser.parse(response, IntegralSignIn.class);
                        updateViews();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                hideLoading();
                // A retry view is offered only when the device has no network; other failures
                // leave the page empty with no message.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadSignInInfo();
                        }
                    });
                }
            }
        });
    }

    /**
     * Submits the check-in behind a progress dialog rather than the page loading view. On code "0"
     * it refetches the page state and shows the reward dialog; other codes toast the server
     * message, and transport errors toast the generic network error.
     */
    private void submitSignIn() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.checkInUrl, getUserId2());
        ProgressDialogUtils.showLoading(IntegralSignInActivity.this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(response);
                switch (code) {
                    case "0":
                        // This local shadows the field: it feeds the reward dialog, while the
                        // field is replaced only by the refetch on the next line.
                        IntegralSignIn signInData = JsonResponseParser.parse(response, IntegralSignIn.class);
                        //更新页面
                        loadSignInInfo();
                        //弹出领奖窗口
                        showRewardDialog(signInData);
                        break;
                    default:
                        ToastUtils.show(JsonResponseParser.getMsg(response));
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                e.printStackTrace();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_title_right, R.id.ll_integral_play, R.id.ll_apply_certify, R.id.ll_check_reward, R.id.ll_my_integral,
            R.id.ll_perfect_info, R.id.ll_show_note, R.id.tv_sign_in, R.id.ll_cash_task})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_title_right:
                if (signInData != null && !TextUtils.isEmpty(signInData.integralUrl)) {
                    ActivityLauncher.openWebNoShare(context, "签到规则", signInData.integralUrl);
                }
                break;

            case R.id.tv_sign_in:
                // Submits only when data has loaded and isCheck is "0", so taps before the first
                // fetch or after signing in are ignored.
                if (signInData != null && "0".equals(signInData.isCheck)) {
                    MobclickAgent.onEvent(context, "clicklijiqiandao");
                    submitSignIn();
                }
                break;

            case R.id.ll_integral_play:
                startActivity(new Intent(context, IntegralMainActivity.class));
                break;

            case R.id.ll_apply_certify:
                // Role selection opens only when the stored user type is "0"; any other or missing
                // value shows the already-certified toast.
                if ("0".equals(PrefsUtils.getString2("pref_usertype"))) {
                    startActivity(new Intent(context, SelectRoleActivity.class));
                } else {
                    ToastUtils.show("已认证，无需重复认证");
                }
                break;

            case R.id.ll_check_reward:
                // Opens the records only when isCheck is exactly "1"; a value other than "0" or
                // "1" still shows the arrow in updateViews, but this tap then does nothing.
                if (signInData != null && "1".equals(signInData.isCheck)) {
                    startActivity(new Intent(context, IntegralSignInRecordActivity.class));
                }
                break;

            case R.id.ll_my_integral:
                startActivity(new Intent(context, MyIntegralActivity.class));
                break;

            case R.id.ll_perfect_info:
                UserInfoPerfectActivity.start(context);
                break;

            case R.id.ll_show_note:
                String url = ApiUrls.sxpHomeUrl;
                ActivityLauncher.openShareWebNoIcon(activity, "晒小票", url);
                break;

            case R.id.ll_cash_task:
                startActivity(new Intent(context, CashTaskActivity.class));
                break;
        }
    }

    @Override
    protected boolean isSpecialUser() {
        return "1".equals(PrefsUtils.getString2("pref_usertype"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            loadSignInInfo();
        }
        if (requestCode == 1001 && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_sign_in);

        // initView comes first so the views and adapter exist before loadSignInInfo can reach
        // updateViews. When not logged in, the fetch waits for login, and cancelling login closes
        // the page.
        initView();
        if (isLoggedIn()) {
            loadSignInInfo();
        } else {
            LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    loadSignInInfo();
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
        // Page end and page start use the same page name so the analytics library can pair them.
        MobclickAgent.onPageEnd("签到领积分");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("签到领积分");
    }

    /**
     * 积分签到领奖窗口
     */
    private void showRewardDialog(IntegralSignIn integralSignIn) {
        if (null != alertDialog) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_integral_sign_in, null);
        TextView tvIntegral = view.findViewById(R.id.tv_integral);
        TextView tvIntegralExtra = view.findViewById(R.id.tv_integral_extra);
        ImageView ivClose = view.findViewById(R.id.iv_close);

        alertDialog.show();
        alertDialog.setContentView(view);

        tvIntegral.setText(integralSignIn.jifen);
        if (!TextUtils.isEmpty(integralSignIn.extraJifen)) {
            tvIntegralExtra.setVisibility(View.VISIBLE);
            tvIntegralExtra.setText(integralSignIn.extraJifen);
        } else {
            tvIntegralExtra.setVisibility(View.GONE);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
}
