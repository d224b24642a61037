/*
 * Shows why the user's consultation application was rejected and lets them reopen the application
 * form or call customer service. onCreate binds the views, wires the buttons, then requests the
 * failure details; on code "0" the parsed ConsultationAuditFailure is stored in auditFailure and
 * its reason is shown. The re-edit button does nothing until that request has stored the entity,
 * and then passes its advisoryInfo to ConsultationOpenActivity.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.ConsultationAuditFailure;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

public class ConsultationAuditFailureActivity extends BaseActivity {

    @BindView(R.id.tv_contact_us)
    TextView mContactUsTv;
    @BindView(R.id.tv_audit_failure_reason)
    TextView mAuditFailureReasonTv;
    @BindView(R.id.bt_reedit)
    Button mReeditBt;

    private ConsultationAuditFailure auditFailure;
    private ConfirmDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_audit_failure);
        // Must run before initView, because binding is what assigns the view fields used there.
        ButterKnife.bind(this);

        showBackButton();
        showTitle("审核失败");
        initView();
        loadAuditFailure();
    }

    private void initView() {

        mReeditBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新编辑
                if (auditFailure != null) {
                    // The advisoryInfo taken from the server response is passed on so the form can
                    // start from the rejected application.
                    Intent intent = new Intent(context, ConsultationOpenActivity.class);
                    intent.putExtra("AuditFailureInfo", auditFailure.advisoryInfo);
                    startActivity(intent);
                }
            }
        });

        mContactUsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //联系我们
                showContactDialog();
            }
        });
    }

    private void loadAuditFailure() {

        // The signed URL is built from the inherited userId and the job saved under
        // "pref_user_job".
        String userJob = PrefsUtils.getString2("pref_user_job");
        String url = ApiUrls.buildSignedUrl(ApiUrls.openAdvisoryFailureUrl, userId, userJob);
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                String code = JsonResponseParser.getCode(result);
                // Only code "0" is handled; any other code or a request error leaves the reason
                // empty and auditFailure null, so re-edit stays inert.
                switch (code) {
                    case "0":// 成功
                        auditFailure = JsonResponseParser.parse(result, ConsultationAuditFailure.class);
                        mAuditFailureReasonTv.setText(auditFailure.advisoryInfo.reason);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void showContactDialog() {

        // Any dialog still open is dismissed before a new one replaces it, so taps never leave two
        // dialogs on screen.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        shareDialog = new ConfirmDialog(context);
        shareDialog.setMessage((CharSequence) ("联系我们：" + getServicePhone2()));
        shareDialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dials the service phone and closes the dialog once the user confirms.
                ActivityLauncher.dialPhone(activity, getServicePhone2());
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }
}
