/*
 * Shows one shop product's detail page in a WebView, with a bottom bar of share, favourite,
 * add-to-cart and buy actions. onCreate reads the drug, goods and shop ids from the intent, starts
 * a loader task and builds the WebView. The page script reports spec and quantity back through the
 * yaodian bridge into selectedSpec and quantity. initViews, loadGoodsImage and onClick all read
 * product data from goodsInfo, so they need that map filled first. Login and add-address screens
 * report back through onActivityResult with request codes 2012 and REQUEST_CODE_ADDRESS, and
 * onResume restarts two load tasks each time.
 */
package com.zalnelix.phone.android.shop.activity;

import com.zalnelix.phone.android.yaodian.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.open.content.ShareCardMessage;
import com.zalnelix.phone.android.open.content.ShareImageContent;
import com.zalnelix.phone.android.open.content.ShareMusicContent;
import com.zalnelix.phone.android.open.content.ShareTextContent;
import com.zalnelix.phone.android.open.share.ShareHelper;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.DetailLoader;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.pubblico.util.AppInfo;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import android.widget.Toast;
import com.zalnelix.phone.android.user.activity.UserLogin;

import java.util.HashMap;

public class ShopDrugShopDetail extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to the add-address screen and matched in onActivityResult, where an OK result
     * restarts DrugInstructionLoadTask.
     */
    public static final int REQUEST_CODE_ADDRESS = 1000;
    public static final int DEFAULT_REQUEST_CODE = 100;
    /**
     * Raw map keyed by server field names such as goods_id, store_id, goods_spec, addr_count and
     * store_tel; every read casts the value to String, so a value of another type throws
     * ClassCastException.
     */
    HashMap goodsInfo = new HashMap();
    String drugId;
    String goodsId;
    /**
     * Written by the page script through goods_spec; empty means no spec chosen, which
     * isSpecSelected rejects only when the product has a goods_spec.
     */
    String selectedSpec = "";
    LinearLayout progressLayout;
    private LinearLayout cartLayout;
    private LinearLayout favoriteLayout;
    private LinearLayout shareLayout;
    Button buyButton;
    AlertDialog loadingDialog;
    boolean favorited = false;
    /**
     * Set from the add_flag extra of the add-address result.
     */
    boolean cartAdded = false;
    // 点击事件监听器
    View.OnClickListener clickHandler = new DetailClickHandler(this);
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_shop_drug_detail_webview);
        // The toast is the only reaction; setup carries on, and the WebView's cache-first mode may
        // still show a stored copy.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.no_available_network, Toast.LENGTH_SHORT).show();
        }
        Intent drugIntent = getIntent();
        drugId = drugIntent.getStringExtra("id");
        goodsId = drugIntent.getStringExtra("goods_id"); // 商品ID
        shopName = drugIntent.getStringExtra("shopName");
        progressLayout = (LinearLayout) findViewById(R.id.no_data_progress_layout);
        DrugInstructionTopAdapter asyncTask = new DrugInstructionTopAdapter(this);
        asyncTask.execute(new Void[0]);
        setupWebView();

    }

    /**
     * Registration mode, chosen by initViews when desc_prescript is "0": the cart entry is hidden
     * and the buy button gets its own listener, so taps on it no longer reach onClick.
     */
    private void initLogTag() {
        cartLayout.setVisibility(View.GONE);
        buyButton.setText("需求登记");
        buyButton.setOnClickListener(new DrugInstructionClickListener(this));
    }

    private void setupWebView() {
        initBackButton();
        showMainLayout();
        this.setTitle2(" ");
        webView = (WebView) findViewById(R.id.bottom_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Serves a cached copy whenever one exists, even a stale one, and goes to the network only
        // on a miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);// 开启本地DOM存储
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);// 设置滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        // This later call on the same settings object overrides the false above, so built-in zoom
        // controls end up enabled.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setInitialScale(70);// 初始缩放比例70%
        webView.setHorizontalScrollbarOverlay(true);

        // The page address carries goodsId, drugId and the app version name; a missing id becomes
        // the text null through string concatenation.
        webView.loadUrl("http://shop.mall.example/cell/index.php?act=goods&goods_id=" + goodsId + "&id=" + drugId + "&ver=" + AppInfo.getVersionName(this));
        webView.setWebViewClient(new DrugInstructionTouchListener(this, webSettings));

        LinearLayout bigImgLayout = (LinearLayout) findViewById(R.id.bottom_goods_body);
        bigImgLayout.setVisibility(View.VISIBLE);
        // Registers the bridge under the name yaodian, so the page's script can call goods_spec
        // and buy_quantity, which set selectedSpec and quantity on this activity.
        webView.addJavascriptInterface(new ShopDrugShopDetail$YaodianJs(this), "yaodian");

    }

    /**
     * True only when both the large-image area and the goods body are visible; either one hidden
     * gives false.
     */
    final boolean isDetailShowing() {
        LinearLayout bigImgLayout = (LinearLayout) findViewById(R.id.webview_large_img_area);
        LinearLayout bottomGoodsBody = (LinearLayout) findViewById(R.id.bottom_goods_body);
        return bigImgLayout.getVisibility() == View.VISIBLE && bottomGoodsBody.getVisibility() == View.VISIBLE;
    }

    /**
     * Both areas always get the same visibility: true shows both, and false hides both with GONE
     * so they take no space.
     */
    private void toggleLargeImage(boolean showLargeImage) {
        LinearLayout bigImgLayout = (LinearLayout) findViewById(R.id.webview_large_img_area);
        LinearLayout bottomGoodsBody = (LinearLayout) findViewById(R.id.bottom_goods_body);

        if (showLargeImage) {
            // 显示大图
            bigImgLayout.setVisibility(View.VISIBLE);
        } else {
            bigImgLayout.setVisibility(View.GONE);
        }
        if (showLargeImage) {
            bottomGoodsBody.setVisibility(View.VISIBLE);
        } else {
            bottomGoodsBody.setVisibility(View.GONE);
        }
    }

    /**
     * Set from the shopName extra and used only in the text of the phone-call event.
     */
    private String shopName = null;// 药店名称
    String extraInfo = null;
    /**
     * Kept as a String because it goes unchanged into the order map; only the buy path reads it,
     * while the cart path always sends "1".
     */
    String quantity = "1";// 购买数量，默认为1

    /**
     * Shows the phone layout with bottom padding of one third of the screen height, e.g. a
     * 1920-pixel-tall screen gives 640 pixels; clicks on the icon land in onClick's
     * main_phone_icon_img branch.
     */
    final void showOverlay2() {
        LinearLayout phoneLayout = (LinearLayout) findViewById(R.id.main_bottom_phone_layout);
        phoneLayout.setVisibility(View.VISIBLE);
        ImageView phoneImageView = (ImageView) findViewById(R.id.main_phone_icon_img);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        phoneLayout.setPadding(0, 0, 0, screenHeight / 3);
        // On the 0 to 255 scale, 240 leaves the icon almost fully opaque.
        phoneImageView.setAlpha(240);
        phoneImageView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A dialog still showing when the activity is destroyed leaks its window, so it is
        // dismissed here and the reference dropped.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

    /**
     * Sets up the bottom bar from goodsInfo, so it must run after that map is filled; on an empty
     * map both equals checks fail, and the buy button and cart are hidden.
     */
    final void initViews() {
        // 分享标签布局
        shareLayout = (LinearLayout) findViewById(2131230849);
        shareLayout.setOnClickListener(this);
        // 商品收藏标签布局
        favoriteLayout = (LinearLayout) findViewById(R.id.main_favorite_layout);
        favoriteLayout.setOnClickListener(this);
        // 加入购物车标签布局
        cartLayout = (LinearLayout) findViewById(R.id.main_cart_layout);
        cartLayout.setOnClickListener(this);
        // 立即购买按钮
        buyButton = (Button) findViewById(R.id.main_buy_btn);
        // desc_prescript "0" gives registration mode; otherwise goods_show "1" shows the buy
        // button wired to onClick, and any other value hides both buy and cart. Comparing from the
        // literal keeps a missing key from throwing.
        if ("0".equals(goodsInfo.get("desc_prescript"))) {
            initLogTag();
        } else {
            if ("1".equals(goodsInfo.get("goods_show"))) {
                buyButton.setOnClickListener(this);
                buyButton.setVisibility(View.VISIBLE);
            } else {
                buyButton.setVisibility(View.GONE);
                cartLayout.setVisibility(View.GONE);
            }
        }
        initTitleButton();
        // Only built here; nothing in this method shows it.
        loadingDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("加载详细信息...").setCancelable(true).create();
        // The same task also starts on every onResume.
        DrugStoreSymptomDrugAdapter asyncTask = new DrugStoreSymptomDrugAdapter(this);
        asyncTask.execute(new Void[0]);
    }

    private void initTitleButton() {
        setRightButton(R.drawable.btn_shop_layout, new DrugInstructionTitleClickListener(this));
    }

    /**
     * 下载图片
     */
    final void loadGoodsImage() {
        String url = (String) goodsInfo.get("goods_image");
        if (StringUtils.isEmpty(url)) {
            // 无图片
            return;
        }
        // goods_image holds a comma-separated list and only the first entry is loaded, e.g.
        // "a.jpg,b.jpg" loads a.jpg.
        String[] urlList = url.split(",");

        if (urlList == null || urlList.length == 0 || StringUtils.isEmpty((String) goodsInfo.get("goods_image"))) {
            // 无图片
            return;
        }

        url = urlList[0];

        HashMap params = new HashMap();
        params.put("data", "");
        params.put("action", "");

        DetailLoader loader = new DetailLoader(this, null, null);
        ImageLoader imageLoader = new ImageLoader();
        // The loader travels with this activity into the callback adapter, which handles the
        // downloaded image.
        imageLoader.loadImage(url, new DrugInstructionBottomAdapter(this, loader));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate, so the first
        // display starts these two tasks on top of the one started in onCreate.
        DrugStoreSymptomDrugAdapter asyncTask = new DrugStoreSymptomDrugAdapter(this);
        asyncTask.execute(new Void[0]);
        DrugInstructionLoadTask asyncTask1 = new DrugInstructionLoadTask(this);
        asyncTask1.execute(new Void[0]);
    }

    @Override
    public void onClick(View v) {
        // A logged-out user goes to login with request code 2012; when login returns OK,
        // onActivityResult runs the favourite toggle, so the tap still takes effect.
        if (v == favoriteLayout) {
            if (StringUtils.isEmpty(userId)) {
                Toast.makeText(this, "需要登录后才能收藏", Toast.LENGTH_SHORT).show();
                Intent login = new Intent(this, UserLogin.class);
                startActivityForResult(login, 2012);
            } else {
                FavoriteToggleTask favoriteToggleTask = new FavoriteToggleTask(this);
                favoriteToggleTask.execute(new Void[0]);
            }
        } else if (v == cartLayout) {
            if (!StringUtils.isNotEmpty(userId)) {
                Toast.makeText(this, "需要登录后才能添加购物车", Toast.LENGTH_SHORT).show();
                Intent login = new Intent(this, UserLogin.class);
                startActivityForResult(login, 1);
            } else if (isSpecSelected()) {
                Intent cartIntent = new Intent(this, ShopShoppingCar.class);
                HashMap goodsInfo1 = new HashMap();

                goodsInfo1.put("goods_id", goodsInfo.get("goods_id"));
                goodsInfo1.put("store_id", goodsInfo.get("store_id"));
                // Appending "" turns a null spec into the text null instead of a null value; the
                // quantity here is fixed at 1, whatever the page reported.
                goodsInfo1.put("spec_id", selectedSpec + "");
                goodsInfo1.put("quantity", "1");
                cartIntent.putExtra("data", goodsInfo1);
                cartIntent.putExtra("shoppingcar", "add"); // 添加购物车
                cartIntent.putExtra("store_name", (String) goodsInfo.get("store_name"));
                cartIntent.putExtra("store_logo", (String) goodsInfo.get("store_logo"));

                startActivity(cartIntent);

            }
        } else if (v == buyButton) {
            // Logged before the login check, so the event fires for logged-out taps as well.
            EventHook.getInstance(this).sendEventMsg("mall_product_order",
                    PrefUtils.getString(this, "pref_user_login_userid", ""), "");
            if (!StringUtils.isNotEmpty(userId)) {
                Toast.makeText(this, "需要登录后才能购买", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, UserLogin.class));
                return;
            } else if (isSpecSelected()) {

                // A missing or non-numeric addr_count throws, is logged and leaves 0, which sends
                // the user to add an address first; e.g. "2" goes straight to order creation,
                // while null goes to the address screen.
                int addressCount = 0;
                try {
                    addressCount = Integer.parseInt((String) goodsInfo.get("addr_count"));
                } catch (Exception e) {
                    LogUtil.error((String) goodsInfo.get("addr_count"));
                }
                if (addressCount == 0) {
                    Intent editAddr = new Intent(this, ShopUserAddressEdit.class);
                    editAddr.putExtra("action", "add");
                    editAddr.putExtra("title", "新增收货地址");
                    editAddr.putExtra("title_btn_text", "添加");
                    editAddr.putExtra("show_add_tip", true);
                    startActivityForResult(editAddr, REQUEST_CODE_ADDRESS);
                } else {
                    Intent orderCreat = new Intent();
                    orderCreat.setClass(this, ShopCreateOrderList.class);
                    HashMap goodsInfo1 = new HashMap();
                    goodsInfo1.put("goods_id", goodsInfo.get("goods_id"));
                    goodsInfo1.put("spec_id", selectedSpec + "");
                    goodsInfo1.put("quantity", quantity);
                    goodsInfo1.put("store_id", goodsInfo.get("store_id"));
                    goodsInfo1.put("goods_name", goodsInfo.get("goods_name"));
                    orderCreat.putExtra("data", goodsInfo1);
                    orderCreat.putExtra("goods_name", (String) goodsInfo.get("goods_name"));
                    orderCreat.putExtra("store_name", (String) goodsInfo.get("store_name"));
                    orderCreat.putExtra("store_logo", (String) goodsInfo.get("store_logo"));
                    startActivity(orderCreat);
                }
            }
        } else if (v == this.shareLayout) {
            // The four content objects below share one text and one target link, one object for
            // each content type the share helper takes.
            final String SHARE_TEXT = "我刚在#掌上药店#下单购买了" + (String) goodsInfo.get("goods_name") + "！感觉价格很实惠，你也快来看下吧！";
            final String SHARE_IMAGE_URL_THUMB = "";
            final String SHARE_IMAGE_URL = "";
            final String SHARE_TITLE = "手机上也能买药了！比药店还便宜！";
            final String SHARE_TARGET_URL = "http://shop.mall.example/cell/index.php?act=goods&goods_id=" + goodsId
                    + "&id=" + drugId + "&ver=" + AppInfo.getVersionName(this);

            ShareTextContent mShareTextContent = new ShareTextContent(SHARE_TEXT, SHARE_IMAGE_URL_THUMB,
                    SHARE_IMAGE_URL, SHARE_TARGET_URL);
            ShareImageContent mShareImageContent = new ShareImageContent(SHARE_TITLE, SHARE_TEXT, SHARE_IMAGE_URL_THUMB,
                    SHARE_IMAGE_URL, SHARE_TARGET_URL);
            ShareCardMessage mShareCardMessage = new ShareCardMessage(SHARE_TITLE, SHARE_TEXT, SHARE_IMAGE_URL_THUMB,
                    SHARE_IMAGE_URL, SHARE_TARGET_URL);
            ShareMusicContent mShareMusicContent = new ShareMusicContent(SHARE_TEXT, SHARE_IMAGE_URL_THUMB,
                    SHARE_TARGET_URL);

            ShareHelper.getInstance(activity).share(v, mShareTextContent, mShareImageContent, mShareCardMessage, mShareMusicContent);

        } else if (v.getId() == R.id.main_phone_icon_img) {
            Uri uri = Uri.parse("tel:" + (String) goodsInfo.get("store_tel"));
            // ACTION_DIAL opens the dialer with the store number filled in; the user still places
            // the call.
            startActivity(new Intent(Intent.ACTION_DIAL, uri));
            EventHook.getInstance(this).sendEventMsg("药品详情页呼出电话", userId, shopName + "+" + extraInfo);
        }
    }

    @Override
    protected void initBackButton() {
        View backBtn = findViewById(R.id.main_title_btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new BackButtonClickListener(this));
    }

    /**
     * Back acts in order: first it hides the layout found by id if that layout is visible, then it
     * steps back once in web history, and only when neither applies does it finish with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        LinearLayout phoneLayout = (LinearLayout) findViewById(2131230846);
        if (phoneLayout != null && phoneLayout.getVisibility() == View.VISIBLE) {
            phoneLayout.setVisibility(View.GONE);
        } else if (webView != null && webView.canGoBack()) {
            LogUtil.info("onBackPressed:" + webView.getUrl());
            webView.goBack();
            LogUtil.info("onBackPressed--:" + webView.getUrl());
            // After stepping back, the URL decides which areas come back: large_img_div restores
            // both through toggleLargeImage, and goods_body restores only the goods body.
            if (webView.getUrl().contains("large_img_div")) {
                toggleLargeImage(true);
            }
            if (webView.getUrl().contains("goods_body")) {
                LinearLayout bottomGoodsBody = (LinearLayout) findViewById(R.id.bottom_goods_body);
                bottomGoodsBody.setVisibility(View.VISIBLE);
            }
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.info(requestCode + ":" + resultCode);
        // Only the login started from the favourite tap uses 2012; userId is reread from the same
        // preference key the buy event uses, then the pending favourite toggle runs.
        if (requestCode == 2012 && resultCode == Activity.RESULT_OK) {
            // 登录成功
            userId = PrefUtils.getString(this, "pref_user_login_userid", "");
            FavoriteToggleTask favoriteToggleTask = new FavoriteToggleTask(this);
            favoriteToggleTask.execute(new Void[0]);
        }
        // 新增收货地址返回
        if (requestCode == REQUEST_CODE_ADDRESS && resultCode == Activity.RESULT_OK) {
            // Relies on the result intent being non-null whenever the result is OK.
            cartAdded = data.getBooleanExtra("add_flag", false);
            DrugInstructionLoadTask asyncTask = new DrugInstructionLoadTask(this);
            asyncTask.execute(new Void[0]);
        }
    }

    /**
     * 如果有规格，判断规格是否已选择
     * 
     * @return
     */
    private boolean isSpecSelected() {
        // A product without goods_spec always passes; a product with specs and an empty
        // selectedSpec shows a toast and returns false.
        boolean canGoCartPage = true;
        if (StringUtils.isEmpty((String) goodsInfo.get("goods_spec"))) {

        } else if (StringUtils.isEmpty(selectedSpec)) {
            Toast.makeText(activity, "请选择商品规格", Toast.LENGTH_SHORT).show();
            canGoCartPage = false;
        }
        return canGoCartPage;
    }

    /**
     * 设置收藏按钮显示状态
     * 
     * @param isFavorite
     *            true - 已收藏 false - 未收藏
     */
    private void setFavoriteState(Boolean isFavorite) {
        // The Boolean is unboxed in the if, so null throws; favorited is kept in step with the
        // icon and label shown.
        TextView favText = (TextView) findViewById(R.id.main_cart_text);
        ImageView favImage = (ImageView) findViewById(R.id.main_cart_image);

        if (isFavorite) {
            favImage.setImageResource(R.drawable.mall_icon_favorited);
            favText.setText("取消收藏");
            favorited = true;
        } else {
            favImage.setImageResource(R.drawable.mall_icon_collect);
            favText.setText("收藏");
            favorited = false;
        }
    }

}
