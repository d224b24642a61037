/*
 * Shows one coupon's details, fetched from the server each time the screen resumes, and lets the
 * user buy or claim it. onCreate reads couponId and couponName from the intent and looks up the
 * views. onResume calls loadCouponDetail, which requests the detail with the coupon id, user id
 * and current coordinates and passes a parsed CouponDetailEntity to bindCouponDetail.
 * bindCouponDetail fills the header, prices, action button, applicable drug, applicable store and
 * usage rules, and replaces couponId and couponName with the server's values so later share, buy
 * and store-list actions use them. bindStoreView fills the single store row and caps the title
 * width to fit the screen.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.NearStoreList;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.zalnelix.phone.android.yaodian.store.entity.CouponDetailEntity;
import com.zalnelix.phone.android.yaodian.store.entity.CouponInfo;
import com.zalnelix.phone.android.yaodian.store.entity.ExplainInfo;

/**
 * 优惠券详情
 */
public class CouponDetailActivity extends BaseActivity {
    /**
     * Holds the activity itself, set in onCreate. It is used as the Context for intents, image
     * loading and the share helper, and bindStoreView casts it back to Activity to read display
     * metrics.
     */
    private Context context;

    // 优惠券标题 无图UI
    private View nopicCouponLayout;
    /**
     * Exactly one of the no-picture and picture header layouts is made visible, chosen in
     * bindCouponDetail by whether couponPic is empty.
     */
    private View picCouponLayout;
    private TextView tvNoPicName ;
    private TextView tvNoPicIntro;

    // 优惠券标题 有图UI
    private ImageView imgCouponBanner;
    private TextView tvCouponName;
    private TextView tvCouponIntro;

    // 优惠券描述
    private TextView tvDiscountPrice;
    private TextView tvCostPrice;
    private TextView tvSoldNum;
    /**
     * Shown only when the coupon's isBack is "1".
     */
    private View tagTui;
    // 操作按钮
    private Button btAction;

    // 关联药品视图
    private View viewSuitDrug;
    private View drugView;
    private ImageView drugImg;
    private TextView tvDrugName;
    private TextView tvDrugPack;
    private TextView tvDrugNum;
    private TextView tvDrugFactory;

    // 适用门店
    private View viewSuitStore;
    private View storeView;
    /**
     * Entry to the full store list; visible only when storeNum parses to a number greater than 1.
     */
    private View moreStore;
    private TextView tvMoreStore;

    // 使用时间
    private TextView tvUseDate;
    private TextView tvRules;

    // 页面加载
    private String couponId;
    /**
     * Both start from the intent extras and are overwritten by bindCouponDetail. The buy button,
     * the login result and the more-stores link read them at tap time, so they always use the
     * latest loaded values.
     */
    private String couponName;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout and the
     * bind methods use these fields without further lookups.
     */
    private void initView() {
        showBackButton();

        nopicCouponLayout = findViewById(R.id.nopic_coupon_layout);
        picCouponLayout = findViewById(R.id.pic_coupon_layout);
        tvNoPicName = (TextView) findViewById(R.id.noPic_tv_name);
        tvNoPicIntro = (TextView) findViewById(R.id.noPic_tv_intro);
        imgCouponBanner = (ImageView) findViewById(R.id.img_coupon_banner);
        tvCouponName = (TextView) findViewById(R.id.tv_coupon_name);
        tvCouponIntro = (TextView) findViewById(R.id.tv_coupon_intro);


        tvDiscountPrice = (TextView) findViewById(R.id.tv_discount_price);
        tvCostPrice = (TextView) findViewById(R.id.tv_cost_price);
        tvSoldNum = (TextView) findViewById(R.id.tv_sold_num);
        tagTui = findViewById(R.id.tag_tui);

        btAction = (Button) findViewById(R.id.bt_action);

        drugView = findViewById(R.id.drug_view);
        viewSuitDrug = findViewById(R.id.view_suit_drug);

        drugImg = (ImageView) findViewById(R.id.drug_img);
        tvDrugName = (TextView) findViewById(R.id.tv_drug_name);
        tvDrugPack = (TextView) findViewById(R.id.tv_drug_pack);
        tvDrugNum = (TextView) findViewById(R.id.tv_drug_num);
        tvDrugFactory = (TextView) findViewById(R.id.tv_drug_factory);

        storeView = findViewById(R.id.store_view);
        viewSuitStore = findViewById(R.id.view_suit_store);
        tvMoreStore = (TextView) findViewById(R.id.tv_more_store);
        moreStore = findViewById(R.id.more_store);

        tvUseDate = (TextView) findViewById(R.id.tv_use_date);
        tvRules = (TextView) findViewById(R.id.tv_rules);
    }

    /**
     * 加载优惠券详情
     */
    private void loadCouponDetail() {
        String lat = String.valueOf(LocationHelper.getLatitude());
        String lng = String.valueOf(LocationHelper.getLongitude());

        String requestUrl = ApiUrls.buildSignedUrl(ApiUrls.couponInfoUrl, couponId, getUserId2(), lat, lng);
        LogUtils.e("=========" + requestUrl);

        // onSuccess hides the loading indicator. onError does not call hideLoading; it shows the
        // network-error view with a retry listener instead.
        showLoading();
        HttpClient2.get2(requestUrl, new HttpCallback() {

            @Override
            public void onSuccess(String responseInfo) {
                hideLoading();

                // Two cases lead to the same empty state: a response the parser does not report as
                // successful, and a successful one that does not parse into a CouponDetailEntity.
                if (JsonResponseParser.isSuccess(responseInfo)) {
                    CouponDetailEntity detail = JsonResponseParser.parse(responseInfo, CouponDetailEntity.class);
                    if (detail != null) {
                        bindCouponDetail(detail);
                    } else {
                        // 数据格式无效
                        showNoData();
                    }

                } else {
                    showNoData();
                }
            }

            @Override
            public void onError(Exception error) {
                // Retrying re-runs the whole load, including a fresh location read and a new
                // loading indicator.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCouponDetail();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 1001 with RESULT_OK. It calls getUserId2 again and then
        // applies the same user-type check as the buy button.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                getUserId2();
                // Only a stored pref_usertype of "2" opens the order screen; any other type gets a
                // toast asking for an ordinary account.
                if(PrefsUtils.getString2("pref_usertype").equals("2")) {
                    Intent toBuyIntent = new Intent(context, ConfirmCouponOrderActivity.class);
                    toBuyIntent.putExtra("couponId", couponId);
                    startActivity(toBuyIntent);
                }else {
                    MessageToast.show("请使用普通账户账号购买");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_detail_activity);
        context = this;

        couponId = getIntent().getStringExtra("couponId");
        couponName = getIntent().getStringExtra("couponName");
        // The title falls back to a fixed label when couponName is null or empty. bindCouponDetail
        // replaces it with the server's name once the detail loads.
        if (couponName == null || "".equals(couponName)) {
            showTitle("优惠券详情");
        } else {
            showTitle(couponName);
        }

        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
        // Loading here instead of in onCreate refetches the detail each time the screen returns to
        // the foreground, for example after the order screen closes, so status and sold count are
        // reloaded.
        loadCouponDetail();
    }

    /**
     * Renders one response into the views. Because this runs on every resume, each branch sets
     * visibility and listeners both ways instead of relying on the layout's defaults.
     */
    private void bindCouponDetail(CouponDetailEntity couponDetailEntity) {

        // 优惠券信息
        final CouponInfo couponInfo = couponDetailEntity.couponInfo;

        // The share listener captures this response's couponInfo, so sharing uses the name,
        // picture and id from the latest load, with an empty description.
        showRightMoreImage(R.drawable.icon_nav_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager helper = new ShareManager(context, activity);
                // 设置分享标题跟描述
                helper.setShareTitle(couponInfo.couponName);
                helper.setShareDescription("");

                // 设置分享图片
                helper.setImageUrl(couponInfo.couponPic);

                // 设置分享链接
                String lat = String.valueOf(LocationHelper.getLatitude());
                // Latitude and longitude are read when the user taps share, not when the detail
                // loaded. The link is built from voucherPageUrl with the coupon id and those
                // coordinates, without the user id that the detail request carries.
                String lng = String.valueOf(LocationHelper.getLongitude());
                String couponUrl = ApiUrls.buildSignedUrl(ApiUrls.voucherPageUrl, couponInfo.couponId, lat, lng);
                helper.setShareUrl(couponUrl);

                // 显示分享对话框
                helper.showShareDialog(0);
            }
        });

        // 导航栏标题
        this.couponId = couponInfo.couponId;
        // Adopting the server's id and name here means later actions use them even when the intent
        // supplied a different or empty value.
        this.couponName = couponInfo.couponName;
        showTitle(couponName);

        // A null or empty couponPic selects the text-only header; otherwise the picture header is
        // shown with the same name and intro.
        if (couponInfo.couponPic == null || "".equals(couponInfo.couponPic)) {
            // 无图UI
            nopicCouponLayout.setVisibility(View.VISIBLE);
            picCouponLayout.setVisibility(View.GONE);

            tvNoPicName.setText(couponInfo.couponName);
            tvNoPicIntro.setText(couponInfo.couponIntro);
        } else {
            // 有图UI
            nopicCouponLayout.setVisibility(View.GONE);
            picCouponLayout.setVisibility(View.VISIBLE);

            tvCouponName.setText(couponInfo.couponName);
            tvCouponIntro.setText(couponInfo.couponIntro);

            // The banner prefers couponBigPic and falls back to couponPic. Both paths use 720 by
            // 360 loading and failure drawables.
            if (!TextUtils.isEmpty(couponInfo.couponBigPic)) {
                ImageLoaderUtil.displayImageWithDrawables(context, imgCouponBanner, couponInfo.couponBigPic,
                        ImageLoaderUtil.createLoadingDrawable(context, 720, 360), ImageLoaderUtil.createFailedDrawable(context, 720, 360));
            } else {
                ImageLoaderUtil.displayImageWithDrawables(context, imgCouponBanner, couponInfo.couponPic,
                        ImageLoaderUtil.createLoadingDrawable(context, 720, 360), ImageLoaderUtil.createFailedDrawable(context, 720, 360));

            }
        }

        // Prices are shown as received, prefixed with the currency sign, so the server's
        // formatting, such as "0.00", appears unchanged.
        tvDiscountPrice.setText("¥" + couponInfo.discountPrice);

        // Strikes through the original price to set it apart from the discount price above it.
        tvCostPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvCostPrice.setText("¥" + couponInfo.costPrice);

        if ("1".equals(couponInfo.isBack)) {
            tagTui.setVisibility(View.VISIBLE);
        } else {
            tagTui.setVisibility(View.GONE);
        }
        tvSoldNum.setText("已售" + FormatUtils.formatCount(couponInfo.soldNum));
        // Clearing the listener first matters because this method runs on each resume. Without it,
        // a coupon that has since expired, sold out or closed would keep the purchase listener
        // from an earlier bind.
        btAction.setOnClickListener(null);
        // Statuses "50", "80" and "90" disable the button and show the labels named in their
        // comments. Every other value, including unknown ones, enables it as purchasable.
        switch (couponInfo.status) {
            // 已过期
            case "50":
                btAction.setText("已过期");
                btAction.setEnabled(false);
                break;
            // 已售完
            case "80":
                btAction.setText("已售完");
                btAction.setEnabled(false);
                break;
            // 已关闭
            case "90":
                btAction.setText("已关闭");
                btAction.setEnabled(false);
                break;
            // 可购买
            default:
                btAction.setEnabled(true);

                // Only a discount price of exactly "0.00" switches the label to claim instead of
                // buy; "0" would still read as buy. The click handling is the same either way.
                if (couponInfo.discountPrice.equals("0.00")) {
                    btAction.setText("立即领取");
                } else {
                    btAction.setText("立即购买");
                }

                btAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-in users go straight to the user-type check. Others go through
                        // LoginMgr, whose success callback repeats the check; cancelling login
                        // does nothing.
                        if (isLoggedIn()) {
                            if(PrefsUtils.getString2("pref_usertype").equals("2")) {
                                Intent toBuyIntent = new Intent(context, ConfirmCouponOrderActivity.class);
                                // couponId is read at tap time, so this is the server's id
                                // assigned earlier in this method.
                                toBuyIntent.putExtra("couponId", couponId);
                                startActivity(toBuyIntent);
                            }else {
                                MessageToast.show("请使用普通账户账号购买");
                            }
                        } else {
                            LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {

                                @Override
                                public void onLoginSuccess() {
                                    getUserId2();
                                    if(PrefsUtils.getString2("pref_usertype").equals("2")) {
                                        Intent toBuyIntent = new Intent(context, ConfirmCouponOrderActivity.class);
                                        toBuyIntent.putExtra("couponId", couponId);
                                        startActivity(toBuyIntent);
                                    }else {
                                        MessageToast.show("请使用普通账户账号购买");
                                    }
                                }

                                @Override
                                public void onLoginCancel() {

                                }
                            });
                        }
                    }
                });

                break;
        }

        // 适用的药品
        final DrugInfo drugInfo = couponDetailEntity.drugInfo;
        // The drug section appears only when drugInfo exists with a non-empty drugId. Tapping it
        // opens the drug detail with that id and name.
        if (drugInfo != null && !TextUtils.isEmpty(drugInfo.drugId)) {

            viewSuitDrug.setVisibility(View.VISIBLE);
            tvDrugNum.setText("x" + drugInfo.drugNum);
            tvDrugName.setText(drugInfo.drugName);
            tvDrugPack.setText(drugInfo.pack);
            tvDrugFactory.setText(drugInfo.companyName);
            ImageLoaderUtil.displayImageWithFallback(context, drugImg, drugInfo.picPath);

            drugView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openDrugDetail(context, drugInfo.drugName, drugInfo.drugId);
                }
            });
        } else {
            viewSuitDrug.setVisibility(View.GONE);
        }

        // 适用药店
        final NearStoreList storeInfo = couponDetailEntity.storeInfo;
        // The store section follows the same rule: storeInfo must be non-null with a non-empty
        // storeId.
        if (storeInfo != null && !TextUtils.isEmpty(storeInfo.storeId)) {

            viewSuitStore.setVisibility(View.VISIBLE);
            // 适用的门店数量大于1家的时候要显示查看全部门店的区域
            int storeNum = 0;
            try {
                // A missing or non-numeric storeNum makes Integer.parseInt throw
                // NumberFormatException, so storeNum stays 0 and the link is hidden. For example,
                // "3" shows the link with the count 3, while "1" or "abc" hides it.
                storeNum = Integer.parseInt(storeInfo.storeNum);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (storeNum > 1) {
                moreStore.setVisibility(View.VISIBLE);
                tvMoreStore.setText("查看全部" + storeNum + "家分店");
                moreStore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The store list receives the coupon name as "title" and the coupon id as
                        // "id", both read at tap time.
                        Intent moreStore = new Intent(context, MoreCouponStoreListActivity.class);
                        moreStore.putExtra("title", couponName);
                        moreStore.putExtra("id",couponId);
                        // 传值
                        startActivity(moreStore);
                    }
                });
            } else {
                moreStore.setVisibility(View.GONE);
            }


            // 药店视图
            bindStoreView(storeInfo);

            // Tapping the store row opens that store's detail by its id and name.
            storeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openStoreDetail(context, storeInfo.storeId, storeInfo.storeName);
                }
            });
        } else {
            viewSuitStore.setVisibility(View.GONE);
        }

        // 使用规则
        ExplainInfo explainInfo = couponDetailEntity.explainInfo;
        // 使用时间
        tvUseDate.setText(explainInfo.usePeriod);
        // 使用规则
        tvRules.setText(explainInfo.useRule.replace("|", "\n"));
    }

    /**
     * 药店视图
     */
    private void bindStoreView(NearStoreList storeDrugList) {

        // Fills the store row included in this layout. The views are looked up by id on each call
        // rather than kept in fields. The tag label, tags, comment count and distance are each
        // hidden when their value is empty.
        View line = findViewById(R.id.line);// 顶部分割线
        ImageView imgIcon = (ImageView) findViewById(R.id.store_around_yaodian_item_img);
        TextView tvTtile = (TextView) findViewById(R.id.store_around_yaodian_item_title);
        View tagLayout = findViewById(R.id.store_around_yaodian_item_tags_layout);// 标签
        ImageView tagSonghuo = (ImageView) findViewById(R.id.store_around_yaodian_item_tag_songhuo);// 送货
        ImageView tag24Hour = (ImageView) findViewById(R.id.store_around_yaodian_item_tag_24h);// 24小时
        ImageView tagYibao = (ImageView) findViewById(R.id.store_around_yaodian_item_tag_yibao);// 医保
        ImageView tag189 = (ImageView) findViewById(R.id.store_around_yaodian_item_tag_zuotang);// 坐堂
        ImageView tagZhongcaoyao = (ImageView) findViewById(R.id.store_around_yaodian_item_tag_zhongcaoyao);// 中草药
        ImageView tagAo = (ImageView) findViewById(R.id.store_around_yaodian_item_tag_ao);
        ImageView tagQuan = (ImageView) findViewById(R.id.store_around_yaodian_item_tag_quan);// 优惠券
        ScoreView svStar = (ScoreView) findViewById(R.id.store_around_yaodian_item_comment_star);// 星级
        TextView tvCount = (TextView) findViewById(R.id.store_around_yaodian_item_comment_amount);// 评论数
        TextView tvDistance = (TextView) findViewById(R.id.store_around_yaodian_item_distance);// 距离

        View viewIcon = findViewById(R.id.layout_icon);// icon布局,包括onsale!

        View viewOnsale = findViewById(R.id.img_onsale);
        View viewOnsale2 = findViewById(R.id.img_onsale2);

        TextView tvTag = (TextView) findViewById(R.id.tv_store_tag);

        // Resets the title to wrap its content before measuring, so a width cap from an earlier
        // bind does not carry over.
        tvTtile.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        String storeTag = storeDrugList.storeLabel;
        if (storeTag == null || "".equals(storeTag)) {
            tvTag.setVisibility(View.GONE);
        } else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(storeDrugList.storeLabel);
        }

        // 显示顶部分隔线
        line.setVisibility(View.VISIBLE);

        // 图标
        String iconUrl = storeDrugList.storePic;
        // With a store picture, the icon area and its on-sale badge are used and the second badge
        // is hidden. Without one, the icon area is hidden and onsale drives the second badge
        // instead.
        if (!TextUtils.isEmpty(iconUrl)) {
            viewIcon.setVisibility(View.VISIBLE);
            imgIcon.setVisibility(View.VISIBLE);
            viewOnsale2.setVisibility(View.GONE);
            ImageLoaderUtil.displayImageWithFallback(context, imgIcon, iconUrl);

            if ("1".equals(storeDrugList.onsale)) {
                viewOnsale.setVisibility(View.VISIBLE);
            } else {
                viewOnsale.setVisibility(View.GONE);
            }

        } else {
            // 布局占位
            viewIcon.setVisibility(View.GONE);

            if ("1".equals(storeDrugList.onsale)) {
                viewOnsale2.setVisibility(View.VISIBLE);
            } else {
                viewOnsale2.setVisibility(View.GONE);
            }
        }

        // 标题
        String title = storeDrugList.storeName;
        // The title is set only when the name is non-empty, so an empty name leaves the text that
        // was already there.
        if (!TextUtils.isEmpty(title)) {
            tvTtile.setText(title);
        }

        // Icons are driven by position, not by name: tag1 drives tagYibao, tag2 tag189, tag3
        // tag24Hour, tag4 tagSonghuo, tag5 tagAo, tag6 tagZhongcaoyao, and isCoupon drives
        // tagQuan.
        String tag1 = storeDrugList.tag1;
        String tag2 = storeDrugList.tag2;
        String tag3 = storeDrugList.tag3;
        String tag4 = storeDrugList.tag4;
        String tag5 = storeDrugList.tag5;
        String tag6 = storeDrugList.tag6;
        // 优惠券
        String tag7 = storeDrugList.isCoupon;

        // Counts how many of the seven flags equal "1". For example, tag1 and tag3 set gives 2
        // with those two icons shown, and a count of 0 hides the whole tag row.
        int tagCount = 0;
        if (tag1.equals("1")) {
            ++tagCount;
            tagYibao.setVisibility(View.VISIBLE);
        } else {
            tagYibao.setVisibility(View.GONE);
        }

        if (tag2.equals("1")) {
            ++tagCount;
            tag189.setVisibility(View.VISIBLE);
        } else {
            tag189.setVisibility(View.GONE);
        }

        if (tag3.equals("1")) {
            ++tagCount;
            tag24Hour.setVisibility(View.VISIBLE);
        } else {
            tag24Hour.setVisibility(View.GONE);
        }

        if (tag4.equals("1")) {
            ++tagCount;
            tagSonghuo.setVisibility(View.VISIBLE);
        } else {
            tagSonghuo.setVisibility(View.GONE);
        }
        if (tag5.equals("1")) {
            ++tagCount;
            tagAo.setVisibility(View.VISIBLE);
        } else {
            tagAo.setVisibility(View.GONE);
        }
        if (tag6.equals("1")) {
            ++tagCount;
            tagZhongcaoyao.setVisibility(View.VISIBLE);
        } else {
            tagZhongcaoyao.setVisibility(View.GONE);
        }
        if (tag7.equals("1")) {
            ++tagCount;
            tagQuan.setVisibility(View.VISIBLE);
        } else {
            tagQuan.setVisibility(View.GONE);
        }

        // 标签
        if (tagCount == 0) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
        }

        // 评分
        String score = storeDrugList.rank;
        // A non-empty rank is parsed as a float. An empty rank gives a default of 2.5 and leaves
        // the star view's visibility unchanged.
        if (!TextUtils.isEmpty(score)) {
            svStar.setVisibility(View.VISIBLE);
            svStar.setRank(Float.parseFloat(score));
        }else {
            svStar.setRank(Float.parseFloat("2.5"));//默认评分2.5
        }
        // 评论数
        String commentCount = storeDrugList.commentNum;
        // A comment count of "0" is treated like an empty one and hides the count.
        if (!TextUtils.isEmpty(commentCount) && !"0".equals(commentCount)) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(FormatUtils.formatCount(commentCount) + "评");
        } else {
            tvCount.setVisibility(View.GONE);
        }

        // 距离
        String distance = storeDrugList.distance;
        if (!TextUtils.isEmpty(distance)) {
            tvDistance.setVisibility(View.VISIBLE);
            tvDistance.setText(distance);
        } else {
            tvDistance.setVisibility(View.GONE);
        }

        // The rest caps the title width so the title plus the tag label fit in the space left
        // beside the icon.
        LinearLayout layoutOut = (LinearLayout) findViewById(R.id.layout_title2);
        int imgIconW = 0;
        // measure(0, 0) passes UNSPECIFIED specs, which yields the icon's natural width before any
        // layout pass has run.
        imgIcon.measure(0, 0);
        if (imgIcon.getVisibility() == View.GONE) {
            imgIconW = 0;
        } else {
            imgIconW = imgIcon.getMeasuredWidth();
        }
        int pageSpec = context.getResources().getDimensionPixelSize(R.dimen.pubblico_page_space);
        int spec = 0;
        DisplayMetrics d = new DisplayMetrics();
        Activity a = (Activity) context;
        a.getWindowManager().getDefaultDisplay().getMetrics(d);
        int width = d.widthPixels;
        // Available width is the screen width minus the icon and three page margins, or minus two
        // margins when the icon width is 0. For example, a 1080-pixel screen, a 120-pixel icon and
        // a 30-pixel margin give 1080 - 120 - 90 = 870.
        spec = width - imgIconW - pageSpec * 3;
        if (imgIconW == 0) {
            spec = width - pageSpec * 2;
        }
        if (spec > 0) {
            layoutOut.measure(0, 0);

            int mtvAngle = 0;
            int mtvTitleW = 0;
            tvTtile.measure(0, 0);
            mtvTitleW = tvTtile.getMeasuredWidth();

            if (tvTag.getVisibility() == View.VISIBLE) {
                // A visible tag label reserves its measured width plus 5dp of spacing.
                mtvAngle = tvTag.getMeasuredWidth() + DensityUtil.dpToPx(context, 5.0F);
            }

            // 标题过长时限制标题宽度
            int tempTitleW = mtvAngle + mtvTitleW;
            // The title gets a fixed width only when title and label together exceed the space.
            // For example, 870 available, a 200-pixel label and an 800-pixel title give 1000 >
            // 870, so the title is limited to 670 pixels.
            if (tempTitleW > spec) {
                tvTtile.setLayoutParams(new LinearLayout.LayoutParams(spec - mtvAngle, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
