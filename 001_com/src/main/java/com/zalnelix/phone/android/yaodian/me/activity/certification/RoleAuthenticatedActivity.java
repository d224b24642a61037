/*
 * Fetches the user's role certification record from the server and shows it read-only, with a
 * button that opens the editing screen prefilled with that record. onCreate binds the views with
 * ButterKnife, installs the button listener, then starts the request in loadProfile. The success
 * callback fills the views and keeps the parsed record in certificationInfo, which the button
 * reads later; until a successful response arrives that field is null and the button does nothing.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.CertificationInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

/**
 * 进入（已经通过身份认证）显示信息
 */

public class RoleAuthenticatedActivity extends BaseActivity {

    /**
     * ButterKnife assigns each annotated field from the layout id shown when onCreate calls
     * ButterKnife.bind, so these are null before that call and must not be private, since the
     * binding class writes them directly.
     */
    @BindView(R.id.iv_avatar)
    CircleImageView mAvatarIv;
    @BindView(R.id.tv_name)
    TextView mNameTv;
    @BindView(R.id.tv_sex)
    TextView mSexTv;
    @BindView(R.id.tv_birthday)
    TextView mBirthdayTv;
    @BindView(R.id.tv_phone_number)
    TextView mPhoneNumber;
    @BindView(R.id.tv_address)
    TextView mAddressTv;
    @BindView(R.id.tv_workplace)
    TextView mWorkplace;
    @BindView(R.id.tv_referral_code)
    TextView mReferralCodeTv;
    @BindView(R.id.tv_certificate_name)
    TextView mCertificateNameTv;
    @BindView(R.id.bt_reedit)
    Button mReeditBt;
    @BindView(R.id.iv_certificate)
    ImageView mCertificateIv;
    @BindView(R.id.ll_certificate)
    View mCertificateV;
    /**
     * Read from preferences again on every load and sent with the request.
     */
    private String jobId;

    /**
     * Null until a response with code "0" is parsed; replaced on each successful load.
     */
    private CertificationInfo certificationInfo;


    /**
     * 加载用户完善信息
     */
    private void loadProfile() {
        // The URL is signed over the endpoint, the inherited userId and this job id; the loading
        // dialog shown here is closed in both the success and the error callback.
        jobId = PrefsUtils.getString2("pref_user_job");
        ProgressDialogUtils.showLoading(this);
        String url = ApiUrls.buildSignedUrl(ApiUrls.userRoleInformationUrl, userId, jobId);
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                ProgressDialogUtils.dismissLoading();

                String code = JsonResponseParser.getCode(json);
                // Only code "0" updates the screen; any other code just closes the dialog and
                // leaves the views and certificationInfo as they were.
                switch (code) {
                    case "0":
                        certificationInfo = JsonResponseParser.parse(json, CertificationInfo.class);
                        ImageLoader2.load(mAvatarIv, certificationInfo.userCertInfo.avatar);
                        mNameTv.setText(certificationInfo.userCertInfo.realname);
                        // "1" shows male and "3" secret. Any other value, including null or
                        // empty, shows female.
                        if ("1".equals(certificationInfo.userCertInfo.sex)){
                            mSexTv.setText("男");
                        }else if ("3".equals(certificationInfo.userCertInfo.sex)){
                            mSexTv.setText("保密");
                        }else {
                            mSexTv.setText("女");
                        }

                        mBirthdayTv.setText(certificationInfo.userCertInfo.birthday);
                        mPhoneNumber.setText(certificationInfo.userCertInfo.cellphone);
                        mAddressTv.setText(certificationInfo.userCertInfo.workplace);
                        // A null or empty department name or referrer is shown as "无" instead of a
                        // blank field.
                        if (TextUtils.isEmpty(certificationInfo.userCertInfo.departmentName)){
                            mWorkplace.setText("无");
                        }else {
                            mWorkplace.setText(certificationInfo.userCertInfo.departmentName);
                        }

                        if (TextUtils.isEmpty(certificationInfo.userCertInfo.referrer)) {
                            mReferralCodeTv.setText("无");
                        } else {
                            mReferralCodeTv.setText(certificationInfo.userCertInfo.referrer);
                        }
                        // The certificate block is hidden when certShow is "0" or there is no
                        // license URL; for example certShow "1" with an empty licenseUrl still
                        // hides it, and only a non-"0" flag together with a URL shows the type and
                        // image.
                        if ("0".equals(certificationInfo.userCertInfo.certShow) || TextUtils.isEmpty(certificationInfo.userCertInfo.licenseUrl)) {
                            mCertificateV.setVisibility(View.GONE);
                        } else {
                            mCertificateV.setVisibility(View.VISIBLE);
                            mCertificateNameTv.setText(certificationInfo.userCertInfo.certType);
                            ImageLoader2.load(mCertificateIv, certificationInfo.userCertInfo.licenseUrl);
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                // A network failure closes the dialog and shows a toast; the views keep their
                // layout defaults.
                e.printStackTrace();
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    private void initView() {
        mReeditBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful load there is no record to pass, so the tap is
                // ignored.
                if (certificationInfo == null) {
                    return;
                }
                Intent intent = new Intent(context, RoleAuthenticationActivity.class);
                // Only the nested userCertInfo object, not the whole response, is passed to
                // RoleAuthenticationActivity under the "CertificationInfo" key.
                intent.putExtra("CertificationInfo", certificationInfo.userCertInfo);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_authenticated);
        // Binding must follow setContentView so the views exist, and initView must follow binding
        // because it uses mReeditBt.
        ButterKnife.bind(this);
        showBackButton();
        // The title is the job name saved in preferences, not a fixed string.
        showTitle(PrefsUtils.getString2("pref_user_job_name"));
        initView();
        loadProfile();
    }
}
