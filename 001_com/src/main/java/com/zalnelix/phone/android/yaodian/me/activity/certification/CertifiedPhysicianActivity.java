/*
 * Shows a user's physician certification: institution, experience, skills and licence image.
 * ButterKnife.bind fills the annotated fields and wires bt_submit to onSubmitClick, so it must run
 * after setContentView and before initView uses mCertifiedSv. loadCertification fetches the signed
 * record and, on code "0", stores the parsed CertificationInfo and fills the views.
 * Pull-to-refresh and the error retry both call loadCertification again. onSubmitClick forwards
 * the stored record to CertificationPhysicianActivity and finishes this screen.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.CertificationInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

/**
 * 医师认证状态页面
 */

public class CertifiedPhysicianActivity extends BaseActivity {

    /**
     * These fields are package-visible rather than private because the binding class assigns them
     * directly.
     */
    @BindView(R.id.sv_certified) PullToRefreshScrollView mCertifiedSv;
    @BindView(R.id.rl_certified) RelativeLayout mCertifiedRl;
    @BindView(R.id.tv_institution) TextView mInstitutionTv;
    @BindView(R.id.tv_experience) TextView mExperienceTv;
    @BindView(R.id.tv_skill) TextView mSkillTv;
    @BindView(R.id.iv_certificate) ImageView mCertificateIv;

    private CertificationInfo certificationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certified_physician);
        ButterKnife.bind(this);
        showBackButton();
        showTitle("已认证");

        initView();
        loadCertification();
    }

    private void initView() {
        mCertifiedSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadCertification();
            }
        });
    }

    private void loadCertification() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.userGetPhysicianUrl, userId);
        LoadingDialog.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                // The refresh indicator and loading dialog are stopped before the code is checked,
                // so they end even when the reply is not "0".
                mCertifiedSv.onRefreshComplete();
                LoadingDialog.dismissLoading();
                hideLoading();
                mCertifiedRl.setVisibility(View.VISIBLE);
                LogUtils.e("responseInfo="+responseInfo);

                // Only code "0" changes the views; any other code leaves the content visible with
                // its previous text or layout defaults.
                switch (JsonResponseParser.getCode(responseInfo)) {
                    case "0":
                        certificationInfo = JsonResponseParser.parse(responseInfo, CertificationInfo.class);
                        mInstitutionTv.setText(certificationInfo.userCertInfo.departmentName);
                        mExperienceTv.setText(certificationInfo.userCertInfo.briefIntro);
                        mSkillTv.setText(certificationInfo.userCertInfo.skilledAt);
                        ImageLoaderUtil.displayImageWithIds(context, mCertificateIv, certificationInfo.userCertInfo.licenseUrl, R.drawable.icon_default, R.drawable.icon_default);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
                LoadingDialog.dismissLoading();
                mCertifiedSv.onRefreshComplete();
                // The error view appears only when the device reports no network. Any other
                // failure, such as a server error while online, just stops the spinner and dialog
                // and leaves the content as it was.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    mCertifiedRl.setVisibility(View.GONE);
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCertification();
                        }
                    });
                }
            }
        });
    }

    @OnClick(R.id.bt_submit)
    public void onSubmitClick(View view) {
        Intent intent = new Intent(context, CertificationPhysicianActivity.class);
        intent.putExtra("CertificationInfo", certificationInfo);
        startActivity(intent);
        finish();
    }
}
