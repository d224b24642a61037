package com.zalnelix.phone.android.yaodian.me.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.TimeButton;

/**
 * 绑定、修改当前登录者关联的手机号，需要短信认证
 */
public class BindAccountActivity extends BaseActivity implements TextWatcher {

    /**
     * phoneField gets its own watcher; the activity itself watches the other three fields and
     * updates the submit button from them.
     */
    ClearEditText phoneField;
    ClearEditText codeField;
    ClearEditText passwordField;
    ClearEditText confirmField;
    TimeButton sendCodeButton;
    Button submitButton;

    String phoneNumber;
    String newPhone;
    String newCode;
    String newPassword;

    String currentPhone;
    /**
     * This one watcher instance is added to phoneField and also handed to
     * sendCodeButton.attachEditText, so both share the same object.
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
        // This check runs once, at setup, and needs a prefilled value of exactly 11 characters.
        if (currentPhone != null && currentPhone.length() == 11) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setTextColor(Color.parseColor("#a7d445"));
            sendCodeButton.setBackgroundResource(2130837630);
        }

        sendCodeButton.bindInput(phoneField, phoneWatcher);
        sendCodeButton.setOnClickListener(new BindAccountSendCodeListener(this));

        // type must already be read from the intent. 0 binds, 1 changes the number, and any other
        // value leaves the submit button with no click listener.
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
        // Continuing unbinds the number from the other account, as the message says; confirm and
        // cancel each go to their own listener.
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
     * Fires for code, password and confirm edits but checks all four fields, so the button state
     * always reflects the whole form.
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

    /**
     * -1 when the intent has no "type" extra.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zalnelix.phone.android.yaodian.R.layout.bind_phone_activity);

        // Read before initialize(), because initViews picks the submit listener from type.
        type = getIntent().getIntExtra("type", -1);
        phoneNumber = getIntent().getStringExtra("number");

        LogUtils.e("==" + phoneNumber);

        switch (type) {
            case 0:
                setTitleBar("绑定账号");
                ToastUtils.show("请先绑定手机以更好的保障账户安全");
                break;
            case 1:
                setTitleBar("更换账号");
                break;
            default:
                break;
        }
        initTitleBar();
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
}
