/*
 * Runs a points-to-cash withdrawal screen. On create it fetches the user's balance and withdrawal
 * config, then shows the bound bank card, the notice and the withdrawable maximum. The fetched
 * rate drives a live conversion from the typed points to a two-decimal cash amount, which is kept
 * in cashAmount and later sent with the withdrawal request. Submitting checks that a card is bound
 * and that the points meet the minimum, asks for confirmation, then calls the pay-check endpoint.
 * On success it opens the detail screen with the returned withdrawal id; otherwise it shows the
 * server message in the shared freeze dialog. Tapping the card row with no card bound opens
 * account binding, and a successful return reloads everything.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.distribution.WithdrawAccountActivity;
import com.zalnelix.phone.android.yaodian.me.entity.MyMoneyData;
import com.zalnelix.phone.android.yaodian.me.entity.WithdrawCashResult;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.text.DecimalFormat;

/**
 * 提现
 */
public class GetCashActivity extends BaseActivity {
    private TextView bankNameText; //银行名称
    private TextView cardNumberText; //银行卡号
    private TextView noBankInfoText; //未绑卡提示语
    private LinearLayout bankInfoLayout; //绑卡区域
    /**
     * Tappable card row; its click opens account binding only while data is loaded and no account
     * is bound.
     */
    private RelativeLayout bankInfoRow;

    private TextView dialogTitleText, dialogContentText; //冻结dialog

    /**
     * A single dialog reused for every warning on this screen; each caller sets both the title and
     * the content text before calling show(), so no earlier message leaks through.
     */
    private ConfirmDialog freezeDialog;

    /**
     * Points per unit of cash, copied from the server config. It stays empty until loadMoneyData
     * succeeds, and while it is empty the conversion leaves the cash field blank.
     */
    private String rate = ""; //换算比列
    /**
     * Latest conversion result as a two-decimal string, updated on each text change;
     * submitWithdraw sends this value as the cash amount.
     */
    private String cashAmount; //现金额度

    private TextView mostIntegralText, cashText, noticeText;  //最多可积分，可提现现金额度，提现须知文字
    private EditText pointInput; //积分输入框

    /**
     * Parsed response of the last successful load. While it is null, both submitting and tapping
     * the card row do nothing.
     */
    private MyMoneyData moneyData;
    private String withdrawNotice;
    /**
     * Minimum number of points for a withdrawal; submitWithdraw compares the typed points against
     * it.
     */
    private String withdrawMoney = "";
    private String withdrawTime;
    /**
     * Bound account copied from the load; it is sent as the withdrawal target in the pay-check
     * request.
     */
    private String account;
    private String idCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_cash);
        showBackButton();
        showTitle("");
        // initView must run before loadMoneyData, because the load callback writes into the views
        // that initView looks up.
        initView();
        loadMoneyData();
    }

    private void initView() {
        bankNameText = (TextView) findViewById(R.id.tv_bank_name);
        cardNumberText = (TextView) findViewById(R.id.tv_card_number);
        noBankInfoText = (TextView) findViewById(R.id.tv_no_bank_info);
        bankInfoLayout = (LinearLayout) findViewById(R.id.ll_bank_info);
        bankInfoRow = (RelativeLayout) findViewById(R.id.rl_bank_info);

        // The title and content views are looked up through the dialog, since they belong to the
        // dialog's own layout and not to the activity's.
        freezeDialog = new ConfirmDialog(activity, R.layout.freeze_money_dialog_layout);

        dialogContentText = (TextView) freezeDialog.findViewById(R.id.dialog_content);
        dialogTitleText = (TextView) freezeDialog.findViewById(R.id.dialog_title);

        // Confirming only closes the dialog; every use of it is purely informational.
        freezeDialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dailog, int i) {
                dailog.dismiss();
            }
        });
        freezeDialog.setConfirmText("");

        mostIntegralText = (TextView) findViewById(R.id.tv_most_integral);
        pointInput = (EditText) findViewById(R.id.et_point);
        cashText = (TextView) findViewById(R.id.tv_cash);
        noticeText = (TextView) findViewById(R.id.tv_notice);

        pointInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Converts only when both the input and the rate are present. For example, 500
                // points at rate "100" gives 500 / 100 = 5.00, shown as "5.00".
                if (StringUtils.isNotEmpty(pointInput.getText().toString().trim()) && StringUtils.isNotEmpty(rate)) {
                    DecimalFormat formater = new DecimalFormat("0.00"); //保留两位小数
                    cashAmount = formater.format(Double.parseDouble(pointInput.getText().toString().trim()) /
                            Double.parseDouble(rate));
                    cashText.setText(cashAmount + "");
                } else {
                    cashText.setText("");
                }
            }
        });

        ((Button) findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitWithdraw();
            }
        });

        bankInfoRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1001 is matched in onActivityResult so that the data reloads after
                // binding. The FromWithdrawCash extra marks this launch for the binding screen.
                if (moneyData != null && TextUtils.isEmpty(moneyData.moneyIndex.account)) {
                    Intent intent = new Intent(context, WithdrawAccountActivity.class);
                    intent.putExtra("FromWithdrawCash", true);
                    startActivityForResult(intent, 1001);
                }
            }
        });
    }

    private void loadMoneyData() {
        // The loading dialog is dismissed in both the success and the error callbacks.
        ProgressDialogUtils.showLoading(activity);
        String url = ApiUrls.buildSignedUrl(ApiUrls.withdrawIndexUrl, userId);
        LogUtils.w("url: " + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String string) {
                ProgressDialogUtils.dismissLoading();
                
                // Only an OK status updates state; any other response leaves every field and view
                // as it was.
                if (JsonResponseParser.isOk(string)) {
                    moneyData = JsonResponseParser.parse(string, MyMoneyData.class);
                    if (moneyData == null) {
                        return;
                    }
                    //提现所需参数
                    rate = moneyData.config.rate;
                    withdrawNotice = moneyData.config.withdrawNotice;
                    withdrawMoney = moneyData.config.withdrawMoney;
                    withdrawTime = moneyData.config.withdrawTime;

                    account = moneyData.moneyIndex.account;
                    idCode = moneyData.moneyIndex.idCode;
                    showMoneyData(moneyData);
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                e.printStackTrace();
            }
        });
    }

    private void submitWithdraw() {
        // Nothing has loaded yet, so the tap is ignored.
        if (moneyData == null) {
            return;
        }
        // Without a bound account the user is asked to bind a card first, and no request is made.
        if (TextUtils.isEmpty(moneyData.moneyIndex.account)) {
            dialogTitleText.setText("");
            dialogContentText.setText("先绑定银行卡再进行提现操作");
            freezeDialog.show();
            return;
        }

        // Empty input or too few points shows the minimum instead. For example, with a minimum of
        // "1000", input 800 is rejected and 1000 goes on to confirmation. The comparison is done
        // as floats.
        if (!StringUtils.isNotEmpty(pointInput.getText().toString().trim()) ||
                Float.parseFloat(pointInput.getText().toString().trim()) < Float.parseFloat(withdrawMoney)) {
            dialogContentText.setText("最小提现积分为" + withdrawMoney + "");
            dialogTitleText.setText("");
            freezeDialog.show();
        } else {
            // A new confirmation dialog is created on each submit; the request is only sent from
            // its confirm listener.
            ConfirmDialog tipsDialog = new ConfirmDialog(activity);
            tipsDialog.setMessage((CharSequence) "每月仅可提现一次，您确定要提现笔收入费用？");
            tipsDialog.setMessageColor(Color.parseColor(""));
            tipsDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();

                    ProgressDialogUtils.showLoading(activity);

                    // The request carries, in order, the user id, the converted cash amount, the
                    // bound account and the raw points text.
                    String url = ApiUrls.buildSignedUrl(ApiUrls.newPayCheckUrl, userId, cashAmount,
                            account, pointInput.getText().toString().trim());
                    LogUtils.e("===url=" + url);
                    HttpClient2.get2(url, new HttpCallback() {
                        @Override
                        public void onSuccess(String response) {
                            LogUtils.e("===code=" + JsonResponseParser.getCode(response));
                            ProgressDialogUtils.dismissLoading();
                            // Code "0" opens the detail screen for the new withdrawal. Codes "8"
                            // to "12" each show the server's message in the freeze dialog. Any
                            // other code gives no visible feedback apart from closing the loading
                            // dialog.
                            switch (JsonResponseParser.getCode(response)) {
                                case "0":
                                    WithdrawCashResult withdrawInfo;
                                    withdrawInfo = JsonResponseParser.parse(response, WithdrawCashResult.class);
                                    // If the success body cannot be parsed, no navigation happens.
                                    if (withdrawInfo != null) {
                                        Intent getCallDetailIntent = new Intent(activity, GetCashDetailActivity.class);
                                        getCallDetailIntent.putExtra("", withdrawInfo.withdrawInfo.withdrawId);
                                        startActivity(getCallDetailIntent);
                                    }
                                    break;
                                case "8":
                                    dialogTitleText.setText("");
                                    dialogContentText.setText(JsonResponseParser.getMsg(response));
                                    freezeDialog.show();
                                    break;
                                case "9":
                                    dialogTitleText.setText("");
                                    dialogContentText.setText(JsonResponseParser.getMsg(response));
                                    freezeDialog.show();
                                    break;
                                case "10":
                                    dialogTitleText.setText("");
                                    dialogContentText.setText(JsonResponseParser.getMsg(response));
                                    freezeDialog.show();
                                    break;
                                case "11":
                                    dialogTitleText.setText("");
                                    dialogContentText.setText(JsonResponseParser.getMsg(response));
                                    freezeDialog.show();
                                    break;
                                case "12":
                                    dialogTitleText.setText("");
                                    dialogContentText.setText(JsonResponseParser.getMsg(response));
                                    freezeDialog.show();
                                    break;
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            ProgressDialogUtils.dismissLoading();
                            ToastUtils.show("");
                        }
                    });
                }
            });
            tipsDialog.show();
        }
    }

    /**
     * Fills the notice, card section and maximum from a loaded response; it is called only after a
     * successful parse.
     */
    private void showMoneyData(MyMoneyData data) {
        noticeText.setText(data.config.withdrawNotice);

        // With no account, only the no-card hint is shown; otherwise the card area shows the bank
        // name and the full account number.
        if (StringUtils.isEmpty(data.moneyIndex.account)) {
            bankInfoLayout.setVisibility(View.GONE);
            noBankInfoText.setVisibility(View.VISIBLE);
        } else {
            bankInfoLayout.setVisibility(View.VISIBLE);
            noBankInfoText.setVisibility(View.GONE);
            bankNameText.setText(data.moneyIndex.bankName);
            cardNumberText.setText(data.moneyIndex.account);
        }
        mostIntegralText.setText("提现积分值：（注：最多可提现" + data.moneyIndex.withdrawMoney + "");
        cashText.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; only an OK result from request 1001 triggers a
        // reload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1001) {
            loadMoneyData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired with the activity lifecycle.
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(activity);
    }
}
