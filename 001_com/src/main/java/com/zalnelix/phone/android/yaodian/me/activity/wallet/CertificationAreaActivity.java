/*
 * Shows a fixed grid of six feature tiles, each opening its screen by grid position, above a
 * banner carousel and a scrolling notice strip filled from the server. onCreate builds the grid
 * first, then loadData fetches banners and messages through a URL signed with the user id. When
 * the response code is "0", it fills bannerInfos and messages and shows only the parts that have
 * content. Banner auto-play and notice flipping follow the activity lifecycle. Page views are
 * reported to AnalyticsTracker between onResume and onPause.
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.AreaAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.CertificationArea;
import com.zalnelix.phone.android.yaodian.me.entity.CertificationAreaBanner;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.Marquee.MarqueeView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证专区
 */
public class CertificationAreaActivity extends BaseActivity {
    private GridView areaGrid;
    private Banner banner;
    private MarqueeView noticeView;
    private LinearLayout noticeLayout, bannerNoticeLayout;

    /**
     * bannerInfos and bannerUrls are filled in the same order. Index i in each refers to the same
     * banner, which the click handler relies on.
     */
    private List<CertificationAreaBanner.BannerInfo> bannerInfos = new ArrayList<>();
    private List<String> bannerUrls = new ArrayList<>();
    private List<CertificationArea> areas = new ArrayList<>();
    private AreaAdapter areaAdapter;
    /**
     * Plain notice texts taken from the response's messageList and passed to noticeView.
     */
    private List<String> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_area);
        showBackButton();
        showTitle("认证专区");
        initView();
        loadData();
    }

    private void initView() {
        areaGrid = findViewById(R.id.gv_certification_area);
        banner = findViewById(R.id.banner);
        noticeView = findViewById(R.id.mv_notice);
        noticeLayout = findViewById(R.id.ll_notice);
        bannerNoticeLayout = findViewById(R.id.ll_banner_notice);

        // 初始化数据
        CertificationArea recommendArea = new CertificationArea();
        recommendArea.function = "掌药力荐";
        recommendArea.icon = R.drawable.ic_area_recommend;

        CertificationArea incomeArea = new CertificationArea();
        incomeArea.function = "我的收入";
        incomeArea.icon = R.drawable.ic_area_income;

        CertificationArea smallAppArea = new CertificationArea();
        smallAppArea.function = "小程序订单";
        smallAppArea.icon = R.drawable.ic_area_small_app;

        CertificationArea appConsultArea = new CertificationArea();
        appConsultArea.function = "App咨询订单";
        appConsultArea.icon = R.drawable.ic_area_app_consult;

        CertificationArea rewardArea = new CertificationArea();
        rewardArea.function = "推荐有奖";
        rewardArea.icon = R.drawable.ic_area_reward;

        CertificationArea expectArea = new CertificationArea();
        expectArea.function = "敬请期待";
        expectArea.icon = R.drawable.ic_area_expect;

        // Clearing first keeps the grid at six tiles if initView ever runs again.
        areas.clear();
        areas.add(recommendArea);
        areas.add(incomeArea);
        areas.add(smallAppArea);
        areas.add(appConsultArea);
        areas.add(rewardArea);
        areas.add(expectArea);

        areaAdapter = new AreaAdapter(context, areas);
        areaGrid.setAdapter(areaAdapter);
        areaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    // Logs an analytics event under a fixed key before opening the recommendation
                    // screen.
                    case 0: // 掌药力荐
                        MobclickAgent.onEvent(context, "clickzhangyaolijian");//友盟：掌药力荐
                        navigateTo(RecommendDrugActivity.class);
                        break;
                    case 1: // 收入
                        startActivity(new Intent(context, MyIncomeActivity.class));
                        break;
                    case 2: // 小程序订单
                        startActivity(new Intent(context, ShareOrderActivity.class));
                        break;
                    case 3: // App咨询订单
                        break;
                    case 4: // 推荐有奖
                        startActivity(new Intent(context, RewardActivity.class));
                        break;
                    case 5: // 敬请期待
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void setupBanner() {
        // Rebuilt from bannerInfos on each call, so a repeated load does not append duplicate
        // images.
        bannerUrls.clear();

        for (CertificationAreaBanner.BannerInfo bannerInfo : bannerInfos) {
            bannerUrls.add(bannerInfo.bannerUrl);
        }

        // The banner is made visible only here, and loadData calls this only when at least one
        // banner arrived.
        banner.setVisibility(View.VISIBLE);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(bannerUrls);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setBannerAnimation(Transformer.Default);
        // Each page is shown for a delay of 4000 before auto-play advances.
        banner.setDelayTime(4000);
        banner.start();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The clicked position indexes bannerInfos, which lines up with the image list. A
                // non-empty jumpUrl is opened with ACTION_VIEW, so any app that handles that URI
                // can take it; an empty one is ignored.
                if (!TextUtils.isEmpty(bannerInfos.get(position).jumpUrl)) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bannerInfos.get(position).jumpUrl)));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(this, "认证专区首页");
        // Resumes the auto-play that onStop stops.
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTracking(this, "认证专区首页");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Flipping starts in onStart and stops in onStop, so it runs only while the page is
        // visible.
        noticeView.startFlipping();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
        noticeView.stopFlipping();
    }

    // 请求banner数据
    private void loadData() {
        // The request URL is the banner endpoint signed with the current userId.
        String url = ApiUrls.buildSignedUrl(ApiUrls.certAreaBannerUrl, userId);
        LogUtils.e("url=" + url);
        // The loading dialog is dismissed in both onSuccess and onError.
        LoadingDialog.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtils.e("responseInfo=" + responseInfo);
                LoadingDialog.dismissLoading();
                String code = JsonResponseParser.getCode(responseInfo);
                // Only code "0" updates the page. Any other code just dismisses the dialog and
                // leaves the views as they were.
                switch (code) {
                    case "0":
                        // This local variable shadows the banner field. Inside this block, banner
                        // means the parsed response, not the carousel view.
                        CertificationAreaBanner banner = JsonResponseParser.parse(responseInfo, CertificationAreaBanner.class);

                        bannerInfos.clear();
                        messages.clear();
                        bannerInfos.addAll(banner.bannerList);

                        if (bannerInfos.size() > 0) {
                            setupBanner();
                        }

                        for (int i = 0; i < banner.messageList.size(); i++) {
                            messages.add(banner.messageList.get(i).information);
                        }

                        // The notice row is shown only with at least one message.
                        if (messages.size() > 0) {
                            noticeLayout.setVisibility(View.VISIBLE);
                            noticeView.showNotices(messages);
                        } else {
                            noticeLayout.setVisibility(View.GONE);
                        }

                        // The shared container hides only when both parts are empty. For example,
                        // two banners and zero messages keep it visible with the notice row
                        // hidden.
                        if (bannerInfos.size() > 0 || messages.size() > 0) {
                            bannerNoticeLayout.setVisibility(View.VISIBLE);
                        } else {
                            bannerNoticeLayout.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
                LoadingDialog.dismissLoading();
            }
        });
    }
}
