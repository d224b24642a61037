/*
 * Shows why a certification request was rejected and lets the user start it again. On creation it
 * reads the tagId extra, requests the review status for the current user and that tag, and
 * displays the returned reason. A loading dialog covers the request and is dismissed on both
 * success and error. The resubmit link maps the same tagId to one of four certification screens
 * and then closes this one.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.CertificationInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

public class AuditFailureActivity extends BaseActivity {
    private TextView reasonTv;

    /**
     * Certification type taken from the intent and sent with the review status request.
     */
    private String tagId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_failure);
        showBackButton();
        showTitle("审核");
        initView();
        loadFailureReason();
    }

    private void initView() {
        reasonTv = (TextView) findViewById(R.id.tv_reason);
        findViewById(R.id.tv_resubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the same extra again. The values "1" to "4" pick the apothecary,
                // physician, assistant and personal certification screens. Any other value passes
                // nothing to navigateTo, but finish still runs, so the screen closes in every
                // case.
                String tagId = getIntent().getStringExtra("tagId");
                switch (tagId) {
                    case "1":
                        navigateTo(CertificationApothecaryActivity.class);
                        break;
                    case "2":
                        navigateTo(CertificationPhysicianActivity.class);
                        break;
                    case "3":
                        navigateTo(CertificationAssistantActivity.class);
                        break;
                    case "4":
                        navigateTo(CertificationPersonalActivity.class);
                        break;
                    default:
                        break;
                }
                finish();
            }
        });
    }

    private void loadFailureReason() {
        tagId = getIntent().getStringExtra("tagId");
        String url = ApiUrls.buildSignedUrl(ApiUrls.userCertReviewStatusUrl, userId, tagId);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                // The dialog is dismissed first so it closes whatever code comes back. Codes other
                // than "0" leave the reason text as laid out and show no message.
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("responseInfo=" + responseInfo);
                String code = JsonResponseParser.getCode(responseInfo);
                switch (code) {
                    case "0":
                        CertificationInfo certificationInfo = JsonResponseParser.parse(responseInfo, CertificationInfo.class);
                        // A null parse result leaves the reason text unchanged.
                        if (certificationInfo != null) {
                            reasonTv.setText(certificationInfo.userCertInfo.reason);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                e.printStackTrace();
                // Only a missing network gives the user feedback; other errors are just printed.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.show("网络请求失败");
                }
            }
        });
    }
}
