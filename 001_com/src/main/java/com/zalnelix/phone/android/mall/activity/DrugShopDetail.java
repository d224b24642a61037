/*
 * Shows one shop item: each time the screen resumes, GoodsDetailTask fetches the item's data into
 * goodsInfo. On the first successful load it fills in the name, prices, freight, cart badge,
 * picture gallery, web description, manual and evaluations; later loads only refresh the cart
 * badge and favourite state. loadSpecs turns the spec JSON into specEntries and a selector, and
 * each selection runs selectSpec, which sets specId and the shown price and stock. validateSpec
 * reads specId and the shown stock text before an add to cart or a purchase. Cart requests run on
 * a worker HandlerThread and post their results back to the main thread; tab changes flip the
 * three content panels with Rotate3dAnimation.
 */
package com.zalnelix.phone.android.mall.activity;

import com.zalnelix.phone.android.mall.R;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.AsyncTask;
import android.os.Message;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.ShareHelper;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.mall.views.GoodsSpecView;
import com.zalnelix.phone.android.mall.business.MallRequests;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import com.zalnelix.phone.android.pubblico.util.UrlFormatter;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import com.zalnelix.phone.android.pubblico.views.SlideGallery;
import com.zalnelix.phone.android.user.activity.UserLogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 商品详细类
 * @category 该类的主要功能是商品详细页面的显示，以及获取数据，并对数据进行解析
 */
public class DrugShopDetail extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_CODE_BASE = 100;
    /**
     * Request code for the address editor opened from the buy flow; onActivityResult matches it to
     * read the "add_flag" result.
     */
    public static final int REQUEST_ADDRESS_EDIT = 1000;
    /**
     * Its looper backs uiHandler, so initWorker must start it before UiHandler is built; onDestroy
     * quits it, and any cart requests still queued then are dropped.
     */
    private final HandlerThread workerThread = new HandlerThread(
            "AppHandlerThread");
    /**
     * Stays null until the first successful GoodsDetailTask, and that null check decides between a
     * full render and a badge-only refresh. Most show and click methods read it without a null
     * check, so they rely on a load having finished; its values are read as Strings.
     */
    HashMap goodsInfo = null;
    /**
     * Shown by GoodsDetailTask.onPreExecute while goodsInfo is still null, so a failed first load
     * shows it again on the next resume.
     */
    AlertDialog loadingDialog;
    /**
     * Created for each add-to-cart tap and dismissed by SubmitCartRunnable on the main thread once
     * the request returns.
     */
    ProgressDialog submitDialog;
    /**
     * Bound to workerThread's looper rather than the main one, so work posted to it runs off the
     * main thread.
     */
    Handler uiHandler;
    private RelativeLayout loadingLayout;
    private ImageView specToggleButton;
    private ImageView favoriteButton;
    private ImageView cartButton;
    Button buyButton;
    private SlideGallery imageGallery;
    private TextView nameView;
    private TextView originalPriceView;
    private TextView storePriceView;
    private TextView salesView;
    private TextView transfeeView;
    private TextView storageView;
    WebView detailWebView;
    private LinearLayout contentLayout;
    /**
     * Tab code shared with switchTab: 0 is description, 1 is manual, 2 is evaluations.
     */
    private int selectedTab = 0;
    /**
     * Keys are tab view ids (boxed Integers) and values are their Buttons; highlightTab walks
     * every entry to colour exactly one as selected.
     */
    private HashMap tabButtons = new HashMap();
    private GoodsSpecView specView;
    /**
     * Each element is a one-entry map from an option map (spec name to value) to a detail map
     * holding spec_id, spec_goods_price and spec_goods_storage; loadSpecs fills it and selectSpec
     * scans it.
     */
    private ArrayList specEntries = new ArrayList();
    /**
     * Sum of spec_goods_storage over all spec rows, shown as the stock until a full spec is
     * chosen.
     */
    private int totalStorage = 0;
    private LinearLayout specLayout;
    /**
     * Zero means no complete spec is chosen, and validateSpec then refuses both cart and buy;
     * restoreSpecId gives it the item's own spec_id for items without selectable specs.
     */
    int specId = 0;
    /**
     * "name:value&nbsp;" text for the matched spec, passed to the order screen as spec_info.
     */
    private String specInfo = "";
    /**
     * Pivot X for the tab flip, recomputed on every click before switchTab reads it.
     */
    private float halfScreenWidth = 0;
    /**
     * Mirrors the shown favourite state; CollectGoodsTask reads it to decide whether to add or
     * remove the favourite.
     */
    boolean favorited = false;
    boolean addressAdded = false;
    /**
     * From the "id" extra; used as the {1} argument of GOODS_INFO_URL and passed on as "goods_id"
     * when buying.
     */
    String extraId;
    /**
     * From the "goods_id" extra; used as {0} in GOODS_INFO_URL and as the data id in FAVORITE_URL.
     */
    String goodsId;

    /**
     * @desc 创建一个商品详细实例
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.drugshop_detail);
        // Only warns: the load in onResume is attempted anyway.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.info_connect_failed,
                            Toast.LENGTH_SHORT).show();
        }
        Intent intent = getIntent();
        extraId = intent.getStringExtra("id");
        goodsId = intent.getStringExtra("goods_id");
        setTitle2("宝贝展示");
        // Binds the views, starts the worker and builds loadingDialog; this must run before
        // onResume, because GoodsDetailTask.onPreExecute shows that dialog.
        initLogTag();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new load on every resume, so coming back from login, the cart or the address editor
        // picks up fresh cart and address counts.
        new GoodsDetailTask(this).execute();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the window goes away stops Android from reporting a leaked dialog
        // window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Ends the looper behind uiHandler; posting to it after this has no effect.
        workerThread.quit();
        super.onDestroy();
    }

    /**
     * 初始化标签
     */
    private void initLogTag() {
        storageView = (TextView) this.findViewById(R.id.goods_detail_storage);
        specLayout = (LinearLayout) findViewById(R.id.goods_detail_spec_layout);
        salesView = (TextView) this.findViewById(R.id.goods_detail_sales);
        storePriceView = (TextView) this
                .findViewById(R.id.goods_detail_store_price);
        detailWebView = (WebView) this.findViewById(R.id.goods_detail_content);
        nameView = (TextView) this.findViewById(R.id.goods_detail_name);
        originalPriceView = (TextView) this
                .findViewById(R.id.goods_detail_original_price);
        transfeeView = (TextView) this
                .findViewById(R.id.goods_detail_transfee_charge);
        specToggleButton = (ImageView) this
                .findViewById(R.id.goods_detail_btn_toggle_spec);
        specToggleButton.setOnClickListener(this);
        favoriteButton = (ImageView) this
                .findViewById(R.id.goods_detail_btn_favorite);
        favoriteButton.setOnClickListener(this);
        cartButton = (ImageView) this.findViewById(R.id.goods_detail_btn_cart);
        cartButton.setOnClickListener(this);
        buyButton = (Button) this.findViewById(R.id.goods_detail_btn_buy);
        buyButton.setOnClickListener(this);

        contentLayout = (LinearLayout) this
                .findViewById(R.id.goods_detail_content_layout);
        imageGallery = (SlideGallery) this
                .findViewById(R.id.goods_detail_gallery);
        // Must come before the rest of the setup: it starts the worker thread, creates uiHandler
        // and finds loadingLayout, which showGoodsDetail later reveals.
        initWorker();
        /**
         * 商品详细信息 加载对话框
         */
        loadingDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("加载详细信息...")
                .setCancelable(true)
                .create();

        Button tab_desc = (Button) this
                .findViewById(R.id.goods_detail_tab_desc);
        Button tab_evaluation = (Button) this
                .findViewById(R.id.goods_detail_tab_evaluation);
        Button tab_manual = (Button) this
                .findViewById(R.id.goods_detail_tab_manual);
        tabButtons.put(R.id.goods_detail_tab_desc, tab_desc);
        tabButtons.put(R.id.goods_detail_tab_evaluation, tab_evaluation);
        tabButtons.put(R.id.goods_detail_tab_manual, tab_manual);

        // Starts on the description tab, matching the initial selectedTab of 0.
        highlightTab(R.id.goods_detail_tab_desc);

        tab_desc.setOnClickListener(this);
        tab_evaluation.setOnClickListener(this);
        tab_manual.setOnClickListener(this);

        ImageView mImageView = (ImageView) findViewById(R.id.telIv);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        LinearLayout lineLayout = (LinearLayout) findViewById(R.id.drugscan_layout);
        // Bottom padding of one third of the screen height, for example 640 px on a 1920 px tall
        // screen.
        lineLayout.setPadding(0, 0, 0, screenHeight / 3);

        // The int form of setAlpha takes 0 to 255, so 200 leaves the call button about 78% opaque;
        // onClick ignores taps on it until goodsInfo is loaded.
        mImageView.setAlpha(200);
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setOnClickListener(this);
    }

    /**
     * 使用说明
     */
    final void showManual() {
        TextView manualView = (TextView) this
                .findViewById(R.id.goods_detail_manual_content);

        // An empty manual removes the manual tab, so that panel can't be reached; otherwise the
        // manual text fills its view.
        if (StringUtils.isEmpty((String) goodsInfo
                .get("med_manual"))) {
            Button tabManualButton = (Button) this
                    .findViewById(R.id.goods_detail_tab_manual);
            tabManualButton.setVisibility(View.GONE);
        } else {
            manualView.setText((CharSequence) goodsInfo
                    .get("med_manual"));
        }
    }

    /**
     * 设置商品描述，商品名称等等
     */
    final void showGoodsDetail() {
        specView = (GoodsSpecView) this
                .findViewById(R.id.goods_detail_spec);
        // specView must be assigned first, because loadSpecs attaches the change listener to it
        // and rebuilds its views.
        loadSpecs((String) goodsInfo
                .get("goods_spec_detail"));

        salesView.setText("已售出 "
                + (String) goodsInfo.get("salenum")
                + " 件");

        Button tab_evaluation = (Button) this
                .findViewById(R.id.goods_detail_tab_evaluation);
        // The tab label carries the comment count, for example "商品评价(12)".
        tab_evaluation.setText("商品评价("
                + (String) goodsInfo
                .get("commentnum") + ")");

        // Reveals the main layout that initWorker hid, now that there is data to show.
        loadingLayout.setVisibility(View.VISIBLE);

        nameView.setText((CharSequence) goodsInfo
                .get("goods_name"));
        // A missing or empty list price hides its whole row; otherwise it is shown struck through
        // beside the store price.
        if (goodsInfo.get("goods_price") == null
                || ((String) goodsInfo
                .get("goods_price")).equals("")) {
            LinearLayout originalPriceLayout = (LinearLayout) this
                    .findViewById(R.id.goods_detail_layout_original_price);
            originalPriceLayout.setVisibility(View.GONE);
        } else {
            originalPriceView.setText("￥"
                    + (String) goodsInfo
                    .get("goods_price"));
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        storePriceView.setText("￥"
                + (String) goodsInfo.get("goods_store_price"));

        // "0" means the buyer pays freight; any other value shows the seller paying.
        if (((String) goodsInfo.get("goods_transfee_charge"))
                .equals("0")) {
            transfeeView.setText("买家承担运费");
        } else {
            transfeeView.setText("卖家承担运费");
        }

        updateCartBadge();

        // The rich description comes from a web page keyed by goods_id rather than from goodsInfo.
        detailWebView
                .loadUrl("http://goods.example/index.php?act=goods&op=cell_goods&goods_id="
                        + (String) goodsInfo.get("goods_id"));

        detailWebView.setWebViewClient(new DetailWebViewClient(this));
        // Stays hidden until DetailWebViewClient.onPageFinished shows it, so a half-loaded page is
        // not visible.
        contentLayout.setVisibility(View.GONE);
    }

    private void initWorker() {
        // Back button wiring from BaseActivity.
        initBackButton();
        loadingLayout = (RelativeLayout) this
                .findViewById(R.id.drugshop_detail_layout);
        // Hidden until showGoodsDetail has data to show.
        loadingLayout.setVisibility(View.GONE);
        workerThread.start();
        // Created after start(), because UiHandler's constructor takes the thread's looper, and
        // that looper exists only once the thread is running.
        uiHandler = new UiHandler(this);
    }

    // 更新购物车
    final void updateCartBadge() {
        ImageButton cartBtn = (ImageButton) this
                .findViewById(R.id.btn_cart_open);
        cartBtn.setVisibility(View.VISIBLE);
        cartBtn.setImageResource(R.drawable.ic_titlebar_cart);
        // The title-bar cart opens ShoppingCar regardless of the count.
        cartBtn.setOnClickListener(new CartButtonClickListener(this));

        TextView badge = (TextView) this
                .findViewById(R.id.cart_badge);
        LogUtil.i("~~~~~~~~~~~~~~~~~" + (String) goodsInfo.get("cart_goods_count"));
        try {
            // "0" hides both the badge and the cart button, 10 or more shows "N", and smaller
            // counts show as given; for example "3" shows "3" and "12" shows "N". Called on the
            // first render, on later loads and after each successful add.
            if ("0".equals(goodsInfo.get("cart_goods_count"))) {
                badge.setVisibility(View.GONE);
                cartBtn.setVisibility(View.GONE);
            } else if (Integer.valueOf((String) goodsInfo
                    .get("cart_goods_count")) >= 10) {
                badge.setVisibility(View.VISIBLE);
                badge.setText("N");
            } else {
                badge.setVisibility(View.VISIBLE);
                badge.setText((CharSequence) goodsInfo.get("cart_goods_count"));
            }
        } catch (NumberFormatException e) { // 没有拿到正确的购物车里数量
            // A missing or non-numeric count also throws NumberFormatException from
            // Integer.valueOf, so it lands here and shows "N".
            badge.setVisibility(View.VISIBLE);
            badge.setText("N");
        }
    }

    final void showGoodsImages() {
        // goods_image is a comma-separated URL list; "a.jpg,b.jpg" gives two gallery items and two
        // dots. An empty string splits into one empty element, so the isEmpty test is what stops
        // an empty list.
        String[] images = ((String) goodsInfo.get("goods_image")).split(",");
        if (images == null || images.length == 0
                || StringUtils.isEmpty((String) goodsInfo
                .get("goods_image")))
            return;
        ArrayList<HashMap<String, String>> galleryItems = new ArrayList<HashMap<String, String>>();
        for (String image : images) {
            HashMap<String, String> galleryItem = new HashMap<String, String>();
            galleryItem.put("url", image);
            galleryItems.add(galleryItem);
        }
        GoodsImagePagerAdapter adapter = new GoodsImagePagerAdapter(this,
                DrugShopDetail.this, galleryItems);
        imageGallery.setFadingEdgeLength(0);
        imageGallery.setSpacing(20);
        imageGallery.setAdapter(adapter);

        // One 12 x 12 px dot per picture with a 15 px right gap; the dots array is shared with the
        // selection listener, which dims all but the current one.
        final int imageCount = images.length;
        final ImageView[] imageViews = new ImageView[imageCount];

        LinearLayout mGallery_tv = (LinearLayout) this
                .findViewById(R.id.goods_gallary_mask);

        // Clears the dots left by any earlier call before adding the new set.
        mGallery_tv.removeAllViews();// 移除所有子View
        for (int i = 0; i < imageCount; i++) {
            imageViews[i] = new ImageView(this);
            imageViews[i].setImageResource(R.drawable.gallery_masker);
            imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12,
                    12);
            params.setMargins(0, 0, 15, 0);
            imageViews[i].setLayoutParams(params);
            mGallery_tv.addView(imageViews[i]);// 向LinearLayout中添加子View
        }
        // A tap opens the full-screen viewer at that position; a selection change relights the
        // matching dot.
        imageGallery.setOnItemClickListener(new GoodsImageItemClickListener(
                this, imageCount));
        imageGallery.setOnItemSelectedListener(new GoodsImageSelectedListener(
                this, imageCount, imageViews));
        // Selecting the first picture makes the listener light the first dot at once.
        imageGallery.setSelection(0);

        /* 分享商品 */
        HashMap extra = new HashMap();
        extra.put("data", "");
        extra.put("action", "");
        // The share uses the title resource, the item name and a fixed home URL, and is started
        // with empty data and action extras.
        ShareHelper mShare = new ShareHelper(this, null, null);
        String title = getString(R.string.Share_title);
        String content = (String) goodsInfo.get("goods_name");
        String url = "http://home.example";

        ImageLoader mImageLoader = new ImageLoader();
        // Loads the first picture, and GoodsImageLoadCallback hands its URL to mShare as the share
        // picture.
        mImageLoader.loadImage(images[0], new GoodsImageLoadCallback(this, mShare));

        mShare.share(title, content, url, true, extra);
    }

    // 客户评论
    private void showEvaluations(ArrayList evaluations) {
        // Each evaluation map's "evaluation" and "comment" values go to the editor and content
        // text views of a row.
        SimpleAdapter commentAdapter = new SimpleAdapter(this, evaluations,
                R.layout.comment_list_item, new String[]{"evaluation",
                "comment"}, new int[]{R.id.comment_list_item_editor,
                R.id.comment_list_item_content});
        ListView mListView = (ListView) this
                .findViewById(R.id.drug_store_comment_list);
        mListView.setCacheColorHint(0);
        mListView.setAdapter(commentAdapter);
        // Gives the list the full height of all its rows, so every evaluation shows as part of the
        // page instead of inside its own scrolling area.
        fitListViewHeight(mListView);
    }

    /**
     * @desc 调整ListView的高度
     */
    private void fitListViewHeight(ListView mListView) {
        ListAdapter mAdapter = mListView.getAdapter();
        // A list without an adapter keeps its layout height.
        if (mAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View mView = mAdapter.getView(i, null, mListView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            mView.measure(0, 0);
            totalHeight += mView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Rows plus one divider per row; for example, three 80 px rows with 1 px dividers give 243
        // px, and an empty adapter gives 0.
        params.height = totalHeight
                + (mListView.getDividerHeight() * (mAdapter.getCount()));
        LogUtil.d("params.height:" + params.height);

        mListView.setLayoutParams(params);

    }

    // ******************************************************************************
    // 用户交互

    /**
     * @desc 按钮点击事件处理
     * @param v
     */
    @Override
    public void onClick(View v) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Integer division happens before the float assignment, for example 1080 px wide gives
            // 540 and 1081 px also gives 540.
            halfScreenWidth = dm.widthPixels / 2;
        // The three tab panels, fetched on every click and passed to switchTab in description,
        // manual, evaluation order.
        final LinearLayout mFirstLayout = (LinearLayout) findViewById(R.id.goods_detail_layout_desc);
        final LinearLayout mSecondLayout = (LinearLayout) findViewById(R.id.goods_detail_layout_manual);
        final LinearLayout mThirdLayout = (LinearLayout) findViewById(R.id.goods_detail_layout_evaluation);
        if (v == favoriteButton) {
            // Logged out: login opens with request code 2012, and onActivityResult continues the
            // favourite once login returns RESULT_OK.
            if (TextUtils.isEmpty(userId)) {
                Toast.makeText(this,
                        "需要登录后才能收藏", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, UserLogin.class);
                startActivityForResult(intent, 2012);
            } else {
                new CollectGoodsTask(this).execute();
            }
        } else if (v == cartButton) {
            if (!StringUtils.hasText(userId)) {
                Toast.makeText(this,
                        "需要登录后才能添加购物车", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, UserLogin.class);
                this.startActivityForResult(intent, 0x01);
            } else if (validateSpec()) {
                submitDialog = new ProgressDialog(this);
                submitDialog.setIndeterminate(false);
                submitDialog.setMessage("正在提交数据");
                submitDialog.setCancelable(true);
                submitDialog.show();

                // Runs the cart request on the worker thread; SubmitCartRunnable dismisses
                // submitDialog and reports the outcome back on the main thread.
                uiHandler.post(new SubmitCartRunnable(this));
            }
        } else if (v == buyButton) {
            if (!StringUtils.hasText(userId)) {
                Toast.makeText(this,
                        "需要登录后才能购买", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, UserLogin.class);
                // Unlike the favourite path, this login is opened without a result, so the
                // purchase is not continued afterwards.
                startActivity(intent);
            } else if (validateSpec()) {
                /* 判断是否有收货地址 */
                int addrCount = 0;
                // addr_count comes from the last detail load; a missing or unparsable value counts
                // as zero addresses.
                try {
                    addrCount = Integer.parseInt((String) goodsInfo
                            .get("addr_count"));
                } catch (Exception e) {
                    // 无法解析时按没有收货地址处理
                }
                // With no address the user is sent to add one instead of the order screen, and
                // must tap buy again after returning.
                if (addrCount == 0) {

                    Intent intent = new Intent(this, UserAddressEdit.class);
                    intent.putExtra("action", "add");
                    intent.putExtra("title", "新增收货地址");
                    intent.putExtra("title_btn_text", "添加");
                    intent.putExtra("show_add_tip", true);
                    startActivityForResult(intent, REQUEST_ADDRESS_EDIT);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, BuymedBuyNow.class);

                    // The order screen receives a one-item list with quantity 1 and the chosen
                    // spec's id, text, price and stock.
                    ArrayList<HashMap> goodsList = new ArrayList<HashMap>();
                    HashMap goodsItem = new HashMap();
                    goodsItem.put("goods_id", goodsInfo
                            .get("goods_id"));
                    goodsItem.put("goods_name", goodsInfo
                            .get("goods_name"));
                    goodsItem.put("goods_images", goodsInfo
                            .get("goods_image"));
                    goodsItem.put("spec_info", specInfo);
                    goodsItem.put("spec_id", "" + specId);
                    // The price is read back from the shown text: "￥12.50" becomes "12.50", then
                    // parses to 12.5 and is stored as "12.5".
                    goodsItem
                            .put("price", ""
                                    + Float.parseFloat(storePriceView.getText()
                                    .toString().replace("￥", "")));
                    goodsItem.put("quantity", "1");
                    goodsItem.put("store_id", goodsInfo
                            .get("store_id"));
                    goodsItem.put("goods_weight", goodsInfo
                            .get("goods_weight"));
                    goodsItem.put("goods_transfee_charge", goodsInfo
                            .get("goods_transfee_charge"));
                    // Strips the display wrapper, so "库存 8 件" gives "8".
                    goodsItem.put("spec_storage",
                            storageView.getText().toString()
                                    .replace("库存 ", "").replace(" 件", "").trim());

                    goodsList.add(goodsItem);
                    intent.putExtra("buy_flag", "1");
                    intent.putExtra("data", goodsList);
                    intent.putExtra("id", (String) goodsInfo.get("store_id"));
                    intent.putExtra("goods_id", extraId);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }

            }
        } else if (v == specToggleButton) {
            // Opens or closes the spec panel; onBackPressed closes it first when it is open.
            LinearLayout specLayout = (LinearLayout) findViewById(R.id.goods_detail_layout_toggle);
            if (specLayout.getVisibility() == View.GONE) {
                specLayout.setVisibility(View.VISIBLE);
            } else {
                specLayout.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.goods_detail_tab_evaluation) {
            // A tap on the tab that is already selected does nothing, so switchTab never runs with
            // the same old and new code.
            if (selectedTab != 0x02) {
                highlightTab(R.id.goods_detail_tab_evaluation);
                // switchTab reads the old selectedTab to choose which pair to animate, so
                // selectedTab must be updated only after the call. Its parameters receive the
                // description, manual and evaluation layouts, in that order.
                switchTab(mFirstLayout, mSecondLayout, mThirdLayout, 0x02);
                selectedTab = 0x02;
            }
        } else if (v.getId() == R.id.goods_detail_tab_desc) {
            if (selectedTab != 0x00) {
                highlightTab(R.id.goods_detail_tab_desc);
                switchTab(mFirstLayout, mSecondLayout, mThirdLayout, 0x00);
                selectedTab = 0x00;
            }
        } else if (v.getId() == R.id.goods_detail_tab_manual) {
            if (selectedTab != 0x01) {
                highlightTab(R.id.goods_detail_tab_manual);
                switchTab(mFirstLayout, mSecondLayout, mThirdLayout, 0x01);
                selectedTab = 0x01;
            }
        } else if (v.getId() == R.id.telIv && goodsInfo != null) {
            // Dials rather than calls: ACTION_DIAL fills in the store's number and leaves the call
            // to the user.
            Uri uri = Uri.parse("tel:" + (String) goodsInfo.get("store_tel"));
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        }
    }

    private Rotate3dAnimation createRotateAnimation(float start, float end,
                                                    float centerX, float centerY) {
        Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(this, start,
                end, centerX, centerY);
        // fillAfter keeps the final angle, so a panel turned to 90 degrees stays edge-on and
        // unseen after the animation ends.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000);
        return rotateAnimation;
    }

    /**
     * @desc 以翻转动画切换标签页
     * @param mFirstLayout 第一个视图
     * @param mSecondLayout 第二个视图
     * @param mThirdLayout 第三个视图
     * @param current 当前显示索引
     */
    private void switchTab(LinearLayout mFirstLayout,
                           LinearLayout mSecondLayout, LinearLayout mThirdLayout, int current) {
        // Animations 1 (0 to 90) and 3 (0 to -90) turn the outgoing panel away edge-on; 2 (-90 to
        // 0) and 4 (90 to 0) bring the incoming panel face-on. Moving to a higher tab code uses 1
        // and 2, and moving to a lower one uses 3 and 4.
        Rotate3dAnimation rotateAnimation1 = createRotateAnimation(0.0f, 90.0f,
                halfScreenWidth, 0.0f);
        Rotate3dAnimation rotateAnimation2 = createRotateAnimation(-90.0f,
                0.0f, halfScreenWidth, 0.0f);
        Rotate3dAnimation rotateAnimation3 = createRotateAnimation(0.0f,
                -90.0f, halfScreenWidth, 0.0f);
        Rotate3dAnimation rotateAnimation4 = createRotateAnimation(90.0f, 0.0f,
                halfScreenWidth, 0.0f);
        // All three panels are made visible first, and the case below then hides the one that
        // takes no part in the flip.
        mFirstLayout.setVisibility(View.VISIBLE);
        mSecondLayout.setVisibility(View.VISIBLE);
        mThirdLayout.setVisibility(View.VISIBLE);
        LogUtil.i("mCurrent:" + selectedTab + "current:" + current);
        // For example, going from manual (1) to description (0) turns manual away with 3, brings
        // description in with 4 and hides evaluations.
        switch (current) {
            case 0x00:
                if (selectedTab == 0x02) {
                    mThirdLayout.startAnimation(rotateAnimation3);
                    mFirstLayout.startAnimation(rotateAnimation4);
                    mSecondLayout.setVisibility(View.GONE);

                } else if (selectedTab == 0x01) {
                    mSecondLayout.startAnimation(rotateAnimation3);
                    mFirstLayout.startAnimation(rotateAnimation4);
                    mThirdLayout.setVisibility(View.GONE);
                }
                break;
            case 0x01:
                if (selectedTab == 0x00) {
                    mFirstLayout.startAnimation(rotateAnimation1);
                    mSecondLayout.startAnimation(rotateAnimation2);
                    mThirdLayout.setVisibility(View.GONE);
                } else if (selectedTab == 0x02) {

                    mThirdLayout.startAnimation(rotateAnimation3);
                    mSecondLayout.startAnimation(rotateAnimation4);
                    mFirstLayout.setVisibility(View.GONE);

                }
                break;
            case 0x02:
                if (selectedTab == 0x00) {
                    mFirstLayout.startAnimation(rotateAnimation1);
                    mThirdLayout.startAnimation(rotateAnimation2);
                    mSecondLayout.setVisibility(View.GONE);
                } else if (selectedTab == 0x01) {
                    mSecondLayout.startAnimation(rotateAnimation1);
                    mThirdLayout.startAnimation(rotateAnimation2);
                    mFirstLayout.setVisibility(View.GONE);
                }

                break;

            default:
                break;

        }
    }

    /**
     * @desc 按返回键
     */
    @Override
    public void onBackPressed() {
        LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.goods_detail_layout_toggle);
        if (mLinearLayout != null) {
            // The first back press only closes an open spec panel; the next one finishes the
            // screen.
            if (mLinearLayout.getVisibility() == View.VISIBLE) {
                mLinearLayout.setVisibility(View.GONE);
                return;
            }
        }
        // Leaves with RESULT_OK whatever the user did on this screen.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 处理登录和新增收货地址页面返回的结果
     */
    @Override
    protected void onActivityResult(int arg0, int resultCode, Intent data) {
        super.onActivityResult(arg0, resultCode, data);
        LogUtil.i(arg0 + ":" + resultCode);

        // 未登录情况下点击收藏，登录成功后继续收藏
        if (arg0 == 2012 && resultCode == RESULT_OK) {
            // Reloads the user id saved by the login that just finished, so the favourite request
            // carries it.
            userId = PrefUtils.getString(this,
                    "pref_user_login_userid", "");
            new CollectGoodsTask(this).execute();
        }

        // 宝贝详情 添加地址收获
        if (arg0 == REQUEST_ADDRESS_EDIT && resultCode == RESULT_OK) {
            // Records whether the address editor reports an address as added; the screen's
            // onResume reload then refreshes addr_count.
            addressAdded = data.getBooleanExtra("add_flag", false);
        }
    }

    /**
     * @desc 高亮显示
     * @param current 当前按键索引
     */
    private void highlightTab(int current) {
        Set set = tabButtons.entrySet();
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Button button = (Button) entry.getValue();
            // Keys are boxed ids, so toString and parseInt turn each back into an int to compare
            // with the tapped tab id.
            if (Integer.parseInt(entry.getKey().toString()) == current) {
                button.setTextColor(Color.parseColor("#2bacef"));
                button.setBackgroundResource(R.drawable.tab_bg_2);
            } else {
                button.setTextColor(Color.parseColor("#666666"));
                button.setBackgroundResource(R.drawable.tab_bg_1);
            }
        }
    }

    // ******************************************************************************
    // 库存处理
    // ******************************************************************************
    private void selectSpec(HashMap selectItems) {
        // Starts from "no spec", so a selection that matches no entry leaves specId at 0 and
        // validateSpec refuses it.
        specId = 0;
        for (int i = 0; i < specEntries.size(); i++) {
            Set set = ((HashMap) specEntries.get(i)).entrySet();
            Iterator iter = set.iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                // The key is the entry's option map (name to value) and the value is its detail
                // map.
                HashMap item = (HashMap) entry.getKey();
                Iterator subIt = item.entrySet().iterator();
                String name;
                String value;
                while (subIt.hasNext()) {
                    Map.Entry subEntry = (Map.Entry) subIt.next();
                    name = subEntry.getKey().toString();
                    value = subEntry.getValue().toString();
                    // An empty value in the selection means that spec name is not chosen yet; the
                    // stock shows 0 and the search stops.
                    if ("".equals(selectItems.get(name))) {
                        storageView.setText("库存 0 件");
                        specId = 0;
                        return;
                    }
                    // A differing value breaks out to the next entry. Reaching the last pair with
                    // every value matching means this entry is the selection, for example {颜色=红,
                    // 尺码=L} against the same choice, and its id, price and stock are applied.
                    if (value.equals(selectItems.get(name))) {
                        if (!subIt.hasNext()) {
                            HashMap specInfo = (HashMap) entry.getValue();
                            specId = Integer.parseInt((String) specInfo
                                    .get("spec_id"));
                            storePriceView.setText("￥"
                                    + (String) specInfo.get("spec_goods_price"));
                            storageView.setText("库存 "
                                    + ((String) specInfo
                                    .get("spec_goods_storage"))
                                    + " 件");
                            buildSpecInfo(selectItems);
                        }
                    } else {
                        break;
                    }
                }
            }
        }
    }

    private void loadSpecs(String specInfo) {
        JSONArray mJsonArray = null;
        String mDefaultSpec = null;
        // A blank goods_spec_detail skips straight to building the selector from spec_name and
        // goods_spec.
        if (StringUtils.isNotEmpty(specInfo, true)) {// 不为空
            try {
                mJsonArray = new JSONArray(specInfo);
            } catch (JSONException e) {
                // An unreadable array or row falls back to the item's own spec_id, so the item can
                // still be bought without choosing.
                restoreSpecId();
                e.printStackTrace();
                return;
            }
            int mArrayLength = mJsonArray.length();
            for (int i = 0; i < mArrayLength; i++) {
                JSONObject subJson = null;
                try {
                    subJson = mJsonArray.getJSONObject(i);
                } catch (JSONException e) {
                    restoreSpecId();
                    e.printStackTrace();
                    return;
                }
                String specGoodsSpec = subJson.optString("spec_key_value", "");// 规格信息
                JSONObject specValueJson;
                // An empty spec_key_value marks an item without options: its single row's stock is
                // shown and the item's spec_id is used.
                if ("".equals(specGoodsSpec)) {
                    restoreSpecId();
                    totalStorage = subJson.optInt("spec_goods_storage", 0);
                    storageView.setText("库存 " + totalStorage + " 件");
                    return;
                } else {
                    try {
                        // An unreadable spec_key_value stops here, before the stock text is set.
                        specValueJson = new JSONObject(specGoodsSpec);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // A complete selection through selectSpec is needed before specId is non-zero
                // again.
                specId = 0;
                HashMap mSpecValues = new HashMap();
                HashMap subSpecValues = new HashMap();
                HashMap mEntry = new HashMap();

                Iterator mKeys = specValueJson.keys();
                while (mKeys.hasNext()) {
                    String key = mKeys.next().toString();
                    String mVal = specValueJson.optString(key, "");
                    mSpecValues.put(key, mVal);
                }
                // Rows add up: storages of 3 and 5 show "库存 8 件" unless a spec is chosen.
                totalStorage += subJson.optInt("spec_goods_storage", 0);
                subSpecValues.put("spec_id",
                        subJson.optString("spec_id", ""));
                subSpecValues.put("spec_goods_price",
                        subJson.optString("spec_goods_price", ""));
                subSpecValues.put("spec_goods_storage",
                        subJson.optString("spec_goods_storage", ""));

                mEntry.put(mSpecValues, subSpecValues);
                specEntries.add(mEntry);
            }

            try {
                // 只有一个且没有规格的商品使用默认规格
                if (mArrayLength == 1 && mJsonArray.getJSONObject(0) != null
                        && "N;".equals(mJsonArray.getJSONObject(0).optString("spec_goods_spec", ""))) {
                    restoreSpecId();
                    return;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                restoreSpecId();
                return;
            }
        }
        // spec_name maps spec ids to names and goods_spec maps the same ids to objects of value
        // ids to values; both must be present for the selector to appear.
        mDefaultSpec = (String) goodsInfo.get("spec_name");
        String mSpecInfo = (String) goodsInfo.get("goods_spec");
        if (StringUtils.isNotEmpty(mDefaultSpec, true) && StringUtils.isNotEmpty(mSpecInfo, true)) {
            HashMap specName = new HashMap();
            JSONObject specJson = null;
            JSONObject specInfoJson = null;
            try {
                specJson = new JSONObject(mDefaultSpec);
                specInfoJson = new JSONObject(mSpecInfo);
            } catch (JSONException e) {
                e.printStackTrace();
                storageView.setText("库存 " + totalStorage + " 件");
                return;
            }
            Iterator specKeys = specJson.keys();
            while (specKeys.hasNext()) {

                try {
                    String key = specKeys.next().toString();
                    String val = specInfoJson.optString(key, "");
                    // For example, spec_name {"1":"颜色"} with goods_spec {"1":{"11":"红","12":"蓝"}}
                    // adds 颜色 mapped to [红, 蓝]; an unreadable id is skipped alone.
                    JSONObject subJson = new JSONObject(val);
                    ArrayList<String> specGoods = new ArrayList<String>();
                    Iterator subKeys = subJson.keys();
                    while (subKeys.hasNext()) {
                        specGoods.add(subJson.optString(subKeys.next()
                                .toString(), ""));
                    }
                    specName.put(specJson.optString(key, ""), specGoods);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Each change the user makes in the selector runs selectSpec with the current
            // name-to-value choices.
            specView.setOnSpecChangeListener(new SpecChangeListener(this));
            specView.setSpecs(specName).rebuildViews();
            specLayout.setVisibility(View.VISIBLE);
        }

        // Shows the summed stock until a complete spec is selected.
        storageView.setText("库存 " + totalStorage + " 件");
    }

    private boolean validateSpec() {
        boolean validated = false;
        if (specId == 0) {
            Toast.makeText(activity, "请选择商品规格",
                    Toast.LENGTH_SHORT).show();
        } else {
            // Reads the stock back from its display text, so "库存 5 件" passes and "库存 0 件" is
            // refused with a toast.
            String storage = storageView.getText().toString()
                    .replace("库存 ", "").replace(" 件", "").trim();
            if (StringUtils.isNotEmpty(storage, true)) {
                if (Integer.parseInt(storage) > 0) {
                    validated = true;
                } else {
                    Toast.makeText(activity,
                            "该规格商品暂无库存，请选择其他规格", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "该规格商品暂无库存",
                        Toast.LENGTH_SHORT).show();
            }
        }
        return validated;
    }

    private void restoreSpecId() {
        // Uses the item-level spec_id from goodsInfo as the chosen spec, which lets items without
        // selectable options pass validateSpec.
        specId = Integer.parseInt((String) goodsInfo.get("spec_id"));
    }

    private void buildSpecInfo(HashMap selectItems) {
        // Cleared first so text from an earlier selection is not carried over.
        specInfo = "";
        Set set = selectItems.entrySet();
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            // Produces "name:value&nbsp;" for each selected pair, in HashMap order rather than
            // selection order. For example, {颜色=红} gives "颜色:红&nbsp;". It is sent to BuymedBuyNow
            // as spec_info.
            specInfo += entry.getKey() + ":" + entry.getValue() + "&nbsp;";
        }
    }

    private void setFavoriteState(Boolean status) {
        TextView favTextView = (TextView) findViewById(R.id.textsc);
        // Updates the icon, label and favorited together; the next CollectGoodsTask reads
        // favorited to choose between adding and cancelling.
        if (status) {
            favoriteButton.setImageResource(R.drawable.ic_favorite_on);
            favTextView.setText("取消收藏");
            favorited = true;
        } else {
            favoriteButton.setImageResource(R.drawable.ic_favorite);
            favTextView.setText("收藏");
            favorited = false;
        }
    }

    /**
     * UrlFormatter.format fills {0}, {1} and {2} in argument order: goods id, extra id, user id.
     */
    public static final String GOODS_INFO_URL = "http://phone.shop.example/yaodian.php?mod=goods_info&goods_id={0}&id={1}&uid={2}";
    /**
     * Filled with user id, favourite type and item id; a cancel reuses this URL with the mod value
     * swapped.
     */
    public static final String FAVORITE_URL = "http://phone.service.example/yaodian.php?mod=favorite&uid={0}&fav_type={1}&data_id={2}";

    /** Loads the goods (with the user's cart count, address count and evaluations) and shows them. */
    static class GoodsDetailTask extends AsyncTask<Void, Void, HashMap> {
        private final DrugShopDetail activity;
        /**
         * Filled in doInBackground and read in onPostExecute; AsyncTask makes writes in the
         * background step visible to onPostExecute.
         */
        private ArrayList evaluations = new ArrayList();

        GoodsDetailTask(DrugShopDetail activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            // The loading dialog appears only while no goods data has been loaded yet; later
            // refreshes run silently.
            if (activity.goodsInfo == null) {
                activity.loadingDialog.show();
            }
        }

        @Override
        protected HashMap doInBackground(Void... params) {
            String reply = GlobalUtil.getInstance().httpGet(UrlFormatter.format(GOODS_INFO_URL, activity.goodsId,
                    activity.extraId, activity.getUserId2()));
            try {
                // A null reply or the text "noresult" counts as failure, and so does unparsable
                // JSON, all leading to the failure toast.
                if (reply == null || "noresult".equals(reply.trim())) {
                    return null;
                }
                HashMap goods = JsonUtil.toMap(new JSONObject(reply));
                // The evaluations field is itself a JSON string and is parsed separately into the
                // list of row maps.
                evaluations = JsonUtil.parseArray((String) goods.get("evaluations"));
                return goods;
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(HashMap goods) {
            // Skips all view work once the screen is finishing, because its views are being torn
            // down.
            if (activity.isFinishing()) {
                return;
            }
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
            if (goods == null) {
                Toast.makeText(activity, "商品信息加载失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // Worked out before goodsInfo is replaced; only the first successful load builds the
            // page, and later ones update just the badge.
            boolean first = activity.goodsInfo == null;
            activity.goodsInfo = goods;
            if (first) {
                activity.showGoodsDetail();
                activity.showGoodsImages();
                activity.showManual();
                activity.showEvaluations(evaluations);
            } else {
                activity.updateCartBadge();
            }
            // The favourite state is refreshed on every successful load; "1" means favourited and
            // anything else means not.
            activity.setFavoriteState("1".equals(goods.get("is_favorite")));
        }
    }

    /** Runs the cart request off the main thread (on the screen's worker thread). */
    static class UiHandler extends Handler {
        UiHandler(DrugShopDetail activity) {
            // HandlerThread.getLooper returns null for a thread that is not running, so the worker
            // must be started before this runs.
            super(activity.workerThread.getLooper());
        }
    }

    /** Puts one of the chosen spec in the user's cart; the cart badge counts it. */
    static class SubmitCartRunnable implements Runnable {
        private final DrugShopDetail activity;

        SubmitCartRunnable(DrugShopDetail activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The network call and its success check run on the worker thread; views may only be
            // touched on the main thread, so the UI work is handed back with runOnUiThread.
            final boolean added = MallRequests.written(MallRequests.get(activity.userId, "shoppingcar", "add",
                    "goods_id", (String) activity.goodsInfo.get("goods_id"), "spec_id", String.valueOf(activity.specId),
                    "quantity", "1"));
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.submitDialog.dismiss();
                    if (added) {
                        int count = 0;
                        try {
                            // Increments the local count instead of reloading: "2" becomes "3",
                            // "9" becomes "10" and the badge then shows "N", and an unparsable
                            // count is treated as 0, giving "1".
                            count = Integer.parseInt((String) activity.goodsInfo.get("cart_goods_count"));
                        } catch (NumberFormatException e) {
                        }
                        activity.goodsInfo.put("cart_goods_count", String.valueOf(count + 1));
                        activity.updateCartBadge();
                        Toast.makeText(activity, "已加入购物车", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "加入购物车失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /** The title bar's cart opens the cart. */
    static class CartButtonClickListener implements View.OnClickListener {
        private final DrugShopDetail activity;

        CartButtonClickListener(DrugShopDetail activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, ShoppingCar.class));
        }
    }

    /** Keeps the goods as a favourite of the user (tapped again: no longer). */
    static class CollectGoodsTask extends AsyncTask<Void, Void, Boolean> {
        private final DrugShopDetail activity;
        private final boolean collect;

        CollectGoodsTask(DrugShopDetail activity) {
            this.activity = activity;
            // The direction is fixed when the task is created, from the state shown at that time.
            this.collect = !activity.favorited;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String url = UrlFormatter.format(FAVORITE_URL, activity.userId, "goods", activity.goodsId);
            if (!collect) {
                // For example "...mod=favorite&uid=..." becomes "...mod=cancel_favorite&uid=...".
                url = url.replace("mod=favorite", "mod=cancel_favorite");
            }
            return JsonUtil.isOk(GlobalUtil.getInstance().httpGet(url));
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (ok) {
                // State and label change only after the server confirms; on failure they stay as
                // they were.
                activity.setFavoriteState(collect);
                Toast.makeText(activity, collect ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "操作失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** The goods' pictures in the gallery. */
    static class GoodsImagePagerAdapter extends BaseListAdapter2 {
        GoodsImagePagerAdapter(DrugShopDetail activity, Context context, ArrayList items) {
            super(activity, context, items);
        }

        @Override
        protected View makeView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled ImageView when given one; otherwise it makes a new one.
            final ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Shows the logo until the picture arrives.
            image.setImageResource(R.drawable.logo_big);
            final String url = (String) ((HashMap) items.get(position)).get("url");
            // The URL tag lets a late callback meant for a recycled view, now showing another
            // picture, be ignored by the check below.
            image.setTag(url);
            new ImageLoader().loadImage(url, new ImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Bitmap bitmap, String loaded) {
                    if (bitmap != null && loaded.equals(image.getTag())) {
                        image.setImageBitmap(bitmap);
                    }
                }
            });
            return image;
        }
    }

    /** A picture opens the pictures full screen from that one. */
    static class GoodsImageItemClickListener implements AdapterView.OnItemClickListener {
        private final DrugShopDetail activity;
        private final int count;

        GoodsImageItemClickListener(DrugShopDetail activity, int count) {
            this.activity = activity;
            this.count = count;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // Opens the viewer by class name, passing the full comma-separated image string, the
            // tapped index and the picture count.
            intent.setClassName(activity, "com.zalnelix.phone.android.yaodian.activity.DrugShowActivity");
            intent.putExtra("picture", (String) activity.goodsInfo.get("goods_image"));
            intent.putExtra("location", position);
            intent.putExtra("num", count);
            activity.startActivity(intent);
        }
    }

    /** The dot under the shown picture is the lit one. */
    static class GoodsImageSelectedListener implements AdapterView.OnItemSelectedListener {
        private final int count;
        private final ImageView[] dots;

        GoodsImageSelectedListener(DrugShopDetail activity, int count, ImageView[] dots) {
            this.count = count;
            this.dots = dots;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            for (int i = 0; i < count; i++) {
                // The float form of setAlpha: the selected dot is fully opaque and the others are
                // at 30%.
                dots[i].setAlpha(i == position ? 1f : 0.3f);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /** The first picture becomes the picture of the share. */
    static class GoodsImageLoadCallback implements ImageLoader.ImageCallback {
        private final ShareHelper share;

        GoodsImageLoadCallback(DrugShopDetail activity, ShareHelper share) {
            this.share = share;
        }

        @Override
        public void imageLoaded(Bitmap bitmap, String url) {
            // Only the URL is passed on; the bitmap itself is not used.
            share.setImageUrl(url);
        }
    }

    /** The description page opens inside its view and shows once loaded. */
    static class DetailWebViewClient extends WebViewClient {
        private final DrugShopDetail activity;

        DetailWebViewClient(DrugShopDetail activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links stay inside this WebView instead of opening a browser; returning true marks
            // the URL as handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Shows the content area once the page has loaded; later pages loaded by links call
            // this again.
            activity.contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /** A chosen option picks the spec (its price and stock) once every spec has one. */
    static class SpecChangeListener implements com.zalnelix.phone.android.mall.views.SpecChangeListener {
        private final DrugShopDetail activity;

        SpecChangeListener(DrugShopDetail activity) {
            this.activity = activity;
        }

        @Override
        public void OnSpecChanged(HashMap selected) {
            // Passes the selector's name-to-value map to selectSpec, where unset names have empty
            // values.
            activity.selectSpec(selected);
        }
    }

    /** Turns a view about the y axis, with the camera's depth, around a centre point. */
    static class Rotate3dAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final float centerX;
        private final float centerY;
        /**
         * Created in initialize, which Android calls before any frame is drawn, so
         * applyTransformation can rely on it.
         */
        private Camera camera;

        Rotate3dAnimation(Context context, float fromDegrees, float toDegrees, float centerX, float centerY) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.centerX = centerX;
            this.centerY = centerY;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear between the two angles: from 0 to 90 at interpolatedTime 0.5 gives 45
            // degrees.
            float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
            Matrix matrix = t.getMatrix();
            // save and restore keep each frame's rotation from piling up on the camera's state.
            camera.save();
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            // Moves the pivot to the origin, applies the rotation and moves it back, so the turn
            // happens about (centerX, centerY); with centerY 0 that is the panel's top edge.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
