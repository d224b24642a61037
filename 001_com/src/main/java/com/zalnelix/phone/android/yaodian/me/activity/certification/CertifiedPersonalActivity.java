/*
 * Shows a user's completed personal certification details on a pull-to-refresh screen. onCreate
 * looks up the views in initView, then loadCertification fetches the record from a URL signed with
 * the inherited userId. On success, that method fills the text and image views from the parsed
 * CertificationInfo and keeps the object in a field. Pull-to-refresh and the network-error retry
 * both call loadCertification again, so one method serves the first load and every reload. The
 * submit button hands the stored CertificationInfo to CertificationPersonalActivity and closes
 * this screen.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

/**
 * 个人认证状态页面
 */

public class CertifiedPersonalActivity extends BaseActivity {

    private PullToRefreshScrollView scrollView;
    private RelativeLayout contentLayout;
    private CircleImageView headPortrait; //头像
    private TextView nameView; //姓名
    private TextView phoneView; //手机号
    private TextView sexView; //性别
    private TextView birthdayView; //生日
    private TextView locusView; //工作地点
    private TextView idNumberView; //身份证号
    private TextView refereeView; //推荐人
    private TextView bankView; //银行
    private TextView bankAccountView; //银行账号
    private TextView alipayView; //支付宝账户
    private TextView wechatView; //微信账户
    private ImageView certificateImage; //身份证照片
    /**
     * Last successfully parsed record, set only when the server code is "0"; the submit button
     * sends it as the "CertificationInfo" extra, so it reflects the most recent good load.
     */
    private CertificationInfo certificationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certified_personal);

        showBackButton();
        showTitle("已认证");

        // initView must run before loadCertification because the HTTP callbacks write into the
        // views that initView looks up.
        initView();
        loadCertification();
    }

    private void initView() {
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView= (TextView) findViewById(R.id.tv_phone);
        sexView = (TextView) findViewById(R.id.tv_sex);
        birthdayView = (TextView) findViewById(R.id.tv_birthday);
        locusView = (TextView) findViewById(R.id.tv_locus);
        idNumberView = (TextView) findViewById(R.id.tv_id_number);
        refereeView = (TextView) findViewById(R.id.tv_referee);
        bankView = (TextView) findViewById(R.id.tv_bank);
        bankAccountView = (TextView) findViewById(R.id.tv_bank_account);
        alipayView = (TextView) findViewById(R.id.tv_alipay);
        wechatView = (TextView) findViewById(R.id.tv_wechat);
        headPortrait = (CircleImageView) findViewById(R.id.iv_head_portrait);
        certificateImage = (ImageView) findViewById(R.id.iv_certificate);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.sv_certified);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_certified);
        // Starting the editing screen and then calling finish replaces this screen instead of
        // stacking on it, so Back from the editor does not return here.
        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CertificationPersonalActivity.class);
                intent.putExtra("CertificationInfo", certificationInfo);
                startActivity(intent);
                finish();
            }
        });

        // A pull-down starts a full reload; both callbacks call onRefreshComplete so the refresh
        // indicator stops whether the request succeeds or fails.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                loadCertification(); // 获取认证信息
            }
        });

    }

    private void loadCertification() {
        // The signed URL is rebuilt on every call, so each refresh signs a fresh request for the
        // current userId.
        String url = ApiUrls.buildSignedUrl(ApiUrls.userGetPersonalUrl, userId);
        LoadingDialog.showLoading(context);
        LogUtils.e("url="+url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                LoadingDialog.dismissLoading();
                LogUtils.e("responseInfo="+responseInfo);
                hideLoading();
                // The content becomes visible on any successful reply, even one whose code is not
                // "0"; in that case the views keep whatever they showed before.
                contentLayout.setVisibility(View.VISIBLE);
                scrollView.onRefreshComplete();

                // Only code "0" updates the screen and the stored record; every other code falls
                // to the empty default and is ignored without a message.
                switch (JsonResponseParser.getCode(responseInfo)) {
                    case "0":
                        certificationInfo = JsonResponseParser.parse(responseInfo, CertificationInfo.class);
                        // The avatar and, further down, the ID-card photo both pass icon_default
                        // for both drawable arguments.
                        ImageLoaderUtil.displayImageWithIds(context, headPortrait, certificationInfo.userCertInfo.avatar, R.drawable.icon_default, R.drawable.icon_default);
                        nameView.setText(certificationInfo.userCertInfo.realname);
                        phoneView.setText(certificationInfo.userCertInfo.cellphone);
                        // The exact string "1" shows 男 and "3" shows 保密. Any other value,
                        // including empty, shows 女.
                        sexView.setText("1".equals(certificationInfo.userCertInfo.sex) ? "男" : "3".equals(certificationInfo.userCertInfo.sex) ? "保密" : "女");
                        birthdayView.setText(certificationInfo.userCertInfo.birthday);
                        locusView.setText(certificationInfo.userCertInfo.workplace);
                        idNumberView.setText(certificationInfo.userCertInfo.idCode);
                        refereeView.setText(certificationInfo.userCertInfo.referrer);
                        ImageLoaderUtil.displayImageWithIds(context, certificateImage, certificationInfo.userCertInfo.idCodePhoto, R.drawable.icon_default, R.drawable.icon_default);
                        // The account number alone decides the bank rows. For example, an empty
                        // account with a bankName present still shows 无 in both bank fields.
                        if (StringUtils.isEmpty(certificationInfo.userCertInfo.account)) {
                            bankView.setText("无");
                            bankAccountView.setText("无");
                        }else {
                            bankView.setText(certificationInfo.userCertInfo.bankName);
                            bankAccountView.setText(certificationInfo.userCertInfo.account);
                        }
                        // The Alipay and WeChat accounts are checked independently of the bank and
                        // of each other; each empty value shows 无.
                        if (StringUtils.isEmpty(certificationInfo.userCertInfo.aliAccount)) {
                            alipayView.setText("无");
                        }else {
                            alipayView.setText(certificationInfo.userCertInfo.aliAccount);
                        }
                        if (StringUtils.isEmpty(certificationInfo.userCertInfo.wxAccount)) {
                            wechatView.setText("无");
                        }else {
                            wechatView.setText(certificationInfo.userCertInfo.wxAccount);
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                LoadingDialog.dismissLoading();
                scrollView.onRefreshComplete();
                error.printStackTrace();
                // On failure the content is hidden and BaseActivity's network error view is shown,
                // with a retry listener that reruns the same load.
                contentLayout.setVisibility(View.GONE);
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCertification();
                    }
                });
            }
        });
    }

}
