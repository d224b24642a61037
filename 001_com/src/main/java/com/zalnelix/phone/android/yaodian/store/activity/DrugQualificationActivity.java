/*
 * Shows a pharmacy's profile from a StoreInfo carried in the launching Intent, then fetches
 * certificate data and comment data one after the other before building two tabbed pages. onCreate
 * binds the views and calls showStoreInfo, which fills the header, banner and click handlers and
 * then starts loadStoreCerts. Both callbacks of that request go on to loadStoreData, whose two
 * callbacks both end in initView. storeCerts and storeData stay null when their request fails or
 * returns a code other than "0", and those values are passed to the fragments as they are. The
 * banner's auto-play starts in onResume and stops in onStop.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.StoreInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScrollableLayout.ScrollableLayout;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScrollableLayout.ScrollableChild;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScrollableLayout.ScrollablePageFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScrollableLayout.ScrollablePagerAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.StoreCertsData;
import com.zalnelix.phone.android.yaodian.store.entity.StoreData;
import com.zalnelix.phone.android.yaodian.store.fragment.QualificationScrollFragment;
import com.zalnelix.phone.android.yaodian.store.fragment.UserEvaluationScrollFragment;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class DrugQualificationActivity extends BaseActivity {
    /**
     * Tab titles, matched by index with pageFragments; initView appends the qualification title
     * first and the evaluation title second.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Index 0 holds the qualification page and index 1 the evaluation page; onPageSelected uses
     * the pager position to pick the entry here.
     */
    private List<ScrollablePageFragment> pageFragments = new ArrayList<>();
    private ScrollablePagerAdapter pagerAdapter;

    @BindView(R.id.sl_store)
    ScrollableLayout mStoreSl;

    @BindView(R.id.banner)
    Banner mStoreBanner;
    /**
     * Rebuilt by initBanner from storeInfo.storeBannerList, holding one URL per banner entry.
     */
    private List<String> bannerUrls = new ArrayList<>();

    @BindView(R.id.iv_store_logo)
    ImageView mStoreLogoIv;
    @BindView(R.id.tv_store_name)
    TextView mStoreNameTv;
    @BindView(R.id.tv_high_opinion)
    TextView mHighOpinionTv;

    @BindView(R.id.rl_store_phone)
    View mStorePhoneV;
    @BindView(R.id.tv_store_phone)
    TextView mStorePhoneTv;
    /**
     * Kept in a field so that showCallDialog can dismiss an earlier dialog before it creates a new
     * one.
     */
    private ConfirmDialog callDialog;

    @BindView(R.id.rl_address)
    View mAddressV;
    @BindView(R.id.tv_address)
    TextView mAddressTv;

    @BindView(R.id.tv_business_hours)
    TextView mBusinessHoursTv;
    @BindView(R.id.tv_special_services)
    TextView mSpecialServicesTv;

    @BindView(R.id.tl_store_info)
    SlidingTabLayout mStoreInfoTl;
    @BindView(R.id.vp_store_info)
    ViewPager mStoreInfoVp;

    /**
     * Read from the Intent in showStoreInfo; almost every other method dereferences it.
     */
    private StoreInfo storeInfo;
    /**
     * Filled only when the certificates request returns code "0".
     */
    private StoreCertsData storeCerts;
    /**
     * Filled only when the comments request returns code "0".
     */
    private StoreData storeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drug_qualification);
        ButterKnife.bind(this);

        showBackButton();
        showTitle("药店资质");

        // Must follow ButterKnife.bind, because showStoreInfo writes straight into the bound view
        // fields.
        showStoreInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The binding nulls this field on unbind, so the lifecycle hooks check it before use.
        if (mStoreBanner != null) {
            mStoreBanner.startAutoPlay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mStoreBanner != null) {
            mStoreBanner.stopAutoPlay();
        }
    }

    /**
     * Shows the loading dialog and dismisses it in both callbacks, then passes the same storeId on
     * to the comments request, so the two requests always run in sequence.
     */
    private void loadStoreCerts(final String storeId) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.certsUrl, storeId);
        LogUtils.e("url=" + url);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(response);
                // Only code "0" parses the body; any other code leaves storeCerts unchanged, which
                // is null on the first load.
                switch (code) {
                    case "0": {
                        storeCerts = JsonResponseParser.parse(response, StoreCertsData.class);
                    }
                    break;
                    default:
                        break;
                }
                // Sits after the switch, so the chain continues whatever code came back.
                loadStoreData(storeId);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                ProgressDialogUtils.dismissLoading();
                loadStoreData(storeId);
            }
        });
    }

    /**
     * Opens no loading dialog of its own; both callbacks end in initView, so the tabs are built
     * even when this request fails.
     */
    private void loadStoreData(String storeId) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.storeCommentsUrl, storeId);
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                switch (JsonResponseParser.getCode(response)) {
                    case "0": {
                        storeData = JsonResponseParser.parse(response, StoreData.class);
                    }
                    break;
                    // 用户评价加载失败
                    default:
                        break;
                }

                initView();
            }

            @Override
            public void onError(Exception e) {
                // initView runs before the stack trace is printed, so the pages appear with
                // whatever storeCerts and storeData hold at that point.
                initView();
                e.printStackTrace();
            }
        });
    }

    private void showStoreInfo() {
        // The launching Intent must carry a Serializable StoreInfo under the key "storeInfo",
        // since the lines below dereference it without a check.
        storeInfo = (StoreInfo) getIntent().getSerializableExtra("storeInfo");
        // Must run after storeInfo is assigned, because initBanner reads its banner list.
        initBanner();
        ImageLoader2.loadWithPlaceholderAndError(mStoreLogoIv, storeInfo.storePic, R.drawable.icon_default, R.drawable.icon_default);
        mStoreNameTv.setText(storeInfo.storeName);
        mHighOpinionTv.setText(storeInfo.goodRank);

        mStorePhoneTv.setText(storeInfo.storeTel);

        mAddressTv.setText(storeInfo.address);

        mBusinessHoursTv.setText(storeInfo.openHours);
        mSpecialServicesTv.setText(storeInfo.ydService);

        mStorePhoneV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads storeInfo.storeTel when the click happens and hands it to the confirm
                // dialog.
                showCallDialog(storeInfo.storeTel);
            }
        });

        mAddressV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 以经纬度和店名打开地图
                    Uri uri = Uri.parse("geo:" + storeInfo.lat + ","
                            + storeInfo.lng + "?q=" + storeInfo.storeName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Starts the chain certificates → comments → initView.
        loadStoreCerts(storeInfo.storeId);
    }

    /**
     * Dismisses any earlier dialog, then builds a new one whose confirm button dials only when the
     * number is non-empty and closes the dialog in either case.
     */
    private void showCallDialog(final String phoneNumber) {
        if (callDialog != null) {
            callDialog.dismiss();
        }

        callDialog = new ConfirmDialog(this);
        callDialog.setMessage((CharSequence) phoneNumber);
        callDialog.setConfirmText("拨打");
        callDialog.setConfirmListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!StringUtils.isEmpty(phoneNumber)) {
                    ActivityLauncher.dialPhone(context, phoneNumber);
                }
                callDialog.dismiss();
            }
        });
        callDialog.show();
    }

    private void initView() {
        // Counts come from storeInfo rather than from the loaded data; for example, certCount 3
        // gives the title "商家资质(3)".
        tabTitles.add("商家资质(" + storeInfo.certCount + ")");
        tabTitles.add("用户评价(" + storeInfo.commentNum + ")");

        // 先得到storeCerts并传给fragment，然后请求用户评价数据，后根据情况初始化fragment
        pageFragments.clear();
        // The fragments receive storeCerts and storeData as they stand, which may be null when a
        // request failed.
        pageFragments.add(QualificationScrollFragment.newInstance(storeCerts));
        pageFragments.add(UserEvaluationScrollFragment.newInstance(storeData));
        pagerAdapter = new ScrollablePagerAdapter(getSupportFragmentManager(), pageFragments, tabTitles);
        mStoreInfoVp.setAdapter(pagerAdapter);

        // Must follow setAdapter, since the tab layout builds its tabs from the pager's adapter.
        mStoreInfoTl.setViewPager(mStoreInfoVp);
        mStoreInfoTl.setSnapOnTabClick(true);

        // Set by hand for the first page, because onPageSelected is not called for the page shown
        // when the adapter is set.
        mStoreSl.getHelper().setCurrentScrollListener(pageFragments.get(0));

        mStoreInfoVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Points the outer scrollable layout at the fragment on the newly selected tab, so
                // scrolling follows the visible list.
                mStoreSl.getHelper().setCurrentScrollListener((ScrollableChild.ScrollListener) pageFragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Copies each bannerUrl from storeInfo.storeBannerList; an empty list hides the banner, while
     * a non-empty one shows it and cycles the images every 4000 ms.
     */
    private void initBanner() {
        bannerUrls.clear();
        for (int i = 0; i < storeInfo.storeBannerList.size(); i++) {
            bannerUrls.add(storeInfo.storeBannerList.get(i).bannerUrl);
        }

        // Configuration happens before start(), so the loader, images and timing are in place when
        // playback begins.
        if (bannerUrls.size() > 0) {
            mStoreBanner.setVisibility(View.VISIBLE);
            mStoreBanner.setImageLoader(new GlideImageLoader());//设置图片加载器
            mStoreBanner.setImages(bannerUrls);//设置图片集合
            mStoreBanner.setIndicatorGravity(BannerConfig.CENTER);
            mStoreBanner.setBannerAnimation(Transformer.Default);
            mStoreBanner.setDelayTime(4000);
            mStoreBanner.start();
            mStoreBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {

                }
            });
        } else {
            mStoreBanner.setVisibility(View.GONE);
        }

    }
}
