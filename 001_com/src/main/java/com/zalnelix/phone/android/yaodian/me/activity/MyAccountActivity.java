/*
 * Shows the user's account: the bound phone, the risk level, the password setting and the real
 * name. onCreate binds the views and calls loadAccountInfo. Its callback copies the reply into the
 * string fields and then calls refreshViews, which redraws each section and attaches the click
 * listener that fits its state. The phone, name and password listeners open other screens for a
 * result with request codes 20, 1118 and 2220, and a RESULT_OK return reloads the whole account.
 * The risk dialog is kept in a field so that onDestroy can dismiss it.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.common.RequestCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import org.json.JSONObject;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity {

    private RelativeLayout phoneLayout;
    private TextView boundPhoneView;
    private TextView bindActionView;
    private TextView unbindView;
    /**
     * Empty means no phone, and refreshViews then offers binding; the value is also passed to the
     * change screen and the password screen.
     */
    String boundPhone;

    private RelativeLayout riskLayout;
    private TextView riskLevelView;
    String riskLevel; // 风险等级，1-低，2-中，3-高

    private LinearLayout infoLayout;
    private TextView ownerNameView;
    private TextView realNameView;
    private TextView companyNameView;

    String ownerName;
    String realName;
    String companyName;

    private RelativeLayout nameLayout;
    private TextView promptView;    // 提示信息，当未提交真实姓名时显示
    private TextView promptView2;

    private TextView goSettingView;
    private TextView settingActionView;
    private TextView modifyView;

    private Button actionButton;

    /**
     * The server's "setting" value; "0" and "1" pick the two password-row states in refreshViews,
     * and anything else leaves the row as laid out.
     */
    String setting;

    /**
     * Holds the last risk dialog so onDestroy can dismiss it; each risk-row click replaces it.
     */
    ConfirmDialog confirmDialog;

    /**
     * 读取并显示账户基本信息
     */
    final void loadAccountInfo() {

        // Each call reads the whole account again; onActivityResult calls this after every
        // successful sub-screen.
        String url = ApiUrls.buildSignedUrl(ApiUrls.MY_ACCOUNT, getUserId2());
        LogUtils.e("=========" + url);

        // hideLoading is called in both the success and the failure path of the callback.
        showLoading();
        HttpClient2.get2(url, new MyAccountInfoCallback(this));
    }

    /**
     * 加载完以后，刷新各视图的状态
     */
    final void refreshViews() {
        // 风险等级
        switch (riskLevel) {
            // The callback fills riskLevel with a default of "1"; a value other than 1, 2 or 3
            // leaves the text from the previous load or from the layout.
            case "1":
                riskLevelView.setText("低");
                break;
            case "2":
                riskLevelView.setText("中");
                break;
            case "3":
                riskLevelView.setText("高");
                break;
        }

        // 未绑定手机时提示去绑定，已绑定时显示手机号并可更换
        if (StringUtils.isEmpty(boundPhone)) {
            boundPhoneView.setVisibility(View.GONE);
            unbindView.setVisibility(View.VISIBLE);
            bindActionView.setText("去绑定");
            // The phone row's listener is swapped with the state: bind (type 0) here, change (type
            // 1, with the current number) below; both return on request 20.
            phoneLayout.setOnClickListener(new MyAccountBindPhoneListener(this));
        } else {
            // A number of 11 or more characters is masked: 13812345678 shows as 138****5678, with
            // characters 4 to 7 hidden. A shorter number is shown as it is.
            boundPhoneView.setVisibility(View.VISIBLE);
            // 屏蔽部分手机号
            boundPhoneView.setText(boundPhone.length() >= 11
                    ? boundPhone.substring(0, 3) + "****" + boundPhone.substring(7, 11) : boundPhone);
            unbindView.setVisibility(View.GONE);
            bindActionView.setText("更换");
            phoneLayout.setOnClickListener(new MyAccountChangePhoneListener(this));
        }

        // Maps setting into setInt: "0" becomes 1, "1" becomes 0, and anything else stays -1,
        // which matches no case below and leaves those views untouched.
        int setInt = -1;
        switch (setting) {
            case "0":
                setInt = 1; // 无设置
                break;
            case "1":
                setInt = 0; // 有设置
                break;
            default:
                break;
        }

        switch (setInt) {
            case 0:
                goSettingView.setVisibility(View.GONE);
                settingActionView.setText("修改");
                modifyView.setVisibility(View.VISIBLE);
                break;
            case 1:
                goSettingView.setVisibility(View.VISIBLE);
                modifyView.setVisibility(View.GONE);
                settingActionView.setText("去设置");
                break;

        }
        // 风险等级设置
        riskLayout.setOnClickListener(new MyAccountRiskListener(this));

        // 真实姓名
        if (StringUtils.isEmpty(realName)) {
            // Empty here also means the callback's fallback to "name" was empty; the info block is
            // hidden, the prompts show, and the row opens the name screen with no current content.
            infoLayout.setVisibility(View.GONE);
            promptView.setVisibility(View.VISIBLE);
            promptView2.setVisibility(View.VISIBLE);
            nameLayout.setOnClickListener(new MyAccountFillNameListener(this));
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            promptView.setVisibility(View.GONE);
            promptView2.setVisibility(View.GONE);

            ownerNameView.setText(ownerName);
            realNameView.setText(realName);
            companyNameView.setText(companyName);

            nameLayout.setOnClickListener(new MyAccountEditNameListener(this));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes do nothing here. Request codes 20, 1118 and
        // 2220 all trigger the same reload.
        if (RESULT_OK == resultCode) {
            if (requestCode == 20) {
                loadAccountInfo();
            }

            if (requestCode == 1118) {
                loadAccountInfo();
            }

            if (requestCode == 2220) {
                loadAccountInfo();
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zalnelix.phone.android.yaodian.R.layout.my_account_activity);

        showTitle("我的账户");
        showBackButton();
        initViews();
        // initViews must run first, because the callback of this load writes into the views it
        // looks up.
        loadAccountInfo();
    }

    private void initViews() {
        riskLayout = (RelativeLayout) findViewById(com.zalnelix.phone.android.yaodian.R.id.risk_layout);
        phoneLayout = (RelativeLayout) findViewById(com.zalnelix.phone.android.yaodian.R.id.phone_layout);
        nameLayout = (RelativeLayout) findViewById(com.zalnelix.phone.android.yaodian.R.id.name_layout);
        actionButton = (Button) findViewById(com.zalnelix.phone.android.yaodian.R.id.me_save_button);
        riskLevelView = (TextView) findViewById(com.zalnelix.phone.android.yaodian.R.id.risk_level_textview);
        boundPhoneView = (TextView) findViewById(com.zalnelix.phone.android.yaodian.R.id.bound_phone_textview);
        unbindView = (TextView) findViewById(com.zalnelix.phone.android.yaodian.R.id.unbind_textview);
        bindActionView = (TextView) findViewById(com.zalnelix.phone.android.yaodian.R.id.bind_action_textview);
        goSettingView = (TextView) findViewById(com.zalnelix.phone.android.yaodian.R.id.goto_setting_textview);
        settingActionView = (TextView) findViewById(com.zalnelix.phone.android.yaodian.R.id.action_setting_textview);
        modifyView = (TextView) findViewById(com.zalnelix.phone.android.yaodian.R.id.modifyView);

        realNameView = (TextView) findViewById(com.zalnelix.phone.android.yaodian.R.id.real_name_textview);
        companyNameView = (TextView) findViewById(com.zalnelix.phone.android.yaodian.R.id.company_name_textview);
        ownerNameView = (TextView) findViewById(com.zalnelix.phone.android.yaodian.R.id.owner_name_textview);
        promptView2 = (TextView) findViewById(com.zalnelix.phone.android.yaodian.R.id.intro_prompt_textview2);
        promptView = (TextView) findViewById(com.zalnelix.phone.android.yaodian.R.id.intro_prompt_textview);
        infoLayout = (LinearLayout) findViewById(com.zalnelix.phone.android.yaodian.R.id.info_layout);

        // The bottom button opens the password screen in any state, with whatever boundPhone holds
        // at click time; this is null before the first load returns.
        actionButton.setOnClickListener(new MyAccountButtonListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only after the risk row has been clicked.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    /** Shows the account as the server gives it (its data, or the account entry of it). */
    static class MyAccountInfoCallback extends RequestCallback {
        private final MyAccountActivity screen;

        MyAccountInfoCallback(MyAccountActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onSuccess(Object result) {
            screen.hideLoading();
            // A missing "data" becomes an empty object, so every read below falls back to its
            // default: riskLevel "1", setting "0", and empty names.
            JSONObject data = ((JSONObject) result).optJSONObject("data");
            if (data == null) {
                data = new JSONObject();
            }
            // Reads from data.accountInfo when it is present, else from data itself.
            JSONObject account = data.optJSONObject("accountInfo") != null ? data.optJSONObject("accountInfo") : data;
            // isNull is true for a missing key as well as for JSON null; both fall back to the
            // phone stored in preferences under "pref_user_phone".
            screen.boundPhone = account.isNull("cellphone") ? PrefsUtils.getString2("pref_user_phone") : account.optString("cellphone");
            screen.riskLevel = account.optString("riskLevel", "1");
            screen.setting = account.optString("setting", "0");
            // realName falls back to "name", and then to an empty string.
            screen.realName = account.optString("realName", account.optString("name"));
            screen.ownerName = account.optString("ownerName");
            screen.companyName = account.optString("companyName");
            screen.refreshViews();
        }

        @Override
        public void onFailure(String message) {
            screen.hideLoading();
            // A failure leaves the fields as they were and shows the no-data state instead of
            // calling refreshViews.
            screen.showNoData();
        }
    }

    /** No phone yet: binding one (request 20 reads the account again). */
    static class MyAccountBindPhoneListener implements View.OnClickListener {
        private final MyAccountActivity screen;

        MyAccountBindPhoneListener(MyAccountActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            screen.startActivityForResult(new Intent(screen, BindAccountActivity.class).putExtra("type", 0), 20);
        }
    }

    /** Changing the bound phone (request 20 reads the account again). */
    static class MyAccountChangePhoneListener implements View.OnClickListener {
        private final MyAccountActivity screen;

        MyAccountChangePhoneListener(MyAccountActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            // Passes the current number under "number", which the bind screen reads in onCreate.
            screen.startActivityForResult(new Intent(screen, BindAccountActivity.class).putExtra("type", 1)
                    .putExtra("number", screen.boundPhone), 20);
        }
    }

    /** Tells the account's risk level. */
    static class MyAccountRiskListener implements View.OnClickListener {
        private final MyAccountActivity screen;

        MyAccountRiskListener(MyAccountActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            screen.confirmDialog = new ConfirmDialog(screen);
            // Repeats the text that refreshViews put in the risk view, so the dialog shows the
            // level from the last load.
            screen.confirmDialog.setMessage("风险等级：" + screen.riskLevelView.getText());
            screen.confirmDialog.show();
        }
    }

    /** The real name, not given yet (request 1118 reads the account again). */
    static class MyAccountFillNameListener implements View.OnClickListener {
        private final MyAccountActivity screen;

        MyAccountFillNameListener(MyAccountActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            // Same screen and request code as the edit listener, but without "content", since
            // there is no name yet.
            screen.startActivityForResult(new Intent(screen, EditNameActivity.class).putExtra("type", "name"), 1118);
        }
    }

    /** The real name, changed (request 1118 reads the account again). */
    static class MyAccountEditNameListener implements View.OnClickListener {
        private final MyAccountActivity screen;

        MyAccountEditNameListener(MyAccountActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            // Passes the current real name as "content" so the name screen can start from it.
            screen.startActivityForResult(new Intent(screen, EditNameActivity.class).putExtra("type", "name")
                    .putExtra("content", screen.realName), 1118);
        }
    }

    /** The account's password, set or changed (request 2220 reads the account again). */
    static class MyAccountButtonListener implements View.OnClickListener {
        private final MyAccountActivity screen;

        MyAccountButtonListener(MyAccountActivity screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            // Passes boundPhone under "cellphone"; a RESULT_OK return on 2220 reloads the account.
            screen.startActivityForResult(new Intent(screen, SetPasswordActivity.class)
                    .putExtra("cellphone", screen.boundPhone), 2220);
        }
    }
}
