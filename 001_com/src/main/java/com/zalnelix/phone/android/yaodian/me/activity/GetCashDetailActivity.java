/*
 * Shows the details of one withdrawal. The id arrives as an intent extra, loadDetail fetches that
 * record, and showRecord fills the views. Status "0", "1" and "2" each set their own colour and
 * explanation, and only "2", the rejected case, reveals the reason row. Tapping the tax row opens
 * a web page without sharing.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.GetCashDetailData;
import com.zalnelix.phone.android.yaodian.me.entity.GetCashRecord;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

/**
 * 提现详情
 */
public class GetCashDetailActivity extends BaseActivity {
    private String withdrawId;
    /**
     * Kept so that the click listener's anonymous class can pass the activity as a context.
     */
    private Context detailContext;
    private TextView statusText;
    private TextView cashNumText;
    private TextView pointNumText;
    private TextView finalGetText;
    private TextView taxesText;
    private TextView timeText;
    private TextView bankAccountText;
    private TextView stateText;
    private TextView introText;
    private TextView reasonText;
    private View taxesLayout;
    private View reasonLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getcash_detail);

        // The id must be read before loadDetail, which places it in the request URL.
        withdrawId = getIntent().getStringExtra("");
        detailContext = this;
        showTitle("");
        showBackButton();
        initView();
        loadDetail();
    }

    private void initView() {
        statusText = (TextView) findViewById(R.id.tv_status);
        cashNumText = (TextView) findViewById(R.id.tv_cash_num);
        pointNumText = (TextView) findViewById(R.id.tv_point_num);
        finalGetText = (TextView) findViewById(R.id.tv_final_get);
        taxesText = (TextView) findViewById(R.id.tv_taxes);
        timeText = (TextView) findViewById(R.id.tv_time);
        bankAccountText = (TextView) findViewById(R.id.tv_bank_account);
        stateText = (TextView) findViewById(R.id.tv_state);
        introText = (TextView) findViewById(R.id.tv_intro);
        reasonText = (TextView) findViewById(R.id.tv_reason);
        taxesLayout = findViewById(R.id.layout_taxes);
        reasonLayout = findViewById(R.id.layout_reason);

        taxesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openWebNoShare(detailContext, "",
                        "http://phone.example/apppage/daikoushuishuoming.html");
            }
        });
    }

    private void loadDetail() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.withdrawDetailUrl, withdrawId);
        LogUtils.w("url: " + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String string) {
                // A failed status, an unparsable body or a missing record leaves the views at
                // their layout defaults, with no message shown.
                if (JsonResponseParser.isOk(string)) {
                    GetCashDetailData data = JsonResponseParser.parse(string, GetCashDetailData.class);
                    if (data == null) {
                        return;
                    }
                    // The response wraps the single record in its Record field.
                    GetCashRecord record = data.Record;
                    if (record == null) {
                        return;
                    }
                    showRecord(record);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void showRecord(GetCashRecord record) {
        // Any other status leaves the status, state and intro views untouched, but the amounts
        // below are still filled.
        switch (record.status) {
            case "0":
                statusText.setText("");
                statusText.setTextColor(getResources().getColor(R.color.greenishTeal));
                stateText.setText("");
                reasonLayout.setVisibility(View.GONE);
                introText.setText("将于提现后5~7个工作日到账，请注意查收。");
                break;

            case "1":
                statusText.setText("");
                statusText.setTextColor(getResources().getColor(R.color.azure));
                stateText.setText("");
                reasonLayout.setVisibility(View.GONE);
                introText.setText("该笔提现正由财务人员核算处理中。");
                break;

            case "2":
                //拒绝
                statusText.setText("");
                statusText.setTextColor(getResources().getColor(R.color.watermelon));
                stateText.setText("");
                reasonLayout.setVisibility(View.VISIBLE);
                reasonText.setText(record.reason);
                introText.setText("本次提现金额已退还至您的可提现金额内；请根据原因做出相应处理并于下月重新提现。");
                break;
        }

        // Concatenating with an empty string turns each value into display text.
        cashNumText.setText("" + record.money);
        pointNumText.setText("" + record.jifen);
        finalGetText.setText("" + record.lastMoney);
        taxesText.setText("" + record.taxMoney);
        timeText.setText(record.date);

        // Shows only the last four characters when the account has at least four. For example,
        // "6222001234" is shown as the bank name followed by "1234". Shorter accounts are shown in
        // full.
        if (record.account.length() >= 4) {
            String account = record.account;
            String end = account.substring(account.length() - 4);
            bankAccountText.setText(record.bankName + " " + end);
        } else {
            bankAccountText.setText(record.bankName + " " + record.account);
        }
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
}
