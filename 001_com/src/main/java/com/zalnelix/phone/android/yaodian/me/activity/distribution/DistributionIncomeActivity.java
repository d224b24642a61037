/*
 * Shows the user's withdrawable distribution balance and gates the withdraw button on the status
 * the server returns. loadBalance runs on every onResume; a code "0" response fills the balance
 * and reason texts and stores status. The withdraw button opens WithdrawCashActivity only while
 * status is "1", and its background is gray for "0" and green otherwise. The other buttons open
 * the rules screen and the income breakdown screen without any check.
 */
package com.zalnelix.phone.android.yaodian.me.activity.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.WithdrawCashBalance;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

public class DistributionIncomeActivity extends BaseActivity {

    private TextView balanceTv;
    private TextView hintTv;
    private Button distributionButton;
    private WithdrawCashBalance withdrawCashBalance;
    /**
     * Set from each successful load. While it is anything other than "1" the withdraw button
     * ignores taps, which is the case until the first load succeeds.
     */
    private String status = "";

    private void initViews() {
        balanceTv = (TextView) findViewById(R.id.tv_balance);
        hintTv = (TextView) findViewById(R.id.tv_hint);
        distributionButton = (Button)findViewById(R.id.bt_distribution_income);
        findViewById(R.id.bt_distribution_income).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Comparing from the literal side keeps this false rather than throwing if the
                // server sent no status.
                if("1".equals(status)) {
                    startActivity(new Intent(context, WithdrawCashActivity.class));
                }
            }
        });
        findViewById(R.id.tv_withdraw_cash_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context,WithdrawCashRulesActivity.class));
            }
        });
    }

    private void loadBalance() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.userWithdrawBalanceUrl,userId);
        LogUtils.e("url="+url);
        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("responseInfo=" + responseInfo);
                switch (JsonResponseParser.getCode(responseInfo)) {
                    case "0":
                        withdrawCashBalance = JsonResponseParser.parse(responseInfo, WithdrawCashBalance.class);
                        balanceTv.setText(withdrawCashBalance.withdrawBalance.account);
                        hintTv.setText(withdrawCashBalance.withdrawBalance.reason);
                        status = withdrawCashBalance.withdrawBalance.status;
                        // Only "0" turns the button gray; every other value, null included, turns
                        // it green, while only "1" makes a tap open the withdraw screen.
                        if("0".equals(status)){
                            distributionButton.setBackgroundResource(R.drawable.shape_gray_circlecorner_two);
                        }else {
                            distributionButton.setBackgroundResource(R.drawable.shape_green_circlecorner_two);
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                e.printStackTrace();
                // Failures show a toast only when the device has no network; otherwise the
                // previous values stay on screen.
                if (!NetworkUtils.isNetworkAvailable(context)){
                    ToastUtils.show("");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_income);
        showBackButton();
        showTitle("");
        showRightTextButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context,IncomeBreakdownActivity.class));
            }
        });
        initViews();
    }

    /**
     * Reloading here rather than in onCreate refreshes the balance each time the screen returns to
     * the foreground, for example after the withdraw screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadBalance();
    }
}
