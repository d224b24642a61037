/*
 * Shows a user's already-certified details read-only and offers a resubmit button. onCreate binds
 * the views, then fetches the certification for the current userId. A code "0" response fills the
 * institution, introduction, skills and license image, and keeps the parsed info. The resubmit
 * button forwards that info to CertificationAssistantActivity and closes this screen.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.CertificationInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

/**
 * 已认证开通医师助理
 */
public class CertifiedAssistantActivity extends BaseActivity {
    private ImageView certificateView;
    private TextView experienceView;
    private TextView institutionView;
    private TextView skillView;
    /**
     * Null until a load returns code "0". The resubmit button forwards it as it stands.
     */
    private CertificationInfo certificationInfo;

    private void initView() {
        institutionView = (TextView) findViewById(R.id.tv_institution);
        experienceView = (TextView) findViewById(R.id.tv_experience);
        skillView = (TextView) findViewById(R.id.tv_skill);
        certificateView = (ImageView) findViewById(R.id.iv_certificate);

        findViewById(R.id.bt_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { // 重新提交
                // Calling finish() after starting the edit screen removes this screen from the
                // back stack.
                Intent intent = new Intent(context, CertificationAssistantActivity.class);
                intent.putExtra("CertificationInfo", certificationInfo);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 加载已认证信息
     */
    private void loadCertificationInfo() {
        // Signed lookup that sends only the current userId.
        String url = ApiUrls.buildSignedUrl(ApiUrls.userGetClerkUrl, userId);
        LogUtils.e("url=" + url);

        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("responseInfo=" + responseInfo);

                String code = JsonResponseParser.getCode(responseInfo);
                // Only code "0" updates the views. Other codes and network errors only close the
                // loading dialog and leave the layout's default content in place.
                switch (code) {
                    case "0":
                        certificationInfo = JsonResponseParser.parse(responseInfo, CertificationInfo.class);
                        institutionView.setText(certificationInfo.userCertInfo.departmentName);
                        experienceView.setText(certificationInfo.userCertInfo.briefIntro);
                        skillView.setText(certificationInfo.userCertInfo.skilledAt);
                        ImageLoaderUtil.displayImageWithIds(context, certificateView, certificationInfo.userCertInfo.licenseUrl
                                , R.drawable.icon_default, R.drawable.icon_default);
                        break;
                }
            }

            @Override
            public void onError(Exception exception) {
                ProgressDialogUtils.dismissLoading();
                exception.printStackTrace();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_certified_assistant);

        showBackButton();
        showTitle("已认证");

        // Views are bound before the request so the success callback can fill them.
        initView();
        loadCertificationInfo();
    }
}
