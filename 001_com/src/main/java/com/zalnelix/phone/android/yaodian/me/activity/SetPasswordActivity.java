/*
 * Lets the user reset a password by phone number: a verification code is requested from the
 * server, then the code, the phone and an MD5 hash of the new password are sent to reset it.
 * onCreate reads an optional phone from the launching intent, then initView looks up the views,
 * pre-fills the phone and wires both buttons. One shared TextWatcher enables the save button only
 * while all three fields look complete, and the click handlers repeat stricter checks before any
 * request. Server replies are dispatched on a result code parsed by JsonResponseParser, and only
 * code "0" moves the flow forward.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.pubblico.view.TimeButton;

/**
 * 重设密码
 */
public class SetPasswordActivity extends BaseActivity {
    private ClearEditText phoneEditText;
    private ClearEditText codeEditText;
    // 密码
    private ClearEditText passwordEditText;
    private TimeButton getCodeButton;
    private Button saveButton;
    /**
     * Phone, code and password are re-read from the fields on each click; until the first click,
     * phone holds the value taken from the intent.
     */
    private String phone;
    private String code;
    private String password;
    /**
     * Used both as the title and as the analytics page key, so the start and end tracking calls
     * report the same page.
     */
    private String pageName;

    private void initView() {
        phoneEditText = (ClearEditText) findViewById(R.id.et_login_name);
        codeEditText = (ClearEditText) findViewById(R.id.et_login_code);
        passwordEditText = (ClearEditText) findViewById(R.id.et_login_password);
        getCodeButton = (TimeButton) findViewById(R.id.btn_getcode);
        saveButton = (Button) findViewById(R.id.btn_save);
        passwordEditText.setHint("");
        phoneEditText.addTextChangedListener(textWatcher);
        // Filled in only after every view is looked up and the watcher is attached, because
        // setText fires afterTextChanged, which reads all three fields and the save button.
        if (!StringUtils.isEmpty(phone)) {
            phoneEditText.setText(phone);
        }
        codeEditText.addTextChangedListener(textWatcher);
        passwordEditText.addTextChangedListener(textWatcher);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone = phoneEditText.getText().toString();
                // A blank or non-mobile number stops here with a message, so only a number that
                // passes isMobileNumber reaches the server.
                if (StringUtils.isEmpty(phone.trim()) || !StringUtils.isMobileNumber(phone)) {
                    ToastUtils.show("请输入正确的手机号");
                } else {
                    String url = ApiUrls.buildSignedUrl(ApiUrls.getCellphoneCodeUcUrl, "1", phone);
                    LogUtils.e("===" + url);
                    ProgressDialogUtils.showLoading(activity, false);
                    HttpClient2.get2(url, new HttpCallback() {
                        @Override
                        public void onSuccess(String data) {
                            // The loading dialog is dismissed first in both callbacks, so it never
                            // stays up whatever the reply.
                            ProgressDialogUtils.dismissLoading();
                            LogUtils.e("===" + JsonResponseParser.getCode(data));
                            // Only code "0" starts the resend countdown on the TimeButton; a code
                            // not listed here shows nothing.
                            switch (JsonResponseParser.getCode(data)) {
                            case "0":
                                getCodeButton.startCountdown();
                                ToastUtils.show("验证码已发送，请注意查收");
                                break;
                            case "1":
                                ToastUtils.show("");
                                break;
                            case "2":
                                ToastUtils.show("该手机号还未注册");
                                break;
                            case "6":
                                ToastUtils.show("");
                                break;
                            case "13":
                                ToastUtils.show("手机号不合法");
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
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone = phoneEditText.getText().toString();
                code = codeEditText.getText().toString();
                password = passwordEditText.getText().toString();

                // Checks run in this order and stop at the first failure: trimmed phone empty,
                // trimmed phone not exactly 11 characters, code empty, password shorter than 6,
                // password longer than 16. For example, a 5-character password fails the first
                // length check and a 17-character one fails the second.
                if (StringUtils.isEmpty(phone.trim())) {
                    ToastUtils.show("请输入手机号");
                    return;
                }
                if (phone.trim().length() != 11) {
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.show("");
                    return;
                }
                if (StringUtils.isEmpty(password)) {
                    ToastUtils.show("");
                    return;
                }
                if (password.length() < 6) {
                    ToastUtils.show("");
                    return;
                }
                if (password.length() > 16) {
                    ToastUtils.show("");
                    return;
                }
                ProgressDialogUtils.showLoading(activity);
                // The password is sent only as its MD5 hash, while the code and the phone go into
                // the signed URL as typed.
                String url = ApiUrls.buildSignedUrl(ApiUrls.resetPasswordUrl, code, phone,
                                StringUtils.md5(password));
                HttpClient2.get2(url, new HttpCallback() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("===" + JsonResponseParser.getCode(result));
                        ProgressDialogUtils.dismissLoading();
                        // Code "0" closes the screen; the other listed codes keep it open with a
                        // message, and unlisted codes only hide the loading dialog.
                        switch (JsonResponseParser.getCode(result)) {
                        case "0":
                            finish();
                            break;
                        case "1":
                            ToastUtils.show("");
                            break;
                        case "6":
                            ToastUtils.show("数据库操作失败");
                            break;
                        case "14":
                            ToastUtils.show("验证码已过期");
                            break;
                        case "15":
                            ToastUtils.show("");
                            break;
                        case "18":
                            ToastUtils.show("验证码已失效");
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
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_register);
        // Read before initView, so a phone passed by the caller, such as the stored user phone
        // sent by SettingsActivity, is pre-filled.
        phone = getIntent().getStringExtra("cellphone");
        if (StringUtils.isEmpty(phone)) {
            pageName = "";
        } else {
            pageName = "";
        }
        showTitle(pageName);
        showBackButton();
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page session opened in onResume under the same pageName.
        AnalyticsTracker.endPageTracking(this, pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(this, pageName);
    }

    /**
     * Created as a field initializer, so it already exists when onCreate calls initView and
     * attaches it to all three fields.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Looser than the save checks: the phone needs at least 11 characters, so 12 enables
            // the button but fails on save, and the password needs at least 6 with no upper bound,
            // so 17 characters enables the button but is rejected on click. The background is
            // swapped along with the enabled state so the change is visible.
            if (phoneEditText.getText().toString().length() >= 11 && !StringUtils.isEmpty(codeEditText.getText().toString())
                            && passwordEditText.getText().toString().length() >= 6) {
                saveButton.setEnabled(true);
                saveButton.setBackgroundResource(R.drawable.btn_green_corner);
            } else {
                saveButton.setEnabled(false);
                saveButton.setBackgroundResource(R.drawable.bg_btn_unclickable);
            }
        }
    };
}
