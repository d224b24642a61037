/*
 * Collects the user's payout accounts (bank name and card number, Alipay, WeChat) and submits them
 * along with the personal certification details passed in from the previous screen. onCreate looks
 * up the views first and then fills them from the intent's PersonalInfo extra, so any accounts
 * already on record appear in the inputs. The submit button checks the four inputs and calls
 * submitAccount, which sends every stored field in one signed GET request. A server code of "0"
 * opens AuditSuccessActivity; any other code shows the server's message. A dismissible hint banner
 * stays hidden once a saved preference flag is set.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.PersonalInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

public class AccountReceivableActivity extends BaseActivity {
    /**
     * 开户行名字 银行卡号 支付宝 微信
     **/
    private EditText bankNameEt, bankCardEt, alipayEt, wechatEt;
    /**
     * Certification details copied from the PersonalInfo extra in loadPersonalInfo; they are not
     * edited on this screen and are resent as they are in submitAccount.
     */
    private String phoneNumber, location, realname, idCardNumber, sex, birthday, referee, avatarUrl;
    /**
     * Account values read from the inputs at submit time, plus the ID card photo URL from the
     * extra; all of them go into the request URL.
     */
    private String bankName, bankNumber, alipayAccount, wechatAccount, idCardUrl;


    /**
     * On ACTION_DOWN, if isOutsideEditTouch accepts the focused view, the keyboard is hidden and
     * focus is cleared before normal dispatch runs. Other actions go to the window first and then
     * to onTouchEvent, which matches the default Activity dispatch for non-down events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hide the soft keyboard when touching outside the focused input
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditTouch(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                v.clearFocus();
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_receivable);
        showBackButton();
        showTitle("收款账号");
        // initView must run before loadPersonalInfo, because loadPersonalInfo writes into the
        // EditText fields that initView looks up.
        initView();
        loadPersonalInfo();
    }

    private void initView() {
        bankNameEt = (EditText) findViewById(R.id.et_bank);
        bankCardEt = (EditText) findViewById(R.id.et_bank_card);
        alipayEt = (EditText) findViewById(R.id.et_alipay);
        wechatEt = (EditText) findViewById(R.id.et_wechat);

        final RelativeLayout topHint = (RelativeLayout) findViewById(R.id.rl_top_hint);
        // The flag defaults to false, so the hint shows until the user closes it. Closing it
        // stores true, and the hint stays hidden on every later visit.
        if (PrefsUtils.getBoolean2("TOP_HINT_ACCOUNT_RECEIVABLE", false)) {
            topHint.setVisibility(View.GONE);
        } else {
            topHint.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topHint.setVisibility(View.GONE);
                PrefsUtils.putBoolean2("TOP_HINT_ACCOUNT_RECEIVABLE", true);
            }
        });

        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankName = bankNameEt.getText().toString();
                bankNumber = bankCardEt.getText().toString();
                alipayAccount = alipayEt.getText().toString();
                wechatAccount = wechatEt.getText().toString();
                // Bank details are checked only when both Alipay and WeChat are empty. Example:
                // with Alipay filled and bank name empty, the request is submitted. With bank
                // card, Alipay and WeChat all empty, a toast appears and nothing is sent. With the
                // bank card filled but the bank name empty, that also stops with a toast.
                if (StringUtils.isEmpty(alipayAccount) && StringUtils.isEmpty(wechatAccount)) {
                    if (StringUtils.isEmpty(bankNumber)) {
                        ToastUtils.show("请至少填写一个收款账号");
                        return;
                    }
                    if (StringUtils.isEmpty(bankName)) {
                        ToastUtils.show("开户行名称不能为空");
                        return;
                    }
                }

                submitAccount();
            }
        });

    }

    private void loadPersonalInfo() {
        // The launching intent must carry a PersonalInfo extra under this key. Its fields are kept
        // so they can be sent again with the account data.
        PersonalInfo personalInfo = (PersonalInfo) getIntent().getSerializableExtra("PersonalInfo");
        avatarUrl = personalInfo.avatarUrl;
        realname = personalInfo.realname;
        phoneNumber = personalInfo.phoneNumber;
        sex = personalInfo.sex;
        birthday = personalInfo.birthday;
        location = personalInfo.location;

        idCardNumber = personalInfo.idcard;
        referee = personalInfo.referee;

        idCardUrl = personalInfo.idCardUrl;

        bankNameEt.setText(personalInfo.bankName);
        bankCardEt.setText(personalInfo.bankNumber);
        alipayEt.setText(personalInfo.alipay);
        wechatEt.setText(personalInfo.wechat);
    }

    private void submitAccount() {
        LogUtils.e("uuid=" + userId);
        LogUtils.e("name=" + realname);
        LogUtils.e("phone=" + phoneNumber);
        LogUtils.e("sex=" + sex);
        LogUtils.e("birthday=" + birthday);
        LogUtils.e("workPlace=" + location);
        LogUtils.e("avatar=" + avatarUrl);

        LogUtils.e("idCode=" + idCardNumber);
        LogUtils.e("referrer=" + referee);
        LogUtils.e("idCodePhoto=" + idCardUrl);

        LogUtils.e("bankName=" + bankName);
        LogUtils.e("account=" + bankNumber);
        LogUtils.e("aliAccount=" + alipayAccount);
        LogUtils.e("wxAccount=" + wechatAccount);

        // Values are passed in a fixed order: user id, personal details, ID card number and photo,
        // referee, then the four account values. Their position here decides where each one lands
        // in the signed URL.
        String url = ApiUrls.buildSignedUrl(ApiUrls.userCertPersonalUrl, userId, realname, phoneNumber,
                sex, birthday, location, avatarUrl,
                idCardNumber, idCardUrl, referee,
                bankName, bankNumber, alipayAccount, wechatAccount);
        LogUtils.e("url=" + url);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtils.e("responseInfo=" + responseInfo);
                String code = JsonResponseParser.getCode(responseInfo);
                // Only code "0" counts as success and opens AuditSuccessActivity; this screen is
                // not finished, so it stays underneath. Any other code shows the message taken
                // from the response.
                switch (code) {
                    case "0":
                        startActivity(new Intent(context, AuditSuccessActivity.class));
                        break;
                    default:
                        String msg = JsonResponseParser.getMsg(responseInfo);
                        ToastUtils.show(msg);
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // A toast appears only when NetworkUtils.isNetworkAvailable returns false. Other request
                // errors are only logged.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.show("网络请求失败");
                }
            }
        });

    }
}
