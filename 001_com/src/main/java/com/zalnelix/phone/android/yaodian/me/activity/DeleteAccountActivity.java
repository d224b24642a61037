/*
 * Account deletion screen: the user must tick the agreement checkbox before the delete button
 * sends a signed request carrying the user id. The license text opens the deletion notice in an
 * in-app web page without sharing. On code "0" the session is logged out and MainActivity is
 * brought forward with CLEAR_TOP before this screen finishes. On code "48" the server's own
 * message is shown.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.UserSession;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

public class DeleteAccountActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox agreeCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);
        showTitle("账号注销");
        showBackButton();
        initView();
    }

    private void initView() {
        findViewById(R.id.tv_license).setOnClickListener(this);
        agreeCheckBox = findViewById(R.id.check_box);
        findViewById(R.id.btn_delete_account).setOnClickListener(this);
    }

    /**
     * The loading dialog is dismissed in both callbacks; any code other than "0" or "48" leaves
     * the screen as it is, with no message.
     */
    private void deleteAccount() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.destroyAccountUrl, userId);
        LogUtils.e("url=" + url);
        LoadingDialog.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LoadingDialog.dismissLoading();
                String code = JsonResponseParser.getCode(json);
                switch (code) {
                    case "0":
                        UserSession.logout(activity);
                        Intent intent = new Intent(DeleteAccountActivity.this, MainActivity.class);
                        // CLEAR_TOP removes the activities stacked above an existing MainActivity
                        // in the task, so Back does not return to them after logout.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        break;
                    case "48":
                        MessageToast.show(JsonResponseParser.getMsg(json));
                        break;
                }

            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                LoadingDialog.dismissLoading();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_license:
                ActivityLauncher.openWebNoShare(activity, "注销须知", "https://phone.pharmacy.example/ydzx/business/activities/djq/destroy.html");
                break;
            case R.id.btn_delete_account:
                // Without the checkbox ticked, only a reminder toast appears and no request is
                // sent.
                if (!agreeCheckBox.isChecked()) {
                    MessageToast.show("请您同意注销须知");
                    return;
                }
                deleteAccount();
                break;
        }
    }
}
