/*
 * Lets the signed-in user bind a phone number to the account, or switch it to a new one, after an
 * SMS code. onCreate reads the intent's type (0 bind, 1 change) before initViews runs, because
 * that value decides which listener the submit button gets. The phone field's own watcher gates
 * the send-code button on an 11-character number. The activity watches the other three fields to
 * enable submit. Both the send-code reply and the submit reply treat code 8 as the number
 * belonging to another account and open a dialog; continuing re-clicks submit and cancelling
 * clears the phone.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.TimeButton;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

/**
 * 绑定、修改当前登录者关联的手机号，需要短信认证
 */
public class BindAccountActivity extends BaseActivity implements TextWatcher {

    /**
     * The four inputs; the phone field is watched by phoneWatcher, while the code and both
     * password fields have this activity as their watcher.
     */
    ClearEditText phoneField;
    ClearEditText codeField;
    ClearEditText passwordField;
    ClearEditText confirmField;
    TimeButton sendCodeButton;
    Button submitButton;

    /**
     * The number passed in the "number" extra; here it is only logged.
     */
    String phoneNumber;
    /**
     * newPhone, newCode and newPassword hold the form as last read by the phone watcher, the
     * send-code listener or readForm; the success reply returns newPhone to the caller.
     */
    String newPhone;
    String newCode;
    String newPassword;

    /**
     * The phone field's text when the views are built, used once to set the send-code button's
     * starting look.
     */
    String currentPhone;
    /**
     * Created with the field initializers, so it already exists when initViews attaches it to the
     * phone field and hands it to the send-code button.
     */
    private TextWatcher phoneWatcher = new BindAccountPhoneWatcher(this);

    private void initialize() {
        initViews();
    }

    private void initViews() {
        phoneField = (ClearEditText) findViewById(com.zalnelix.phone.android.yaodian.R.id.textview_name);
        phoneField.addTextChangedListener(phoneWatcher);
        codeField = (ClearEditText) findViewById(com.zalnelix.phone.android.yaodian.R.id.textview_code);
        codeField.addTextChangedListener(this);
        passwordField = (ClearEditText) findViewById(com.zalnelix.phone.android.yaodian.R.id.textview_password);
        passwordField.addTextChangedListener(this);
        confirmField = (ClearEditText) findViewById(com.zalnelix.phone.android.yaodian.R.id.textview_confirm_password);
        confirmField.addTextChangedListener(this);
        submitButton = (Button) findViewById(com.zalnelix.phone.android.yaodian.R.id.save_button);
        sendCodeButton = (TimeButton) findViewById(com.zalnelix.phone.android.yaodian.R.id.btn_time);

        // 已填好11位手机号时，发送验证码按钮可点击
        currentPhone = phoneField.getText().toString();
        // Only the starting look is set here; after this the watcher toggles just the enabled
        // state as the text changes.
        if (currentPhone != null && currentPhone.length() == 11) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setTextColor(Color.parseColor("#a7d445"));
            sendCodeButton.setBackgroundResource(2130837630);
        }

        sendCodeButton.bindInput(phoneField, phoneWatcher);
        sendCodeButton.setOnClickListener(new BindAccountSendCodeListener(this));

        // type was read from the intent in onCreate before initialize ran; 0 attaches the bind
        // listener, 1 the change listener, and -1 (no extra) or any other value leaves submit
        // without a click listener.
        switch (type) {
            case 0:
                submitButton.setOnClickListener(new BindAccountBindListener(this));
                break;
            case 1:
                submitButton.setOnClickListener(new BindAccountChangeListener(this));
                break;
            default:
                break;
        }
    }

    /**
     * 弹出已绑定对话框
     */
    final void showBindedDialog() {
        // Shown from both the send-code reply and the submit reply on code 8; a new dialog is
        // built on each call and is not kept in a field.
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setMessage("该手机号已被其他账号绑定。如果继续，原账号将自动解绑。是否继续？");
        confirmDialog.setConfirmListener(new BindAccountConfirmListener(this));
        confirmDialog.setCancelListener(new BindAccountCancelListener(this));
        confirmDialog.show();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs only for edits to the code and the two password fields, because phone edits go to
     * phoneWatcher, so an emptied phone is caught here at the next edit of one of those three.
     * Submit is enabled once all four are non-empty; whether the passwords match is checked later
     * by readForm.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // 判断四个输入框是否都不为空
        if (StringUtils.isEmpty(phoneField.getText().toString()) || StringUtils.isEmpty(codeField.getText().toString())
                || StringUtils.isEmpty(passwordField.getText().toString())
                || StringUtils.isEmpty(confirmField.getText().toString())) {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(com.zalnelix.phone.android.yaodian.R.drawable.btn_disable_bg);
        } else {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(com.zalnelix.phone.android.yaodian.R.drawable.green_btn_bg_selector);
        }

    }

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zalnelix.phone.android.yaodian.R.layout.bind_phone_activity);

        // Defaults to -1 when the extra is absent, which sets no title and attaches no submit
        // listener.
        type = getIntent().getIntExtra("type", -1);
        phoneNumber = getIntent().getStringExtra("number");

        LogUtils.e("==" + phoneNumber);

        switch (type) {
            case 0:
                showTitle("绑定账号");
                ToastUtils.show("请先绑定手机以更好的保障账户安全");
                break;
            case 1:
                showTitle("更换账号");
                break;
            default:
                break;
        }
        showBackButton();
        // Must follow the type read above, since initViews switches on it to pick the submit
        // listener.
        initialize();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    /** The phone field: the send-code button is on for an 11-digit number. */
    static class BindAccountPhoneWatcher implements TextWatcher {
        private final BindAccountActivity screen;

        BindAccountPhoneWatcher(BindAccountActivity screen) {
            this.screen = screen;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every phone edit refreshes newPhone; typing the eleventh character enables the
            // button, and deleting one character disables it again.
            screen.newPhone = s.toString();
            screen.sendCodeButton.setEnabled(screen.newPhone.length() == 11);
        }
    }

    /** Sends a code to the new phone, which no other account may have (type 2, as the phone binding screen sends). */
    static class BindAccountSendCodeListener implements View.OnClickListener {
        private final BindAccountActivity screen;

        BindAccountSendCodeListener(BindAccountActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            // Reads the field afresh instead of using newPhone, and rejects a number that fails
            // the mobile format check before any request is sent.
            screen.newPhone = screen.phoneField.getText().toString();
            if (!StringUtils.isMobileNumber(screen.newPhone)) {
                ToastUtils.show("请输入正确的手机号");
                return;
            }
            HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.getCellphoneCodeUcUrl, "2", screen.newPhone), new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    // 0 starts the countdown, 8 means another account already holds the number,
                    // and 13 means the server rejected the number; any other code is ignored
                    // without a message.
                    switch (JsonResponseParser.getCode(result)) {
                        case "0":
                            screen.sendCodeButton.startCountdown();
                            ToastUtils.show("验证码已发送，请注意查收");
                            break;
                        case "8":
                            screen.showBindedDialog();
                            break;
                        case "13":
                            ToastUtils.show("手机号不合法");
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onError(Exception e) {
                    // A transport failure shows the network error text, and the button does not
                    // start counting down.
                    ToastUtils.showRes(com.zalnelix.phone.android.yaodian.R.string.network_error);
                }
            });
        }
    }

    /** Reads the form; false (with a word to the user) when the two passwords differ. */
    static boolean readForm(BindAccountActivity screen) {
        // Copies all three values into the shared fields first, so the submit listeners and the
        // success reply see what was sent; only the password pair is compared here, and the phone
        // and code go out as typed.
        screen.newPhone = screen.phoneField.getText().toString();
        screen.newCode = screen.codeField.getText().toString();
        screen.newPassword = screen.passwordField.getText().toString();
        if (!screen.newPassword.equals(screen.confirmField.getText().toString())) {
            ToastUtils.show("两次输入的密码不一致");
            return false;
        }
        return true;
    }

    /** Answers a bind or change: done, the screen closes with the new phone; a phone of another account asks first. */
    static HttpCallback submitted(final BindAccountActivity screen) {
        // Runs while the request arguments are being built, so the loading dialog is up before the
        // request goes out; both outcomes dismiss it.
        LoadingDialog.showLoading(screen);
        return new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismissLoading();
                // 0 closes the screen with RESULT_OK and the new phone under "cellphone"; 8 asks
                // whether to take the number from the other account; any other code is reported as
                // a wrong verification code.
                switch (JsonResponseParser.getCode(result)) {
                    case "0":
                        screen.setResult(RESULT_OK, new android.content.Intent().putExtra("cellphone", screen.newPhone));
                        screen.finish();
                        break;
                    case "8":
                        screen.showBindedDialog();
                        break;
                    default:
                        ToastUtils.show("验证码错误");
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                LoadingDialog.dismissLoading();
                ToastUtils.showRes(com.zalnelix.phone.android.yaodian.R.string.network_error);
            }
        };
    }

    /** Binds a phone, with a password, to the account that has none. */
    static class BindAccountBindListener implements View.OnClickListener {
        private final BindAccountActivity screen;

        BindAccountBindListener(BindAccountActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            if (readForm(screen)) {
                // The bind request carries the user id, the code, the MD5 of the password and the
                // phone, in that order.
                HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.bindingPhoneUrl, screen.getUserId2(), screen.newCode,
                        StringUtils.md5(screen.newPassword), screen.newPhone), submitted(screen));
            }
        }
    }

    /** Changes the account's phone to the new one. */
    static class BindAccountChangeListener implements View.OnClickListener {
        private final BindAccountActivity screen;

        BindAccountChangeListener(BindAccountActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            if (readForm(screen)) {
                // The change request carries the user id, the code and the phone; the password is
                // read and compared in readForm but is not sent.
                HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.changeMobilePhoneUrl, screen.getUserId2(), screen.newCode, screen.newPhone),
                        submitted(screen));
            }
        }
    }

    /** Goes on with the phone of another account: the form is sent as it stands. */
    static class BindAccountConfirmListener implements DialogInterface.OnClickListener {
        private final BindAccountActivity screen;

        BindAccountConfirmListener(BindAccountActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The click goes through readForm and submitted again, so a second code 8 would show
            // the dialog once more.
            dialog.dismiss();
            screen.submitButton.performClick();
        }
    }

    /** Keeps the form to enter another phone. */
    static class BindAccountCancelListener implements DialogInterface.OnClickListener {
        private final BindAccountActivity screen;

        BindAccountCancelListener(BindAccountActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Clearing the text fires phoneWatcher, which empties newPhone and disables the
            // send-code button.
            screen.phoneField.setText("");
        }
    }
}
