/*
 * Shows the user's referral code, with shortcuts to a name list, bonus details, the reward rules
 * web page and copying an invitation text. onCreate builds the view and then requests the code
 * once. The reply fills both the referralCode field and its TextView, and copyReferralCode reads
 * that field when the copy button is tapped. onResume and onPause open and close page tracking
 * under one page name.
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.ReferralCode;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class RewardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keeps its initial value until the code request succeeds, so a copy made before that puts the
     * invitation text on the clipboard without a code.
     */
    private String referralCode = "";

    private TextView referralCodeView;

    private void initView() {
        referralCodeView = (TextView) findViewById(R.id.tv_referral_code);
        findViewById(R.id.rl_name_list).setOnClickListener(this);
        findViewById(R.id.rl_detail).setOnClickListener(this);
        findViewById(R.id.rl_rule).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
    }

    private void copyReferralCode() {
        MobclickAgent.onEvent(context, "clickcopyrecommendnumber");
        String copyStr = "恭喜，您收到朋友的认证邀请，推荐码是：" + referralCode + "，下载掌上药店app，成为我们的药师吧。下载地址：http://a.app.qq.com/o/simple.jsp?pkgname=com.zalnelix.phone.android.yaodian";

        // The code is spliced into a fixed invitation sentence before copying, and a toast
        // confirms the copy.
        StringUtils.copyToClipboard(activity, copyStr);
        MessageToast.show("复制成功！");
    }


    private void loadReferralCode(){
        String urlStr = ApiUrls.buildSignedUrl(ApiUrls.certAreaCodeUrl, userId);

        HttpClient2.get2(urlStr, new HttpCallback() {

            @Override
            public void onSuccess(String responseInfo) {
                LogUtils.e("responseInfo="+responseInfo);
                String code = JsonResponseParser.getCode(responseInfo);

                // Only code "0" is handled; any other code leaves the field and the view
                // unchanged, and a network error is only printed.
                switch (code){
                    case "0":
                        ReferralCode referralCodeEntity = JsonResponseParser.parse(responseInfo,ReferralCode.class);
                        referralCode = referralCodeEntity.recommondCode;
                        referralCodeView.setText(referralCode);

                        break;
                }

            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // One listener serves all four clickable views, told apart by id.
        switch (view.getId()){
            case R.id.rl_name_list:
                startActivity(new Intent(context,NameListActivity.class));
                break;
            case R.id.rl_detail:
                startActivity(new Intent(context,BonusDetailsActivity.class));
                break;
            case R.id.rl_rule:
                ActivityLauncher.openWebNoShare(context, "奖励规则", ApiUrls.chemistRewardUrl);
                break;
            case R.id.tv_copy:
                copyReferralCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);

        showBackButton();
        showTitle("推荐有奖");
        initView();
        // initView must come first, because the reply writes into referralCodeView.
        loadReferralCode();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTracking(this, "推荐有奖首页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking starts here and ends in onPause, so each visible period counts as one tracked
        // page view.
        AnalyticsTracker.startPageTracking(this, "推荐有奖首页");
    }
}
