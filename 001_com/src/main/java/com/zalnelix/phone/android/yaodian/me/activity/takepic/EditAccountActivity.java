/*
 * Lets the user set or change the account that transfers are paid to, choosing one of two payment
 * methods with radio buttons. onCreate calls init, which runs initView and then fillFields.
 * initView reads the "is_bd" extra, which decides whether the phone and code rows are shown.
 * fillFields prefills the views from intent extras and then calls initCodeButton, which wires the
 * code button to request a verification code for the typed phone. The commit button runs
 * checkInput and then submit, which picks one of two signed URLs by isBd and turns the server's
 * response code into a toast or a finish. The fields isBd, phone and fromDetail carry state
 * between these steps.
 */
package com.zalnelix.phone.android.yaodian.me.activity.takepic;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;
import com.zalnelix.phone.android.yaodian.pubblico.view.TimeButton;

public class EditAccountActivity extends BaseActivity {
    RelativeLayout editInfoLayout;
    RadioGroup payMethodGroup;
    RadioButton alipayButton;
    RadioButton wechatButton;
    ClearEditText accountEdit;

    ClearEditText phoneEdit;
    ClearEditText codeEdit;
    TimeButton codeButton;
    Button commitButton;
    TextView qqText;
    TextView serverText;
    RelativeLayout phoneLayout;
    RelativeLayout codeLayout;

    private Context context;

    /**
     * 是否绑定过支付信息
     */
    private String isBd = "0";
    /**
     * Value of the "from_detail" extra; when it is non-empty, a successful save finishes without
     * setting RESULT_OK.
     */
    private String fromDetail;
    /**
     * 支付方式
     */
    private String payMethod;
    /**
     * 账号
     */
    private String account;
    /**
     * 验证码
     */
    private String code;
    /**
     * 手机号
     */
    private String phone;

    /**
     * 设置监听
     */
    private void initView() {
        // 返回键监听
        setBackListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sets RESULT_OK even though nothing was saved, so the caller gets the same result
                // here as after a successful save without fromDetail.
                setResult(RESULT_OK);
                finish();
            }
        });

        showTitle("转账账号");

        // A caller that sends no "is_bd" extra keeps the default "0".
        if (getIntent().hasExtra("is_bd")) {
            isBd = getIntent().getStringExtra("is_bd");
        }
        LogUtils.w("isBd: "+isBd);
        fromDetail = getIntent().getStringExtra("from_detail");

        phoneLayout = (RelativeLayout) findViewById(R.id.layout_phone);
        codeLayout = (RelativeLayout) findViewById(R.id.layout_code);
        // isBd "1" hides the phone and code rows and any other non-null value shows them; if the
        // extra held null, the rows keep the visibility the layout gives them.
        if (isBd != null) {
            if (isBd.equals("1")) {
                phoneLayout.setVisibility(View.GONE);
                codeLayout.setVisibility(View.GONE);
            } else {
                phoneLayout.setVisibility(View.VISIBLE);
                codeLayout.setVisibility(View.VISIBLE);
            }
        }

        editInfoLayout = (RelativeLayout) findViewById(R.id.layout_edit_info);
        editInfoLayout.setVisibility(View.VISIBLE);
        payMethodGroup = (RadioGroup) findViewById(R.id.rg_pay_method);
        alipayButton = (RadioButton) findViewById(R.id.rb_zhifubao);
        wechatButton = (RadioButton) findViewById(R.id.rb_weixin);
        accountEdit = (ClearEditText) findViewById(R.id.ed_account);

        phoneEdit = (ClearEditText) findViewById(R.id.ed_phone);
        codeEdit = (ClearEditText) findViewById(R.id.ed_code);
        codeButton = (TimeButton) findViewById(R.id.btn_getcode);

        commitButton = (Button) findViewById(R.id.btn_commit);
        // Nothing is sent unless checkInput passes; checkInput toasts only the first missing
        // field.
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkInput()) {
                    submit();
                }
            }
        });

        qqText = (TextView) findViewById(R.id.tv_QQ);
        FormatUtils.underlineText(qqText);
        qqText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies a fixed number to the clipboard using the text-based setText of
                // android.content.ClipboardManager.
                ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                c.setText("123456789");
                ToastUtils.show("已复制QQ号");
            }
        });

        serverText = (TextView) findViewById(R.id.tv_server);
        // The same service number appears in this text and is dialed when the text is tapped.
        serverText.setText("无法配置收款账号？联系掌药客服：" + getServicePhone2());
        FormatUtils.underlineText(serverText);
        serverText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.dialPhone(context, getServicePhone2());
            }
        });
    }

    /**
     * The account is always required, but phone and code are required only when isBd is exactly
     * "0", so "1" or null skips those checks. Only the first failure is reported: with the account
     * and the phone both empty, only the account prompt appears.
     */
    private boolean checkInput() {
        boolean pass = true;
        if (TextUtils.isEmpty(accountEdit.getText().toString())) {
            ToastUtils.show("请输入收款账号");
            pass = false;
        } else {
            if ("0".equals(isBd)) {
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtils.show("请输入手机号码");
                    pass = false;
                } else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtils.show("请输入验证码");
                    pass = false;
                }
            }
        }
        return pass;
    }

    private void submit() {
        //提交转账账号
        payMethod = alipayButton.isChecked() ? "1" : "2";
        account = accountEdit.getText().toString();
        code = codeEdit.getText().toString();
        // phone is not re-read here; it holds the text captured when initCodeButton ran or when
        // the code button was last tapped.
        LogUtils.w("info： " + payMethod + "," + account + "," + code + "," + phone);

        String url = null;
        // isBd "1" uses the URL without phone and code, and any other non-empty value sends both;
        // an empty or null isBd leaves url null.
        if (!TextUtils.isEmpty(isBd)) {
            if (isBd.equals("1")) {
                url = ApiUrls.buildSignedUrl(ApiUrls.cellphoneChecksUrl, userId, account, payMethod);
            } else {
                url = ApiUrls.buildSignedUrl(ApiUrls.cellphoneCheckUrl, phone, code, userId, account, payMethod);
            }
        }

        LogUtils.w("url: " + url);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.w("===" + JsonResponseParser.getCode(response));
                // A code not listed here leaves the dialog dismissed and shows no message.
                switch (JsonResponseParser.getCode(response)) {
                //提交成功
                case "0":
                    ToastUtils.show("保存成功");
                    // Both branches finish, but only the branch with no fromDetail sets RESULT_OK
                    // first.
                    if (!TextUtils.isEmpty(fromDetail)) {
                        finish();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }

                    break;
                case "1":
                    ProgressDialogUtils.dismissLoading();
                    ToastUtils.show("请求失败请重试");
                    break;
                case "6":
                    ProgressDialogUtils.dismissLoading();
                    ToastUtils.show("请求失败请重试");
                    break;
                case "14":
                    ProgressDialogUtils.dismissLoading();
                    ToastUtils.show("验证码已过期，请重试");
                    break;
                case "15":
                    ProgressDialogUtils.dismissLoading();
                    ToastUtils.show("验证码错误，请重试");
                    break;
                case "18":
                    ProgressDialogUtils.dismissLoading();
                    ToastUtils.show("验证码已失效");
                    break;
                }
            }

            @Override
            public void onError(Exception e) {
                // Any transport failure dismisses the dialog and shows the generic network error
                // string.
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void initCodeButton() {
        // Captures the phone text at setup, so submit has this value even when the code button is
        // never tapped.
        phone = phoneEdit.getText().toString();
        // The button starts enabled whatever the phone length is; phoneWatcher, passed to
        // bindInput, holds the 11-character rule.
        codeButton.setEnabled(true);
        codeButton.setTextColor(Color.parseColor("#a7d445"));
        codeButton.setBackgroundResource(R.drawable.bg_time_button_normal);
        codeButton.bindInput(phoneEdit, phoneWatcher);
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the phone so that the code request and a later submit both use the
                // number as it was at this tap.
                phone = phoneEdit.getText().toString();
                String url = ApiUrls.buildSignedUrl(ApiUrls.getCellPhonesUrl, phone);
                LogUtils.w("url: " + url);
                ProgressDialogUtils.showLoading(context, false);
                HttpClient2.get2(url, new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        ProgressDialogUtils.dismissLoading();
                        LogUtils.w("===" + JsonResponseParser.getCode(response));
                        // startCountdown is called only for code "0"; every other code leaves the
                        // button as it was, so the user can ask again.
                        switch (JsonResponseParser.getCode(response)) {
                        //发送成功
                        case "0":
                            codeButton.startCountdown();
                            ToastUtils.show("验证码已发送，请注意查收");
                            break;
                        case "1":
                            ToastUtils.show("请求失败请重试");
                            break;
                        case "13":
                            ToastUtils.show("请输入正确的手机号");
                            break;
                        case "6":
                            ToastUtils.show("请求失败请重试");
                            break;
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.show("请求失败请重试");
                    }
                });
            }
        });
    }

    /**
     * initView must run first, because fillFields uses the radio buttons and edit fields that
     * initView looks up.
     */
    private void init() {
        initView();
        fillFields();
    }

    private void fillFields() {
        // A pay_method equal to the first method's display name checks alipayButton, any other
        // non-empty value checks wechatButton, and a missing value defaults to alipayButton.
        String rgStatus = getIntent().getStringExtra("pay_method");

        String checkAccount = getIntent().getStringExtra("account");

        String phone = getIntent().getStringExtra("phone");

        if (!TextUtils.isEmpty(rgStatus)) {
            if (rgStatus.equals("支付宝")) {
                alipayButton.setChecked(true);
            } else {
                wechatButton.setChecked(true);
            }
        } else {
            alipayButton.setChecked(true);
            wechatButton.setChecked(false);
        }

        // The placeholder "请填写" is treated the same as no account, leaving the field empty.
        if (TextUtils.isEmpty(checkAccount) || (checkAccount.equals("请填写"))) {
            accountEdit.setText("");
        } else {
            accountEdit.setText(checkAccount);
        }

        // The placeholder "请绑定" is skipped, so it never lands in the phone field.
        if (!TextUtils.isEmpty(phone) && !phone.equals("请绑定")) {
            phoneEdit.setText(phone);
        }
        // Runs after phoneEdit is filled, so the phone captured in initCodeButton includes the
        // prefilled number.
        initCodeButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_transfer_account);
        // Set before init, because the dialogs and the dial action in the listeners use context.
        context = this;
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is handled here, with the same RESULT_OK as
        // the title back button; repeated events go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 手机号为11位时才可获取验证码
            if (phoneEdit.getText().toString().length() == 11) {
                codeButton.setEnabled(true);
                codeButton.setTextColor(Color.parseColor("#a7d445"));
                codeButton.setBackgroundResource(R.drawable.bg_time_button_normal);

            } else {
                codeButton.setEnabled(false);
                codeButton.setTextColor(Color.parseColor("#cccccc"));
                codeButton.setBackgroundResource(R.drawable.bg_btn_unclickable);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics tracking is paused here and resumed in onResume, keeping each pair balanced.
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }
}
