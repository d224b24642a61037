/*
 * Lets the user bind, edit or remove an account made of a holder name, an ID number and an account
 * number, each typed into its own field. onCreate wires the listeners, then loadBankInfo fetches
 * the saved binding and fills the form. Every edit re-runs updateSaveButton, and only that method
 * sets canSave and the save button's colour. Saving and unbinding each send one signed GET through
 * HttpClient2 and act on the returned code. The userName, idNumber and accountNumber fields keep
 * the last loaded or submitted values, and handleBack compares them with the form to decide
 * whether to warn before leaving.
 */
package com.zalnelix.phone.android.yaodian.me.activity.distribution;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.BankCard;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

public class BindAliActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText mNameEt;
    @BindView(R.id.et_id)
    EditText mIdEt;
    @BindView(R.id.et_card_number)
    EditText mCardNumberEt;
    @BindView(R.id.bt_save)
    Button mSaveBt;
    @BindView(R.id.bt_delete)
    Button mDeleteBt;
    @BindView(R.id.iv_delete)
    ImageView mDeleteIv;
    @BindView(R.id.rl_top_hint)
    View mTopHintV;

    /**
     * Baseline of the last loaded or submitted values. They start empty, so an untouched empty
     * form compares equal in handleBack and can be left without the exit dialog.
     */
    private String userName = "";
    private String idNumber = "";
    private String accountNumber = "";
    private ConfirmDialog dialog;

    /**
     * Mirrors the save button's green state and is written only by updateSaveButton; while it is
     * false the save click does nothing.
     */
    private boolean canSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView
        setContentView(R.layout.activity_bind_ali);
        // butterKnife
        ButterKnife.bind(this);
        // 后退监听
        setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        // title
        showTitle("绑定支付宝账户");
        // initView
        initView();
        // 数据加载
        loadBankInfo();
    }

    /**
     * initView
     */
    private void initView() {

        mDeleteIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTopHintV.setVisibility(View.GONE);
            }
        });

        // Each of the three watchers re-checks the whole form on every change, so the button
        // reflects all fields and not only the edited one; setText calls made by code fire these
        // watchers as well.
        mNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        mIdEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        mCardNumberEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        mSaveBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The button is never disabled, so this flag is the only guard; a click while any
                // field is empty is ignored silently.
                if (canSave) {
                    submitBind();
                }
            }
        });

        mDeleteBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                unbindAccount();
            }
        });
    }

    /**
     * 拉取银行信息
     */
    private void loadBankInfo() {
        // Fetches the stored binding for userId and copies its ali* values into both the baseline
        // fields and the form.
        String url = ApiUrls.buildSignedUrl(ApiUrls.bindBankInfoUrl, userId);
        LogUtils.e("url=" + url);

        // Both callbacks dismiss the loading dialog before doing anything else, so it is closed
        // whether the request succeeds or fails.
        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                ProgressDialogUtils.dismissLoading();

                String code = JsonResponseParser.getCode(responseBody);
                // Only code "0" is handled; any other code leaves the form and the baseline
                // unchanged and shows no message.
                switch (code) {
                    case "0":// 成功
                        BankCard bankCard = JsonResponseParser.parse(responseBody, BankCard.class);
                    userName = bankCard.bankInfo.aliUser;
                    idNumber = bankCard.bankInfo.aliNumber;
                    accountNumber = bankCard.bankInfo.aliAccount;

                    // These setText calls fire the text watchers, and the explicit
                    // updateSaveButton call below sets the button from the loaded values as well.
                    mNameEt.setText(userName);
                    mIdEt.setText(idNumber);
                    mCardNumberEt.setText(accountNumber);

                        // 更新保存按钮状态
                        updateSaveButton();
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /**
     * 更新保存按钮状态
     */
    private void updateSaveButton() {

        // Resets to the gray, unsavable state first and returns at the first empty field, so
        // reaching the end means all three fields are non-empty. Example: name "A", ID "" and
        // account "123" stops at the ID check with canSave false. The text is not trimmed here, so
        // a field holding only spaces counts as filled.
        canSave = false;
        mSaveBt.setBackgroundResource(R.drawable.shape_gray_circlecorner_two);

        String userName = mNameEt.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        String number = mIdEt.getText().toString();
        if (TextUtils.isEmpty(number)) {
            return;
        }
        String card = mCardNumberEt.getText().toString();
        if (TextUtils.isEmpty(card)) {
            return;
        }

        canSave = true;
        mSaveBt.setBackgroundResource(R.drawable.shape_green_circlecorner_two);
    }

    /**
     * 处理后退事件
     */
    private void handleBack() {

        // Compares the trimmed name and account fields with the baseline; the ID field is not part
        // of this check. If both match the screen closes at once, otherwise showExitDialog asks
        // first.
        String name = mNameEt.getText().toString().trim();
        String account = mCardNumberEt.getText().toString().trim();
        if (userName.equals(name) && accountNumber.equals(account)) {
            finish();
        } else {
            // 弹出框
            showExitDialog();
        }
    }

    /**
     * 提交绑定支付宝
     */
    private void submitBind() {

        // The baseline is updated to the trimmed input before the request is sent, so after a
        // submit handleBack sees no unsaved change, even when the server rejects it.
        userName = mNameEt.getText().toString().trim();
        idNumber = mIdEt.getText().toString().trim();
        accountNumber = mCardNumberEt.getText().toString().trim();

        // Arguments are positional. The two empty strings and the trailing empty string fill slots
        // this screen does not use. "2" is the same value unbindAccount sends, while
        // BindWxActivity sends "3" in the same place.
        String url = ApiUrls.buildSignedUrl(ApiUrls.bindBankAccountNewUrl, userId, userName, "", "",
                accountNumber, idNumber, "2", "");
        LogUtils.e("url=" + url);

        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                ProgressDialogUtils.dismissLoading();

                String code = JsonResponseParser.getCode(responseBody);
                // Code "0" closes the screen. "48" only shows a toast and keeps the form open for
                // correction. Any other code is ignored without feedback.
                switch (code) {
                    case "0":// 成功
                        // When the caller set the FromWithdrawCash extra, it gets RESULT_OK
                        // instead of the toast; either way the screen finishes.
                        if (getIntent().getBooleanExtra("FromWithdrawCash", false)) {

                            setResult(RESULT_OK);
                        } else {

                            ToastUtils.show("保存成功！");
                        }
                        finish();
                        break;
                    case "48":// 姓名与身份证号不符
                        ToastUtils.show("持卡人姓名与持卡人身份证号不符");
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                ProgressDialogUtils.dismissLoading();
                error.printStackTrace();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /**
     * 显示退出弹出框
     */
    private void showExitDialog() {

        // Dismisses any earlier dialog before the reference is replaced, so repeated back presses
        // do not stack dialogs.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new ConfirmDialog(this);
        dialog.setMessage("收款信息未保存，是否继续关闭此页面？");
        dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 解绑
     */
    private void unbindAccount() {

        // Unbinds without asking for confirmation. On code "0" the three fields are emptied, and
        // the text watchers then turn the button gray. Any other code shows the server's message.
        String url = ApiUrls.buildSignedUrl(ApiUrls.untieBankAccountUrl, userId, "2");
        LogUtils.e("url=" + url);

        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                ProgressDialogUtils.dismissLoading();

                String code = JsonResponseParser.getCode(responseBody);
                switch (code) {
                    case "0":// 成功
                        ToastUtils.show("解绑成功");
                        mNameEt.setText("");
                        mCardNumberEt.setText("");
                        mIdEt.setText("");
                        break;
                    default:
                        ToastUtils.show(JsonResponseParser.getMsg(responseBody));
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                ProgressDialogUtils.dismissLoading();
                error.printStackTrace();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, hides the soft keyboard and clears focus when isOutsideEditTouch returns
        // true for the focused view, then dispatches as usual. Other actions go to the window
        // first and fall back to onTouchEvent when nothing there handles them.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View v = getCurrentFocus();
                if (isOutsideEditTouch(v, ev)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    v.clearFocus();
                }
                return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true; // 处理掉事件
        }
        return onTouchEvent(ev);
    }

    /**
     * Sends the system back key through the same unsaved-change check as the listener registered
     * with setBackListener, instead of finishing directly.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }
}
