/*
 * Shows the user's withdrawable points and the points earned this month, and decides whether the
 * withdraw button opens the cash-withdrawal screen or a minimum-amount dialog. onCreate calls
 * initView first, which finds the views, builds the dialog and wires the click handlers. It then
 * calls loadWalletData, which fetches a signed wallet URL and fills the two labels from the
 * response. The same response attaches the tip banner's web link and stores the config values. The
 * withdraw handler compares the usable-points label with withdrawMoney, which only a successful
 * response sets.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.MyMoneyData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity {
    /**
     * The withdraw handler parses this label's text with Float.parseFloat, so the server value
     * shown here must be a plain number.
     */
    private TextView // 可用积分
            usablePointsView,
    // 本月获取积分
    monthPointsView;

    /**
     * These are copied from the wallet response's config; withdrawMoney is the minimum that the
     * withdraw button checks against.
     */
    private String withdrawNotice, rate, withdrawDate, withdrawMoney, withdrawTime;

    /**
     * A single dialog is built in initView and reused; its content and title are refilled before
     * each show.
     */
    private ConfirmDialog freezeDialog;
    private TextView dialogContent, dialogTitle;
    private RelativeLayout tipLayout;

    private void initView() {
        usablePointsView = (TextView) findViewById(R.id.tv_point_usable);
        monthPointsView = (TextView) findViewById(R.id.tv_point_month_get);
        // Content and title are looked up in the dialog's own layout, not the activity's.
        freezeDialog = new ConfirmDialog(activity, R.layout.freeze_money_dialog_layout);
        dialogContent = (TextView) freezeDialog.findViewById(R.id.dialog_content);
        dialogTitle = (TextView) freezeDialog.findViewById(R.id.dialog_title);
        freezeDialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        freezeDialog.setMessage("");
        // The close button hides the tip for the rest of this activity's life. A tap on the tip
        // does nothing until loadWalletData attaches its link.
        tipLayout = (RelativeLayout) findViewById(R.id.layout_tip);
        findViewById(R.id.layout_close_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipLayout.setVisibility(View.GONE);
            }
        });

        RelativeLayout usableLayout = (RelativeLayout) findViewById(R.id.layout_usable);
        Button getCashBtn = (Button) findViewById(R.id.btn_get_cash);

        usableLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyWalletActivity.this, MeCreditDetialActivity.class));
            }
        });

        getCashBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Withdrawal is allowed when the label is non-empty and not below the minimum. For
                // example, usable "50.5" with minimum "50" gives 50.5 < 50 false, so the screen
                // opens. Usable "30" makes the comparison true, so the dialog shows instead.
                if (StringUtils.isNotEmpty(usablePointsView.getText().toString().trim())
                        && !(Float.parseFloat(usablePointsView.getText().toString().trim()) < Float.parseFloat(withdrawMoney))) {
                    startActivity(new Intent(MyWalletActivity.this, GetCashActivity.class));
                } else {
                    // The dialog shows the minimum and clears its title before display.
                    dialogContent.setText("最小提现积分为" + withdrawMoney + "");
                    dialogTitle.setText("");
                    freezeDialog.show();
                }
            }
        });
    }

    /**
     * 载入钱包数据
     */
    private void loadWalletData() {
        // The request URL is signed with the current user's id.
        String url = ApiUrls.buildSignedUrl(ApiUrls.darenMyMoneyUrl, userId);
        LogUtils.w("url: " + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                // A response that isn't ok, or that parses to null, leaves the labels, tip link
                // and config fields as they were.
                if (JsonResponseParser.isOk(json)) {
                    final MyMoneyData moneyData = JsonResponseParser.parse(json, MyMoneyData.class);
                    if (moneyData != null) {
                        usablePointsView.setText(moneyData.myMoney.withdrawMoney);
                        monthPointsView.setText(moneyData.myMoney.thisMonthMoney);
                        // The listener is attached here because the link comes from this response;
                        // it captures the final moneyData.
                        tipLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityLauncher.openWebNoShare(activity, "", moneyData.config.url);
                            }
                        });
                        // Stored for the withdraw button, which reads withdrawMoney as the
                        // threshold.
                        withdrawNotice = moneyData.config.withdrawNotice;
                        rate = moneyData.config.rate;
                        withdrawDate = moneyData.config.withdrawDate;
                        withdrawMoney = moneyData.config.withdrawMoney;
                        withdrawTime = moneyData.config.withdrawTime;
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Network failures only print the stack trace, and the screen keeps its initial
                // text.
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_new);
        showBackButton();
        showTitle("");
        // The right-hand title button opens the withdrawal records screen.
        showRightTextButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, GetCashRecordActivity.class));
            }
        });
        // initView must run before loadWalletData, because the response callback writes into the
        // views it finds.
        initView();
        loadWalletData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired with the activity lifecycle.
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

}
