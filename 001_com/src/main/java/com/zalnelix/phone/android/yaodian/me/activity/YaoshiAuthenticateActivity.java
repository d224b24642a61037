/*
 * Collects a license number and submits it for pharmacist certification for the user named by the
 * "user_id" extra. onCreate reads the extra before building the views. The submit button then
 * sends the license text and the user id in one signed GET. DoctorAuthCallback closes the screen
 * on a success reply and otherwise shows a centered custom failure toast, while the skip link just
 * finishes the activity.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

public class YaoshiAuthenticateActivity extends BaseActivity {

    private Context context;
    private Button submitButton;
    /**
     * Starts as an empty string, but initData replaces it with the extra, which is null if the
     * caller gave no "user_id".
     */
    private String userId = "";
    EditText licenseEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pharmacist_activity_authenticate);
        // initData must run first so that context and userId are set before any listener can
        // submit.
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    private void initData() {
        context = YaoshiAuthenticateActivity.this;
        userId = getIntent().getStringExtra("user_id");
    }

    private void initViews() {
        showTitle("执业药师认证");
        licenseEdit = (EditText) findViewById(R.id.et_license);
        submitButton = (Button) findViewById(R.id.btn_submit_changepwd);
        submitButton.setOnClickListener(new DoctorSubmitClickListener(this));
        View btnSkip = findViewById(R.id.tv_skip);
        btnSkip.setVisibility(View.VISIBLE);
        btnSkip.setOnClickListener(new DoctorSkipClickListener(this));
    }

    /**
     * 提交认证请求。
     */
    final void submitAuth() {
        // The text is sent as typed, with no emptiness check, so an empty field still submits a
        // request.
        String doctorLicenseStr = licenseEdit.getText().toString();
        String url = ApiUrls.buildSignedUrl(ApiUrls.PHARMACIST_AUTH, doctorLicenseStr, userId);
        LogUtils.e("药师认证URL : " + url);
        HttpClient2.get2(url, new DoctorAuthCallback(this));
    }

    /**
     * 提示提交失败
     */
    final void showFailToast() {
        // Builds a new toast on each call from the loading-toast layout, swaps in the failure icon
        // and message, and shows it centered for the long duration.
        View layoutToast = getLayoutInflater().inflate(R.layout.toast_loading, (ViewGroup)
            findViewById(R.id.layout_toast_loading));
        ImageView ivFailIcon = (ImageView) layoutToast.findViewById(R.id.iv_toast_loading);
        ivFailIcon.setImageResource(R.drawable.toastfail);
        TextView tvFailTip = (TextView) layoutToast.findViewById(R.id.tv_toast_loading);
        tvFailTip.setText("提交失败，请重试！");
        Toast toastFail = new Toast(getApplicationContext());
        toastFail.setGravity(Gravity.CENTER, 0, 0);
        toastFail.setDuration(Toast.LENGTH_LONG);
        toastFail.setView(layoutToast);
        toastFail.show();
    }

    static class DoctorSubmitClickListener implements View.OnClickListener {
        private final YaoshiAuthenticateActivity activity;

        DoctorSubmitClickListener(YaoshiAuthenticateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.submitAuth();
        }
    }

    /** Skipping leaves the certification for later. */
    static class DoctorSkipClickListener implements View.OnClickListener {
        private final YaoshiAuthenticateActivity activity;

        DoctorSkipClickListener(YaoshiAuthenticateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** A success closes the screen; anything else shows the failure toast. */
    static class DoctorAuthCallback extends HttpCallback {
        private final YaoshiAuthenticateActivity activity;

        DoctorAuthCallback(YaoshiAuthenticateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String result) {
            // JsonResponseParser.isSuccess decides the branch. The server's message is shown only
            // on success, just before the screen closes.
            if (JsonResponseParser.isSuccess(result)) {
                ToastUtils.show(JsonResponseParser.getMsg(result));
                activity.finish();
            } else {
                activity.showFailToast();
            }
        }

        @Override
        public void onError(Exception e) {
            // A network error gets the same toast as a rejected submission.
            activity.showFailToast();
        }
    }
}
