/*
 * Lets the user redeem a redbag code. The button reads the trimmed code, rejects blank input with
 * a toast, and otherwise calls addRedbag, which sends the code with the user id. Reply code "0"
 * returns RESULT_OK and closes the screen, while other codes and network errors show a toast and
 * keep it open.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

/**
 * 添加红包
 */
public class AddRedbagActivity extends BaseActivity {
    private EditText redbagInput;//红包码
    /**
     * The loading dialog is dismissed first in both callbacks, so it never stays up after a reply
     * or a failure.
     */
    private void addRedbag(String redbag) {
        String urlStr = ApiUrls.buildSignedUrl(ApiUrls.newRedMoneyUrl, getUserId2(), redbag);
        LogUtils.w("" + urlStr);
        ProgressDialogUtils.showLoading(activity);
        HttpClient2.get2(urlStr, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                ProgressDialogUtils.dismissLoading();
                String resultFlag = JsonResponseParser.getCode(responseInfo);
                if ("0".equals(resultFlag)) {
                    ToastUtils.show("");
                    setResult(RESULT_OK);
                    AddRedbagActivity.this.finish();
                } else {
                    ToastUtils.show("");
                }
            }

            @Override
            public void onError(Exception exception) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("");
            }
        });
    }

    private void initView() {
        redbagInput= (EditText)findViewById(R.id.et_add_redbag);
        ((Button) findViewById(R.id.btn_add_redbag)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same trimmed text that passed the blank check is the text sent.
                if (StringUtils.isEmpty(redbagInput.getText().toString().trim())) {
                    ToastUtils.show("");
                } else {
                    addRedbag(redbagInput.getText().toString().trim());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_redbag);
        showBackButton();
        showTitle("");
        // Called after setContentView, since initView looks up views in that layout.
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the analytics session that onResume resumes, keeping the two calls paired.
        AnalyticsTracker.pauseTracking(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(activity);
    }
}
