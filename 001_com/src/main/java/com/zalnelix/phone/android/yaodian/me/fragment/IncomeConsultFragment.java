/*
 * Shows the user's withdrawable and this-month income figures from the server, and guards the
 * withdraw button with a minimum-amount check. onActivityCreated has initView bind the views and
 * build the reminder dialog before initData starts the request, because the response handler
 * writes into those views. The response also supplies the minimum amount and the rules-page link;
 * both are kept on the fragment and read later by clicks. A tap on the withdrawable figure opens
 * the detail list, and a tap on the button runs withdrawCash.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.GetCashActivity;
import com.zalnelix.phone.android.yaodian.me.activity.MeCreditDetialActivity;
import com.zalnelix.phone.android.yaodian.me.entity.MyMoneyData;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

public class IncomeConsultFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Last parsed response; its config.url is read again each time the rules link is tapped.
     */
    private MyMoneyData myMoney;
    private TextView integralView;
    private TextView integralIncomeView;
    private ConfirmDialog freezeDialog;
    private TextView freezeMessageView;
    private TextView freezeTitleView;
    /**
     * Minimum withdrawable amount as text from the response's config; it stays null until a
     * request succeeds.
     */
    private String minWithdraw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_income_consult, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and the dialog must exist before initData, because the callback writes straight
        // into them.
        initView();
        initData();
    }

    private void initData() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.darenMyMoneyUrl, userId);
        LogUtils.w("url: " + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {

                if (JsonResponseParser.isOk(result)) {
                    myMoney = JsonResponseParser.parse(result, MyMoneyData.class);
                    // A failed parse leaves the displayed figures, the rules link and minWithdraw
                    // untouched.
                    if (myMoney == null) return;

                    integralView.setText(myMoney.myMoney.withdrawMoney);// 可提现积分
                    integralIncomeView.setText(myMoney.myMoney.thisMonthMoney);

                    //提现规则跳转
                    rootView.findViewById(R.id.tv_withdraw_cash_rules).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityLauncher.openWebNoShare(getActivity(), "提现规则更改", myMoney.config.url);
                        }
                    });
                    minWithdraw = myMoney.config.withdrawMoney;
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors are only printed: the figures keep their layout defaults and minWithdraw
                // stays null.
                e.printStackTrace();//不提示错误
            }
        });
    }

    private void initView() {
        //控件定义
        integralView = (TextView) rootView.findViewById(R.id.tv_integral);
        integralIncomeView = (TextView) rootView.findViewById(R.id.tv_integral_income);

        rootView.findViewById(R.id.bt_withdraw_cash).setOnClickListener(this);
        rootView.findViewById(R.id.tv_integral).setOnClickListener(this);
        //提现金额弹框
        freezeDialog = new ConfirmDialog(getActivity(), R.layout.freeze_money_dialog_layout);
        freezeMessageView = (TextView) freezeDialog.findViewById(R.id.dialog_content);
        freezeTitleView = (TextView) freezeDialog.findViewById(R.id.dialog_title);
        freezeDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        freezeDialog.setButtonText("知道了");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_withdraw_cash:         //申请提现
                withdrawCash();
                break;
            case R.id.tv_integral:// 提现明细列表
                startActivity(new Intent(getActivity(), MeCreditDetialActivity.class));
                break;
        }

    }

    /**
     * 提现
     */
    private void withdrawCash() {
        MobclickAgent.onEvent(getActivity(), "clickConsultincomewithdraw");
        // With no network the tap ends here, with no message shown.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        try {
            // Compares the displayed figure with minWithdraw as floats. For example, a shown "80"
            // against a minimum of "100" gives 80 < 100, so the reminder opens instead of the
            // withdraw screen. An empty figure also shows the reminder.
            if (StringUtils.isEmpty(integralView.getText().toString())
                    || Float.parseFloat(integralView.getText().toString()) < Float.parseFloat(minWithdraw)) {
                freezeMessageView.setText("最小提现积分为" + minWithdraw + "哦");
                freezeTitleView.setText("提醒您");
                freezeDialog.show();
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        startActivity(new Intent(getActivity(), GetCashActivity.class));//提现页面，申请提现页面

    }
}
