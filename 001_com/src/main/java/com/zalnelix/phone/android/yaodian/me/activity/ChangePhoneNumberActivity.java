/*
 * Lets the user replace the account's mobile number in two steps: request a verification code for
 * a new number, then submit that number together with the code. Text watchers on both input fields
 * call updateChangeButton after every edit, and it recomputes the shared changeEnabled flag and
 * the change button's background. The change button's click submits only while that flag is true.
 * Both requests build their URL with ApiUrls.buildSignedUrl, show a loading dialog, send through
 * HttpClient2.get2 and dismiss the dialog in both callbacks. A response code of "0" starts the
 * code button's countdown or closes the screen; any other code shows the server's message.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.TimeButton;

public class ChangePhoneNumberActivity extends BaseActivity {

    @BindView(R.id.et_phone_number)
    EditText mPhoneNumberEt;
    @BindView(R.id.et_code)
    EditText mCodeEt;
    @BindView(R.id.bt_get_code)
    TimeButton mGetCodeBt;
    @BindView(R.id.bt_change)
    Button mChangeBt;

    /**
     * Written only by updateChangeButton. It is true only when the phone field passes
     * FormatUtils.isMobilePhone and the code field holds exactly four characters.
     */
    private boolean changeEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_number);
        // Binding has to follow setContentView so the annotated views can be found in the inflated
        // layout. initView then relies on these fields being non-null.
        ButterKnife.bind(this);

        showBackButton();
        showTitle("");
        initView();

    }

    private void initView() {
        mGetCodeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });

        // Both watchers do their work in afterTextChanged, so the button state reflects the text
        // after each edit. The other two callbacks are left empty.
        mPhoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateChangeButton();
            }
        });

        mCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateChangeButton();
            }
        });

        mChangeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("mIsChange=" + changeEnabled);
                // The button itself stays clickable and only its background changes, so taps are
                // ignored here until the inputs are valid.
                if (changeEnabled) {
                    submitPhoneChange();
                }
            }
        });

    }

    private void submitPhoneChange() {
        String phone = mPhoneNumberEt.getText().toString().trim();
        String verifyCode = mCodeEt.getText().toString().trim();

        // Compares the trimmed input with the number cached under pref_user_phone. The same number
        // is refused before any request, just as requestVerifyCode refuses it.
        if(phone.equals(PrefsUtils.getString2("pref_user_phone"))) {
            ToastUtils.show("您当前正在登录此手机号");
            return;
        }

        // Parameters are passed by position, so the order userId, code, phone has to be kept.
        String url = ApiUrls.buildSignedUrl(ApiUrls.changeMobilePhoneUrl, userId, verifyCode,phone);
        LogUtils.e("url=" + url);
        ProgressDialogUtils.showLoading(this);
        HttpCallback httpCallback = new HttpCallback() {

            @Override
            public void onSuccess(String s) {
                ProgressDialogUtils.dismissLoading();
                switch (JsonResponseParser.getCode(s)) {
                    case "0":
                        // Code "0" closes the activity without setting a result. Other codes keep
                        // the screen open and show the response's message.
                        finish();
                        break;
                    default:
                        ToastUtils.show(JsonResponseParser.getMsg(s));
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                e.printStackTrace();
                ToastUtils.showRes(R.string.network_error);
            }
        };
        HttpClient2.get2(url,httpCallback);

    }

    private void requestVerifyCode() {
        String phoneNumber = mPhoneNumberEt.getText().toString().trim();
        // Validation is repeated here because the get-code button is wired without regard to
        // changeEnabled.
        if (!FormatUtils.isMobilePhone(phoneNumber)) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        if(phoneNumber.equals(PrefsUtils.getString2("pref_user_phone"))) {
            ToastUtils.show("您当前正在登录此手机号");
            return;
        }

        String url = ApiUrls.buildSignedUrl(ApiUrls.getCellphoneCodeUcUrl, "1", phoneNumber);
        LogUtils.e("url=" + url);
        ProgressDialogUtils.showLoading(activity,false);

        HttpCallback httpCallback = new HttpCallback() {

            @Override
            public void onSuccess(String s) {
                ProgressDialogUtils.dismissLoading();

                switch (JsonResponseParser.getCode(s)) {
                    case "0":
                        // The countdown starts only after the server answers "0". A failed or
                        // rejected request leaves the button ready for another tap.
                        mGetCodeBt.startCountdown();
                        break;
                    default:
                        ToastUtils.show(JsonResponseParser.getMsg(s));
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                e.printStackTrace();
                ToastUtils.showRes(R.string.network_error);
            }
        };
        HttpClient2.get2(url,httpCallback);

    }

    /**
     * Resets to the disabled state first and re-enables only when both checks pass, so any early
     * return leaves the button off. Unlike the submit and code paths, the texts are not trimmed
     * here. For example, "1234 " has length 5 and keeps the button disabled, while "1234" enables
     * it.
     */
    private void updateChangeButton() {
        changeEnabled = false;
        mChangeBt.setBackgroundResource(R.drawable.bg_btn_unclickable);

        String phone = mPhoneNumberEt.getText().toString();
        if (!FormatUtils.isMobilePhone(phone)) {
            return;
        }

        String pwd = mCodeEt.getText().toString();
        if (pwd.length() != 4) {
            return;
        }

        changeEnabled = true;
        mChangeBt.setBackgroundResource(R.drawable.btn_green_corner);

    }

}
