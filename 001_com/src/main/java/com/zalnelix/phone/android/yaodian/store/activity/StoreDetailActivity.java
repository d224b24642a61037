/*
 * Shows one pharmacy's detail page. It takes a store id, and optionally a drug id, from a deep
 * link or a plain intent extra, binds the views, then requests the store data. The parsed
 * StoreDataInfo fills the banner, header, promotions, treatment courses, announcement marquee and
 * per-category drug lists. Most methods read the loaded storeData and the classifyList shared by
 * both category adapters, so handlers that index into them only work after a successful load.
 * Favouriting goes through a login check and a signed request, and isFavorite flips only when the
 * server reports success.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.entity.StoreInfo;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.Marquee.MarqueeViewTwo;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.zalnelix.phone.android.yaodian.store.adapter.DrugClassifyAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.DrugInfoAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.StoreActivityInfoAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.StorePromotionDialogAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.TreatmentCourseAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.StoreDataInfo;
import com.zalnelix.phone.android.yaodian.store.entity.YdActivityList;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* Function: 药店详情
*/
@DeepLink({"zhangyao://pharmacy.example/store/{storeId}", "zhangyao://pharmacy.example/store/{storeId}/drug/{drugId}"})
public class StoreDetailActivity extends BaseActivity implements DrugInfoAdapter.DrugActionListener {

    // Every @BindView field is filled by ButterKnife.bind in onCreate, so none of these views
    // exist before that call.
    @BindView(R.id.gv_classify)
    GridViewForScrollView gvClassify;
    @BindView(R.id.gv_treatment_course)
    GridViewForScrollView gvTreatmentCourse;
    @BindView(R.id.lv_activity_info)
    ListViewForScrollView lvActivityInfo;
    @BindView(R.id.tv_business_hours)
    TextView tvBusinessHours;
    @BindView(R.id.iv_store_image)
    ImageView ivStoreImage;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_recommend_num)
    TextView tvRecommendNum;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.iv_fav)
    ImageView ivCollect;
    @BindView(R.id.tv_optimizing_merchants)
    TextView tvOptimizingMerchants;
    @BindView(R.id.tv_recommend_reason)
    TextView tvRecommendReason;
    @BindView(R.id.tv_store_address)
    TextView tvStoreAddress;
    @BindView(R.id.tv_special_services)
    TextView tvSpecialServices;
    @BindView(R.id.tv_qualification)
    TextView tvQualification;
    @BindView(R.id.tv_all_goods)
    TextView tvAllGoods;
    @BindView(R.id.mv_affiche)
    MarqueeViewTwo mvAffiche;
    @BindView(R.id.ll_affiche)
    LinearLayout vAffiche;
    @BindView(R.id.banner)
    Banner storeBanner;
    @BindView(R.id.ll_store_address)
    LinearLayout llStoreAddress;
    @BindView(R.id.lv_drug_info)
    ListViewForScrollView lvDrugInfo;
    @BindView(R.id.rl_contact_store)
    RelativeLayout rlContactStore;
    @BindView(R.id.ll_recommend_reason)
    LinearLayout llRecommendReason;
    @BindView(R.id.rl_store_info)
    RelativeLayout rlStoreInfo;

    // Starts empty; the plain-intent path overwrites it only with a non-empty extra, while the
    // deep-link path assigns whatever the bundle holds. It is forwarded to every child screen and
    // to the signed request URLs.
    public String storeId = "";
    // Replaced only by a non-empty deep-link value and passed as the last argument of the store
    // data URL.
    public String drugId = "";
    // Recomputed from storeInfo.isFav on each load; toggleFavorite uses it to choose the cancel or
    // add request and inverts it after a successful reply.
    public boolean isFavorite = false;
    // Holds the last non-null store info so the share button and the promotion dialog read current
    // data at click time; stays null until a load returns store info.
    private StoreInfo storeInfo;
    private StoreDataInfo storeData;

    // The same list instance is handed to both DrugClassifyAdapter and DrugInfoAdapter, so it is
    // cleared and refilled in place; assigning a new list would leave both adapters showing the
    // old one.
    private List<StoreDataInfo.ClassifyTwo> classifyList = new ArrayList<StoreDataInfo.ClassifyTwo>();
    private DrugClassifyAdapter classifyAdapter;
    private DrugInfoAdapter drugInfoAdapter;
    // Reused across loads and cleared at the start of initBanner.
    private List<String> bannerUrls = new ArrayList<>();
    // Kept so an already open call dialog can be dismissed before a new one is built.
    private ConfirmDialog callDialog;

    // Must run before loadStoreData, because showStoreInfo calls notifyDataSetChanged on the two
    // adapters created here.
    private void initView() {
        showOtherImage(R.drawable.icon_store_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "clickShopSearch");
                Intent intent = new Intent(context, SearchStoreDrugActivity.class);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
            }
        });

        //药品分类
        classifyAdapter = new DrugClassifyAdapter(this, classifyList);
        gvClassify.setAdapter(classifyAdapter);
        // The tapped position indexes classifyList directly; any exception from indexing or
        // launching is printed and ignored.
        gvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(context, StoreClassifyDrugActivity.class);
                    intent.putExtra("classifyId", classifyList.get(position).cid);
                    intent.putExtra("classifyName", classifyList.get(position).name);
                    intent.putExtra("storeId", storeId);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //药品信息
        drugInfoAdapter = new DrugInfoAdapter(this, classifyList);
        // Registers this activity as the DrugActionListener, so row taps arrive in onViewAllClick
        // and onDrugClick with category and drug positions.
        drugInfoAdapter.setAction(this);
        lvDrugInfo.setAdapter(drugInfoAdapter);
    }

    /**
     * 轮播图
     */
    private void initBanner() {
        // Cleared first so a reload after a retry does not append a second copy of every URL.
        bannerUrls.clear();
        // A missing storeInfo or banner list leaves bannerUrls empty, which hides the banner in
        // the else branch.
        if (storeData.storeInfo != null && storeData.storeInfo.storeBannerList != null) {
            for (int i = 0; i < storeData.storeInfo.storeBannerList.size(); i++) {
                bannerUrls.add(storeData.storeInfo.storeBannerList.get(i).bannerUrl);
            }
        }
        if (bannerUrls.size() > 0) {
            storeBanner.setVisibility(View.VISIBLE);
            // 设置图片加载器
            storeBanner.setImageLoader(new BaseActivity.GlideImageLoader());
            // 设置图片集合
            storeBanner.setImages(bannerUrls);
            storeBanner.setIndicatorGravity(BannerConfig.CENTER);
            storeBanner.setBannerAnimation(Transformer.Default);
            // Slides advance every 4000 ms; autoplay is later resumed in onResume and stopped in
            // onStop.
            storeBanner.setDelayTime(4000);
            storeBanner.start();
            storeBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                }
            });
        } else {
            storeBanner.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定监听器
     */
    private void bindClickListeners() {
        // Called at the end of each showStoreInfo run, so every successful load sets these
        // listeners again; each setOnClickListener call replaces the previous listener.
        tvQualification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CertificateActivity.class);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
            }
        });

        tvAllGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllGoodsActivity.class);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
            }
        });

        rlContactStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Taps are ignored when the loaded data has no store info, since the phone number
                // lives there.
                if (storeData.storeInfo != null) {
                    showCallDialog(storeData.storeInfo.storeTel);
                }
            }
        });
    }

    /**
     * 显示药店信息
     */
    private void showStoreInfo() {
        //轮播图
        initBanner();

        //药店信息
        final StoreInfo storeInfo = storeData.storeInfo;

        // With null store info the header, share, favourite, promotion and treatment-course
        // sections are left untouched, while the marquee, category lists and listeners below still
        // update.
        if (storeInfo != null) {
            this.storeInfo = storeInfo;

            // The share listener reads the storeInfo field when clicked rather than the local
            // copy, so a later reload's data is what gets shared.
            showRightMoreImage(R.drawable.icon_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareManager manager = new ShareManager(context, activity);
                    String title = StoreDetailActivity.this.storeInfo.storeName;
                    String push_msg = "刚在掌上药店看到一个不错的药店，药品全，服务好，快来看…";
                    String push_text = "刚在掌上药店看到一个不错的药店，药品全，服务好，快来看..." + StoreDetailActivity.this.storeInfo.shareUrl + "|下载掌上药店APP查看更多" + ApiUrls.appPreviewUrl;
                    manager.setShareInfoWithFlag(title, push_msg, push_text, StoreDetailActivity.this.storeInfo.storePic, StoreDetailActivity.this.storeInfo.shareUrl, 1);
                }
            });

            //药店头像
            ImageLoader2.load(ivStoreImage,  this.storeInfo.storePic);

            //药店名称
            tvStoreName.setText(this.storeInfo.storeName);

            //好评数
            if (!TextUtils.isEmpty(this.storeInfo.recommendNum)) {
                tvRecommendNum.setVisibility(View.VISIBLE);
                tvRecommendNum.setText(this.storeInfo.recommendNum);
            } else {
                tvRecommendNum.setVisibility(View.GONE);
            }

            //好评率
            if (!TextUtils.isEmpty(this.storeInfo.goodRank)) {
                tvRank.setVisibility(View.VISIBLE);
                tvRank.setText(this.storeInfo.goodRank);
            } else {
                tvRank.setVisibility(View.GONE);
            }

            //收藏
            isFavorite = "".equals(this.storeInfo.isFav);
            ivCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFavorite();
                }
            });
            if (isFavorite) {
                ivCollect.setImageResource(R.drawable.icon_fav);
            } else {
                ivCollect.setImageResource(R.drawable.icon_unfav);
            }

            //简介
            llRecommendReason.setVisibility(View.VISIBLE);
            // With a tag, the tag is shown and the reason text is indented by the tag's measured
            // width so it flows beside it. Without a tag, the reason is shown plainly, or the
            // whole block is hidden when the reason is empty too. A tag with an empty reason keeps
            // the block visible.
            if (!TextUtils.isEmpty(this.storeInfo.storeTag)) {
                tvOptimizingMerchants.setVisibility(View.VISIBLE);
                tvOptimizingMerchants.setText(this.storeInfo.storeTag);
                StringUtils.setIndentedText(context, tvRecommendReason, this.storeInfo.recommendReason, measureViewWidth(tvOptimizingMerchants));
            } else {
                tvOptimizingMerchants.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(this.storeInfo.recommendReason)) {
                    tvRecommendReason.setText(this.storeInfo.recommendReason);
                } else {
                    llRecommendReason.setVisibility(View.GONE);
                }
            }

            //地址
            tvStoreAddress.setText(this.storeInfo.address);

            //营业时间
            tvBusinessHours.setText(this.storeInfo.openHours);

            //特色服务
            tvSpecialServices.setText(this.storeInfo.ydService);

            // 地图导航
            llStoreAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Builds a view URI from latitude, longitude and name. Any parse failure,
                        // or ActivityNotFoundException when no app handles the URI, is printed and
                        // ignored.
                        Uri gmmIntentUri = Uri.parse("" + StoreDetailActivity.this.storeInfo.lat + "," + StoreDetailActivity.this.storeInfo.lng + "" + StoreDetailActivity.this.storeInfo.storeName);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        startActivity(mapIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //活动信息
            if (storeData.bargainGoodsList != null && storeData.bargainGoodsList.size() > 0) {
                lvActivityInfo.setVisibility(View.VISIBLE);
                lvActivityInfo.setAdapter(new StoreActivityInfoAdapter(context, storeData.bargainGoodsList));
            } else {
                lvActivityInfo.setVisibility(View.GONE);
            }

            //疗程
            if (storeData.activityList != null && storeData.activityList.size() > 0) {
                gvTreatmentCourse.setVisibility(View.VISIBLE);
                // One column per course so all courses sit in a single row; for example, three
                // activities give three columns.
                gvTreatmentCourse.setNumColumns(storeData.activityList.size());
                gvTreatmentCourse.setAdapter(new TreatmentCourseAdapter(context, storeData.activityList));
                gvTreatmentCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, TreatmentCourseActivity.class);
                        intent.putExtra("title", storeData.activityList.get(position).name);
                        intent.putExtra("activityId", storeData.activityList.get(position).actId);
                        // Forwards the store id from the loaded store info, not the storeId field
                        // read from the intent.
                        intent.putExtra("storeId", storeData.storeInfo.storeId);
                        startActivity(intent);
                    }
                });
            } else {
                gvTreatmentCourse.setVisibility(View.GONE);
            }
        }

        //滚动条
        initAffiche();

        //详情
        classifyList.clear();
        // ydDrugListWrap must be non-null here, since addAll is called on it without a check.
        classifyList.addAll(storeData.ydDrugListWrap);
        // Both adapters read the shared classifyList, so both must be notified after it is
        // refilled.
        classifyAdapter.notifyDataSetChanged();
        drugInfoAdapter.notifyDataSetChanged();

        //绑定监听器
        bindClickListeners();
    }

    /**
     * 获取数据
     */
    private void loadStoreData() {
        // The URL is signed over the current userId, storeId and drugId.
        String url = ApiUrls.buildSignedUrl(ApiUrls.storeNewEntranceUrl, userId, storeId, drugId);
        // The loading dialog opened here is dismissed in both onSuccess and onError.
        ProgressDialogUtils.showLoading(context);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                // The store section becomes visible on any HTTP reply, even when the response code
                // is not the success code.
                rlStoreInfo.setVisibility(View.VISIBLE);
                String code = JsonResponseParser.getCode(response);
                // Only code "0" is parsed and shown; any other code leaves the page as it is with
                // no message.
                switch (code) {
                    case "0":
                        storeData = JsonResponseParser.parse(response, StoreDataInfo.class);
                        if (storeData != null) {
                            // 显示药店信息
                            showStoreInfo();
                        }
                        break;
                    default:
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                ProgressDialogUtils.dismissLoading();
                // The retry action reruns loadStoreData, which shows the loading dialog again and
                // issues a fresh request.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadStoreData();
                    }
                });
            }
        });
    }

    /**
     * 优惠券弹窗实现
     */
    private void showPromotionDialog() {
        // A new full-screen dialog is built on each tap. It needs a non-null storeInfo, which
        // holds because it opens only from marquee items that exist only after store info has
        // loaded.
        final Dialog promotionDialog = new Dialog(context, R.style.fullScreenDialog);

        promotionDialog.setContentView(R.layout.dialog_promotion_priview);
        Window window = promotionDialog.getWindow();
        // Zero decor padding together with MATCH_PARENT width and height makes the dialog cover
        // the whole screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        TextView tvStoreName = promotionDialog.findViewById(R.id.tv_storeName_dialog);
        TextView tvScoreNum = promotionDialog.findViewById(R.id.tv_scoreNum_dialog);
        ScoreView scoreView = promotionDialog.findViewById(R.id.dialog_scoreView);
        TextView tvInfo = promotionDialog.findViewById(R.id.tv_dialog_info);
        ImageView imgDelete = promotionDialog.findViewById(R.id.img_promotion_delete);
        ListView lvPromotion = promotionDialog.findViewById(R.id.lv_promotion_dialog);
        StorePromotionDialogAdapter promotionAdapter = new StorePromotionDialogAdapter(context, storeInfo.ydActivityList);
        lvPromotion.setAdapter(promotionAdapter);

        tvStoreName.setText(storeInfo.storeName);

        // Shows the rank with a decimal point; for example, "4" is displayed as "4.0" and "4.5"
        // stays "4.5". The rank must be non-null for contains to work.
        if (storeInfo.rank.contains(".")) {
            tvScoreNum.setText(storeInfo.rank);
        } else {
            tvScoreNum.setText(storeInfo.rank + ".0");
        }

        // A non-numeric rank leaves the score view at its default while the text above still shows
        // the raw value.
        try {
            scoreView.setRank(Float.parseFloat(storeInfo.rank));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tvInfo.setText(storeInfo.info);
        //删除对话框
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promotionDialog.dismiss();
            }
        });
        promotionDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires both RESULT_OK and request code 1221; it then refreshes the user id and retries
        // the favourite toggle.
        if (resultCode == RESULT_OK && requestCode == 1221) {
            getUserId2();
            toggleFavorite();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        ButterKnife.bind(this);

        showBackButton();
        showTitle("");

        // 获取参数
        Intent intent = getIntent();
        // DeepLinkDispatch sets is_deep_link_flag and places the {storeId} and {drugId} path
        // placeholders into the extras. Only the second URL template supplies a drugId.
        if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            Bundle bundle = intent.getExtras();
            storeId = bundle.getString("storeId");
            if (!TextUtils.isEmpty(bundle.getString("drugId"))) {
                drugId = bundle.getString("drugId");
            }
        } else {
            if (!TextUtils.isEmpty(intent.getStringExtra("storeId"))) {
                storeId = intent.getStringExtra("storeId");
            }
        }

        // 界面初始化
        initView();

        // 加载数据
        loadStoreData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics tracking is paused here and resumed in onResume, keeping the two calls paired.
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
        // The null check guards against a banner that was never bound.
        if (storeBanner != null) {
            storeBanner.startAutoPlay();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (storeBanner != null) {
            storeBanner.stopAutoPlay();
        }
    }

    // Measures the view with an UNSPECIFIED spec, so it reports its natural width even before
    // layout. The pixel width goes through DensityUtil.pxToDp, and 10 / 2 is integer 5 added
    // afterwards, so a converted width of 30 returns 35.
    private int measureViewWidth(View view) {
        int absSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(absSpec, absSpec);
        int width = view.getMeasuredWidth();
        return DensityUtil.pxToDp(context, width) + 10 / 2;
    }

    /**
     * 拨打电话
     */
    private void showCallDialog(final String tel) {

        // Dismissing the old dialog before replacing the reference keeps at most one call dialog
        // open.
        if (callDialog != null) {
            callDialog.dismiss();
        }

        callDialog = new ConfirmDialog(this);
        callDialog.setMessage(tel);
        callDialog.setPositiveText("");
        callDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With an empty number the positive button only closes the dialog.
                if (!StringUtils.isEmpty(tel)) {
                    ActivityLauncher.dialPhone(context, tel);
                }
                callDialog.dismiss();
            }
        });

        // Showing a dialog for a finishing activity can throw a BadTokenException, so the dialog
        // is skipped in that case. The cast assumes context is this activity.
        if (!((StoreDetailActivity) context).isFinishing()) {
            callDialog.show();
        }
    }

    /**
     * 收藏
     */
    private void toggleFavorite() {
        // When logged out, this starts the login flow and returns without a request. On success it
        // refreshes userId and calls itself again, now passing this check; cancelling does
        // nothing.
        if (!isLoggedIn()) {
            LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    getUserId2();
                    toggleFavorite();
                }

                @Override
                public void onLoginCancel() {

                }
            });
            return;
        }

        ProgressDialogUtils.showLoading(context);
        String url = null;
        // A current favourite sends the cancel request, otherwise the add request; both branches
        // log the same clickShopCollect event.
        if (isFavorite) {
            Map<String, String> map = new HashMap<>();
            map.put("state", "");
            MobclickAgent.onEvent(activity, "clickShopCollect", map);
            url = ApiUrls.buildSignedUrl(ApiUrls.cancelFavorUrl, userId, storeId, "store");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("state", "");
            MobclickAgent.onEvent(activity, "clickShopCollect", map);
            url = ApiUrls.buildSignedUrl(ApiUrls.favorUrl, userId, storeId, "store");
        }

        HttpClient2.get2(url, new HttpCallback() {
            @Override

            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                // isFavorite is inverted only after a successful reply, so a failed or errored
                // request leaves both the flag and the icon unchanged.
                if (JsonResponseParser.isSuccess(response)) {
                    // This reads the value from before the flip, so true here means the favourite
                    // was just removed.
                    if (isFavorite) {
                        ToastUtils.show("取消收藏成功");
                        ivCollect.setImageResource(R.drawable.icon_unfav);
                    } else {
                        ToastUtils.show("");
                        ivCollect.setImageResource(R.drawable.icon_fav);
                    }

                    // 取反
                    isFavorite = !isFavorite;
                } else {
                    ToastUtils.show("");
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // On a network error the flag and icon keep their previous state.
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /**
     * 滚动条
     */
    private void initAffiche() {
        // Null-safe read; missing store info is handled like an empty activity list and hides the
        // marquee.
        List<YdActivityList> ydActivityList = storeData.storeInfo == null ? null : storeData.storeInfo.ydActivityList;
        if (ydActivityList != null && ydActivityList.size() > 0) {
            vAffiche.setVisibility(View.VISIBLE);
            List<View> views = new ArrayList<View>();
            // The marquee flips to the next item every 1000 ms.
            mvAffiche.setFlipInterval(1000);

            // Every item opens the same promotion dialog whatever its position, because the dialog
            // lists all activities.
            mvAffiche.setOnItemClickListener(new MarqueeViewTwo.MarqueeViewTwoItemClickListener() {
                @Override
                public void onItemClick(int position, View textView) {
                    showPromotionDialog();
                }
            });

            for (int i = 0; i < storeData.storeInfo.ydActivityList.size(); i++) {
                // One view is inflated per activity, without a parent, and all of them are handed
                // to the marquee together.
                View view = LayoutInflater.from(context).inflate(R.layout.item_store_affiche, null);
                TextView tvContent = view.findViewById(R.id.tv_content);
                ImageView imIcon = view.findViewById(R.id.iv_icon);

                tvContent.setText(storeData.storeInfo.ydActivityList.get(i).activityName);
                ImageLoader2.load(imIcon, storeData.storeInfo.ydActivityList.get(i).icon);

                views.add(view);
            }

            mvAffiche.showViews(views);
        } else {
            vAffiche.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewAllClick(int position) {
        // Same extras as a category grid tap, but without the try/catch, so position must be a
        // valid index into classifyList.
        Intent intent = new Intent(context, StoreClassifyDrugActivity.class);
        intent.putExtra("classifyId", classifyList.get(position).cid);
        intent.putExtra("classifyName", classifyList.get(position).name);
        intent.putExtra("storeId", storeId);
        startActivity(intent);
    }

    @Override
    public void onDrugClick(int position, int index) {
        // position selects the category and index selects the drug within that category's
        // drugList; any failure in indexing or launching is printed and ignored.
        try {
            Intent intent = new Intent(context, DrugDetailActivity.class);
            intent.putExtra("", classifyList.get(position).drugList.get(index).drugId);
            intent.putExtra("storeId", storeId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
