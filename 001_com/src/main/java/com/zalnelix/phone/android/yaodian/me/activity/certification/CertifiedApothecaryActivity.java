/*
 * Displays a user's already-certified pharmacist details read-only and lets the user start a new
 * submission from them. onCreate binds the views and starts the first load. Pull-to-refresh and
 * the network-error retry both call the same loadCertificationInfo. A successful load stores the
 * parsed CertificationInfo, which the submit button passes to CertificationApothecaryActivity
 * before closing this screen.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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
 * 已认证开通执业药师
 */
public class CertifiedApothecaryActivity extends BaseActivity {
    private ImageView certificateView;
    private TextView experienceView;
    private TextView institutionView;
    private TextView skillView;
    private TextView categoryView;
    private TextView consultancyView;
    /**
     * Null until a load returns code "0". The submit button forwards whatever this holds at the
     * moment it is clicked.
     */
    private CertificationInfo certificationInfo;
    private PullToRefreshScrollView refreshScrollView;
    /**
     * Hidden on a network error so the error view shows on its own, and made visible again on any
     * successful response.
     */
    private RelativeLayout certifiedLayout;

    private void initView() {
        institutionView = (TextView) findViewById(R.id.tv_institution);
        experienceView = (TextView) findViewById(R.id.tv_experience);
        skillView = (TextView) findViewById(R.id.tv_skill);
        consultancyView = (TextView) findViewById(R.id.tv_consultancy);
        categoryView = (TextView) findViewById(R.id.tv_category);
        certificateView = (ImageView) findViewById(R.id.iv_certificate);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.sv_certified);
        certifiedLayout = (RelativeLayout) findViewById(R.id.rl_certified);

        findViewById(R.id.bt_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the info over under "CertificationInfo" and finishes, so going back from
                // the edit screen does not return here.
                Intent intent = new Intent(context, CertificationApothecaryActivity.class);
                intent.putExtra("CertificationInfo", certificationInfo);
                startActivity(intent);
                finish();
            }
        });

        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadCertificationInfo();
            }
        });
    }

    /**
     * 加载已认证信息
     */
    private void loadCertificationInfo() {
        // Signed lookup of the pharmacist certification for the current userId.
        String url = ApiUrls.buildSignedUrl(ApiUrls.userGetPharmacistUrl, userId);
        LogUtils.e("url=" + url);
        LogUtils.e("uid=" + userId);

        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("responseInfo=" + responseInfo);

                // These resets run for every successful response, before the code check. The
                // loading state and the refresh spinner therefore end even when the server returns
                // a non-zero code.
                hideLoading();
                certifiedLayout.setVisibility(View.VISIBLE);
                refreshScrollView.onRefreshComplete();

                String code = JsonResponseParser.getCode(responseInfo);
                switch (code) {
                    case "0":
                        certificationInfo = JsonResponseParser.parse(responseInfo, CertificationInfo.class);
                        institutionView.setText(certificationInfo.userCertInfo.departmentName);
                        experienceView.setText(certificationInfo.userCertInfo.briefIntro);
                        skillView.setText(certificationInfo.userCertInfo.skilledAt);
                        // An online value of "1" shows 是. Any other value, including null, shows
                        // 否.
                        consultancyView.setText("1".equals(certificationInfo.userCertInfo.online) ? "是" : "否");
                        String categories = "";
                        // Joins category names with commas and no spaces. For example, names A and
                        // B give "A,B", and an empty list leaves "".
                        for (int i = 0; i < certificationInfo.userCertInfo.categoryList.size(); i++) {
                            if (i == 0) {
                                categories = certificationInfo.userCertInfo.categoryList.get(0).categoryName;
                            } else {
                                categories = categories + "," + certificationInfo.userCertInfo.categoryList.get(i).categoryName;
                            }
                        }
                        categoryView.setText(categories);
                        ImageLoaderUtil.displayImageWithIds(context, certificateView, certificationInfo.userCertInfo.licenseUrl
                                , R.drawable.icon_default, R.drawable.icon_default);
                        break;
                }
            }

            @Override
            public void onError(Exception exception) {
                ProgressDialogUtils.dismissLoading();
                exception.printStackTrace();

                // On failure the content is hidden, and the retry handler reloads with the same
                // request.
                certifiedLayout.setVisibility(View.GONE);
                showNetworkError(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadCertificationInfo();
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_certified_apothecary);

        showBackButton();
        showTitle("已认证");

        // The callbacks write into the views that initView looks up, so initView must run before
        // the load.
        initView();
        loadCertificationInfo();
    }
}
