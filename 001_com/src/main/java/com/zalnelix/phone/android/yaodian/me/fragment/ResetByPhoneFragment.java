/*
 * Resets a password through a phone number: the user asks for a verification code, then submits
 * the phone, the code and the new password twice. Two watchers share the phone field.
 * PhoneTextWatcher enables the send-code button for an 11-character entry, and the fragment itself
 * enables submit only while all four fields are filled. The send-code click checks the number with
 * StringUtils.isMobileNumber and starts the TimeButton countdown on server code "0". The submit
 * click compares the two passwords, sends the password's MD5 with the code and phone, and finishes
 * the host activity on code "0". onActivityResult passes a "cellphone" extra back to the caller
 * for request code 5.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.pubblico.view.TimeButton;

/**
 * 通过手机重置密码页面
 */
public class ResetByPhoneFragment extends BaseFragment implements TextWatcher{

    private View rootView;
    String codeText;
    ClearEditText phoneEdit;
    ClearEditText codeEdit;
    ClearEditText passwordEdit;
    ClearEditText confirmEdit;
    Button submitButton;
    TimeButton sendCodeButton;
    /**
     * phoneText is written by the phone watcher and by both click listeners, and each listener
     * reads the field again rather than trusting the last value.
     */
    String phoneText;
    String passwordText;
    String confirmText;
    /**
     * Phone edits go to this watcher and also to afterTextChanged below. The same instance is also
     * handed to sendCodeButton.
     */
    private TextWatcher phoneWatcher = new PhoneTextWatcher(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.me_content_reset_by_phone, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init(){
        initViews();
    }

    private void initViews(){
        phoneEdit = (ClearEditText) rootView.findViewById(R.id.et_phone);
        // phoneWatcher is added first and the fragment later, so each phone edit first updates
        // phoneText and the send-code button, then reruns the four-field check.
        phoneEdit.addTextChangedListener(phoneWatcher);

        codeEdit = (ClearEditText) rootView.findViewById(R.id.et_verify_code);
        codeEdit.addTextChangedListener(this);

        passwordEdit = (ClearEditText) rootView.findViewById(R.id.et_pwd);
        passwordEdit.addTextChangedListener(this);

        confirmEdit = (ClearEditText) rootView.findViewById(R.id.et_pwd_confirm);
        confirmEdit.addTextChangedListener(this);

        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        phoneEdit.addTextChangedListener(this);
        sendCodeButton = (TimeButton) rootView.findViewById(R.id.btn_send_code);
        sendCodeButton.bindInput(phoneEdit, phoneWatcher);
        sendCodeButton.setOnClickListener(new PhoneSendCodeClickListener(this));
        submitButton.setOnClickListener(new PhoneResetClickListener(this));
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Needs all four fields non-empty; password and confirmation are not compared here.
        // This check reruns whenever any of the four fields changes.
        if (StringUtils.isEmpty(phoneEdit.getText().toString()) || StringUtils.isEmpty(codeEdit.getText().toString())
                || StringUtils.isEmpty(passwordEdit.getText().toString()) || StringUtils.isEmpty(confirmEdit.getText().toString())) {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.img_button_grey_large);
        } else {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.img_button_big);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 5 is passed on. Its "cellphone" extra is copied into
        // a new result Intent for the host activity's caller, and the host then finishes.
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("cellphone", data.getStringExtra("cellphone"));
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }
        }
    }

    /** The phone field: the send-code button is on for an 11-digit number. */
    static class PhoneTextWatcher implements TextWatcher {
        private final ResetByPhoneFragment page;

        PhoneTextWatcher(ResetByPhoneFragment page) {
            this.page = page;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // phoneText always holds the latest field text. The length is counted in characters,
            // not digits: ten characters leave the button off and an eleventh turns it on.
            page.phoneText = s.toString();
            page.sendCodeButton.setEnabled(page.phoneText.length() == 11);
        }
    }

    /** Sends a code to a registered phone, as the set-password screen does. */
    static class PhoneSendCodeClickListener implements View.OnClickListener {
        private final ResetByPhoneFragment page;

        PhoneSendCodeClickListener(ResetByPhoneFragment page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            page.phoneText = page.phoneEdit.getText().toString();
            // isMobileNumber is the stricter check here, since the watcher only counted length.
            if (!StringUtils.isMobileNumber(page.phoneText)) {
                ToastUtils.show("请输入正确的手机号");
                return;
            }
            HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.getCellphoneCodeUcUrl, "1", page.phoneText), new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    // Codes other than "0", "2" and "13" show nothing, and only "0" starts the
                    // countdown.
                    switch (JsonResponseParser.getCode(result)) {
                        case "0":
                            page.sendCodeButton.startCountdown();
                            ToastUtils.show("验证码已发送，请注意查收");
                            break;
                        case "2":
                            ToastUtils.show("该手机号还未注册");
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
                    ToastUtils.showRes(R.string.network_error);
                }
            });
        }
    }

    /** Sets the new password with the code sent to the phone; done, the screen closes. */
    static class PhoneResetClickListener implements View.OnClickListener {
        private final ResetByPhoneFragment page;

        PhoneResetClickListener(ResetByPhoneFragment page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            page.phoneText = page.phoneEdit.getText().toString();
            page.codeText = page.codeEdit.getText().toString();
            page.passwordText = page.passwordEdit.getText().toString();
            page.confirmText = page.confirmEdit.getText().toString();
            // A mismatch stops before any loading dialog or request. This is the only place the
            // two passwords are compared.
            if (!page.passwordText.equals(page.confirmText)) {
                ToastUtils.show("两次输入的密码不一致");
                return;
            }
            LoadingDialog.showLoading(page.getActivity());
            // Only the password's MD5 digest is sent, after the code and the phone in the URL's
            // parameters.
            String url = ApiUrls.buildSignedUrl(ApiUrls.resetPasswordUrl, page.codeText, page.phoneText, StringUtils.md5(page.passwordText));
            HttpClient2.get2(url, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LoadingDialog.dismissLoading();
                    // Codes "0", "6" and "14" each have their own outcome, and every other code is
                    // shown as a wrong verification code.
                    switch (JsonResponseParser.getCode(result)) {
                        case "0":
                            // Success finishes the host without setting a result, unlike the
                            // onActivityResult path.
                            page.getActivity().finish();
                            break;
                        case "6":
                            ToastUtils.show("数据库操作失败");
                            break;
                        case "14":
                            ToastUtils.show("验证码已过期");
                            break;
                        default:
                            ToastUtils.show("验证码错误");
                            break;
                    }
                }

                @Override
                public void onError(Exception e) {
                    // The dialog is dismissed on error just as on success.
                    LoadingDialog.dismissLoading();
                    ToastUtils.showRes(R.string.network_error);
                }
            });
        }
    }
}
