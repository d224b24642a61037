/*
 * Shows a pharmacy's qualification certificates: loadCertificates passes the storeId extra to
 * requestCertificates, which fetches the data and then calls initView to place a
 * QualificationScrollFragment built from certs into fl_certificate. On a network error the
 * fragment is still shown with certs left null; on a non-zero response code nothing is shown.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.store.entity.StoreCertsData;
import com.zalnelix.phone.android.yaodian.store.fragment.QualificationScrollFragment;

public class CertificateActivity extends BaseActivity {

    private QualificationScrollFragment fragment;

    /**
     * Null until a code "0" response is parsed; initView passes it to the fragment either way.
     */
    private StoreCertsData certs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        showBackButton();
        showTitle("药店资质");
        loadCertificates();
    }

    /**
     * The store id is the only parameter of the signed URL, and a progress dialog stays up until
     * the callback dismisses it.
     */
    private void requestCertificates(String param) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.certsUrl, param);
        LogUtils.e("url=" + url);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String json) {
                ProgressDialogUtils.dismissLoading();
                switch (JsonResponseParser.getCode(json)) {
                    case "0":
                        certs = JsonResponseParser.parse(json, StoreCertsData.class);
                        initView();
                        break;
                    // Any code other than "0" only dismisses the dialog, leaving the container
                    // empty.
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception arg0) {
                arg0.printStackTrace();
                ProgressDialogUtils.dismissLoading();
                initView();
            }
        });
    }

    private void loadCertificates() {
        String url = getIntent().getStringExtra("storeId");
        requestCertificates(url);
    }

    /**
     * replace swaps out any fragment already in the container, so repeated calls never stack
     * fragments.
     */
    private void initView() {
        fragment = QualificationScrollFragment.newInstance(this.certs);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.fl_certificate, fragment);
        // The callback can arrive after the activity saved its state, where a plain commit would
        // throw IllegalStateException; this variant lets the transaction be lost instead.
        transaction.commitAllowingStateLoss();
    }
}
