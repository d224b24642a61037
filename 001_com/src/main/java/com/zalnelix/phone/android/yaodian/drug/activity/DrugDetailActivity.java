/*
 * Shows one drug as sold by one store, opened either from a deep link or from an intent carrying
 * the drug, store and referrer ids. onCreate reads those ids, wires the static buttons in
 * initView, then loadDrugDetail fetches the detail; on success initPager builds the three tab
 * fragments and bindDrugDetail fills the banner, drug, price, promotion and store views. That
 * order matters because the add-to-cart button and its text watcher reach into the first fragment,
 * which exists only after initPager. Cart adds, favorites and the cart badge each go one of two
 * ways: guests use the local cart database or a login prompt, and logged-in users use signed
 * server requests. The drugDetailData response is shared state read later by the consult, cart and
 * purchase handlers.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.database2.ShoppingCartDb;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.ShareGoods;
import com.zalnelix.phone.android.yaodian.drug.fragment.GoodsDetailFragment;
import com.zalnelix.phone.android.yaodian.drug.fragment.GoodsInfoFragment;
import com.zalnelix.phone.android.yaodian.me.entity.UserInfoData;
import com.zalnelix.phone.android.yaodian.message.common.CustomerServiceHelper;
import com.zalnelix.phone.android.yaodian.message.entity.DrugDetailInfo;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.adapter.TitledFragmentAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ConsultChatLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.MyViewPager;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.zalnelix.phone.android.yaodian.store.activity.CertificateActivity;
import com.zalnelix.phone.android.yaodian.store.activity.ShoppingCartActivity;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetailActivity;
import com.zalnelix.phone.android.yaodian.store.entity.CartNumber;
import com.zalnelix.phone.android.yaodian.store.entity.DrugDetailData;
import com.zalnelix.phone.android.yaodian.store.entity.DrugList;
import com.zalnelix.phone.android.yaodian.store.entity.DrugPicList;
import com.zalnelix.phone.android.yaodian.store.entity.StoreDetailInfo;
import com.zalnelix.phone.android.yaodian.store.entity.YdActivityList;
import com.zalnelix.phone.android.yaodian.store.fragment.EvaluationFragment;
import com.zalnelix.phone.android.yaodian.store.view.CartDropAnimator;
import com.zalnelix.phone.android.yaodian.store.view.CartFlyAnimator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Deep-link entry: the dispatcher fills the drugId and storeId path segments into the extras and
 * sets IS_DEEP_LINK, which onCreate checks.
 */
@DeepLink("app://drugstore.example/drug/{drugId}/store/{storeId}")
public class DrugDetailActivity extends BaseActivity implements ShareManager.ShareCallback {

    /**
     * Cart count badge; updateCartBadge shows it, caps the text and hides it.
     */
    public TextView cartCountText;
    /**
     * Target view that both cart animations fly toward; tapping it opens the shopping cart.
     */
    public View shoppingCartView;
    /**
     * Tracks whether the drug is favorited. It is set from the detail response and flipped only
     * after a favor or cancel request succeeds.
     */
    public boolean isFavorite = false;
    /**
     * Set by bindDrugInfo from the OTC, pharmacist and referrer checks; the add-to-cart click
     * reads it.
     */
    public boolean canPurchase = false;
    private GoodsInfoFragment goodsInfoFragment;
    /**
     * Starts empty rather than null. On the normal intent path it is replaced only when the
     * storeId extra is non-empty, so signed URLs never receive null.
     */
    private String storeId = "";
    private String drugId;
    /**
     * Referrer id from the intent. It is sent with the detail, cart and consult requests, and a
     * non-empty value lets a non-buyable prescription drug be bought. It stays empty on the
     * deep-link path.
     */
    private String uuid = "";
    private String otcFlag = "";
    private TextView manufacturerText, addCartText, numText, serviceChargeText, activityText, marketPriceText, afficheText;
    private ImageView collectIcon, activityArrow, activityIcon;
    private ListView activityListView;
    private Banner bannerView;
    private LinearLayout serviceChargeLayout, activityContainer;
    private RelativeLayout bottomBarLayout, productDescLayout, prescriptionNoteLayout;
    private View activityView, expandView;
    private View lineView;
    private View marketPriceLayout;
    private View afficheLayout;
    /**
     * Consult payload, rebuilt on each consult click before any login prompt so that openConsult
     * can use it after login.
     */
    private DrugDetailInfo drugDetailInfo;
    private ConsultChatLauncher consultLauncher;
    private String chemistUuid;
    private String chemistName;
    private String chemistAvatar;
    /**
     * Chemist to consult. It comes from the intent, is replaced by loadRecommendChemist, and when
     * it is null openConsult falls back to the chemist in the detail response.
     */
    private DrugDetailData.RecommendChemist recommendChemist;
    /**
     * Parsed detail response. It is null until loadDrugDetail succeeds, and the consult, cart and
     * purchase handlers all read it.
     */
    private DrugDetailData drugDetailData;
    /**
     * Image URLs handed to the banner. The list is reused: bindBanner clears it, and banner clicks
     * pass it to the image viewer.
     */
    private ArrayList<String> bannerUrls = new ArrayList<>();

    @BindView(R.id.tl_drug_detail)
    SlidingTabLayout mDrugDetailTl;

    @BindView(R.id.vp_drug_detail)
    MyViewPager mDrugDetailVp;

    private TitledFragmentAdapter pagerAdapter;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Looks up the fixed views and wires the handlers that don't depend on loaded data. It runs
     * before the detail request, so its handlers must read drugDetailData lazily at click time.
     */
    private void initView() {
        manufacturerText = (TextView) findViewById(R.id.tv_manufacturer);
        addCartText = (TextView) findViewById(R.id.tv_add_cart);
        cartCountText = (TextView) findViewById(R.id.tv_cartNum);
        serviceChargeText = (TextView) findViewById(R.id.tv_service_charge);
        numText = (TextView) findViewById(R.id.tv_num);
        activityText = (TextView) findViewById(R.id.tv_activity);
        marketPriceText = (TextView) findViewById(R.id.tv_market_price);
        afficheText = (TextView) findViewById(R.id.tv_affiche);
        activityArrow = (ImageView) findViewById(R.id.img_activity_arrow);
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        activityIcon = (ImageView) findViewById(R.id.iv_activity);
        activityListView = (ListView) findViewById(R.id.lv_activity);
        bannerView = (Banner) findViewById(R.id.banner);
        serviceChargeLayout = (LinearLayout) findViewById(R.id.ll_service_charge);
        activityContainer = (LinearLayout) findViewById(R.id.ll_activity);
        bottomBarLayout = (RelativeLayout) findViewById(R.id.view_bottom);
        productDescLayout = (RelativeLayout) findViewById(R.id.rl_product_description);
        prescriptionNoteLayout = (RelativeLayout) findViewById(R.id.rl_prescription_note);
        activityView = findViewById(R.id.view_activity);
        shoppingCartView = findViewById(R.id.view_shopping_cart);
        expandView = findViewById(R.id.view_expand);
        lineView = findViewById(R.id.v_line);
        marketPriceLayout = findViewById(R.id.rl_market_price);
        afficheLayout = findViewById(R.id.rl_affiche);
        findViewById(R.id.rl_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, StoreDetailActivity.class).putExtra("storeId", storeId);
                startActivity(intent);
            }
        });

        // Customer service needs a logged-in user; a guest is sent through login first and the
        // chat opens only on login success.
        findViewById(R.id.rl_consult_customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "clickgoodspagezixunkefu");
                if (!isLoggedIn()) {
                    LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            CustomerServiceHelper.startCustomerService(context);
                        }

                        @Override
                        public void onLoginCancel() {
                        }
                    });
                } else {
                    CustomerServiceHelper.startCustomerService(context);
                }
            }
        });

        findViewById(R.id.rl_consult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "clickGoodspageConsult");
                // Builds the consult payload from the loaded detail. The drug name is the drug
                // name joined directly with the dosage form.
                drugDetailInfo = new DrugDetailInfo();
                drugDetailInfo.drugId = drugDetailData.drugInfo.drugId;
                drugDetailInfo.drugName = drugDetailData.drugInfo.drugName + drugDetailData.drugInfo.form;
                drugDetailInfo.drugImage = drugDetailData.drugInfo.picPath;
                drugDetailInfo.storeId = drugDetailData.storeDetail.storeId;
                drugDetailInfo.storeName = drugDetailData.storeDetail.storeName;
                drugDetailInfo.price = drugDetailData.drugInfo.goodsPrice;
                drugDetailInfo.manufacturer = drugDetailData.drugInfo.companyName;
                drugDetailInfo.uuid = uuid;
                drugDetailInfo.showRetransmission = "0";
                if (isLoggedIn()) {
                    openConsult();
                } else {
                    LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            openConsult();
                        }

                        @Override
                        public void onLoginCancel() {
                        }
                    });
                }
            }
        });

        // A chemist passed in the intent is the default. When a referrer uuid is present and
        // differs from the current user, loadRecommendChemist fetches that user and replaces it
        // asynchronously.
        recommendChemist = (DrugDetailData.RecommendChemist) getIntent().getSerializableExtra("recommendChemist");
        if (!TextUtils.isEmpty(uuid)) {
            if (!userId.equals(uuid)) {
                loadRecommendChemist(uuid);
            }
        }

        afficheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "clickgoodpagegonggao");
                Intent intent = new Intent(context, CertificateActivity.class);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
            }
        });

        // Mirrors every change of the add-cart label into the combination-buy text of the goods
        // info fragment. The label is first set in bindDrugInfo, which runs after initPager has
        // created that fragment.
        addCartText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                goodsInfoFragment.combinationBuyText.setText(s);

            }
        });

    }

    /**
     * Fly animation from the tapped view to the cart icon; used by the combination-buy path.
     */
    public void addCartAnimation(View view) {
        new CartFlyAnimator(activity).animate(view, shoppingCartView);
    }

    /**
     * Drop animation toward the cart icon, played after a plain add to the cart succeeds.
     */
    public void addToCartAnimation(View view) {
        new CartDropAnimator(activity).animate(view, shoppingCartView);
    }

    /**
     * Share results go to the share SDK first. The three request codes then resume the action that
     * needed login: 1002 retries the favorite toggle after refreshing the user id, 1001 opens the
     * consult and 1003 opens customer service.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            getUserId2();
            toggleFavorite();
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            openConsult();
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 1003) {
            CustomerServiceHelper.startCustomerService(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_detail);
        ButterKnife.bind(this);
        showBackButton();

        // Deep-link launches take both ids from the extras the dispatcher filled in. Other
        // launches read the drug id, an optional store id and the referrer uuid from plain intent
        // extras.
        Intent intent = getIntent();
        boolean isDeepLink = intent.getBooleanExtra(DeepLink.IS_DEEP_LINK, false);
        if (isDeepLink) {
            Bundle extras = intent.getExtras();
            drugId = extras.getString("drugId");
            storeId = extras.getString("storeId");
        } else {
            drugId = getIntent().getStringExtra("");
            if (!TextUtils.isEmpty(getIntent().getStringExtra("storeId"))) {
                storeId = getIntent().getStringExtra("storeId");
            }
            uuid = getIntent().getStringExtra("uuid");
        }

        // Views must be wired before loading, because the load callback binds data into them.
        initView();
        loadDrugDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("");
        LogUtils.e("onResume");
        // Refreshes the badge on every resume, so cart changes made on other screens show up when
        // the user returns.
        refreshCartBadge();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Fetches the referrer's profile and turns it into the chemist used by openConsult. Only
     * response code "0" replaces recommendChemist; errors and other codes leave the
     * intent-supplied value.
     */
    private void loadRecommendChemist(final String chemistUuid) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.myIndexUrl, chemistUuid);
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                String code = JsonResponseParser.getCode(response);
                switch (code) {
                    case "0":
                        UserInfoData data = JsonResponseParser.parse(response, UserInfoData.class);
                        recommendChemist = new DrugDetailData.RecommendChemist();
                        recommendChemist.uuid = chemistUuid;
                        recommendChemist.realname = data.userInfo.realName;
                        recommendChemist.avatar = data.userInfo.avatar;

                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Plain add from the bottom button: add type "0" and no chemist id, so the drop animation
     * plays on success.
     */
    private void addCartItem(int num) {
        addToCart(num, "0", "");
    }

    /**
     * Worked example: 0 or less hides the badge, 7 shows "7", 99 shows "99", and 100 or more shows
     * "99+".
     */
    private void updateCartBadge(int num) {
        if (num > 0) {
            cartCountText.setVisibility(View.VISIBLE);
            if (num >= 100) {
                cartCountText.setText("99+");
            } else {
                cartCountText.setText("" + num);
            }
        } else {
            cartCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the chemist and starts the chat. Any exception while reading the fields, such as
     * drugDetailData still being null, is logged and aborts without opening anything.
     */
    private void openConsult() {
        try {
            // With no referred chemist, the chemist from the detail response is used; an empty
            // uuid there means a toast and no chat.
            if (recommendChemist == null) {
                chemistUuid = drugDetailData.recommendChemistList.uuid;
                chemistName = drugDetailData.recommendChemistList.realname;
                chemistAvatar = drugDetailData.recommendChemistList.avatar;

                if (StringUtils.isEmpty(chemistUuid)) {
                    MessageToast.show("暂无药师可咨询");
                    return;
                }
            } else {
                chemistUuid = recommendChemist.uuid;
                chemistName = recommendChemist.realname;
                chemistAvatar = recommendChemist.avatar;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        consultLauncher = new ConsultChatLauncher(context, chemistUuid, chemistName, chemistAvatar, drugDetailInfo);
        consultLauncher.startConsult();
    }

    /**
     * Logged-out users log in first, and on success the method calls itself again so the request
     * runs as the logged-in user.
     */
    private void toggleFavorite() {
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

        LoadingDialog.showLoading(context);
        String url = "";
        // The current state picks the endpoint: cancel when favorited, add otherwise. Both send
        // the user, drug, store and the fixed type "drug".
        if (isFavorite) {
            url = ApiUrls.buildSignedUrl(ApiUrls.cancelFavor2Url, userId, drugId, storeId, "drug");
        } else {
            url = ApiUrls.buildSignedUrl(ApiUrls.favor2Url, userId, drugId, storeId, "drug");
        }
        LogUtils.w("" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissLoading();
                if (JsonResponseParser.isSuccess(response)) {
                    if (isFavorite) {
                        MessageToast.show("取消收藏成功");

                        collectIcon.setImageResource(R.drawable.ic_star);
                    } else {
                        MessageToast.show("");
                        collectIcon.setImageResource(R.drawable.ic_star_check);
                    }
                    // The state flips only after server success; on failure the icon and the flag
                    // stay as they were.
                    isFavorite = !isFavorite;
                } else {
                    MessageToast.show("");
                }


            }

            @Override
            public void onError(Exception e) {
                LoadingDialog.dismissLoading();
                MessageToast.showRes(R.string.network_error);
            }
        });

    }

    /**
     * Server-side cart count for logged-in users. Any code other than "0" leaves num at 0, which
     * hides the badge; a network error hides it as well.
     */
    private void loadCartCount() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.cartNumUrl, userId);
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                String code = JsonResponseParser.getCode(response);
                int num = 0;
                switch (code) {
                    case "0":
                        CartNumber cartNumber = JsonResponseParser.parse(response, CartNumber.class);
                        num = Integer.parseInt(cartNumber.cartNum);
                        break;
                    case "7":
                        break;
                }

                updateCartBadge(num);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                cartCountText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds the three tabs from the freshly loaded detail. The lists are cleared first so a
     * repeat load, such as a retry, does not stack duplicate fragments.
     */
    private void initPager() {
        titles.clear();
        fragments.clear();

        titles.add("");
        titles.add("");
        titles.add("");

        // Kept in a field because the add-cart click asks it for the buy count and the text
        // watcher writes into its combination-buy text.
        goodsInfoFragment = GoodsInfoFragment.newInstance(drugDetailData);
        fragments.add(goodsInfoFragment);
        fragments.add(GoodsDetailFragment.newInstance(drugDetailData));
        fragments.add(EvaluationFragment.newInstance(drugDetailData));

        pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), fragments, titles);

        mDrugDetailVp.setAdapter(pagerAdapter);
        // A limit of 2 keeps both neighbours alive, so all three fragments keep their state
        // whatever tab is shown.
        mDrugDetailVp.setOffscreenPageLimit(2);
        mDrugDetailVp.setScroll(false);
        mDrugDetailTl.setViewPager(mDrugDetailVp);
        mDrugDetailTl.setSnapOnTabClick(true);

    }

    /**
     * After a successful share, reports task "3" for the current user with the drug and store ids
     * as JSON. The response code is read but not acted on, and only network errors show a toast.
     */
    @Override
    public void onShareSuccess() {
        ShareGoods goodInfo = new ShareGoods();
        goodInfo.drugId = drugId;
        goodInfo.storeId = storeId;

        HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.userFinishTaskUrl, getUserId2(), "3", JSON.toJSONString(goodInfo)), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                String code = JsonResponseParser.getCode(response);
                switch (code) {


                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                MessageToast.showRes(R.string.network_error);
            }
        });
    }

    /**
     * Combination buy without animation: adds one unit with add type "2" under the given chemist
     * id.
     */
    public void buyCombination(String chemistId) {
        addToCart(1, "2", chemistId);
    }

    /**
     * Lets the fragments switch tabs programmatically.
     */
    public void switchPage(int pos) {
        mDrugDetailVp.setCurrentItem(pos);
    }

    /**
     * Exposes the bottom button label, whose text bindDrugInfo and the enable switch set.
     */
    public String getBuyText() {
        return addCartText.getText().toString();
    }

    /**
     * Loads the drug detail. Code "0" with a parsed body builds the pager and then binds the
     * views; code "7" shows the no-data state; a network error offers a retry that calls this
     * method again. The loading dialog is dismissed before any of these branches.
     */
    public void loadDrugDetail() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.goodsInfoUrl, drugId, userId, storeId, uuid);
        LogUtils.e("" + url);
        LoadingDialog.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissLoading();
                String code = JsonResponseParser.getCode(response);

                switch (code) {
                    case "0":
                        drugDetailData = JsonResponseParser.parse(response, DrugDetailData.class);
                        if (drugDetailData != null) {
                            initPager();
                            bindDrugDetail(drugDetailData);
                        }
                        break;
                    case "7":
                        showNoData();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                LoadingDialog.dismissLoading();
                e.printStackTrace();
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDrugDetail();
                    }
                });
            }
        });
    }

    /**
     * Guests see the total quantity from the local cart database; logged-in users see the server
     * count, which arrives asynchronously.
     */
    public void refreshCartBadge() {
        if (!isLoggedIn()) {
            updateCartBadge(ShoppingCartDb.getInstance().getTotalBuyNum());
        } else {
            loadCartCount();
        }
    }

    /**
     * Binds everything that depends on the response and wires the data-dependent click handlers.
     * The top-right button opens the main screen and finishes this one.
     */
    private void bindDrugDetail(DrugDetailData data) {
        final DrugInfo drugInfo = data.drugInfo;
        showOtherImage(R.drawable.ic_back_home, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        isFavorite = "".equals(drugInfo.isFav);
        if (isFavorite) {
            collectIcon.setImageResource(R.drawable.ic_star_check);
        } else {
            collectIcon.setImageResource(R.drawable.ic_star);
        }
        // The collect handler is wired here rather than in initView, so favorites can't be toggled
        // before the detail has loaded.
        findViewById(R.id.rl_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });

        addCartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "clickGoodspageShopcart");
                // Adding needs both a purchasable drug and an enabled item; the quantity comes
                // from the goods info fragment. A non-purchasable drug shows a prompt to consult a
                // pharmacist instead.
                if (canPurchase && !addCartDisabled) {
                    addCartItem(goodsInfoFragment.getBuyCount());
                }

                if (!canPurchase) {
                    MessageToast.show("该药品为处方药，请在线咨询药师，进行购买！");
                }
            }
        });

        shoppingCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "clickGoodspageShoppingCart");
                navigateTo(ShoppingCartActivity.class);
            }
        });

        // banner
        bindBanner(data.drugPicList);

        // drugInfo
        bindDrugInfo(data.drugInfo);

        // storeInfo
        bindStoreInfo(data.storeDetail);

        // A store with saleOnline "0" hides the whole bottom purchase bar. The visibility choice
        // is also stored in preferences under "isShow" for other screens to read.
        if (data.storeDetail.saleOnline.equals("0")) {
            bottomBarLayout.setVisibility(View.GONE);
            PrefsUtils.putBoolean2("isShow", false);
        } else {
            PrefsUtils.putBoolean2("isShow", true);
        }

        if ("0".equals(data.drugInfo.showService)) {
            serviceChargeLayout.setVisibility(View.GONE);
        } else {
            serviceChargeLayout.setVisibility(View.VISIBLE);
            serviceChargeText.setText(data.drugInfo.servicePrice);
        }


        // Enable state: "0" and "2" grey out the button and block adding, and "1" allows it. Any
        // other value leaves addCartDisabled unchanged from its previous value.
        switch (data.drugInfo.isEnable) {
            case "0":
                addCartText.setBackgroundResource(R.color.greyOne);
                addCartText.setText("");
                addCartDisabled = true;
                break;
            case "1":
                addCartDisabled = false;
                break;
            case "2":
                addCartText.setBackgroundResource(R.color.greyOne);
                addCartText.setText("");
                addCartDisabled = true;
                break;
        }

        // The market price is crossed out by a separate line view. Its width is the measured text
        // width plus 20 px, so "¥12.50" measured at 80 px gets a 100 px line.
        if (TextUtils.isEmpty(data.drugInfo.marketPrice)) {
            marketPriceLayout.setVisibility(View.GONE);
        } else {
            marketPriceLayout.setVisibility(View.VISIBLE);
            marketPriceText.setText("" + data.drugInfo.marketPrice);
            // Measuring with UNSPECIFIED specs gives the text's natural width before layout has
            // run.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            marketPriceText.measure(w, h);
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
            para.width = marketPriceText.getMeasuredWidth() + 20;
            lineView.setLayoutParams(para);
        }

        afficheText.setText(data.storeDetail.ydNoticePart + data.storeDetail.ydNotice);
    }

    /**
     * Set only by the enable switch in bindDrugDetail; the add-cart click checks it.
     */
    private boolean addCartDisabled = false;

    /**
     * A missing or empty image list hides the banner. Otherwise the URLs are copied out, the
     * carousel rotates every 4000 ms, and tapping an image opens the full-screen viewer at that
     * position.
     */
    private void bindBanner(List<DrugPicList> lists) {
        if (lists == null || lists.size() == 0) {
            bannerView.setVisibility(View.GONE);
            return;
        }

        bannerView.setVisibility(View.VISIBLE);

        bannerUrls.clear();
        for (int i = 0; i < lists.size(); i++) {
            bannerUrls.add(lists.get(i).imgUrl);
        }

        bannerView.setImageLoader(new GlideImageLoader());

        bannerView.setImages(bannerUrls);
        bannerView.setIndicatorGravity(BannerConfig.CENTER);
        bannerView.setBannerAnimation(Transformer.Default);
        bannerView.setDelayTime(4000);// 轮播间隔
        bannerView.start();


        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int pos) {
                ActivityLauncher.showImages(context, pos, bannerUrls);
            }
        });

    }

    /**
     * Fills the drug name, badges, price, promotion and gift views, and decides canPurchase and
     * the add-cart button colour.
     */
    private void bindDrugInfo(final DrugInfo info) {
        TextView drugNameText = (TextView) findViewById(R.id.tv_drugName);
        TextView instructionText = (TextView) findViewById(R.id.tv_instruction);
        TextView priceText = (TextView) findViewById(R.id.tv_drugPrice);
        TextView oldPriceText = (TextView) findViewById(R.id.tv_drugOldPrice);
        TextView promotionText = (TextView) findViewById(R.id.tv_drugPromotion);

        ImageView otcIcon = (ImageView) findViewById(R.id.img_otc);
        ImageView xiyaoIcon = (ImageView) findViewById(R.id.img_xy);
        ImageView zcyIcon = (ImageView) findViewById(R.id.img_zcy);
        ImageView cfyIcon = (ImageView) findViewById(R.id.img_cfy);

        productDescLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(info.url))
                    ActivityLauncher.openWebNoShare(activity, "", info.url);
            }
        });

        final View giftView = findViewById(R.id.view_zeng);
        final View drugView1 = findViewById(R.id.view_drug1);
        final View drugView2 = findViewById(R.id.view_drug2);
        TextView packName1Text = (TextView) findViewById(R.id.tv_drugNamePack1);
        TextView packName2Text = (TextView) findViewById(R.id.tv_drugNamePack2);

        TextView num1Text = (TextView) findViewById(R.id.tv_drugNum1);
        TextView num2Text = (TextView) findViewById(R.id.tv_drugNum2);
        giftView.setVisibility(View.GONE);

        drugNameText.setText(info.drugName + " " + info.form);

        manufacturerText.setText(info.companyName);

        // Purchase rule. OTC "1" is always buyable. Otherwise the prescription note is shown, and
        // the drug is buyable when the pharmacist preference is "1", when otcBuy is "1" (teal
        // button), or when a referrer uuid is present. Example: OTC "0", not a pharmacist, otcBuy
        // "0" and an empty uuid gives canPurchase false and a grey button.
        otcFlag = info.OTC;
        addCartText.setText("");
        if ("1".equals(otcFlag)) {
            otcIcon.setVisibility(View.GONE);
            cfyIcon.setVisibility(View.GONE);
            canPurchase = true;
            addCartText.setBackgroundResource(R.color.sunflower);
        } else {
            otcIcon.setVisibility(View.GONE);
            cfyIcon.setVisibility(View.VISIBLE);
            prescriptionNoteLayout.setVisibility(View.VISIBLE);

            if ("1".equals(PrefsUtils.getString2("pref_pharmacist"))) {// 如果是药师端
                canPurchase = true;
                addCartText.setBackgroundResource(R.color.sunflower);
            } else {// 用户端
                if ("1".equals(info.otcBuy)) {// 处方药可购买
                    canPurchase = true;
                    addCartText.setBackgroundResource(R.color.greenishTeal);
                    addCartText.setText("");
                } else {// 处方药不可购买
                    if (!StringUtils.isEmpty(uuid)) {
                        canPurchase = true;
                        addCartText.setBackgroundResource(R.color.sunflower);
                    } else {
                        canPurchase = false;
                        addCartText.setBackgroundResource(R.color.greyOne);
                    }
                }

            }
        }

        String isXY = info.xiyao;
        // Only numberType "4" shows a category icon, chosen by xiyao. Every other numberType hides
        // all four icons, including the prescription icon set just above.
        if ("4".equals(info.numberType)) {
            if ("1".equals(isXY)) {
                xiyaoIcon.setVisibility(View.VISIBLE);
                zcyIcon.setVisibility(View.GONE);
            } else {
                xiyaoIcon.setVisibility(View.GONE);
                zcyIcon.setVisibility(View.VISIBLE);
            }
        } else {
            xiyaoIcon.setVisibility(View.GONE);
            zcyIcon.setVisibility(View.GONE);

            otcIcon.setVisibility(View.GONE);
            cfyIcon.setVisibility(View.GONE);
        }

        // Greys the indication text from index 5 to the end, leaving its first five characters in
        // the default colour.
        SpannableString spannableString = new SpannableString("" + info.indication);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.warmGreyThree)), 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        instructionText.setText(spannableString);

        String discount = "";
        priceText.setText("" + info.goodsPriceFinal);

        // The old price shows, struck through, only when the final price string differs from the
        // original.
        if (info.goodsPriceFinal.equals(info.goodsPrice)) {
            oldPriceText.setVisibility(View.GONE);
        } else {
            oldPriceText.setVisibility(View.VISIBLE);
            oldPriceText.setText("" + info.goodsPrice);
            oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Only the first promotion is shown. A positive per-order limit adds the limit text after
        // any discount text.
        List<DrugList.Promotions> pros = info.promotions;
        if (pros != null && pros.size() > 0) {
            promotionText.setVisibility(View.VISIBLE);
            int limit = Integer.parseInt(info.promotions.get(0).promotionLimitPerOrder);
            String weight = "";
            if (limit > 0) {
                weight = "" + info.promotions.get(0).promotionLimitPerOrder + "";
            }

            switch (info.promotions.get(0).promotionType) {
                case "100":
                    break;
                case "200":
                    break;
                // Discount as a tenths ratio of final to original price, rounded half up to one
                // decimal. Example: original "30" and final "20" give 20 / 30 × 10 = 6.67, shown
                // as "6.7". Unparseable prices leave the discount empty.
                case "300":
                    try {
                        float originalPrice = Float.parseFloat(info.goodsPrice);
                        float finalPrice = Float.parseFloat(info.goodsPriceFinal);
                        float ratio = (finalPrice / originalPrice) * 10;
                        DecimalFormat df = new DecimalFormat("##0.0");
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        discount = df.format(ratio) + "";
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                // Gift promotion: shows up to two gift items. Each row opens a new detail screen
                // for that gift's drug id in the same store.
                case "400":// 赠品
                    if (info.additionalGoods != null) {
                        giftView.setVisibility(View.VISIBLE);
                        if (info.additionalGoods.size() > 0) {
                            drugView1.setVisibility(View.VISIBLE);
                            packName1Text.setText(info.additionalGoods.get(0).cnName + " " + info.additionalGoods.get(0).form);
                            num1Text.setText("" + info.additionalGoods.get(0).quantity);
                            drugView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {// 赠品也可以跳转到本页面查看
                                    Intent intent = new Intent(activity, DrugDetailActivity.class);
                                    intent.putExtra("", info.additionalGoods.get(0).drugId);
                                    intent.putExtra("storeId", storeId);
                                    startActivity(intent);
                                }
                            });

                        } else {
                            drugView1.setVisibility(View.GONE);
                        }

                        if (info.additionalGoods.size() > 1) {
                            drugView2.setVisibility(View.VISIBLE);
                            packName2Text.setText(info.additionalGoods.get(1).cnName + " " + info.additionalGoods.get(1).form);
                            num2Text.setText("" + info.additionalGoods.get(1).quantity);
                            drugView2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {// 赠品也可以跳转到本页面查看
                                    Intent intent = new Intent(activity, DrugDetailActivity.class);
                                    intent.putExtra("", info.additionalGoods.get(1).drugId);
                                    intent.putExtra("storeId", storeId);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            drugView2.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "500":
                    break;
            }

            promotionText.setText(discount + weight);

        } else {
            promotionText.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the store header. The store's operating status string drives the name colour and image
     * alpha, and an optional colour value styles the status text.
     */
    private void bindStoreInfo(StoreDetailInfo info) {
        ImageView storePicView = (ImageView) findViewById(R.id.img_drugPic);
        TextView storeNameText = (TextView) findViewById(R.id.tv_storeName);
        TextView statusText = (TextView) findViewById(R.id.tv_status);
        TextView storeInfoText = (TextView) findViewById(R.id.tv_storeInfo);
        ScoreView scoreView = (ScoreView) findViewById(R.id.scoreView);
        TextView scoreText = (TextView) findViewById(R.id.tv_score);

        if ("".equals(info.peratingStatus)) {
            storeNameText.setTextColor(context.getResources().getColor(R.color.warmGreyFive));
            storePicView.setAlpha(0.4f);
        } else {
            storeNameText.setTextColor(context.getResources().getColor(R.color.greyishBrown));
            storePicView.setAlpha(1.0f);
        }

        // A rank that is not a number is logged and the stars are left unset; the text below still
        // shows the raw rank.
        try {
            scoreView.setRank(Float.parseFloat(info.rank));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Keeps one decimal place in the text: "4" becomes "4.0", while "4.5" is shown as is.
        if (info.rank.contains(".")) {
            scoreText.setText(info.rank);
        } else {
            scoreText.setText(info.rank + ".0");
        }

        ImageLoaderUtil.displayImageNoScale(context, storePicView, info.storePic);

        storeNameText.setText(info.storeName);
        statusText.setText(info.peratingStatus);
        if (!TextUtils.isEmpty(info.colorValue))
            statusText.setTextColor(Color.parseColor(info.colorValue));
        storeInfoText.setText(info.info);

        // Only the first store activity is shown; with no activities the row is hidden.
        final List<YdActivityList> yList = info.ydActivityList;
        if (yList != null && yList.size() > 0) {
            activityContainer.setVisibility(View.VISIBLE);
            ImageLoader2.load(activityIcon, info.ydActivityList.get(0).icon);
            activityText.setText(info.ydActivityList.get(0).activityName);

        } else {
            activityContainer.setVisibility(View.GONE);
        }


    }


    /**
     * Adds num units to the cart. A non-empty chemistUuid replaces the drug id as the goods id,
     * and the drop animation plays only when it is empty.
     */
    private void addToCart(int num, String addType, String chemistUuid) {
        final int buyCount = num;
        String goodsId = drugId;
        if (!TextUtils.isEmpty(chemistUuid))
            goodsId = chemistUuid;
        // Guest path: the new total is the stored quantity plus num, written to the local
        // database. Example: 9998 stored plus 5 is capped at 9999 with a toast. When isCustomer is
        // "1", any total above 1 is first cut to 1.
        if (!isLoggedIn()) {
            int origin = ShoppingCartDb.getInstance().getBuyNum(storeId, goodsId);
            int sum = origin + buyCount;
            if (sum > 1 && drugDetailData.drugInfo.isCustomer.equals("1")) {
                sum = 1;
                MessageToast.show("您只能选择一件商品以福利价进行下单");
            }
            if (sum > 9999) {
                sum = 9999;
                MessageToast.show("最多只能买9999件哦！");
            }

            // Animation and badge refresh run only when the local write reports success.
            if (ShoppingCartDb.getInstance().addOrUpdateDrug(drugDetailData.drugInfo, storeId, sum, uuid, chemistUuid)) {
                if (TextUtils.isEmpty(chemistUuid))
                    addToCartAnimation(addCartText);
                refreshCartBadge();
            }
            return;
        }

        // Logged-in path: the server receives the increment rather than the total, together with
        // the referrer uuid and the add type. On failure, the server's own message is shown.
        String url = ApiUrls.buildSignedUrl(ApiUrls.addCartWithChemistUrl, userId, storeId, goodsId, "" + buyCount, "1", uuid, addType);

        LoadingDialog.showLoading(context);

        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissLoading();
                String code = JsonResponseParser.getCode(response);

                switch (code) {
                    case "0":

                        if (TextUtils.isEmpty(chemistUuid))
                            addToCartAnimation(addCartText);
                        refreshCartBadge();
                        break;
                    default:
                        MessageToast.show(JsonResponseParser.getMsg(response));

                }
            }

            @Override
            public void onError(Exception e) {
                LoadingDialog.dismissLoading();
                e.printStackTrace();
                MessageToast.showRes(R.string.network_error);
            }
        });
    }

    @Override
    public void onBusinessCardShared() {
    }

    /**
     * Combination buy from a tapped view. It plays the fly animation itself because addToCart
     * skips its drop animation when a chemist id is given.
     */
    public void buyCombination(View v, String chemistUuid) {
        addCartAnimation(v);
        addToCart(1, "2", chemistUuid);
    }

}
