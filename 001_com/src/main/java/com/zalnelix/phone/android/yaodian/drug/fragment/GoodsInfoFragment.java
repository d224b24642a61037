/*
 * Shows the product-information tab of a drug detail screen: image banner, names and prices,
 * treatment-course and combination offers, points exchange, delivery, store card, sale status and
 * a paged list of user reviews. newInstance packs a DrugDetailData into the arguments, and
 * onCreate copies it into a static field. onCreateView binds a few views with ButterKnife, and
 * onActivityCreated runs initReviewList. That method inflates a header, looks up the header views
 * by hand, calls bindDetail to fill them and starts the first review page. The chosen treatment
 * course sets buyCount, which the host reads through getBuyCount. The countdown, combination
 * purchase and scroll-to-end handling call back into DrugDetailActivity, so the host must be that
 * activity.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugReviewActivity;
import com.zalnelix.phone.android.yaodian.drug.adapter.CombinationAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.CombinationMoreAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugReviewAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugTagAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.TreatmentCourseInfoAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugReview;
import com.zalnelix.phone.android.yaodian.drug.entity.ShareGoods;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.CollapsibleTextView.ExpandTextView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.zalnelix.phone.android.yaodian.pubblico.view.HorizontalListView;
import com.zalnelix.phone.android.yaodian.store.activity.CertificateActivity;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetailActivity;
import com.zalnelix.phone.android.yaodian.store.entity.DrugDetailData;
import com.zalnelix.phone.android.yaodian.store.entity.DrugPicList;
import com.zalnelix.phone.android.yaodian.store.entity.StoreDetailInfo;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeDataNew;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情-商品信息
 */
public class GoodsInfoFragment extends BaseFragment implements DrugReviewAdapter.LikeListener,
        ShareManager.ShareCallback {
    /**
     * Like most view fields below, this one is not bound by ButterKnife: initReviewList assigns it
     * from the inflated header layout, so it stays null until that method has run.
     */
    Banner banner;
    ExpandTextView indicationExpandText;
    ExpandTextView combinationDescriptionExpandText;
    /**
     * Public, and filled with the host's buy label in selectCombination. Clicking it hands the
     * view itself to DrugDetailActivity.buyCombination.
     */
    public TextView combinationBuyText;
    TextView limitNumText;
    TextView drugNameText;
    TextView indicationText;
    ScoreView scoreView;
    HorizontalListView drugTagList;
    TextView shareText;
    View priceLine;
    TextView marketPriceText;
    TextView drugPriceText;
    TextView manufacturerText;
    TextView serviceChargeText;
    TextView scoreText;
    TextView licenseNumberText;
    TextView recommendText;
    TextView cashDeliveryText;
    TextView productionDateText;
    TextView expiryDateText;
    View treatmentOriginalPriceLine;
    View combinationOriginalPriceLine;
    RelativeLayout specialPriceContainer;
    TextView specialPriceTagText;
    TextView favourablePriceText;
    TextView countDownText;
    LinearLayout specialPriceLayout;
    private LinearLayout integralBuyLayout;
    private TextView integralBuyContentText;
    TextView deliveryToText;
    TextView expressFeeText;
    TextView deliveryTimeText;
    ImageView storeImage;
    TextView storeNameText;
    TextView storeInfoText;
    TextView cityText;
    TextView recommendNumText;
    TextView rankText;
    TextView optimizingMerchantsText;
    TextView statusText;
    private LinearLayout drugReviewLayout;
    private TextView drugReviewCountText;
    /**
     * Bound from fragment_goods_info by ButterKnife in onCreateView. It carries the inflated
     * header as its first row, followed by the review rows backed by reviewList.
     */
    @BindView(R.id.lv_drug_review)
    PullToRefreshListView lvDrugReview;
    ImageView foodDrugSearchIcon;
    View prescriptionNoteView;
    View drugProcessView;
    View marketPriceContainer;
    View serviceChargeLayout;
    /**
     * 服务说明  点击查看
     */
    View serviceDescriptionView;
    /**
     * 点击复制
     */
    View copyView;
    /**
     * 点击查看店铺资质
     */
    View storeAptitudeView;
    View licenseNumberLayout;
    View afficheLayout;
    View storeInfoLayout;
    View productionDateLayout;
    View expiryDateLayout;
    View treatmentCourseLayout;
    TextView treatmentCourseNameText;
    GridViewForScrollView treatmentCourseGrid;
    View combinationLayout;
    GridViewForScrollView combinationGrid;
    ImageView afficheArrowIcon;
    ImageView combinationMoreIcon;
    TextView afficheText;
    TextView tagNameText;
    TextView treatmentTotalPriceText;
    TextView treatmentSavePriceText;
    TextView treatmentOriginalPriceText;
    TextView treatmentServiceChargeText;
    TextView combinationOneText;
    TextView combinationTwoText;
    TextView combinationTotalPriceText;
    TextView combinationSavePriceText;
    TextView combinationOriginalPriceText;
    TextView combinationServiceChargeText;
    View newUserBenefitLayout;
    TextView newUserPriceText;
    /**
     * Visible or hidden by updatePrizeReviewIcon depending on isPharmacist, and handled by
     * OnClick.
     */
    @BindView(R.id.iv_prize_review)
    ImageView ivPrizeReview;
    @BindView(R.id.tv_explain)
    TextView mExplainTv;
    /**
     * Overlay shown over the page when the goods are off the shelf or sold out. mExplainTv holds
     * the matching message, and both are set in bindDetail from drugInfo.isEnable.
     */
    @BindView(R.id.rl_invalid)
    View mInvalidV;
    /**
     * 疗程
     */
    private TreatmentCourseInfoAdapter treatmentCourseAdapter;
    /**
     * 组合药品
     */
    private CombinationAdapter combinationAdapter;
    /**
     * 评论
     */
    private DrugReviewAdapter drugReviewAdapter;
    /**
     * 评论页码
     */
    private int reviewPageIndex;

    /**
     * Seconds left in the special-price countdown, computed in bindDrugInfo. The timer's onTick
     * decreases it by one after each display.
     */
    private long countDownRemaining = 0;

    private Unbinder unbinder;
    /**
     * Replaced by a new dialog on each showNoticeDialog call, after the previous one is dismissed.
     */
    private Dialog noticeDialog = null;
    /**
     * Created once and reused. showCombinationMore resets its content view on every call, so the
     * list and its adapter are rebuilt each time.
     */
    private Dialog combinationDialog = null;
    /**
     * The banner and its click listener share this list. showBanner clears and refills it, so a
     * tap opens the image viewer over the same URLs the banner shows.
     */
    private ArrayList<String> bannerImageUrls = new ArrayList<>();
    /**
     * Being static, this holds one value for every instance of the class, and each onCreate that
     * finds arguments overwrites it. All binding, click handlers and requests in the fragment read
     * it.
     */
    private static DrugDetailData drugDetail;
    /**
     * 组合药品
     */
    private List<StoreHomeDataNew.GoodsInfo> combinationGoods = new ArrayList<>();
    /**
     * 评论列表
     */
    private List<DrugReview.DrugReviewInfo> reviewList = new ArrayList<>();
    /**
     * Quantity the host reads through getBuyCount. bindDetail resets it to 1, and
     * selectTreatmentCourse overwrites it with the chosen course's goodsNum.
     */
    private int buyCount = 1;
    /**
     * 倒计时
     */
    private CountDownTimer countDownTimer;

    /**
     * Filled by the touch listener in initReviewList and written to the log; nothing else reads
     * these two values.
     */
    private float touchStartY;
    private float touchMoveY;

    /**
     * ButterKnife routes taps on the prize-review icon here. It logs an analytics event and opens
     * DrugReviewActivity with the drug id and review URL taken from drugDetail.
     */
    @OnClick({R.id.iv_prize_review})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_prize_review:
                MobclickAgent.onEvent(context, "clickgoodspageyoujiangdianping");
                Intent intent = new Intent(context, DrugReviewActivity.class);
                // drugDetail and its drugInfo must be non-null here, because both are dereferenced
                // directly.
                intent.putExtra("DrugId", drugDetail.drugInfo.drugId);
                intent.putExtra("ReviewUrl", drugDetail.drugInfo.reviewUrl);
                startActivity(intent);
                break;
        }
    }


    /**
     * Runs after onCreateView has bound lvDrugReview, which initReviewList needs before it can
     * attach the header and adapter.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initReviewList();
    }

    /**
     * Request code 1001 with RESULT_OK re-evaluates whether the prize-review icon should show;
     * every other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            updatePrizeReviewIcon();
        }
    }

    /**
     * Reads the DrugDetailData stored by newInstance. Without arguments the static drugDetail
     * keeps whatever an earlier instance put there.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            drugDetail = (DrugDetailData) args.getSerializable("DrugDetailData");
        }
    }

    /**
     * Inflates without attaching to the container and keeps the Unbinder so that onDestroyView can
     * release the ButterKnife bindings.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_info, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Cancelling the countdown stops its onFinish from asking the activity to reload after this
     * view is gone. The bindings are released after that.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        unbinder.unbind();
    }


    /**
     * onResume and onStop only forward to the base class.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 顶部banner
     */
    private void showBanner(List<DrugPicList> drugPicUrls) {
        // A null or empty picture list hides the banner and skips all setup.
        if (drugPicUrls == null || drugPicUrls.size() == 0) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        bannerImageUrls.clear();
        for (int i = 0; i < drugPicUrls.size(); i++) {
            bannerImageUrls.add(drugPicUrls.get(i).imgUrl);
        }
        // The loader is an inner class of BaseActivity, so this cast requires the host activity to
        // extend BaseActivity.
        banner.setImageLoader(((BaseActivity) getActivity()).new GlideImageLoader());
        banner.setImages(bannerImageUrls);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setBannerAnimation(Transformer.Default);
        // Auto-advance interval in milliseconds: each picture stays on screen for 4 seconds before
        // the banner moves on.
        banner.setDelayTime(4000);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Opens the full-screen image viewer at the tapped index over the same URL list,
                // so position 2 starts the viewer on the third picture.
                ActivityLauncher.showImagesFrom(context, position, bannerImageUrls, "");
            }
        });
    }

    /**
     * Shows the combinations beyond the first two in a full-width bottom dialog, using the
     * fragment's recommended chemist list in each row. bindCombination calls it with
     * data.subList(2, size).
     */
    private void showCombinationMore(List<DrugDetailData.Combination> data) {
        if (combinationDialog == null) {
            combinationDialog = new Dialog(getActivity(), R.style.ShareDialogStyle);
        }
        combinationDialog.setContentView(R.layout.dialog_combination_more);
        Window window = combinationDialog.getWindow();
        // Removing the decor padding and forcing MATCH_PARENT width lets the dialog span the full
        // screen width from the bottom edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        window.setAttributes(params);

        ListView lvCombination = (ListView) combinationDialog.findViewById(R.id.lv_combination_more);

        CombinationMoreAdapter adapter = new CombinationMoreAdapter(getActivity(), data,drugDetail.recommendChemistList);
        lvCombination.setAdapter(adapter);

        // Two or more entries get a fixed 460 dp list height so the sheet scrolls instead of
        // growing. With 5 combinations in total, the sublist has 3 entries and takes the fixed
        // height. A single entry keeps the height from the layout.
        if (data.size() >= 2) {
            ViewGroup.LayoutParams layoutParams = lvCombination.getLayoutParams();
            layoutParams.height = DensityUtil.dpToPx(getActivity(), 460);
            lvCombination.setLayoutParams(layoutParams);
        }

        //取消按钮
        Button btnSet = (Button) combinationDialog.findViewById(R.id.bt_close);
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                combinationDialog.dismiss();
            }
        });
        combinationDialog.show();
    }

    /**
     * Returns the screen width in pixels minus 77 dp converted to pixels, used as the layout width
     * of the indication text. On a 1080-pixel screen where 77 dp converts to 231 px, the result is
     * 849.
     */
    private int getContentWidth() {
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels - DensityUtil.dpToPx(getActivity(), 77);
        return width;
    }


    /**
     * Fills every header section from the static drugDetail, in this order: banner, drug info,
     * treatment course, combinations, points exchange, delivery, store, sale status, license
     * number and reviews. It must run after initReviewList has assigned the header views. buyCount
     * is reset first so that bindTreatmentCourse can then overwrite it with the first course's
     * quantity.
     */
    private void bindDetail() {
        buyCount = 1;
        //顶部banner
        showBanner(drugDetail.drugPicList);

        //药品信息
        DrugInfo drugInfo = drugDetail.drugInfo;
        bindDrugInfo(drugInfo);

        //疗程信息
        bindTreatmentCourse(drugDetail.treatPackList);

        //组合药品
        bindCombination(drugDetail.matchSaleList);

        //积分兑换
        if (drugDetail.integralInfo.integralText != null) {
            // Shown only when integralText is non-null; integralInfo itself is dereferenced
            // unchecked, so it must not be null.
            integralBuyLayout.setVisibility(View.VISIBLE);
            bindIntegralBuy(drugDetail.integralInfo);
        } else {
            integralBuyLayout.setVisibility(View.GONE);
        }
        //配送信息
        bindExpressInfo(drugDetail.shippingInfo);

        //店铺信息
        StoreDetailInfo storeDetail = drugDetail.storeDetail;
        bindStoreInfo(storeDetail);

        //商品状态
        switch (drugInfo.isEnable) {
            // A null isEnable throws NullPointerException, since a switch on a String calls
            // hashCode. A value other than "0", "1" or "2" leaves the overlay as it was.
            case "0":
                //已下架
                mInvalidV.setVisibility(View.VISIBLE);
                mExplainTv.setText("该商品已下架！");
                break;
            case "1":
                //正常显示
                mInvalidV.setVisibility(View.GONE);
                break;
            case "2":
                //已卖光
                mInvalidV.setVisibility(View.VISIBLE);
                mExplainTv.setText("客官，您来晚了，该商品已经卖光！");
                break;
        }

        // The copy button below copies whatever this text view holds, so it copies the license
        // number set here.
        if (!TextUtils.isEmpty(drugInfo.number)) {
            licenseNumberLayout.setVisibility(View.VISIBLE);
            licenseNumberText.setText(drugInfo.number);
        } else {
            licenseNumberLayout.setVisibility(View.GONE);
        }
        // These handlers read drugDetail when tapped rather than capturing it now, so they follow
        // a later overwrite of the static field.
        foodDrugSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openWebNoShare(context,"", drugDetail.drugInfo.queryUrl);
            }
        });
        serviceDescriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openWebNoShare(context, "", drugDetail.drugInfo.serviceUrl);
            }
        });
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.copyToClipboard(getActivity(), licenseNumberText.getText().toString());
                MessageToast.show("");
            }
        });


        storeAptitudeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CertificateActivity.class);
                intent.putExtra("storeId", drugDetail.storeDetail.storeId);
                startActivity(intent);
            }
        });

        //有评论才显示评论列表
        DrugDetailData.DrugReviewInfo drugReviewInfo = drugDetail.drugReviewInfo;
        // totalNum must parse as a decimal integer; the review section shows only for counts above
        // zero. For example, "0" hides it and "12" shows it with the count.
        if (drugReviewInfo != null && Integer.parseInt(drugReviewInfo.totalNum) > 0) {
            //评论列表
            drugReviewLayout.setVisibility(View.VISIBLE);
            drugReviewCountText.setText("" + drugDetail.drugReviewInfo.totalNum + "");
        } else {
            drugReviewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the review list and its header, then starts binding and loading. The adapter is
     * created over reviewList before anything else because loadReviews notifies it immediately.
     */
    private void initReviewList() {
        //评论列表
        drugReviewAdapter = new DrugReviewAdapter(context, reviewList, this);
        // The header and all the fields it feeds are built next; bindDetail relies on every one of
        // them being assigned.
        lvDrugReview.setAdapter(drugReviewAdapter);
        // The header is inflated with a null parent because addHeaderView attaches it to the list
        // afterwards.
        View header = LayoutInflater.from(context).inflate(R.layout.header_goods_detail, null);
        afficheText = (TextView) header.findViewById(R.id.tv_affiche);
        drugNameText = (TextView) header.findViewById(R.id.tv_drug_name);
        shareText = (TextView) header.findViewById(R.id.tv_share);
        marketPriceText = (TextView) header.findViewById(R.id.tv_market_price);
        drugPriceText = (TextView) header.findViewById(R.id.tv_drug_price);
        manufacturerText = (TextView) header.findViewById(R.id.tv_manufacturer);
        serviceChargeText = (TextView) header.findViewById(R.id.tv_service_charge);
        storeNameText = (TextView) header.findViewById(R.id.tv_store_name);
        storeInfoText = (TextView) header.findViewById(R.id.tv_storeInfo);
        statusText = (TextView) header.findViewById(R.id.tv_status);
        scoreText = (TextView) header.findViewById(R.id.tv_score);
        licenseNumberText = (TextView) header.findViewById(R.id.tv_license_number);
        recommendText = (TextView) header.findViewById(R.id.tv_drug_recommend);
        cashDeliveryText = (TextView) header.findViewById(R.id.tv_drug_cash_delivery);
        productionDateText = (TextView) header.findViewById(R.id.tv_production_date);
        expiryDateText = (TextView) header.findViewById(R.id.tv_expiry_date);
        cityText = (TextView) header.findViewById(R.id.tv_city);
        recommendNumText = (TextView) header.findViewById(R.id.tv_recommend_num);
        rankText = (TextView) header.findViewById(R.id.tv_rank);
        optimizingMerchantsText = (TextView) header.findViewById(R.id.tv_optimizing_merchants);
        treatmentCourseNameText = (TextView) header.findViewById(R.id.tv_treatment_course_name);
        tagNameText = (TextView) header.findViewById(R.id.tv_tag_name);
        specialPriceTagText = (TextView) header.findViewById(R.id.tv_special_price_tag);
        favourablePriceText = (TextView) header.findViewById(R.id.tv_favourable_price);
        countDownText = (TextView) header.findViewById(R.id.tv_count_down);
        deliveryToText = (TextView) header.findViewById(R.id.tv_delivery_to);
        expressFeeText = (TextView) header.findViewById(R.id.tv_express_fee);
        deliveryTimeText = (TextView) header.findViewById(R.id.tv_delivery_time);
        treatmentTotalPriceText = (TextView) header.findViewById(R.id.tv_treatment_total_price);
        treatmentSavePriceText = (TextView) header.findViewById(R.id.tv_treatment_save_price);
        treatmentOriginalPriceText = (TextView) header.findViewById(R.id.tv_treatment_original_price);
        treatmentServiceChargeText = (TextView) header.findViewById(R.id.tv_treatment_service_charge);
        combinationOneText = (TextView) header.findViewById(R.id.tv_combination_one);
        combinationTwoText = (TextView) header.findViewById(R.id.tv_combination_two);
        combinationTotalPriceText = (TextView) header.findViewById(R.id.tv_combination_total_price);
        combinationSavePriceText = (TextView) header.findViewById(R.id.tv_combination_save_price);
        combinationOriginalPriceText = (TextView) header.findViewById(R.id.tv_combination_original_price);
        combinationServiceChargeText = (TextView) header.findViewById(R.id.tv_combination_service_charge);
        combinationBuyText = (TextView) header.findViewById(R.id.tv_combination_buy);
        indicationExpandText = (ExpandTextView) header.findViewById(R.id.tv_indication);
        indicationText = (TextView) header.findViewById(R.id.tv_indication_text);
        newUserBenefitLayout = header.findViewById(R.id.layout_new_user_benefit);
        newUserPriceText = (TextView) header.findViewById(R.id.tv_new_user_price);
        limitNumText = (TextView) header.findViewById(R.id.tv_limit_num);
        combinationDescriptionExpandText = (ExpandTextView) header.findViewById(R.id.tv_combination_description);
        integralBuyContentText = (TextView) header.findViewById(R.id.tv_integral_buy_content);
        drugReviewCountText = (TextView) header.findViewById(R.id.tv_drug_review);
        storeImage = (ImageView) header.findViewById(R.id.iv_store_image);
        foodDrugSearchIcon = (ImageView) header.findViewById(R.id.iv_food_drug_search);
        afficheArrowIcon = (ImageView) header.findViewById(R.id.iv_affiche_arrow_right);
        combinationMoreIcon = (ImageView) header.findViewById(R.id.iv_combination_more);
        drugTagList = (HorizontalListView) header.findViewById(R.id.lv_drug_tag);
        treatmentCourseGrid = (GridViewForScrollView) header.findViewById(R.id.gv_treatment_course);
        combinationGrid = (GridViewForScrollView) header.findViewById(R.id.gv_combination);
        scoreView = (ScoreView) header.findViewById(R.id.scoreView);
        banner = (Banner) header.findViewById(R.id.banner);
        specialPriceLayout = (LinearLayout) header.findViewById(R.id.ll_special_price);
        drugReviewLayout = (LinearLayout) header.findViewById(R.id.ll_drug_review);
        integralBuyLayout = (LinearLayout) header.findViewById(R.id.ll_integral_buy);
        specialPriceContainer = (RelativeLayout) header.findViewById(R.id.rl_special_price);
        prescriptionNoteView = header.findViewById(R.id.rl_prescription_note);
        drugProcessView = header.findViewById(R.id.ll_drug_process);
        marketPriceContainer = header.findViewById(R.id.rl_market_price);
        priceLine = header.findViewById(R.id.v_line);
        serviceChargeLayout = header.findViewById(R.id.ll_service_charge);
        limitNumText = (TextView) header.findViewById(R.id.tv_limit_num);
        serviceDescriptionView = header.findViewById(R.id.rl_service_description);
        copyView = header.findViewById(R.id.rl_copy);
        storeAptitudeView = header.findViewById(R.id.rl_store_aptitude);
        licenseNumberLayout = header.findViewById(R.id.rl_license_number);
        afficheLayout = header.findViewById(R.id.ll_affiche);
        storeInfoLayout = header.findViewById(R.id.ll_store_info);
        productionDateLayout = header.findViewById(R.id.ll_production_date);
        expiryDateLayout = header.findViewById(R.id.ll_expiry_date);
        treatmentCourseLayout = header.findViewById(R.id.ll_treatment_course);
        combinationLayout = header.findViewById(R.id.ll_combination);
        treatmentOriginalPriceLine = header.findViewById(R.id.v_treatment_original_price_line);
        combinationOriginalPriceLine = header.findViewById(R.id.v_combination_original_price_line);

        // Added as a header so the whole product section scrolls together with the reviews inside
        // one ListView.
        lvDrugReview.getRefreshableView().addHeaderView(header);
        // Pull gestures start disabled. loadReviews turns pull-up on or off after each page, and
        // the listener below then maps pull-up to the next page and pull-down to a reload.
        lvDrugReview.setMode(PullToRefreshBase.Mode.DISABLED);
        lvDrugReview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadReviews(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadReviews(true);
            }
        });
        // Order matters here: binding needs the header views, loadReviews(true) needs the adapter,
        // and the icon check needs the ButterKnife-bound ivPrizeReview.
        bindDetail();
        loadReviews(true);
        updatePrizeReviewIcon();

        // 监听滑动到底部
        lvDrugReview.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            // Fires when the user starts dragging while the last row is visible, and asks
            // DrugDetailActivity to switch to page 1. getCount includes the header row, so with
            // the header and three reviews the last position is 3.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Reacting only to SCROLL_STATE_TOUCH_SCROLL means flings and programmatic scrolls
                // never trigger the page switch; a finger drag has to start at the bottom.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        ((DrugDetailActivity) context).switchPage(1);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });


        // Records the touch start and move Y positions for logging. It returns false so the list
        // still receives every event and scrolls normally.
        lvDrugReview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = ev.getY();
                        LogUtils.e("startY === " + touchStartY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchMoveY = ev.getY();
                        LogUtils.e("movingY === " + touchMoveY);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 有奖点评按钮显示
     */
    private void updatePrizeReviewIcon() {
        // isPharmacist comes from the base class. This runs at setup, after a login completed from
        // onLike, and after result 1001.
        if (isPharmacist()) {
            ivPrizeReview.setVisibility(View.VISIBLE);
        } else {
            ivPrizeReview.setVisibility(View.GONE);
        }
    }

    /**
     * 显示公告对话框
     */
    private void showNoticeDialog() {
        // Dismissing the previous dialog before building a new one keeps no more than one notice
        // dialog open from this fragment.
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        noticeDialog = new Dialog(context, R.style.fullScreenDialog);
        noticeDialog.setContentView(R.layout.dialog_drug_detail_notice);
        Window window = noticeDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        TextView contentText = (TextView) noticeDialog.findViewById(R.id.tv_content);
        ImageView hideIcon = (ImageView) noticeDialog.findViewById(R.id.iv_hide);

        // The dialog shows the full notice that afficheText holds; the header may display it cut
        // off with an ellipsis.
        contentText.setText(afficheText.getText().toString().trim());

        hideIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
            }
        });
        noticeDialog.show();
    }

    /**
     * 点赞
     */
    @Override
    public void onLike(int position) {
        // When logged in, the like is sent at once. Otherwise the login flow starts, and a
        // successful login only refreshes the prize icon; the tap is not replayed, so the user
        // taps again to like.
        if (isLoggedIn()) {
            praiseReview(position);
        } else {
            LoginMgr.getInstance().initAuth((Activity) context, new LoginMgr.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    updatePrizeReviewIcon();
                }

                @Override
                public void onLoginCancel() {

                }
            });
        }

    }

    /**
     * 组合药品说明可展开宽度
     */
    public int getCombinationDescWidth() {
        // Subtracts 0 dp, so the result equals the full screen width in pixels. It is used as the
        // layout width of the combination description.
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels - DensityUtil.dpToPx(getActivity(), 0);
        return width;
    }

    /**
     * Read by the host when buying. It is 1 unless a treatment course is selected, in which case
     * it is that course's goodsNum.
     */
    public int getBuyCount() {
        return buyCount;
    }

    /**
     * Builds the combination section. Entry 0 and entry 1 get tab labels, and entries from index 2
     * onward go to the "more" dialog. With 4 combinations, the tabs show 0 and 1 and the dialog
     * lists 2 and 3. A null or empty list hides the section.
     */
    private void bindCombination(final List<DrugDetailData.Combination> data) {
        if (data == null || data.size() <= 0) {
            combinationLayout.setVisibility(View.GONE);
            return;
        }
        combinationLayout.setVisibility(View.VISIBLE);
        // Underline drawables swapped between the two tabs: green under the selected tab, white
        // under the other.
        final Drawable greenLine = getResources().getDrawable(R.drawable.shape_green_line_2_54);
        final Drawable whiteLine = getResources().getDrawable(R.drawable.shape_white_line_2_54);

        //组合药品
        combinationAdapter = new CombinationAdapter(getActivity(), combinationGoods);
        combinationGrid.setAdapter(combinationAdapter);
        combinationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid shows combinationGoods, which selectCombination replaces in place, so
                // the tapped position indexes the currently selected combination's drugs.
                ActivityLauncher.openDrugDetailWithChemist(context, "", combinationGoods.get(position).drugId, combinationGoods.get(position).storeId,drugDetail.recommendChemistList);
            }
        });
        // Selecting index 0 before the tab labels are set gives the first combination as the
        // initial choice, matching the teal colour given to the first label.
        selectCombination(data, 0);

        if (data.size() >= 1) {
            combinationOneText.setVisibility(View.VISIBLE);
            combinationOneText.setTextColor(getResources().getColor(R.color.greenishTeal));
            combinationOneText.setText(data.get(0).activityName);
            combinationOneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    combinationOneText.setTextColor(getResources().getColor(R.color.greenishTeal));
                    combinationTwoText.setTextColor(getResources().getColor(R.color.brownishGreyTwo));
                    combinationOneText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, greenLine);
                    combinationTwoText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, whiteLine);
                    selectCombination(data, 0);
                }
            });
        }

        if (data.size() >= 2) {
            combinationTwoText.setVisibility(View.VISIBLE);
            combinationTwoText.setTextColor(getResources().getColor(R.color.brownishGreyTwo));
            combinationTwoText.setText(data.get(1).activityName);
            combinationTwoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    combinationOneText.setTextColor(getResources().getColor(R.color.brownishGreyTwo));
                    combinationTwoText.setTextColor(getResources().getColor(R.color.greenishTeal));
                    combinationOneText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, whiteLine);
                    combinationTwoText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, greenLine);
                    selectCombination(data, 1);
                }
            });
        }

        // The "more" icon appears only with a third combination. Its click passes the tail of the
        // list starting at index 2.
        if (data.size() >= 3) {
            //查看更多组合优惠
            combinationMoreIcon.setVisibility(View.VISIBLE);
            combinationMoreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCombinationMore(data.subList(2, data.size()));
                }
            });
        }
    }

    /**
     * 药品信息
     */
    private void bindDrugInfo(final DrugInfo drugInfo) {
        //标签
        if (!TextUtils.isEmpty(drugInfo.drugNoun)) {
            // A non-empty drugNoun becomes an extra tag inserted at the front of drugInfo.tagList,
            // using nounColor, so it is measured and displayed before the other tags.
            DrugInfo.TagInfo drugNoun = new DrugInfo.TagInfo();
            drugNoun.setTagName(drugInfo.drugNoun);
            drugNoun.setTagColor(drugInfo.nounColor);
            drugInfo.tagList.add(0, drugNoun);
        }

        String name = drugInfo.drugName + " " + drugInfo.form;

        // The first line of the name is indented by the summed width of all tags, leaving room for
        // the tag row that drugTagList draws with the same list.
        setIndentedText(getActivity(), drugNameText, name, measureTagsWidth(drugInfo.tagList));
        drugTagList.setAdapter(new DrugTagAdapter(getActivity(), drugInfo.tagList));

        manufacturerText.setText(drugInfo.companyName);
        //分享
        shareText.setOnClickListener(new View.OnClickListener() {
            // Each tap builds a new ShareManager with this fragment as callback, so a completed
            // share ends in onShareSuccess. The tweet text joins the drug name, the share URL, a
            // fixed download line and the app preview URL.
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "clickgoodspagefenxiang");
                ShareManager shareManager = new ShareManager(context, getActivity());
                //设置分享回调
                shareManager.setShareCallback(GoodsInfoFragment.this);
                String title = drugInfo.drugName;
                String content = drugInfo.indication;
                String webpageUrl = drugInfo.shareUrl;
                String imageUrl = drugInfo.picPath;
                String tweetContent = drugInfo.drugName + drugInfo.shareUrl + "|下载掌上药店APP查看更多药品信息" + ApiUrls.appPreviewUrl;
                shareManager.setShareInfoWithDetail(title, content, tweetContent, imageUrl, webpageUrl, 1, drugDetail);
            }
        });

        //处方
        if ("1".equals(drugInfo.OTC)) {
            // OTC "1" hides both the prescription process and the prescription note; any other
            // value, null included, shows them.
            drugProcessView.setVisibility(View.GONE);
            prescriptionNoteView.setVisibility(View.GONE);
        } else {
            drugProcessView.setVisibility(View.VISIBLE);
            prescriptionNoteView.setVisibility(View.VISIBLE);
        }
        // For isCustomer "1", the main price shows goodsPrice and the struck-through price shows
        // goodsPriceFinal. Otherwise the main price is goodsPriceFinal and the struck-through
        // price is marketPrice, hidden when that is empty.
        if ("1".equals(drugInfo.isCustomer)) {
            drugPriceText.setText("" + drugInfo.goodsPrice);
            marketPriceContainer.setVisibility(View.VISIBLE);

            marketPriceText.setText("" + drugInfo.goodsPriceFinal);
            // Measuring with UNSPECIFIED specs gives the text's natural width before layout. The
            // strike line is then made 20 px wider: a price measuring 120 px gets a 140 px line.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            marketPriceText.measure(w, h);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) priceLine.getLayoutParams();
            layoutParams.width = marketPriceText.getMeasuredWidth() + 20;
            priceLine.setLayoutParams(layoutParams);
        } else {
            drugPriceText.setText("" + drugInfo.goodsPriceFinal);
            if (TextUtils.isEmpty(drugInfo.marketPrice)) {
                marketPriceContainer.setVisibility(View.GONE);
            } else {
                marketPriceContainer.setVisibility(View.VISIBLE);
                marketPriceText.setText("" + drugInfo.marketPrice);
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                marketPriceText.measure(w, h);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) priceLine.getLayoutParams();
                layoutParams.width = marketPriceText.getMeasuredWidth() + 20;
                priceLine.setLayoutParams(layoutParams);
            }
        }
        // Only the exact value "0" hides the service charge; null or any other value shows
        // servicePrice.
        if ("0".equals(drugInfo.showService)) {
            serviceChargeLayout.setVisibility(View.GONE);
        } else {
            serviceChargeLayout.setVisibility(View.VISIBLE);
            serviceChargeText.setText(drugInfo.servicePrice);
        }

        if (!TextUtils.isEmpty(drugInfo.customerPrice)) {
            newUserBenefitLayout.setVisibility(View.VISIBLE);
            newUserPriceText.setText(drugInfo.customerPrice);
        } else {
            newUserBenefitLayout.setVisibility(View.GONE);
        }
        // The limit text is set even when hidden; visibility follows whether limitNum is empty.
        limitNumText.setVisibility(TextUtils.isEmpty(drugInfo.limitNum) ? View.GONE : View.VISIBLE);
        limitNumText.setText(drugInfo.limitNum);
        indicationText.setText(drugInfo.suitText);
        // The indication collapses to one line at the width from getContentWidth, with
        // drugInfo.indication as the collapsed text.
        indicationExpandText.setMaxLines(1);
        indicationExpandText.setLayoutWidth(getContentWidth());
        indicationExpandText.setHighlightColor(Color.parseColor(""));
        indicationExpandText.setCloseText(drugInfo.indication);
        //生产日期
        if (!TextUtils.isEmpty(drugInfo.productionDate)) {
            productionDateLayout.setVisibility(View.VISIBLE);
            productionDateText.setText(drugInfo.productionDate);
        } else {
            productionDateLayout.setVisibility(View.GONE);
        }
        //有效期至
        if (!TextUtils.isEmpty(drugInfo.validDate)) {
            expiryDateLayout.setVisibility(View.VISIBLE);
            expiryDateText.setText(drugInfo.validDate);
        } else {
            expiryDateLayout.setVisibility(View.GONE);
        }
        //推荐人数
        if (!TextUtils.isEmpty(drugInfo.recommendNum)) {
            recommendText.setVisibility(View.VISIBLE);
            recommendText.setText(drugInfo.recommendNum);
        } else {
            recommendText.setVisibility(View.GONE);
        }
        //货到付款显示
        cashDeliveryText.setVisibility(!TextUtils.isEmpty(drugDetail.storeDetail.cashDelivery) && "1".equals(drugDetail.storeDetail.cashDelivery) ? View.VISIBLE : View.GONE);

        //限时特价
        if ("1".equals(drugInfo.isBargain)) {
            // Special-price block: a non-empty cutPrice selects one tag background and shows the
            // saving. Without it, the other background is used and the saving is hidden. The
            // countdown duration is bargainTime minus serverTime, read as seconds.
            specialPriceContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(drugInfo.cutPrice)) {
                specialPriceTagText.setBackgroundResource(R.drawable.shape_red_circlecorner_five);
                favourablePriceText.setVisibility(View.VISIBLE);
                favourablePriceText.setText(drugInfo.cutPrice);
            } else {
                specialPriceTagText.setBackgroundResource(R.drawable.shape_red_circlecorner_four);
                favourablePriceText.setVisibility(View.GONE);
            }
            //倒计时
            countDownRemaining = Long.parseLong(drugInfo.bargainTime) - Long.parseLong(drugInfo.serverTime);
            //倒计时
            countDownTimer = new CountDownTimer(countDownRemaining * 1000, 1000) {
                // With bargainTime 1000 and serverTime 940, remaining is 60, so the timer runs
                // 60000 ms and ticks every second. Each tick formats remaining times 1000 ms and
                // then subtracts one. Any exception stops the timer.
                @Override
                public void onTick(long l) {
                    try {
                        countDownText.setText("" + DateUtils2.formatDuration(countDownRemaining * 1000));
                        countDownRemaining = countDownRemaining - 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                        countDownTimer.cancel();
                    }
                }

                // When the offer ends, the host activity reloads the drug detail so the page can
                // reflect the price after the offer.
                @Override
                public void onFinish() {
                    ((DrugDetailActivity) getActivity()).loadDrugDetail();
                }
            };
            // A remaining time of zero or less makes CountDownTimer call onFinish at once, which
            // triggers the reload right away.
            countDownTimer.start();
        } else {
            specialPriceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 点赞
     */
    private void praiseReview(final int position) {
        // position indexes reviewList directly, so it must be the data position the adapter
        // reports, not a ListView row that counts the header.
        String reviewId = reviewList.get(position).reviewId;
        String isBright = reviewList.get(position).isBright;

        // Sends the review id together with its current isBright state, which the server response
        // then confirms.
        String url = ApiUrls.buildSignedUrl(ApiUrls.drugReviewFavorUrl, getUserId(), reviewId, isBright);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                String result = JsonResponseParser.getCode(response);
                switch (result) {
                    case "0":
                        // On success, an isBright of "0" before the call means the count goes up
                        // by one, and any other value means it goes down. brightNum "12" becomes
                        // "13" or "11". brightNum must parse as an integer.
                        if ("0".equals(reviewList.get(position).isBright)) {
                            reviewList.get(position).isBright = "";
                            reviewList.get(position).brightNum = "" + (Integer.parseInt(reviewList.get(position).brightNum) + 1);
                        } else {
                            reviewList.get(position).isBright = "";
                            reviewList.get(position).brightNum = "" + (Integer.parseInt(reviewList.get(position).brightNum) - 1);
                        }
                        // The adapter shares reviewList, so notifying it redraws the changed
                        // count.
                        drugReviewAdapter.notifyDataSetChanged();
                        break;
                    default:
                        String msg = JsonResponseParser.getMsg(response);
                        MessageToast.show(msg);
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                MessageToast.showRes(R.string.network_error);
            }
        });
    }

    @Override
    public void onShareSuccess() {
        // After a successful share, it reports the shared drug and store as a JSON object in the
        // signed request, with "3" as the fixed second parameter. The response code is read but no
        // branch acts on it, and network failures show a toast.
        ShareGoods shareGoods = new ShareGoods();
        shareGoods.drugId = drugDetail.drugInfo.drugId;
        shareGoods.storeId = drugDetail.storeDetail.storeId;
        String url = ApiUrls.buildSignedUrl(ApiUrls.userFinishTaskUrl, getUserId(), "3", JSON.toJSONString(shareGoods));
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                String result = JsonResponseParser.getCode(response);
                switch (result) {
                    case "0":
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                MessageToast.showRes(R.string.network_error);
            }
        });
    }

    @Override
    public void onBusinessCardShared() {

    }

    /**
     * Uses the hidden tag text view as a ruler. For each tag, it sets the name, measures the
     * natural width, converts pixels to dp and adds a 5 dp gap. Two tags measuring 30 dp and 40 dp
     * give 30+5+40+5 = 80 dp. The view is left holding the last tag's name.
     */
    private int measureTagsWidth(List<DrugInfo.TagInfo> tagList) {
        int width = 0;
        for (int i = 0; i < tagList.size(); i++) {
            tagNameText.setText(tagList.get(i).tagName);
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            tagNameText.measure(w, h);
            int viewWidth = tagNameText.getMeasuredWidth();
            width += DensityUtil.pxToDp(getActivity(), viewWidth) + 5;
        }
        return width;
    }


    /**
     * indentedWidth is in dp and is converted to pixels for the span.
     */
    private void setIndentedText(Context context, TextView textView, String text, int indentedWidth) {
        SpannableString spannableString = new SpannableString(text);
        // LeadingMarginSpan.Standard(first, rest) indents only the first line by the given pixels;
        // continuation lines use a margin of 0, so wrapped text goes back to the left edge.
        LeadingMarginSpan leadingMarginSpan = new LeadingMarginSpan.Standard(DensityUtil.dpToPx(context, indentedWidth), 0);
        spannableString.setSpan(leadingMarginSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    private void bindTreatmentCourse(final DrugDetailData.TreatmentCourse data) {
        // data itself must be non-null; a null or empty buymoreList hides the whole
        // treatment-course section.
        if (data.buymoreList == null || data.buymoreList.size() <= 0) {
            treatmentCourseLayout.setVisibility(View.GONE);
            return;
        }
        treatmentCourseLayout.setVisibility(View.VISIBLE);

        treatmentCourseNameText.setText(data.buymoreName);
        // Marks exactly the first course as checked, so the grid's first draw highlights the same
        // course that selectTreatmentCourse(data, 0) puts in the price fields.
        for (int i = 0; i < data.buymoreList.size(); i++) {
            if (i == 0) {
                data.buymoreList.get(i).isChecked = true;
            } else {
                data.buymoreList.get(i).isChecked = false;
            }
        }
        selectTreatmentCourse(data, 0);

        // The adapter shares buymoreList, so flipping isChecked and notifying is enough to move
        // the highlight.
        treatmentCourseAdapter = new TreatmentCourseInfoAdapter(getActivity(), data.buymoreList);
        treatmentCourseGrid.setAdapter(treatmentCourseAdapter);
        treatmentCourseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every other course's flag so that one course stays checked, then fills
                // the prices and quantity for the tapped course.
                for (int i = 0; i < data.buymoreList.size(); i++) {
                    if (i == position) {
                        data.buymoreList.get(i).isChecked = true;
                    } else {
                        data.buymoreList.get(i).isChecked = false;
                    }
                }
                treatmentCourseAdapter.notifyDataSetChanged();
                selectTreatmentCourse(data, position);
            }
        });
    }

    private void selectTreatmentCourse(DrugDetailData.TreatmentCourse data, int position) {
        // goodsNum must parse as an integer. Selecting a course with goodsNum "3" makes
        // getBuyCount return 3 until another course is chosen or bindDetail resets it.
        buyCount = Integer.parseInt(data.buymoreList.get(position).goodsNum);

        treatmentTotalPriceText.setText("" + data.buymoreList.get(position).totalPrice);
        treatmentSavePriceText.setText("" + data.buymoreList.get(position).cutPrice);
        treatmentOriginalPriceText.setText("" + data.buymoreList.get(position).originalPrice);
        // Same natural-width measurement as the market price: the strike line over the original
        // price is made 20 px wider than the text.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        treatmentOriginalPriceText.measure(w, h);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) treatmentOriginalPriceLine.getLayoutParams();
        layoutParams.width = treatmentOriginalPriceText.getMeasuredWidth() + 20;
        treatmentOriginalPriceLine.setLayoutParams(layoutParams);

        // Only showService "0" hides the course's service charge.
        if ("0".equals(data.buymoreList.get(position).showService)) {
            treatmentServiceChargeText.setVisibility(View.GONE);
        } else {
            treatmentServiceChargeText.setVisibility(View.VISIBLE);
            treatmentServiceChargeText.setText(data.buymoreList.get(position).servicePrice);
        }
    }


    private void selectCombination(final List<DrugDetailData.Combination> data, final int position) {
        // Replacing the contents of combinationGoods, rather than the list object, keeps the
        // adapter and the grid click handler on the same list. combinationAdapter must already
        // exist, which bindCombination ensures before its first call.
        combinationGoods.clear();
        combinationGoods.addAll(data.get(position).drugList);
        combinationAdapter.notifyDataSetChanged();

        // An empty activityDesc hides the description; otherwise it collapses to two lines at full
        // screen width.
        if (!TextUtils.isEmpty(data.get(position).activityDesc)) {
            combinationDescriptionExpandText.setVisibility(View.VISIBLE);
            combinationDescriptionExpandText.setMaxLines(2);
            combinationDescriptionExpandText.setLayoutWidth(getCombinationDescWidth());
            combinationDescriptionExpandText.setHighlightColor(Color.parseColor(""));
            combinationDescriptionExpandText.setCloseText(data.get(position).activityDesc);
        } else {
            combinationDescriptionExpandText.setVisibility(View.GONE);
        }
        combinationTotalPriceText.setText("" + data.get(position).totalPrice);
        combinationSavePriceText.setText("" + data.get(position).cutPrice);
        combinationOriginalPriceText.setText("" + data.get(position).originalPrice);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        combinationOriginalPriceText.measure(w, h);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) combinationOriginalPriceLine.getLayoutParams();
        layoutParams.width = combinationOriginalPriceText.getMeasuredWidth() + 20;
        combinationOriginalPriceLine.setLayoutParams(layoutParams);

        if ("0".equals(data.get(position).showService)) {
            combinationServiceChargeText.setVisibility(View.GONE);
        } else {
            combinationServiceChargeText.setVisibility(View.VISIBLE);
            combinationServiceChargeText.setText(data.get(position).servicePrice);
        }

        // The label comes from the host activity. The click listener set next captures this
        // position, so each tab switch replaces it with one bound to the newly selected combinaId.
        combinationBuyText.setText(((DrugDetailActivity) getActivity()).getBuyText());
        // 组合优惠立即购买
        combinationBuyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DrugDetailActivity) getActivity()).buyCombination(combinationBuyText, data.get(position).combinaId);
            }
        });
    }

    private void bindIntegralBuy(final DrugDetailData.IntegralBuy data) {
        // Each tap on the points row builds a new bottom dialog whose WebView loads integralUrl.
        // Its cancel view dismisses that dialog.
        integralBuyContentText.setText(data.integralText);
        integralBuyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog integralBuyDialog = new Dialog(context, R.style.ShareDialogStyle);
                integralBuyDialog.setContentView(R.layout.dialog_integral_rule);
                Window window = integralBuyDialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.mypopwindow_anim_style);
                window.setAttributes(params);

                WebView webView = (WebView) integralBuyDialog.findViewById(R.id.web_dialog);
                webView.loadUrl(data.integralUrl);
                //取消按钮
                View btnSet = integralBuyDialog.findViewById(R.id.tv_cancel);
                btnSet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        integralBuyDialog.dismiss();
                    }
                });
                integralBuyDialog.show();
            }
        });
    }

    private void bindExpressInfo(DrugDetailData.ExpressInfo data) {
        // Area, fee and delivery time are copied as given; data must be non-null.
        deliveryToText.setText(data.area);
        expressFeeText.setText(data.fee);
        deliveryTimeText.setText(data.delivery);
    }

    private void bindStoreInfo(final StoreDetailInfo storeInfo) {
        //店铺公告
        afficheText.setText(storeInfo.ydNoticePart + storeInfo.ydNotice);
        // The notice is the concatenation of ydNoticePart and ydNotice. The ellipsis check then
        // decides whether tapping the row opens the full text.
        checkTextEllipsis(afficheText);
        // An empty peratingStatus greys the store name and fades the store image to 40% opacity;
        // any other value uses full opacity and the normal colour.
        if ("".equals(storeInfo.peratingStatus)) {
            storeNameText.setTextColor(context.getResources().getColor(R.color.warmGreyFive));
            storeImage.setAlpha(0.4f);
        } else {
            storeNameText.setTextColor(context.getResources().getColor(R.color.greyishBrown));
            storeImage.setAlpha(1.0f);
        }
        // Shows icon_default both while the store picture loads and if it fails.
        ImageLoader2.loadWithPlaceholderAndError(storeImage, storeInfo.storePic, R.drawable.icon_default, R.drawable.icon_default);
        storeNameText.setText(storeInfo.storeName);
        storeInfoText.setText(storeInfo.info);
        statusText.setText(storeInfo.peratingStatus);
        // colorValue goes to Color.parseColor, which accepts forms like "#RRGGBB" and throws
        // IllegalArgumentException on anything it cannot parse; an empty value keeps the current
        // colour.
        if (!TextUtils.isEmpty(storeInfo.colorValue)) {
            statusText.setTextColor(Color.parseColor(storeInfo.colorValue));
        }
        // Tapping the store card opens StoreDetailActivity with this store's id.
        storeInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, StoreDetailActivity.class).putExtra("storeId", storeInfo.storeId));
            }
        });
        cityText.setText(storeInfo.city);
        // The merchant badge shows whenever tag is non-empty; the tag's text is not displayed.
        if (!TextUtils.isEmpty(storeInfo.tag)) {
            optimizingMerchantsText.setVisibility(View.VISIBLE);
        } else {
            optimizingMerchantsText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(storeInfo.recommendNum)) {
            recommendNumText.setVisibility(View.VISIBLE);
            recommendNumText.setText(storeInfo.recommendNum);
        } else {
            recommendNumText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(storeInfo.rank)) {
            rankText.setVisibility(View.VISIBLE);
            rankText.setText(storeInfo.rank);
        } else {
            rankText.setVisibility(View.GONE);
        }
    }

    /**
     * 检查TextView最后一行是否被省略，省略时可点击查看全部公告
     */
    private void checkTextEllipsis(final TextView textView) {
        // Posting defers the check until the view has been laid out, when getLayout can return a
        // Layout; if it is still null, nothing changes.
        textView.post(new Runnable() {
            public void run() {
                Layout l = textView.getLayout();
                LogUtils.e("layout=" + l);
                if (l != null) {
                    int lines = l.getLineCount();
                    LogUtils.e("lines=" + lines);
                    if (lines > 0) {
                        // Ellipsis on the last line means text was cut. Only then does the arrow
                        // show and the row open the full notice; otherwise the arrow hides and no
                        // click handler is set.
                        int count = l.getEllipsisCount(lines - 1);
                        LogUtils.e("count=" + count);
                        if (count > 0) {
                            afficheArrowIcon.setVisibility(View.VISIBLE);
                            afficheLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showNoticeDialog();
                                }
                            });
                        } else {
                            afficheArrowIcon.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    public static GoodsInfoFragment newInstance(DrugDetailData detail) {
        // The detail travels as a Serializable under the key "DrugDetailData", the same key
        // onCreate reads.
        Bundle args = new Bundle();
        args.putSerializable("DrugDetailData", detail);
        GoodsInfoFragment fragment = new GoodsInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 加载评论
     */
    private void loadReviews(boolean reload) {
        // A reload starts again at page 0 and empties the list before requesting, so the adapter
        // never shows stale rows. Loading more advances the page index by one.
        if (reload) {
            reviewPageIndex = 0;
            reviewList.clear();
            drugReviewAdapter.notifyDataSetChanged();
        } else {
            reviewPageIndex = reviewPageIndex + 1;
        }
        // Requests pages of 20 reviews for the current drug, passing the page index as a string.
        String url = ApiUrls.buildSignedUrl(ApiUrls.drugReviewListUrl, getUserId(), drugDetail.drugInfo.drugId, "" + reviewPageIndex, "20");
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The loading indicator and any pull gesture in progress are ended before the
                // response code is checked, so they finish for every success code.
                hideLoading();
                lvDrugReview.onRefreshComplete();
                String result = JsonResponseParser.getCode(response);
                switch (result) {
                    case "0":
                        DrugReview data = JsonResponseParser.parse(response, DrugReview.class);
                        // An empty or missing page list leaves everything unchanged. A non-empty
                        // page is appended to the shared list and redrawn, and page 0 scrolls back
                        // to the top.
                        if (data.reviewList != null && data.reviewList.size() > 0) {
                            reviewList.addAll(data.reviewList);
                            drugReviewAdapter.notifyDataSetChanged();
                            if (reviewPageIndex == 0) {
                                lvDrugReview.getRefreshableView().setSelection(0);
                            }
                            //如果不够20条
                            if (data.reviewList.size() >= 20) {
                                // A full page of 20 or more turns pull-up on for the next page. A
                                // page of 7 turns it off, since no further page is expected.
                                lvDrugReview.enablePullUpToLoadMore();
                            } else {
                                lvDrugReview.disablePullUpToLoadMore();
                            }
                        }
                        break;
                    //没有数据
                    case "7":
                        // Code "7" means no data. It turns pull-up off when earlier pages are
                        // already shown; on an empty list it does nothing.
                        if (reviewList.size() > 0) {
                            lvDrugReview.disablePullUpToLoadMore();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // On a network error, loading more is turned off and the pull gesture ends.
                lvDrugReview.disablePullUpToLoadMore();
                lvDrugReview.onRefreshComplete();
            }
        });
    }
}
