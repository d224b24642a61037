/*
 * Loads and shows one withdrawal's details and status, identified by the "WithdrawCashId" extra
 * that the record list puts in the intent. onCreate binds the views and then calls loadResult,
 * which fills the amount, withheld tax, after-tax amount, time, bank name, account and status when
 * the response code is "0". Both the title-bar back button and the hardware back key leave through
 * finishWithResult, so the caller always gets RESULT_OK. A call link opens a confirm dialog that
 * dials the service phone number.
 */
package com.zalnelix.phone.android.yaodian.me.activity.distribution;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.WithdrawCashResult;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

/**
 * 提现结果
 */
public class WithdrawCashResultActivity extends BaseActivity {
    private TextView amountText;
    private TextView afterTaxText;
    private TextView timeText;
    private TextView accountNameText;
    private TextView accountNumberText;
    private TextView statusText;
    private TextView statusInfoText;
    private ImageView statusIcon;
    /**
     * Kept so an earlier dialog can be dismissed before a new one is shown, and so the confirm
     * handler can close it.
     */
    private ConfirmDialog contactDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash_result);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });
        showTitle("处理中");
        initViews();
        loadResult();
    }

    /**
     * Returns RESULT_OK however the screen is left, so a caller waiting for a result cannot tell
     * which way the user went back.
     */
    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void initViews() {
        amountText = (TextView) findViewById(R.id.tv_money);
        afterTaxText = (TextView) findViewById(R.id.tv_after_tax_money);
        timeText = (TextView) findViewById(R.id.tv_time);
        accountNameText = (TextView) findViewById(R.id.tv_account_name);
        accountNumberText = (TextView) findViewById(R.id.tv_account_number);
        statusText = (TextView) findViewById(R.id.tv_status);
        statusInfoText = (TextView) findViewById(R.id.tv_status_info);
        statusIcon = (ImageView) findViewById(R.id.iv_status);

        findViewById(R.id.bt_back_home_page).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Starts MainActivity without finishing this screen.
                        startActivity(new Intent(context, MainActivity.class));
                    }
                });

        findViewById(R.id.tv_call).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showContactDialog();
            }
        });

    }

    private void loadResult() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.userWithdrawStatusUrl,
                userId, getIntent().getStringExtra("WithdrawCashId"));
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String s) {
                LogUtils.e("responseInfo=" + s);
                switch (JsonResponseParser.getCode(s)) {
                case "0":
                    WithdrawCashResult withdrawCashResult = JsonResponseParser
                            .parse(s, WithdrawCashResult.class);
                    // Values are joined as they come from the response: money 100 and taxMoney 20
                    // give "¥ 100（代扣税：¥20）".
                    amountText.setText("¥ "
                            + withdrawCashResult.withdrawInfo.money
                            + "（代扣税：¥"
                            + withdrawCashResult.withdrawInfo.taxMoney + "）");
                    afterTaxText.setText("¥ "
                            + withdrawCashResult.withdrawInfo.lastMoney);
                    timeText.setText(withdrawCashResult.withdrawInfo.withdrawTime);
                    accountNameText
                            .setText(withdrawCashResult.withdrawInfo.bankName);
                    accountNumberText
                            .setText(withdrawCashResult.withdrawInfo.account);
                    // Only status "0" counts as finished; any other value, including null, shows
                    // the processing icon and text.
                    if ("0".equals(withdrawCashResult.withdrawInfo.status)) {
                        statusIcon
                                .setImageResource(R.drawable.ic_withdraw_cash_success);
                        statusText.setText("提现成功！");
                        statusInfoText.setText("已经完成打款，请查看账户余额！");
                    } else {
                        statusIcon.setImageResource(R.drawable.ic_withdraw_cash);
                        statusText.setText("处理中");
                        statusInfoText.setText("财务美眉正在紧急处理中......");
                    }
                    break;

                // A non-zero code changes nothing, so the views keep whatever the layout gave
                // them.
                default:
                    break;
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
                // On error, a toast appears only when the network is unavailable; other failures
                // just print the stack trace.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.show("网络请求失败");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it goes through finishWithResult instead of the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showContactDialog() {
        // Dismisses any earlier dialog first, so repeated taps never stack dialogs.
        if (contactDialog != null) {
            contactDialog.dismiss();
        }

        contactDialog = new ConfirmDialog(context);
        contactDialog.setMessage("联系我们：" + getServicePhone2());
        contactDialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // The phone number is read again at dial time rather than taken from the message
                // text.
                ActivityLauncher.dialPhone(activity, getServicePhone2());
                contactDialog.dismiss();
            }
        });
        contactDialog.show();
    }

}
