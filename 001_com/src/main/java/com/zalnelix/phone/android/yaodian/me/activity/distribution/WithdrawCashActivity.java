/*
 * Withdrawal screen that loads the user's balance, minimum amount and bound payout account from
 * the server, lets the user enter an amount and pick a payout channel, and submits the withdrawal.
 * loadWithdrawInfo fills the shared state (withdrawCash, bankId, bankName, bankAccount,
 * balanceAmount, minMoney) that the amount checks, the channel dialog and the submit request all
 * read. Typing in the amount field re-runs the same limits that tapping the button enforces; only
 * the tap shows toasts and sends the request. Screens started for a result (result page, account
 * binding) report back through onActivityResult, which reloads the info so the displayed account
 * and balance follow the server.
 */
package com.zalnelix.phone.android.yaodian.me.activity.distribution;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.certification.ShroffAccountActivity;
import com.zalnelix.phone.android.yaodian.me.entity.WithdrawCash;
import com.zalnelix.phone.android.yaodian.me.entity.WithdrawCashAccount;
import com.zalnelix.phone.android.yaodian.me.entity.WithdrawCashInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

public class WithdrawCashActivity extends BaseActivity {

    private static final int REQUEST_RENEW_BANK_ACCOUNT = 1001;
    private static final int REQUEST_WITHDRAW_SUBMIT = 1002;
    /**
     * Request code shared by every account-setup or binding screen started from here; a RESULT_OK
     * for it triggers a full reload rather than a local update.
     */
    private static final int REQUEST_RENEW_BANK_ACCOUNT_FROM_WITHDRAW = 1003;

    private TextView firstTipText;
    private TextView accountNumberText;
    private TextView balanceText;
    private TextView allLinkText;
    private TextView accountNameText;
    private TextView accountTipText;
    private ImageView typeImage;
    private Button withdrawButton;
    private EditText moneyInput;
    private TextView noAccountInfoText;

    /**
     * Parsed from the server response; both stay 0 until the first successful load, so until then
     * any non-negative amount passes the minimum check.
     */
    private double balanceAmount = 0;
    private double minMoney = 0;

    /**
     * Last parsed server response; null until the first load succeeds, which is why the click
     * handlers return early on null.
     */
    private WithdrawCash withdrawCash;

    private RelativeLayout accountInfoLayout;

    /**
     * Holds the selected payout type code ("1", "2" or "3") as well as being sent as the bank id,
     * because it is passed both to applyWithdrawType and to the submit URL; an empty value
     * disables the withdraw button and blocks submission.
     */
    private String bankId = "";
    private String bankName;
    private String bankAccount;

    /**
     * Result of the most recent validateAmount call, read by the button handler immediately after
     * it runs.
     */
    private boolean withdrawable = false;

    private void initView() {
        accountNameText = (TextView) findViewById(R.id.tv_account_name);
        accountTipText = (TextView) findViewById(R.id.tv_account_tip);
        allLinkText = (TextView) findViewById(R.id.tv_all);
        firstTipText = (TextView) findViewById(R.id.tv_first_tip);
        accountNumberText = (TextView) findViewById(R.id.tv_account_number);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        noAccountInfoText = (TextView) findViewById(R.id.tv_no_account_info);
        typeImage = (ImageView) findViewById(R.id.img_type);
        withdrawButton = (Button) findViewById(R.id.bt_withdraw_cash);
        moneyInput = (EditText) findViewById(R.id.et_money);
        accountInfoLayout = (RelativeLayout) findViewById(R.id.ll_account_info);


        // The tip shows only on the first ever visit: the flag is read and then set to true
        // straight away, so every later creation of this screen hides it even if the user never
        // tapped it.
        firstTipText.setVisibility(PrefsUtils.getBoolean2("withdraw_first_tip_showed", false) ? View.GONE : View.VISIBLE);

        PrefsUtils.putBoolean2("withdraw_first_tip_showed", true);

        firstTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstTipText.setVisibility(View.GONE);
            }
        });

        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs before afterTextChanged, so the button state below is computed from the
                // already-limited text (at most two decimal places).
                StringUtils.limitDecimalInput(s, moneyInput, 2);
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        // Taps are ignored until the info has loaded; with no account bound the user is sent to
        // account setup, and a RESULT_OK from there reloads the info.
        findViewById(R.id.rl_account_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (withdrawCash == null) {
                    return;
                }
                if (TextUtils.isEmpty(withdrawCash.withdrawInfo.bankAccount)) {

                    Intent intent = new Intent(context, WithdrawAccountActivity.class);
                    intent.putExtra("FromWithdrawCash", true);
                    startActivityForResult(intent, REQUEST_RENEW_BANK_ACCOUNT_FROM_WITHDRAW);
                    return;
                }
                showWithdrawTypeDialog();
            }
        });

        findViewById(R.id.bt_withdraw_cash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation shows a toast for the first failing rule and sets withdrawable; the
                // request is sent only when all rules pass.
                validateAmount();

                if (withdrawable) {
                    submitWithdraw();
                }
            }
        });

        allLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (withdrawCash == null) {
                    return;
                }
                // Fills in the whole balance string; setText fires the TextWatcher, so the button
                // colour is refreshed as well.
                moneyInput.setText(withdrawCash.withdrawInfo.account);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("requestCode=" + REQUEST_RENEW_BANK_ACCOUNT);
        LogUtils.e("resultCode=" + Activity.RESULT_OK);
        // A chosen bank account updates the fields and labels in place without a server round
        // trip.
        if (requestCode == REQUEST_RENEW_BANK_ACCOUNT && resultCode == Activity.RESULT_OK) {
            // Assumes the returning screen always attached a "BankInfo" extra when it reports
            // RESULT_OK.
            WithdrawCashAccount.AccountInfo accountInfo = (WithdrawCashAccount.AccountInfo) data.getSerializableExtra("BankInfo");

            bankId = accountInfo.bankId;
            bankName = accountInfo.bankName;
            bankAccount = accountInfo.account;

            accountNameText.setText(bankName);
            accountNumberText.setText(bankAccount);
        }

        // Coming back from the result page after a withdrawal, the info is reloaded after a 100 ms
        // delay posted on the main thread's Handler so the balance reflects the new withdrawal.
        if (requestCode == REQUEST_WITHDRAW_SUBMIT && resultCode == Activity.RESULT_OK) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadWithdrawInfo();
                }
            }, 100);
        }

        if (requestCode == REQUEST_RENEW_BANK_ACCOUNT_FROM_WITHDRAW && resultCode == Activity.RESULT_OK) {
            loadWithdrawInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_withdraw_cash);
        showBackButton();

        showTitle("");
        showRightTextButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, WithdrawCashRecordActivity.class));
            }
        });

        initView();

        loadWithdrawInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // "1" bank card, "2" Alipay, "3" WeChat
    private void applyWithdrawType(String type) {
        switch (type) {
            case "1":
                WithdrawCash.WithdrawCashInfo withdrawInfo = withdrawCash.withdrawInfo;

                bankName = withdrawInfo.cardName;
                bankAccount = withdrawInfo.cardAccount;

                accountNameText.setText(bankName);
                // The bank type shows its number line; the other two types hide it and show the
                // tip text instead.
                accountTipText.setVisibility(View.GONE);
                accountNumberText.setVisibility(View.VISIBLE);
                accountNumberText.setText(bankAccount);
                typeImage.setImageResource(R.drawable.icon_withdraw_vasa);
                break;
            case "2":
                bankName = "";
                bankAccount = withdrawCash.withdrawInfo.aliAccount;

                accountNameText.setText("");
                accountTipText.setVisibility(View.VISIBLE);
                accountNumberText.setVisibility(View.GONE);
                typeImage.setImageResource(R.drawable.icon_withdraw_alipay);
                break;
            case "3":
                bankName = "";
                bankAccount = withdrawCash.withdrawInfo.nickname + "-" + withdrawCash.withdrawInfo.wxAccount;

                accountNameText.setText("");
                accountTipText.setVisibility(View.VISIBLE);
                accountNumberText.setVisibility(View.GONE);
                typeImage.setImageResource(R.drawable.icon_withdraw_weixin);
                break;

        }
    }

    private void resetForm() {
        moneyInput.setText("");
        // Clearing the text already re-runs updateSubmitButton through the watcher; the explicit
        // gray background keeps the button gray regardless of that check.
        withdrawButton.setBackgroundResource(R.drawable.shape_gray_circlecorner_two);
    }

    private void loadWithdrawInfo() {

        // bankId is sent with the request, so the server sees the currently selected type; it is
        // empty on the very first load.
        String url = ApiUrls.buildSignedUrl(ApiUrls.userWithdrawInfoUrl, userId, bankId);
        LogUtils.e("url=" + url);
        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("responseInfo=" + responseInfo);

                String code = JsonResponseParser.getCode(responseInfo);

                switch (code) {
                    // Only code "0" updates state; any other code leaves the previous values in
                    // place, but the button state is still recomputed below.
                    case "0":
                        withdrawCash = JsonResponseParser.parse(responseInfo, WithdrawCash.class);

                        // An empty bankAccount means no payout account is set up: the account row
                        // is replaced by the no-account text and bankId keeps its previous value.
                        if (TextUtils.isEmpty(withdrawCash.withdrawInfo.bankAccount)) {

                            accountInfoLayout.setVisibility(View.GONE);
                            noAccountInfoText.setVisibility(View.VISIBLE);
                        } else {

                            accountInfoLayout.setVisibility(View.VISIBLE);
                            noAccountInfoText.setVisibility(View.GONE);

                            // The server's bankId becomes the selected type and drives which
                            // account applyWithdrawType displays, overriding bankName and
                            // bankAccount for types "1", "2" and "3".
                            bankId = withdrawCash.withdrawInfo.bankId;
                            bankName = withdrawCash.withdrawInfo.bankName;
                            bankAccount = withdrawCash.withdrawInfo.bankAccount;
                            applyWithdrawType(bankId);

                        }

                        balanceText.setText(withdrawCash.withdrawInfo.account + "");
                        // The same balance string is shown as text and parsed for the upper-limit
                        // check, so a non-numeric value here throws NumberFormatException.
                        balanceAmount = Double.parseDouble(withdrawCash.withdrawInfo.account);
                        minMoney = Double.parseDouble(withdrawCash.withdrawInfo.minMoney);
                        break;
                }
                updateSubmitButton();

            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                e.printStackTrace();
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    // A toast is shown only when the device has no network; other failures just
                    // dismiss the loading dialog.
                    ToastUtils.show("");
                }
            }
        });

    }

    /**
     * Rules are checked in order (account selected, at least minMoney, at most balanceAmount) and
     * the first failure wins. With minMoney 10 and balance 50: input 5 fails the minimum, 60 fails
     * the maximum, 20 passes, and empty text counts as 0.
     */
    private void validateAmount() {

        Double amount = StringUtils.isEmpty(moneyInput.getText().toString()) ? 0 : Double.parseDouble(moneyInput.getText().toString());

        if (StringUtils.isEmpty(bankId)) {
            ToastUtils.show("");
            withdrawable = false;
            return;
        }

        if (amount < minMoney) {
            ToastUtils.show("提现金额不得低于" + minMoney + "");
            withdrawable = false;
            return;
        }

        if (amount > balanceAmount) {
            ToastUtils.show("提现金额不得高于" + balanceAmount + "");
            withdrawable = false;
            return;
        }

        withdrawable = true;
        LogUtils.e("all right");
    }

    /**
     * Mirrors validateAmount's three rules without toasts, so the button turns green exactly when
     * a tap would submit; with minMoney 10 and balance 50, input 20 is green while 5 or 60 stay
     * gray.
     */
    private void updateSubmitButton() {

        Double amount = StringUtils.isEmpty(moneyInput.getText().toString()) ? 0 : Double.parseDouble(moneyInput.getText().toString());

        if (StringUtils.isEmpty(bankId)) {
            withdrawButton.setBackgroundResource(R.drawable.shape_gray_circlecorner_two);
            return;
        }

        if (amount < minMoney) {
            withdrawButton.setBackgroundResource(R.drawable.shape_gray_circlecorner_two);
            return;
        }

        if (amount > balanceAmount) {
            withdrawButton.setBackgroundResource(R.drawable.shape_gray_circlecorner_two);
            return;
        }

        withdrawButton.setBackgroundResource(R.drawable.shape_green_circlecorner_two);
    }

    private void submitWithdraw() {
        // Sent as typed; it has already passed validateAmount and the two-decimal limit.
        String money = moneyInput.getText().toString();

        // bankName and bankAccount come from whichever of load, applyWithdrawType or
        // onActivityResult last set them.
        String url = ApiUrls.buildSignedUrl(ApiUrls.userContinueWithdrawUrl, userId, bankId, bankName, bankAccount, money);
        LogUtils.e("url=" + url);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtils.e("responseInfo=" + responseInfo);
                ProgressDialogUtils.dismissLoading();

                String code = JsonResponseParser.getCode(responseInfo);

                switch (code) {
                    case "0":
                        // The form is cleared before the result page opens, so returning from it
                        // starts with an empty amount.
                        resetForm();

                        // The response is parsed a second time as WithdrawCashInfo to read the new
                        // withdrawal id passed to the result page.
                        WithdrawCashInfo withdrawCashInfo = JsonResponseParser.parse(responseInfo, WithdrawCashInfo.class);
                        Intent intent = new Intent(context, WithdrawCashResultActivity.class);
                        intent.putExtra("WithdrawCashId", withdrawCashInfo.withdrawId);
                        startActivityForResult(intent, REQUEST_WITHDRAW_SUBMIT);
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                ProgressDialogUtils.dismissLoading();
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.show("");
                }
            }
        });
    }

    /**
     * Builds a full-width dialog anchored to the bottom of the screen for choosing between bank
     * card, WeChat and Alipay. Each row shows a checkbox when its channel is bound ("1") or a
     * setup link when it is not, and the checked box follows the current bankId. Tapping an
     * unbound row opens that channel's setup screen for REQUEST_RENEW_BANK_ACCOUNT_FROM_WITHDRAW,
     * whose RESULT_OK reloads the info; every tap dismisses the dialog. Must only be called after
     * a successful load, because it reads withdrawCash without a null check.
     */
    public void showWithdrawTypeDialog() {
        final Dialog dialog = new Dialog(activity, R.style.ShareDialogStyle);
        dialog.setContentView(R.layout.dialog_withdraw_type);
        Window window = dialog.getWindow();
        // Removing the decor padding together with MATCH_PARENT width lets the sheet span the
        // whole screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        window.setAttributes(lp);
        final CheckBox checkBoxBank = (CheckBox) window.findViewById(R.id.check_box_bank);
        final CheckBox checkBoxWeiXin = (CheckBox) window.findViewById(R.id.check_box_weixin);
        final CheckBox checkBoxAlipay = (CheckBox) window.findViewById(R.id.check_box_alipay);

        View goBank = window.findViewById(R.id.ll_go_bank);
        View goWeiXin = window.findViewById(R.id.ll_go_weixin);
        View goAlipay = window.findViewById(R.id.ll_go_alipay);

        TextView tvAccBank = (TextView) window.findViewById(R.id.tv_account_bank);
        TextView tvAccWeiXin = (TextView) window.findViewById(R.id.tv_tip_weixin);
        TextView tvAccAlipay = (TextView) window.findViewById(R.id.tv_tip_alipay);

        if ("1".equals(withdrawCash.withdrawInfo.bindWx)) {
            checkBoxWeiXin.setVisibility(View.VISIBLE);
            goWeiXin.setVisibility(View.GONE);
            tvAccWeiXin.setText("");
        } else {
            checkBoxWeiXin.setVisibility(View.GONE);
            goWeiXin.setVisibility(View.VISIBLE);
            tvAccWeiXin.setText("");
        }

        if ("1".equals(withdrawCash.withdrawInfo.bindAli)) {
            checkBoxAlipay.setVisibility(View.VISIBLE);
            goAlipay.setVisibility(View.GONE);
            tvAccAlipay.setText("");
        } else {
            checkBoxAlipay.setVisibility(View.GONE);
            goAlipay.setVisibility(View.VISIBLE);
            tvAccAlipay.setText("");
        }

        if ("1".equals(withdrawCash.withdrawInfo.bindBank)) {
            checkBoxBank.setVisibility(View.VISIBLE);
            goBank.setVisibility(View.GONE);
            tvAccBank.setText(withdrawCash.withdrawInfo.cardName + " " + withdrawCash.withdrawInfo.cardAccount);
        } else {
            checkBoxBank.setVisibility(View.GONE);
            goBank.setVisibility(View.VISIBLE);
            tvAccBank.setText("");
        }

        // The type codes do not follow the row order: "1" is bank, "2" Alipay, "3" WeChat,
        // matching applyWithdrawType.
        checkBoxBank.setChecked("1".equals(bankId));
        checkBoxWeiXin.setChecked("3".equals(bankId));
        checkBoxAlipay.setChecked("2".equals(bankId));

        window.getDecorView().findViewById(R.id.rl_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(withdrawCash.withdrawInfo.bindBank)) {
                    bankId = "";
                    applyWithdrawType(bankId);
                } else {
                    // An unbound bank card goes to account setup; a successful result reloads the
                    // info so the new account and bankId appear.
                    Intent intent = new Intent(context, ShroffAccountActivity.class);
                    intent.putExtra("FromWithdrawCash", true);
                    startActivityForResult(intent, REQUEST_RENEW_BANK_ACCOUNT_FROM_WITHDRAW);
                }
                dialog.dismiss();
            }
        });

        window.getDecorView().findViewById(R.id.rl_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(withdrawCash.withdrawInfo.bindWx)) {
                    bankId = "";
                    applyWithdrawType(bankId);
                } else {
                    Intent intent = new Intent(context, BindWxActivity.class);
                    intent.putExtra("FromWithdrawCash", true);
                    startActivityForResult(intent, REQUEST_RENEW_BANK_ACCOUNT_FROM_WITHDRAW);
                }
                dialog.dismiss();
            }
        });

        window.getDecorView().findViewById(R.id.rl_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(withdrawCash.withdrawInfo.bindAli)) {
                    bankId = "";
                    applyWithdrawType(bankId);
                } else {
                    Intent intent = new Intent(context, BindAliActivity.class);
                    intent.putExtra("FromWithdrawCash", true);
                    startActivityForResult(intent, REQUEST_RENEW_BANK_ACCOUNT_FROM_WITHDRAW);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
