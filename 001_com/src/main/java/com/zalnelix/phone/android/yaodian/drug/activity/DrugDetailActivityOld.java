/*
 * Shows one product's detail page. onCreate reads the product id, store id and gift flag from the
 * Intent and looks up the views. loadDrugDetail then fetches the detail reply, and bindData copies
 * it into shared fields and lists before calling the bind methods for pictures, stores,
 * pharmacists, discounts and comments. bindData derives buyState from the price and prescription
 * flags; that value and gift decide which bottom bar and action buttons appear, and whether they
 * lead to addToCart, buyNow or showChemistDialog. Login-gated actions start LoginActivity with
 * their own request codes, and onActivityResult resumes several of them after a successful login.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.stream.JsonReader;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugPicPagerAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugStoreListAdapter;
import com.zalnelix.phone.android.yaodian.drug.adapter.OwnEmployeeGridAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.ActivityList1;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugDetailData;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugNotice;
import com.zalnelix.phone.android.yaodian.drug.entity.NearStoreList;
import com.zalnelix.phone.android.yaodian.drug.entity.NoticeDetail;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.drug.entity.SuitInfo1;
import com.zalnelix.phone.android.yaodian.drug.util.ListViewUtils;
import com.zalnelix.phone.android.yaodian.me.activity.LoginActivity;
import com.zalnelix.phone.android.yaodian.me.entity.CouponList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.adapter.DetailCommentAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.CartInsertHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.AddAndSubView;
import com.zalnelix.phone.android.yaodian.pubblico.view.AutoScrollViewPager;
import com.zalnelix.phone.android.yaodian.pubblico.view.HorizontalListView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ActionMenu;
import com.zalnelix.phone.android.yaodian.pubblico.viewpagerindicator.CirclePageIndicator;
import com.zalnelix.phone.android.yaodian.store.adapter.HotSaleGridViewAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.DrugPicList;
import com.zalnelix.phone.android.yaodian.store.entity.SaleStoreList;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class DrugDetailActivityOld extends BaseActivity {
	/**
	 * Handed to setScrollListener in bindDrugInfo, together with an offset that depends on whether
	 * the large picture area is shown.
	 */
	private ScrollView scrollView;
	private View indicationParent;

	private View noBigImgParent;
	private ImageView smallIcon;
	private TextView titleText;

	private ImageView numberTypeSmall;
	private ImageView otcSmall;
	private ImageView xiyaoSmall;
	private ImageView yibaoSmall;

	/**
	 * bindDrugInfo sets its layout height to screenWidth, so the picture area is as tall as the
	 * screen is wide, e.g. 1080 px on a display 1080 px wide.
	 */
	private View bigPicView;
	private View bigImgParent;
	private TextView bigTitleText;

	private ImageView numberTypeBig;
	private ImageView otcBig;
	private ImageView xiyaoBig;
	private ImageView yibaoBig;

	private TextView pregnancyTextSmall;
	private TextView pregnancyTextBig;

	private TextView indicationText;
	private Button instructionsButton;

	private View picTextView;

	private View nearbyStoreParent;
	private TextView nearbyStoreTitle;
	private ListView nearbyStoreList;
	private View moreDrugStore;
	/**
	 * Rebuilt in bindNearStores over nearStores, after that list has been cut to at most two
	 * entries.
	 */
	private DrugStoreListAdapter nearbyStoreAdapter;

	private View otherGoodsParent;
	private GridView otherGoodsGrid;

	private View priceParent;
	private TextView priceText;
	private TextView oldPriceText;

	private View discountParent;
	private View sellStoreParent;
	private View employeeParent;

	private HorizontalListView ownEmployeeList;
	private OwnEmployeeGridAdapter ownEmployeeAdapter;

	private TextView moreEmployeeText;
	private View moreEmployeeView;

	private View employeeTitleLayout;
	private View bottomLeftView;
	private View chatLayout;
	private View shoppingCartView;
	/**
	 * Its label and click handler depend on buyState (see updateActionButton); showGiftOnly may
	 * afterwards grey it out and make it unclickable.
	 */
	private Button actionButton;

	NoticeAdapter noticeAdapter;

	LinearLayout discountLayout;

	LinearLayout discountShrink;
	LinearLayout discountSpread;
	private TextView discountTopText;
	private TextView discountTopTipText;

	private ImageView discountShrinkIcon;

	private TextView discount1Text;
	private TextView discount2Text;
	private TextView discount3Text;
	private TextView discount4Text;
	private TextView discount5Text;

	private RelativeLayout spreadRow0;

	private RelativeLayout spreadRow1;

	private RelativeLayout spreadRow2;
	private RelativeLayout spreadRow3;
	private RelativeLayout spreadRow4;
	private LinearLayout spreadRow5;
	private RelativeLayout spreadRow6;
	private RelativeLayout spreadRow7;

	private RelativeLayout spreadRow8;
	private RelativeLayout storeNbLayout;
	private ImageView discountSpreadIcon;

	private TextView spreadTextA;
	private TextView spreadTextB;
	private TextView spreadTextC;
	private TextView spreadTextD;
	private TextView spreadTextE;
	private TextView spreadTextF;
	private TextView spreadTextG;
	private TextView spreadTextH;
	private TextView cartNumText;
	/**
	 * Purchase mode set in bindData: 1 means priced and buyable, 2 means priced but a numberType
	 * "4" item whose OTC flag is not "1", and 3 means no price. It stays 0 until the first
	 * successful reply; with 0, updateBottomBar takes its last branch.
	 */
	private int buyState = 0;
	/**
	 * Row index of the chosen pharmacist in the showChemistDialog list. EmployeeAdapter and
	 * StoreAdapter draw a blue frame around the row whose position equals it, so with the starting
	 * 0 the first row is framed before any tap. addToCart refuses to go on when it is -1.
	 */
	int selectedStore = 0;
	/**
	 * Becomes 1 once the user returns from store selection (request code 7721). bindStores then
	 * keeps the more-store row visible even when a store id was passed in.
	 */
	private int storeSelected = 0;

	StoreAdapter storeAdapter;
	EmployeeAdapter employeeAdapter;

	private View spreadViewA;
	private View spreadViewB;
	private View spreadViewC;
	private View spreadViewD;
	private View spreadViewE;
	private View spreadViewF;

	private HorizontalListView spreadList;
	private DiscountSuitAdapter discountSuitAdapter;
	private ArrayList<SuitInfo1.PicList> suitPicItems = new ArrayList<SuitInfo1.PicList>();

	private LinearLayout numLayout;
	/**
	 * Quantity picker on the page. initDiscountViews sets it to 1, and addToCart and buyNow send
	 * its getNum() value as the quantity.
	 */
	AddAndSubView numSelector;

	private LinearLayout sellStoreLayout;
	private LinearLayout moreStoreLayout;
	private TextView storeNameText;
	private TextView storeDistanceText;
	private TextView moreStoreText;
	/**
	 * Promotion data from the last reply. The discount methods dereference its buyGiftsInfo,
	 * suitInfo and couponList, so those must be non-null whenever activityList itself is.
	 */
	ActivityList1 activityList;

	private FrameLayout cartBarLayout;
	private ImageView cartIcon;
	private LinearLayout rightBuyLayout;
	private TextView addToCartText;

	private TextView buyNowText;
	/**
	 * Store id sent with the cart requests of addToCart and buyNow. It is assigned only when the
	 * store-selection result (7721) arrives, from the saleStoreId preference.
	 */
	String saleStoreId;

	ImageView menuAnchor;// 右上角菜单按钮对象
	DrugInfo drugInfo;
	String saleStoreName;// 用户在列表中选择的药店名称
	ActionMenu shareMenu;// 右上角菜单对象
	Context context;
	String drugId;// 商品id
	String drugTitle;
	/**
	 * Sent with the detail and favourite requests. It stays "" when the Intent carries none, and a
	 * 7721 result replaces it with the chosen store. bindStores shows the more-store row when it
	 * is empty and several stores sell the item.
	 */
	private String storeId = "";// 随商品id一起传过来的药店id
	/**
	 * Any value other than "0" makes showGiftOnly strip the page down. updateBottomBar treats "1"
	 * as a gift and any other non-"0" value like an unbuyable item.
	 */
	private String gift = "0";// 随商品id一起传过来的是不是赠品

	private HttpUtils http = new HttpUtils();

	/**
	 * bindData clears and refills these lists on every successful detail reply; reloadSaleStores
	 * refills saleStores alone.
	 */
	List<NearStoreList> nearStores = new ArrayList<NearStoreList>();
	List<SaleStoreList> saleStores = new ArrayList<SaleStoreList>();
	List<StoreEmployeeList> ownEmployees = new ArrayList<StoreEmployeeList>();
	List<StoreEmployeeList> storeEmployees = new ArrayList<StoreEmployeeList>();
	List<CouponList> coupons = new ArrayList<CouponList>();
	List<DrugList> hotSaleDrugs = new ArrayList<DrugList>();
	List<DrugPicList> drugPics = new ArrayList<DrugPicList>();
	List<SuitInfo1.PicList> suitPicList = new ArrayList<SuitInfo1.PicList>();
	boolean isFavorite = false;
	/**
	 * shareIcons and shareLabels are parallel arrays read when showShareMenu builds the menu.
	 * Entry 1 is the favourite toggle, which initFavoriteState and toggleFavorite swap between its
	 * add and remove forms.
	 */
	int[] shareIcons = {R.drawable.icon_nav_share, R.drawable.icon_nav_collecte, R.drawable.icon_store_home};
	String[] shareLabels = {"分享", "收藏", "首页"};
	/**
	 * Read once in onCreate; bindDrugInfo uses it as the picture area height and in the scroll
	 * offset.
	 */
	private int screenWidth = 0;
	/**
	 * bindDrugInfo fills pregnancyDesc, pregnancyDetail and pregnancyLevelText when a pregnancy
	 * level is shown; otherwise they keep their last values.
	 */
	String pregnancyDesc = "";
	String pregnancyDetail = "";
	private String extraText = "";
	String pregnancyLevelText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_activity_drugdetail_new);
		context = this;
		showBackButton();
		drugTitle = getIntent().getStringExtra("title");
		// The id extra drives the detail and favourite requests. The title extra is kept as
		// drugTitle for the scroll title and the drug manager screen.
		drugId = getIntent().getStringExtra("id");

		// An absent or empty extra leaves storeId at "", so the value stays non-null.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("storeId"))) {
			storeId = getIntent().getStringExtra("storeId");
		}
		// An absent or empty gift extra leaves the default "0", so the item counts as not a gift.
		if (!StringUtils.isEmpty(getIntent().getStringExtra("gift"))) {
			gift = getIntent().getStringExtra("gift");
		}
		showTitle("商品详情");
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// initViews must run before loadDrugDetail, because bindData writes into the views it
		// looks up.
		initViews();
		// The reload listener lets RequestCallback.onError offer a retry that repeats
		// loadDrugDetail. It is set before the first request, so that error path has it from the
		// start.
		setOnReloadListener(new ExportClickListener() {
			@Override
			public void onClickListener() {
				loadDrugDetail();
			}
		});
		loadDrugDetail();
	}

	private ImageView noticeIcon;

	/**
	 * Looks up the page's views into fields and attaches click handlers to some of them. It sets
	 * nothing from data; bindData does that later.
	 */
	private void initViews() {
		noticeIcon = (ImageView) findViewById(R.id.img_notice);
		noticeIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
		scrollView = (ScrollView) findViewById(R.id.sv);
		indicationParent = findViewById(R.id.indication_parent);

		noBigImgParent = findViewById(R.id.no_big_img_parent);
		smallIcon = (ImageView) findViewById(R.id.img_icon);
		titleText = (TextView) findViewById(R.id.tv_title);
		numberTypeSmall = (ImageView) findViewById(R.id.numberType);
		otcSmall = (ImageView) findViewById(R.id.otc);
		xiyaoSmall = (ImageView) findViewById(R.id.xiyao);
		yibaoSmall = (ImageView) findViewById(R.id.yibao);

		bigPicView = findViewById(R.id.big_pic_viewPager);
		bigImgParent = findViewById(R.id.big_img_parent);
		bigTitleText = (TextView) findViewById(R.id.tv_title_big);
		numberTypeBig = (ImageView) findViewById(R.id.numberTypeBig);
		otcBig = (ImageView) findViewById(R.id.otcBig);
		xiyaoBig = (ImageView) findViewById(R.id.xiyaoBig);
		yibaoBig = (ImageView) findViewById(R.id.yibaoBig);

		pregnancyTextSmall = (TextView) findViewById(R.id.tvrenshen);
		// Both pregnancy labels start hidden; bindDrugInfo shows the one that matches the picture
		// layout in use.
		pregnancyTextSmall.setVisibility(View.GONE);
		pregnancyTextSmall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		pregnancyTextBig = (TextView) findViewById(R.id.tvrenshen1);
		pregnancyTextBig.setVisibility(View.GONE);
		pregnancyTextBig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		// Divider views between discount rows. hideEmptyDiscounts hides the one below the last
		// visible row, and bindDiscounts hides spreadViewF in the single-discount layout.
		spreadViewA = findViewById(R.id.id_spread_a3);
		spreadViewB = findViewById(R.id.id_spread_b3);
		spreadViewC = findViewById(R.id.id_spread_c3);
		spreadViewD = findViewById(R.id.id_spread_d3);
		spreadViewE = findViewById(R.id.id_spread_d3);
		spreadViewF = findViewById(R.id.id_spread_f3);

		indicationText = (TextView) findViewById(R.id.tv_indication);
		instructionsButton = (Button) findViewById(R.id.bt_instructions);

		picTextView = findViewById(R.id.view_pic_text);

		nearbyStoreParent = findViewById(R.id.layout_nearbyStoreParent);
		nearbyStoreTitle = (TextView) findViewById(R.id.nearbyStore_title);
		nearbyStoreList = (ListView) findViewById(R.id.list_nearbyStore);
		moreDrugStore = findViewById(R.id.more_drugStore);
		moreDrugStore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		otherGoodsParent = findViewById(R.id.layout_otherGoodsParent);
		otherGoodsGrid = (GridView) findViewById(R.id.list_otherGoods);

		priceParent = findViewById(R.id.view_priceParent);
		priceText = (TextView) findViewById(R.id.tv_price);
		oldPriceText = (TextView) findViewById(R.id.tv_oldPrice);

		discountParent = findViewById(R.id.view_discount_parent);
		sellStoreParent = findViewById(R.id.view_sell_store_parent);
		employeeParent = findViewById(R.id.view_employee_parent);

		ownEmployeeList = (HorizontalListView) findViewById(R.id.grid_own_employee);

		moreEmployeeView = findViewById(R.id.view_more_employee);
		moreEmployeeText = (TextView) findViewById(R.id.tv_more_employee);

		employeeTitleLayout = findViewById(R.id.employee_title_layout);

		bottomLeftView = findViewById(R.id.bottom_left_view);
		chatLayout = findViewById(R.id.chat_layout);
		shoppingCartView = findViewById(R.id.view_shopping_cart);
		actionButton = (Button) findViewById(R.id.bt_action);

		// Discount and cart views are looked up here as well, so every view field is set before
		// the first bind.
		initDiscountViews();// 初始化优惠部分的UI
		initCartViews();
	}

	/**
	 * Looks up the buy bar that updateBottomBar shows for buyable, non-gift items: the cart icon
	 * with its count, and the add-to-cart and buy-now texts.
	 */
	private void initCartViews() {
		cartBarLayout = (FrameLayout) findViewById(R.id.view_shopping_cart1);
		cartIcon = (ImageView) findViewById(R.id.img_icon1);
		cartNumText = (TextView) findViewById(R.id.cart_num1);

		rightBuyLayout = (LinearLayout) findViewById(R.id.ll_rightbuy);

		addToCartText = (TextView) findViewById(R.id.tv_addtocart);
		buyNowText = (TextView) findViewById(R.id.tv_buynow);
	}

	/**
	 * Looks up the discount block, which has a collapsed summary (discountShrink) and an expanded
	 * list of rows (discountSpread). It starts collapsed, with the five summary tags and rows 1 to
	 * 8 hidden; bindDiscounts and its helpers show parts later.
	 */
	private void initDiscountViews() {
		discountLayout = (LinearLayout) findViewById(R.id.view_discount_parent);

		discountShrink = (LinearLayout) findViewById(R.id.discount_shrink);
		discountSpread = (LinearLayout) findViewById(R.id.discount_spread);
		discountShrink.setVisibility(View.VISIBLE);
		discountSpread.setVisibility(View.GONE);

		discountTopText = (TextView) findViewById(R.id.tv_discount_top);
		discountTopTipText = (TextView) findViewById(R.id.tv_discount_toptx);

		discount1Text = (TextView) findViewById(R.id.tv_discount_1);
		discount2Text = (TextView) findViewById(R.id.tv_discount_2);
		discount3Text = (TextView) findViewById(R.id.tv_discount_3);
		discount4Text = (TextView) findViewById(R.id.tv_discount_4);
		discount5Text = (TextView) findViewById(R.id.tv_discount_5);
		discount1Text.setVisibility(View.GONE);
		discount2Text.setVisibility(View.GONE);
		discount3Text.setVisibility(View.GONE);
		discount4Text.setVisibility(View.GONE);
		discount5Text.setVisibility(View.GONE);

		discountShrinkIcon = (ImageView) findViewById(R.id.iv_discount_shrink);
		discountSpreadIcon = (ImageView) findViewById(R.id.iv_discount_spread);

		// Tapping the summary expands the block, and tapping the expanded icon collapses it, so
		// exactly one of the two containers is visible after either tap.
		discountShrink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				discountShrink.setVisibility(View.GONE);
				discountSpread.setVisibility(View.VISIBLE);
			}
		});
		discountSpreadIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				discountSpread.setVisibility(View.GONE);
				discountShrink.setVisibility(View.VISIBLE);
			}
		});

		spreadRow0 = (RelativeLayout) findViewById(R.id.rl_spread0);
		// 买赠
		spreadRow1 = (RelativeLayout) findViewById(R.id.rl_spread1);
		// 多件优惠
		spreadRow2 = (RelativeLayout) findViewById(R.id.rl_spread2);
		// 满减
		spreadRow3 = (RelativeLayout) findViewById(R.id.rl_spread3);
		// 多买折扣
		spreadRow4 = (RelativeLayout) findViewById(R.id.rl_spread4);
		// 套餐
		spreadRow5 = (LinearLayout) findViewById(R.id.rl_spread5);
		// 优惠劵
		spreadRow6 = (RelativeLayout) findViewById(R.id.rl_spread6);
		// 优惠劵
		spreadRow7 = (RelativeLayout) findViewById(R.id.rl_spread7);

		// 优惠劵
		spreadRow8 = (RelativeLayout) findViewById(R.id.rl_spread8);

		// Rows stay gone until bindDiscountRows or bindCoupons shows those that have data.
		// spreadRow0 is left visible here; bindDiscounts hides it only when a single discount is
		// shown.
		spreadRow1.setVisibility(View.GONE);
		spreadRow2.setVisibility(View.GONE);
		spreadRow3.setVisibility(View.GONE);
		spreadRow4.setVisibility(View.GONE);
		spreadRow5.setVisibility(View.GONE);
		spreadRow6.setVisibility(View.GONE);
		spreadRow7.setVisibility(View.GONE);
		spreadRow8.setVisibility(View.GONE);

		spreadRow1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		spreadRow3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		spreadRow5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		spreadTextA = (TextView) findViewById(R.id.tv_spread_a2);
		spreadTextB = (TextView) findViewById(R.id.tv_spread_b2);
		spreadTextC = (TextView) findViewById(R.id.tv_spread_c2);
		spreadTextD = (TextView) findViewById(R.id.tv_spread_d2);
		spreadTextE = (TextView) findViewById(R.id.tv_spread_e2);
		spreadTextF = (TextView) findViewById(R.id.tv_spread_f2);

		spreadTextF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		spreadTextG = (TextView) findViewById(R.id.tv_spread_g2);
		spreadTextG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		spreadTextH = (TextView) findViewById(R.id.tv_spread_h2);
		spreadTextH.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		// These lookups run after the ones in initViews and replace them, so hideEmptyDiscounts
		// uses the divider references assigned here. spreadViewA and spreadViewF keep the
		// initViews lookups.
		spreadViewB = findViewById(R.id.id_spread_b3);
		spreadViewC = findViewById(R.id.id_spread_c3);
		spreadViewD = findViewById(R.id.id_spread_d3);
		spreadViewE = findViewById(R.id.id_spread_e3);

		spreadList = (HorizontalListView) findViewById(R.id.hsv_spread);

		numLayout = (LinearLayout) findViewById(R.id.ll_num);
		numSelector = (AddAndSubView) findViewById(R.id.aasv_num);
		// The picker height is 27 dp, passed through DensityUtil.dpToPx.
		numSelector.setHeight(DensityUtil.dpToPx(context, 27));
		numSelector.setEditTextEditable(true);
		numSelector.bindNumDialog(context, numSelector);
		// The starting quantity is 1. The user can type a number, and addToCart refuses an empty
		// or "0" quantity.
		numSelector.setNum(1);
		// The listener is cleared inside a try that catches NumberFormatException and only prints
		// it, so a failure there does not stop the remaining lookups.
		try {
			numSelector.setNumChangeListener(null);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		sellStoreLayout = (LinearLayout) findViewById(R.id.view_sell_store_parent);
		moreStoreLayout = (LinearLayout) findViewById(R.id.ll_morestore);
		storeNameText = (TextView) findViewById(R.id.tv_store);
		storeDistanceText = (TextView) findViewById(R.id.tv_store_distence);
		moreStoreText = (TextView) findViewById(R.id.tv_morestore);
		moreStoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		storeNbLayout = (RelativeLayout) findViewById(R.id.store_NB);
		storeNbLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
	}

	/**
	 * 加载商品详情信息
	 */
	final void loadDrugDetail() {
		// The detail URL carries drugId, the freshly read uid and storeId, assembled by
		// ApiUrls.buildSignedUrl. showLoading is matched by hideLoading in read when a reply
		// arrives, and by RequestCallback.onError when the request fails.
		String url = ApiUrls.buildSignedUrl(ApiUrls.goodsInfoUrl, drugId, updateUid(), storeId, "");
		LogUtils.w("=========" + url);
		showLoading();
		request(url, new RequestCallback() {
			public void read(JsonReader reader, String content) throws IOException {
				// The reply is parsed before the status check. bindData runs only when the status
				// is OK and parsing gave an object; otherwise the page keeps its state from
				// initViews or the previous bind. The reload listener and the store-selection
				// result also call this method again.
				DrugDetailData data = JsonResponseParser.parse(content, DrugDetailData.class);
				hideLoading();
				if (JsonResponseParser.isOk(content) && data != null) {
					bindData(data);
				}
			}
		});
	}

	/**
	 * 判断是否有优惠活动
	 * 
	 * @param activityList
	 * @return
	 */
	public boolean hasPromotion(ActivityList1 activityList) {
		// Returns false when none of the six promotion kinds is present: no multi-buy text, no
		// full-cut text, no sale text, no gift drug id, no bundle count and no coupons. Any one of
		// them gives true. It checks the same kinds as hasSingleDiscount and dereferences
		// buyGiftsInfo, suitInfo and couponList, so those must be non-null.
		if (StringUtils.isEmpty(activityList.buyDiscountInfo) && StringUtils.isEmpty(activityList.fullCutInfo)
				&& StringUtils.isEmpty(activityList.saleInfo) && StringUtils.isEmpty(activityList.buyGiftsInfo.drugId)
				&& StringUtils.isEmpty(activityList.suitInfo.num) && activityList.couponList.size() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * 显示商品详情
	 */
	private void bindData(DrugDetailData data) {
		// The page reads the drug from the field from here on.
		drugInfo = data.drugInfo;
		// The lists are refilled from the reply (a list it leaves out stays empty) before they are bound.
		activityList = data.activityList;
		// Clearing first keeps a second successful load, such as a reload or the one after store
		// selection, from appending to the previous entries.
		nearStores.clear();
		saleStores.clear();
		ownEmployees.clear();
		storeEmployees.clear();
		coupons.clear();
		hotSaleDrugs.clear();
		drugPics.clear();
		if (data.nearStoreList != null) nearStores.addAll(data.nearStoreList);
		if (data.saleStoreList != null) saleStores.addAll(data.saleStoreList);
		if (data.ownStoreEmployeeList != null) ownEmployees.addAll(data.ownStoreEmployeeList);
		if (data.storeEmployeeList != null) storeEmployees.addAll(data.storeEmployeeList);
		if (data.couponList != null) coupons.addAll(data.couponList);
		if (data.drugList != null) hotSaleDrugs.addAll(data.drugList);
		if (data.drugPicList != null) drugPics.addAll(data.drugPicList);
		// The notice icon shows for drugNoticeShow "1" and is hidden for any other value, null
		// included.
		if ("1".equals(drugInfo.drugNoticeShow)) {
			noticeIcon.setVisibility(View.VISIBLE);
		} else {
			noticeIcon.setVisibility(View.GONE);
		}

		// Examples: showPrice "1", numberType "4" and OTC "0" give 2; showPrice "1" with
		// numberType "2" gives 1 whatever OTC is; any showPrice other than "1" gives 3. The inner
		// test repeats the "4" check, so it works out as: not "4", or OTC equal to "1".
		if ("1".equals(drugInfo.showPrice)) { // 是否有价格
			if (!"4".equals(drugInfo.numberType) || ("4".equals(drugInfo.numberType) && "1".equals(drugInfo.OTC))) {
				buyState = 1;// 有价格，非处方时，购买按钮状态
			} else {
				buyState = 2;// 否则，药品不可购买，显示执业药师聊天
			}

		} else {
			buyState = 3;// 没有价格，也不可购买，显示联系药师购买
		}

		// The picture-and-text entry needs both isGraphic "1" and a non-empty isGraphicUrl;
		// otherwise it is hidden.
		if ("1".equals(drugInfo.isGraphic)) { // 是否为图文详情
			if (!TextUtils.isEmpty(drugInfo.isGraphicUrl)) { // 是图文详情时判断网页源地址是否为空，是的话不显示
				picTextView.setVisibility(View.VISIBLE);
				picTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
			} else {
				picTextView.setVisibility(View.GONE);
			}
		} else {
			picTextView.setVisibility(View.GONE);
		}

		// The order matters. updateActionButton needs the buyState set above. showGiftOnly runs
		// after bindDrugInfo, bindDiscounts and updateActionButton, so the price text, discount
		// block and button state it overrides are not set back. updateBottomBar runs after
		// initFavoriteState, so it can hide the menu icon that initFavoriteState made visible.
		initFavoriteState();
		bindDrugInfo();
		bindNearStores();
		bindHotSale();
		bindDiscounts();
		bindStores();
		bindEmployees();
		bindComments(data);

		updateActionButton();
		showGiftOnly();

		updateBottomBar();

	}

	public void updateBottomBar() {
		// There are three layouts. Buyable and not a gift (buyState 1, gift "0") hides the
		// standard bottom bar and menu icon and shows the buy bar and cart bar. A buyable gift
		// ("1") hides both bars and the menu icon. Anything else shows the standard bar; for
		// example, buyState 1 with gift "2" falls to the last branch.
		if (buyState == 1 && "0".equals(gift)) { // 当商品为有价格，并且不是赠品
			((LinearLayout) findViewById(R.id.view_bottom)).setVisibility(View.GONE);
			rightBuyLayout.setVisibility(View.VISIBLE);
			// The add-to-cart and buy-now handlers are attached anew on every call, each replacing
			// the previous one.
			addToCartText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					addToCart();

				}
			});
			buyNowText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					buyNow();

				}
			});
			cartBarLayout.setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.pubblico_layout_right_img_alarm)).setVisibility(View.GONE);
		} else if (buyState == 1 && "1".equals(gift)) { // 当商品为有价格，并且是赠品
			((LinearLayout) findViewById(R.id.view_bottom)).setVisibility(View.GONE);
			rightBuyLayout.setVisibility(View.GONE);
			((ImageView) findViewById(R.id.pubblico_layout_right_img_alarm)).setVisibility(View.GONE);
		} else {// 无价格，或者是处方药
			((LinearLayout) findViewById(R.id.view_bottom)).setVisibility(View.VISIBLE);
			rightBuyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 立即购买
	 */
	public void buyNow() {
		// Without a login it opens LoginActivity with request code 20160427. After a successful
		// login by an ordinary user (user type "2"), onActivityResult calls buyNow again.
		if (!isLoggedIn()) {
			startActivityForResult(new Intent(context, LoginActivity.class), 20160427);
		} else {
			// Only user type "2" may buy. cartShown is set before the request, so
			// updateActionButton can later show the cart for unpriced OTC items. The request sends
			// saleStoreId, the drug id and the picker quantity with a fixed "1"; the reply only
			// closes the loading view.
			if (PrefsUtils.getString2("pref_usertype").equals("2")) {
				CartInsertHelper.cartShown = true;
				String url = ApiUrls.buildSignedUrl(ApiUrls.addCartWithChemistUrl, updateUid(), saleStoreId, drugInfo.drugId,
						"" + numSelector.getNum(), "1", "", "");
				LogUtils.w("=========" + url);
				showLoading();
				request(url, new RequestCallback() {
					public void read(JsonReader reader, String content) throws IOException {
						hideLoading();
					}
				});
			} else {
				ToastUtils.show("请使用普通用户账号");
			}
		}

	}

	/**
	 * 获取用户信息
	 */
	public void requestUserInfo() {
		// Requests the user's index data with the current uid; its reply only ends the loading
		// view.
		String url = ApiUrls.buildSignedUrl(ApiUrls.myIndexUrl, updateUid());
		LogUtils.w("=========" + url);
		showLoading();
		request(url, new RequestCallback() {
			public void read(JsonReader reader, String content) throws IOException {
				hideLoading();
			}
		});
	}

	public void showGiftOnly() {// 赠品状态需要
		// Any gift value other than "0" counts as a gift here. The indication is replaced with a
		// not-sold-separately notice and the price with a no-price text at 12 sp. The original
		// price, discounts, store choice and quantity are hidden.
		if (!"0".equals(gift)) {// 对于赠品，只显示需要的部分
			indicationText.setText("赠品，不单独销售");
			priceText.setText("暂无价格");
			priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			oldPriceText.setVisibility(View.GONE);
			discountLayout.setVisibility(View.GONE);
			moreStoreLayout.setVisibility(View.GONE);
			numLayout.setVisibility(View.GONE);

			// setClickable(false) holds because updateActionButton has already run in bindData;
			// its setOnClickListener makes the button clickable again.
			actionButton.setClickable(false);
			actionButton.setBackgroundColor(Color.parseColor("#cdcdcd"));
		}
	}

	/**
	 * 显示商品评论
	 * 
	 * @param data
	 */
	private void bindComments(DrugDetailData data) {
		// With no comments the method returns before touching the comment layout, which keeps its
		// current visibility.
		if (data.commentList == null || data.commentList.size() == 0) {// 无评论时不显示
			return;
		}

		View commentLayout = findViewById(R.id.pubblico_detail_comments_layout);

		findViewById(R.id.layout_title_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		TextView commentCountText = (TextView) findViewById(R.id.tv_num_comment);
		TextView commentRankText = (TextView) findViewById(R.id.tv_rank_comment);
		ListView commentList = (ListView) findViewById(R.id.list_comment);

		// An empty commentNum also leaves the layout unchanged, and "0" hides it. Any other count
		// shows goodRank, the count passed through FormatUtils.formatCount, and the comment list.
		if (!TextUtils.isEmpty(drugInfo.commentNum)) {
			if (drugInfo.commentNum.equals("0")) {// 如果评论数是0，隐藏
				commentLayout.setVisibility(View.GONE);
			} else {
				commentLayout.setVisibility(View.VISIBLE);
				commentRankText.setText(drugInfo.goodRank);
				commentCountText.setText(FormatUtils.formatCount(drugInfo.commentNum) + "人点评");
				commentList.setAdapter(new DetailCommentAdapter(context, data.commentList));
				commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					}
				});
			}
		}
	}

	/**
	 * 加入购物车
	 */
	public void addToCart() {
		// Checks run in this order: login (request code 2001), user type "2", at least one sale
		// store, network, a selected pharmacist row (selectedStore not -1), then a quantity other
		// than "0". Each failed check after the login check shows a toast and stops. After a
		// successful login, onActivityResult only re-checks the user type and does not call
		// addToCart again.
		if (!isLoggedIn()) {// 没有登陆去登陆
			startActivityForResult(new Intent(context, LoginActivity.class), 2001);
		} else { // 登陆了
			if (PrefsUtils.getString2("pref_usertype").equals("2")) { // 普通用户加入购物车
				// CartInsertHelper.cartShown is set before any store check, so it stays true even when the
				// cart request is refused.
				CartInsertHelper.cartShown = true;
				if (saleStores.size() == 0) { // 没有在售药店
					ToastUtils.show("没有在售药店，暂时无法下单");
				} else {
					// insertCartItem runs as soon as there is a sale store, before the network and
					// quantity checks below.
					CartInsertHelper.insertCartItem(context);
					if (NetworkUtils.isNetworkAvailable(context)) {// 网络可用
						if (saleStores.size() == 0) { // 没有药店
							ToastUtils.show("没有选择药店，暂无法下单");
						} else {
							if (selectedStore != -1) {// 已选择药店
								String quantity = "" + numSelector.getNum();
								if (!StringUtils.isEmpty(quantity) && !quantity.equals("0")) {// 增加非空的判断
									// The cart URL uses the uid field as last read by updateUid,
									// plus saleStoreId, the drug id and the quantity.
									// requestWithParams sends it with no extra parameters, and the
									// reply only closes the loading view.
									String url = ApiUrls.buildSignedUrl(ApiUrls.addCartWithChemistUrl, uid, saleStoreId, drugInfo.drugId,
											"" + numSelector.getNum(), "1", "", "");
									LogUtils.e("===url=======" + url);
									requestWithParams(url, null, new RequestCallback() {

										@Override
										public void read(JsonReader reader, String content) throws IOException {
											hideLoading();
										}

									});
								} else {
									ToastUtils.show("请选择数量");
								}
							} else { // 用户没有选择药店
								ToastUtils.show("请选择药店");
							}
						}
					} else {
						ToastUtils.show("网络不好，请重试");
					}
				}
			} else { // 用户类型不是普通用户
				ToastUtils.show("请使用普通用户账号加入购物车");
			}
		}
	}

	private void updateActionButton() {
		// buyState 1 shows the chat entry, the cart view and an add-to-cart button. That button
		// calls addToCart when logged in and otherwise showChemistDialog, which then asks for a
		// login with code 2002. States 2 and 3 turn the button into a consult-pharmacist button.
		// State 0 leaves every view as it was.
		if (buyState == 1) {// 有价格的
			bottomLeftView.setVisibility(View.VISIBLE);
			chatLayout.setVisibility(View.VISIBLE);
			shoppingCartView.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText("加入购物车");
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (isLoggedIn()) { // 登录后，才能加入购物车
						addToCart();
					} else {
						showChemistDialog();
					}
				}
			});
			chatLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showChemistDialog();
				}
			});
		} else if (buyState == 2) {// 处方药
			// Prescription items hide the chat entry, the left area and the cart view.
			chatLayout.setVisibility(View.GONE);
			bottomLeftView.setVisibility(View.GONE);
			shoppingCartView.setVisibility(View.GONE);
			actionButton.setText("咨询药师");
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showChemistDialog();
				}
			});
		} else if (buyState == 3) {// 无价格的
			chatLayout.setVisibility(View.GONE);
			// CartInsertHelper.cartShown is set by addToCart, buyNow and showChemistDialog, so the cart
			// icon appears for an unpriced OTC item only after one of those ran.
			if (CartInsertHelper.cartShown && "1".equals(drugInfo.OTC)) {// otc
				shoppingCartView.setVisibility(View.VISIBLE);
			} else {
				bottomLeftView.setVisibility(View.GONE);
				shoppingCartView.setVisibility(View.GONE);
			}
			actionButton.setText("咨询药师");
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showChemistDialog();
				}
			});
		}
	}

	/**
	 * 展示弹框，选择药师进行咨询
	 */
	final void showChemistDialog() {
		// Without a login it opens LoginActivity with code 2002, and onActivityResult reopens the
		// dialog for user type "2". The dialog needs at least one pharmacist in storeEmployees;
		// with none, a toast is shown instead.
		if (!isLoggedIn()) {
			startActivityForResult(new Intent(context, LoginActivity.class), 2002);
		} else {
			if (PrefsUtils.getString2("pref_usertype").equals("2")) {
				CartInsertHelper.cartShown = true;
				if (storeEmployees.size() == 0) { // 没有在售药店
					ToastUtils.show("没有在售药店，暂时无法下单");
				} else {
					// 创建Dialog对象
					final Dialog dialog = new Dialog(context, R.style.ShareDialogStyle);
					// The dialog fills the width and 70% of the display height at the bottom. For
					// example, a 1920 px tall display gives (int)(1920 * 0.7) = 1344 px.
					Window win = dialog.getWindow();
					// 添加View对象
					dialog.setContentView(R.layout.pubblico_pop_buy);
					win.getDecorView().setPadding(0, 0, 0, 0);
					Display display = getWindowManager().getDefaultDisplay();
					WindowManager.LayoutParams lp = win.getAttributes();
					lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
					lp.height = (int) (display.getHeight() * 0.7);
					win.setGravity(Gravity.BOTTOM);
					win.setWindowAnimations(R.style.mypopwindow_anim_style);
					win.setAttributes(lp);
					ImageView icon = (ImageView) dialog.findViewById(R.id.img_icon);
					TextView titleText = (TextView) dialog.findViewById(R.id.tv_title);
					TextView priceText = (TextView) dialog.findViewById(R.id.tv_price);
					TextView priceTextA = (TextView) dialog.findViewById(R.id.tv_form);
					TextView priceTextB = (TextView) dialog.findViewById(R.id.tv_store_or_chemist);
					final ListView storeListView = (ListView) dialog.findViewById(R.id.store_list);
					TextView priceTextD = (TextView) dialog.findViewById(R.id.tv_chufang_notice);
					storeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					final AddAndSubView numSel = (AddAndSubView) dialog.findViewById(R.id.addAndSubView);
					numSel.setHeight(DensityUtil.dpToPx(context, 36));
					try {
						numSel.setNumChangeListener(null);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					// The price line follows the same rule as bindDrugInfo. An empty lowestPrice
					// shows a no-price note at size 12; equal lowest and highest prices show one
					// price; otherwise a range such as "￥12~￥15" is shown.
					if (StringUtils.isEmpty(drugInfo.lowestPrice)) {
						// 如果最低价为空，说明暂时没有价格，不显示价格了
						priceText.setVisibility(View.VISIBLE);
						priceText.setTextSize(12);// 设置大小
						priceText.setText("本品暂无价格，详情请咨询药师");
					} else {
						priceText.setVisibility(View.VISIBLE);
						priceText.setTextSize(24);
						if (drugInfo.lowestPrice.equals(drugInfo.highestPrice)) {
							priceText.setText("￥" + drugInfo.lowestPrice);
						} else {
							priceText.setText("￥" + drugInfo.lowestPrice + "~￥" + drugInfo.highestPrice);
						}
					}

					ImageLoaderUtil.displayImageNoScale(context, icon, drugInfo.picPath);

					titleText.setText(drugInfo.drugName.trim());
					priceTextA.setText(drugInfo.pack);

					priceTextB.setText("选择药师");

					Button addCart = (Button) dialog.findViewById(R.id.btn_save);
					// A new EmployeeAdapter over storeEmployees is made each time the dialog
					// opens. A tap stores the row in selectedStore and redraws, so the blue frame
					// moves to that row.
					employeeAdapter = new EmployeeAdapter(storeEmployees);
					storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							selectedStore = position;
							employeeAdapter.notifyDataSetChanged();
						}
					});
					storeListView.setAdapter(employeeAdapter);
					addCart.setText("咨询药师");

					// Any OTC value other than "1" counts as a prescription item and shows the
					// prescription warning.
					if (!drugInfo.OTC.equals("1")) {
						priceTextD.setVisibility(View.VISIBLE);// 处方药显示警告提示
					}
					addCart.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
					dialog.show();
				}
			} else {
				ToastUtils.show("请使用普通用户账号进行咨询");
			}

		}
	}

	/**
	 * 取得收藏状态
	 */
	private void initFavoriteState() {
		// Sets the same reload listener as onCreate again, then shows the top-right menu icon that
		// opens showShareMenu.
		setOnReloadListener(new ExportClickListener() {
			@Override
			public void onClickListener() {
				loadDrugDetail();
			}
		});

		ImageView menuImg = (ImageView) findViewById(R.id.pubblico_layout_right_img_alarm);
		menuAnchor = menuImg;
		menuImg.setVisibility(View.VISIBLE);
		menuImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShareMenu();

			}

		});

		// IsFav "1" marks the drug as a favourite and puts the remove form in menu slot 1;
		// anything else, null included, gives the add form. shareMenu is cleared in both cases, so
		// the next showShareMenu builds the menu from these arrays.
		if (drugInfo.IsFav != null && drugInfo.IsFav.equals("1")) {
			isFavorite = true;
			shareIcons = new int[] {R.drawable.icon_nav_share, R.drawable.icon_collecte_active, R.drawable.icon_store_home};
			shareLabels = new String[] {"分享", "取消收藏", "首页"};

			shareMenu = null;
		} else {
			isFavorite = false;
			shareIcons = new int[] {R.drawable.icon_nav_share, R.drawable.icon_nav_collecte, R.drawable.icon_store_home};
			shareLabels = new String[] {"分享", "收藏", "首页"};

			shareMenu = null;
		}
	}

	/**
	 * 打开我的药品管理
	 */
	final void openDrugManager() {
		// Without a login it uses code 1002; after login, onActivityResult refreshes the sale
		// stores and opens DrugManagerDetailActivity with the name only. Both paths expect code
		// 1003 back, which triggers reloadCartCount.
		if (!isLoggedIn()) {
			startActivityForResult(new Intent(context, LoginActivity.class), 1002);
		} else {
			Intent intent = new Intent(context, DrugManagerDetailActivity.class);
			intent.putExtra("drugName", drugTitle);
			intent.putExtra("drugId", drugId);
			startActivityForResult(intent, 1003);
		}
	}

	/**
	 * 显示执业药师
	 */
	private void bindEmployees() {
		// The section hides for an empty list. More than four entries show the more view and a
		// title click handler; four or fewer hide the view and clear the handler. For example,
		// five pharmacists show the more view.
		if (ownEmployees.size() == 0) {
			employeeParent.setVisibility(View.GONE);
		} else {
			employeeParent.setVisibility(View.VISIBLE);
			if (ownEmployees.size() > 4) {
				moreEmployeeView.setVisibility(View.VISIBLE);
				employeeTitleLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
					}
				});
			} else {
				employeeTitleLayout.setOnClickListener(null);
				moreEmployeeView.setVisibility(View.GONE);
			}
			// A new adapter is made on each bind, over the ownEmployees list itself.
			ownEmployeeAdapter = new OwnEmployeeGridAdapter(context, ownEmployees);
			ownEmployeeList.setAdapter(ownEmployeeAdapter);
			ownEmployeeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});
		}

	}

	/**
	 * 显示在售药店
	 */
	private void bindStores() {
		// The first sale store's name and distance fill the row. The more-store row shows when no
		// store id was passed and more than one store sells the item, or whenever storeSelected is
		// 1. For example, storeId "" with three stores shows it; a passed store id hides it until
		// a store is chosen on the selection screen.
		if (saleStores.size() == 0) {
			sellStoreParent.setVisibility(View.GONE);
		} else {
			sellStoreParent.setVisibility(View.VISIBLE);
			storeNameText.setText(saleStores.get(0).storeName);
			storeDistanceText.setText(saleStores.get(0).distance);
			if (StringUtils.isEmpty(storeId) && saleStores.size() > 1) {// 页面传过来的药店id为空且有备选药店时
				moreStoreLayout.setVisibility(View.VISIBLE);
			} else {
				moreStoreLayout.setVisibility(View.GONE);
			}
			if (storeSelected == 1) {// 从选择药店界面回来时
				moreStoreLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 优惠信息
	 */
	private void bindDiscounts() {
		// The block is made visible first, then hidden again when the reply has no activityList.
		// Otherwise the rows are filled, the trailing divider is hidden and the layout is chosen.
		// One promotion kind opens the expanded list directly, without header row 0 and divider F;
		// zero or several kinds keep the summary collapsed with setDiscountLabel's tags.
		discountLayout.setVisibility(View.VISIBLE);

		if (activityList == null) {
			discountLayout.setVisibility(View.GONE);
		} else {
			bindDiscountRows();
			hideEmptyDiscounts();
			if (hasSingleDiscount()) {// 如果只有一个优惠方式，直接展开
				discountShrink.setVisibility(View.GONE);
				discountSpread.setVisibility(View.VISIBLE);
				spreadRow0.setVisibility(View.GONE);
				spreadViewF.setVisibility(View.GONE);
			} else {// 多个优惠，设置标签信息
				discountShrink.setVisibility(View.VISIBLE);
				discountSpread.setVisibility(View.GONE);
				setDiscountLabel();
			}
		}
	}

	/**
	 * 隐藏最后一项优惠下方的分隔线
	 */
	public void hideEmptyDiscounts() {
		// Checks the kinds from the last row (bundle) back to the first (buy-and-gift) and hides
		// the divider of the first kind found, which is the lowest visible row. For example, with
		// full-cut and sale both present, only spreadViewD is hidden. Coupons are not checked, so
		// their rows leave the dividers as they are.
		if (!StringUtils.isEmpty(activityList.suitInfo.num)) {
			spreadViewE.setVisibility(View.GONE);
		} else if (!StringUtils.isEmpty(activityList.saleInfo)) {
			spreadViewD.setVisibility(View.GONE);
		} else if (!StringUtils.isEmpty(activityList.fullCutInfo)) {
			spreadViewC.setVisibility(View.GONE);
		} else if (!StringUtils.isEmpty(activityList.buyDiscountInfo)) {
			spreadViewB.setVisibility(View.GONE);
		} else if (!StringUtils.isEmpty(activityList.buyGiftsInfo.drugId)) {
			spreadViewA.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置优惠标签的显示内容
	 */
	public void setDiscountLabel() {
		// status counts the kinds seen so far, in the order gift, multi-buy, full cut, sale,
		// bundle. The first kind present sets the large top label's icon and text; each later one
		// only shows its small tag. For example, multi-buy and sale give the multi-buy top label
		// plus discount3Text. The gift kind never gets a small tag because it is checked first.
		// Coupons show discount5Text whenever the list is non-empty.
		int status = 0;
		if (!StringUtils.isEmpty(activityList.buyGiftsInfo.drugId)) {
			discountTopText.setBackgroundResource(R.drawable.icon_discount_maizeng);
			discountTopTipText.setText(activityList.buyGiftsInfo.goodsName);// 买商品，送商品
			status = 1;
		}
		if (!StringUtils.isEmpty(activityList.buyDiscountInfo)) {
			if (status == 0) {
				discountTopText.setBackgroundResource(R.drawable.icon_discount_duomaiyouhui);
				discountTopTipText.setText(activityList.buyDiscountInfo);
			} else {
				discount1Text.setVisibility(View.VISIBLE);
			}
			status++;
		}
		if (!StringUtils.isEmpty(activityList.fullCutInfo)) {
			if (status == 0) {
				discountTopText.setBackgroundResource(R.drawable.icon_discount_manjian);
				discountTopTipText.setText(activityList.fullCutInfo);
			} else {
				discount2Text.setVisibility(View.VISIBLE);
			}
			status++;
		}
		if (!StringUtils.isEmpty(activityList.saleInfo)) {
			if (status == 0) {
				discountTopText.setBackgroundResource(R.drawable.icon_discount_duomaizhekou);
				discountTopTipText.setText(activityList.saleInfo);
			} else {
				discount3Text.setVisibility(View.VISIBLE);

			}
			status++;
		}
		if (!StringUtils.isEmpty(activityList.suitInfo.num)) {
			if (status == 0) {
				discountTopText.setBackgroundResource(R.drawable.icon_dicount_suit);
				discountTopTipText.setText(activityList.suitInfo.discountContent);
			} else {
				discount4Text.setVisibility(View.VISIBLE);

			}
			status++;
		}

		if (activityList.couponList.size() > 0) {
			discount5Text.setVisibility(View.VISIBLE);
		}
	}

	public void bindDiscountRows() {

		// Shows one expanded row, with its text, for each kind present and hides the others. The
		// gift row uses goodsName; the bundle goes through bindSuit and coupons through
		// bindCoupons.
		if (!StringUtils.isEmpty(activityList.buyGiftsInfo.drugId)) {
			spreadRow1.setVisibility(View.VISIBLE);
			spreadTextA.setText(activityList.buyGiftsInfo.goodsName);
		} else {
			spreadRow1.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(activityList.buyDiscountInfo)) {
			spreadRow2.setVisibility(View.VISIBLE);
			spreadTextB.setText(activityList.buyDiscountInfo);
		} else {
			spreadRow2.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(activityList.fullCutInfo)) {
			spreadRow3.setVisibility(View.VISIBLE);
			spreadTextC.setText(activityList.fullCutInfo);
		} else {
			spreadRow3.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(activityList.saleInfo)) {
			spreadRow4.setVisibility(View.VISIBLE);
			spreadTextD.setText(activityList.saleInfo);
		} else {
			spreadRow4.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(activityList.suitInfo.num)) {
			bindSuit();
		} else {
			spreadRow5.setVisibility(View.GONE);
		}
		// With no coupons the coupon rows are not touched and keep their earlier state, which is
		// gone after initDiscountViews.
		if (activityList.couponList.size() > 0) {
			// 优惠卷
			bindCoupons();
		}

	}

	/**
	 * 判断是否只有一种优惠
	 * 
	 * @return
	 */
	public boolean hasSingleDiscount() {
		// Counts the same six kinds as hasPromotion and returns true for exactly one. For example,
		// no text promotions and three coupons give a count of 1, so the expanded list opens with
		// the coupon rows.
		int count = 0;
		if (!StringUtils.isEmpty(activityList.buyGiftsInfo.drugId)) {
			count++;
		}
		if (!StringUtils.isEmpty(activityList.buyDiscountInfo)) {
			count++;
		}
		if (!StringUtils.isEmpty(activityList.fullCutInfo)) {
			count++;
		}
		if (!StringUtils.isEmpty(activityList.saleInfo)) {
			count++;
		}
		if (!StringUtils.isEmpty(activityList.suitInfo.num)) {
			count++;
		}
		if (activityList.couponList.size() > 0) {
			count++;
		}
		if (count == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 优惠活动-套餐
	 */
	public void bindSuit() {
		// Fills row 5 with the bundle text and a horizontal list of bundles from suitInfo.picList;
		// bindDiscountRows calls it when suitInfo.num is non-empty. suitPicList now refers to the
		// reply's list.
		if (activityList.suitInfo != null) {
			spreadRow5.setVisibility(View.VISIBLE);
			spreadTextE.setText(activityList.suitInfo.discountContent);
			suitPicList = activityList.suitInfo.picList;
			discountSuitAdapter = new DiscountSuitAdapter(suitPicList);
			spreadList.setAdapter(discountSuitAdapter);
			spreadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});
		}
	}

	/**
	 * 优惠活动-优惠券
	 */
	public void bindCoupons() {
		// Shows up to three coupon names, one each in rows 6, 7 and 8. For example, two coupons
		// show rows 6 and 7 and hide row 8. One coupon hides row 7 and returns, leaving row 8 as
		// it was.
		if (activityList.couponList.size() < 1) {
			spreadRow6.setVisibility(View.GONE);
			return;
		}
		spreadRow6.setVisibility(View.VISIBLE);
		spreadTextF.setText(activityList.couponList.get(0).couponName);
		if (activityList.couponList.size() > 1) {
			spreadRow7.setVisibility(View.VISIBLE);
			spreadTextG.setText(activityList.couponList.get(1).couponName);
		} else {
			spreadRow7.setVisibility(View.GONE);
			return;
		}
		if (activityList.couponList.size() > 2) {
			spreadRow8.setVisibility(View.VISIBLE);
			spreadTextH.setText(activityList.couponList.get(2).couponName);
		} else {
			spreadRow8.setVisibility(View.GONE);
			return;
		}
	}

	/**
	 * 显示商品基本信息
	 */
	private void bindDrugInfo() {
		// The layout params are cast to LinearLayout.LayoutParams, so bigPicView must sit in a
		// LinearLayout. Its height becomes screenWidth.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bigPicView.getLayoutParams();
		params.height = screenWidth;
		bigPicView.setLayoutParams(params);

		// With pictures, the large layout is used: pager, big title and big tags. Without them,
		// the small icon layout is used. Both branches apply the same tag and pregnancy rules,
		// each to its own views.
		if (drugPics.size() > 0) { // 显示大图
			// The offset here is the picture height plus 30 dp; the no-picture branch uses 100 dp.
			setScrollListener(scrollView, "商品详情", drugTitle, screenWidth + DensityUtil.dpToPx(context, 30));

			noBigImgParent.setVisibility(View.GONE);
			bigImgParent.setVisibility(View.VISIBLE);
			bigTitleText.setText(drugInfo.drugName + " " + drugInfo.pack + " " + drugInfo.companyName);

			// A switch on a String needs numberType to be non-null. Values 1 to 3, 5 and 6 show
			// one type image; 4 shows the three flag tags instead; 0 hides all; any other value
			// leaves the tags as they were.
			switch (drugInfo.numberType) {
			case "0":// 0：无标签，1：器械，2：保健品，3：参茸，4：药字号，5：妆字号，6：消毒品

				yibaoBig.setVisibility(View.GONE);
				xiyaoBig.setVisibility(View.GONE);
				otcBig.setVisibility(View.GONE); // 药字号部分隐藏
				numberTypeBig.setVisibility(View.GONE);
				break;
			case "1":
				yibaoBig.setVisibility(View.GONE);
				xiyaoBig.setVisibility(View.GONE);
				otcBig.setVisibility(View.GONE); // 药字号部分隐藏
				numberTypeBig.setVisibility(View.VISIBLE);
				numberTypeBig.setImageResource(R.drawable.tag_drugtype_instrument);
				break;
			case "2":
				yibaoBig.setVisibility(View.GONE);
				xiyaoBig.setVisibility(View.GONE);
				otcBig.setVisibility(View.GONE); // 药字号部分隐藏
				numberTypeBig.setVisibility(View.VISIBLE);
				numberTypeBig.setImageResource(R.drawable.tag_drugtype_healthcare);
				break;
			case "3":
				yibaoBig.setVisibility(View.GONE);
				xiyaoBig.setVisibility(View.GONE);
				otcBig.setVisibility(View.GONE); // 药字号部分隐藏
				numberTypeBig.setVisibility(View.VISIBLE);
				numberTypeBig.setImageResource(R.drawable.tag_drugtype_ginseng);
				break;
			case "4":
				numberTypeBig.setVisibility(View.GONE); // 类型部分隐藏
				otcBig.setVisibility(View.VISIBLE);
				xiyaoBig.setVisibility(View.VISIBLE);
				// 处方
				if (drugInfo.OTC.equals("1")) {// 值为1 则为otc药，否则处方药
					otcBig.setImageResource(R.drawable.tag_drugtype_otc);
				} else {
					otcBig.setImageResource(R.drawable.tag_drugtype_prescription);
				}
				// 西药
				if (drugInfo.xiyao.equals("1")) {
					xiyaoBig.setImageResource(R.drawable.tag_drugtype_western);
				} else {
					xiyaoBig.setImageResource(R.drawable.tag_drugtype_chinesemade);
				}
				// 医保
				if (drugInfo.yibao.equals("1")) {// 值为1 则为医保药，否则非医保药
					yibaoBig.setVisibility(View.VISIBLE);
					yibaoBig.setImageResource(R.drawable.tag_drugtype_insurance);
				} else {
					yibaoBig.setVisibility(View.GONE);
				}
				break;
			case "5":

				yibaoBig.setVisibility(View.GONE);
				xiyaoBig.setVisibility(View.GONE);
				otcBig.setVisibility(View.GONE); // 药字号部分隐藏
				numberTypeBig.setVisibility(View.VISIBLE);
				numberTypeBig.setImageResource(R.drawable.tag_drugtype_makeup);
				break;
			case "6":
				yibaoBig.setVisibility(View.GONE);
				xiyaoBig.setVisibility(View.GONE);
				otcBig.setVisibility(View.GONE); // 药字号部分隐藏
				numberTypeBig.setVisibility(View.VISIBLE);
				numberTypeBig.setImageResource(R.drawable.tag_drugtype_disinfect);
				break;
			}

			final AutoScrollViewPager picPager = (AutoScrollViewPager) findViewById(R.id.imgPager);

			final CirclePageIndicator picIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

			picPager.setInterval(5000);// 设置滚动间隔
			picPager.setAdapter(new DrugPicPagerAdapter((Activity) context, drugPics));
			// The indicator is bound only when there is more than one picture; a single picture
			// still gets the pager and auto scroll.
			if (drugPics.size() > 1) {
				picIndicator.setViewPager(picPager, 0);
			}
			picPager.startAutoScroll();
			// The levels A, B, C, D, X and D/X each set the label and the three pregnancy fields.
			// Any other level, or a pregnancyIsShow other than "1", hides the label.
			if ("1".equals(drugInfo.pregnancyIsShow)) { // 1显示，0不显示
				pregnancyTextBig.setVisibility(View.VISIBLE);
				if ("A".equals(drugInfo.pregnancyLevel)) {
					pregnancyTextBig.setText("妊娠A");
					pregnancyLevelText = "妊娠A";
					pregnancyDesc = "A类：有明确指征时慎用";
					pregnancyDetail = drugInfo.pregnancyDetail;

				} else if ("B".equals(drugInfo.pregnancyLevel)) {
					pregnancyTextBig.setText("妊娠B");
					pregnancyLevelText = "妊娠B";
					pregnancyDesc = "B类：有明确指征时慎用";
					pregnancyDetail = drugInfo.pregnancyDetail;
				} else if ("C".equals(drugInfo.pregnancyLevel)) {
					pregnancyTextBig.setText("妊娠C");
					pregnancyLevelText = "妊娠C";
					pregnancyDesc = "C类：有明确指征时慎用";
					pregnancyDetail = drugInfo.pregnancyDetail;
				} else if ("D".equals(drugInfo.pregnancyLevel)) {
					pregnancyTextBig.setText("妊娠D");
					pregnancyLevelText = "妊娠D";
					pregnancyDesc = "D类：有明确指征时慎用";
					pregnancyDetail = drugInfo.pregnancyDetail;
				} else if ("X".equals(drugInfo.pregnancyLevel)) {
					pregnancyTextBig.setText("妊娠X");
					pregnancyLevelText = "妊娠X";
					pregnancyDesc = "X类：有明确指征时慎用";
					pregnancyDetail = drugInfo.pregnancyDetail;
				} else if ("D/X".equals(drugInfo.pregnancyLevel)) {
					pregnancyTextBig.setText("妊娠D/X");
					pregnancyLevelText = "妊娠D/X";
					pregnancyDesc = "D/X类：有明确指征时慎用";
					pregnancyDetail = drugInfo.pregnancyDetail;
				} else {
					pregnancyTextBig.setVisibility(View.GONE);
				}
			} else {
				pregnancyTextBig.setVisibility(View.GONE);
			}
		} else { // 无图片
			// Without pictures the small icon is loaded from picPath, with the shorter 100 dp
			// offset.
			setScrollListener(scrollView, "商品详情", drugTitle, DensityUtil.dpToPx(context, 100));
			ImageLoaderUtil.displayImageNoScale(context, smallIcon, drugInfo.picPath);
			noBigImgParent.setVisibility(View.VISIBLE);
			noBigImgParent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
				}
			});
			bigImgParent.setVisibility(View.GONE);

			titleText.setText(drugInfo.drugName + " " + drugInfo.pack + " " + drugInfo.companyName);

			// Same tag rules as in the large layout, applied to the small-layout views.
			switch (drugInfo.numberType) {
			case "0":// 0：无标签，1：器械，2：保健品，3：参茸，4：药字号，5：妆字号，6：消毒品

				yibaoSmall.setVisibility(View.GONE);
				xiyaoSmall.setVisibility(View.GONE);
				otcSmall.setVisibility(View.GONE); // 药字号部分隐藏
				numberTypeSmall.setVisibility(View.GONE);
				break;
			case "1":
				yibaoSmall.setVisibility(View.GONE);
				xiyaoSmall.setVisibility(View.GONE);
				otcSmall.setVisibility(View.GONE); // 药字号部分隐藏
				numberTypeSmall.setVisibility(View.VISIBLE);
				numberTypeSmall.setImageResource(R.drawable.tag_drugtype_instrument);
				break;
			case "2":
				yibaoSmall.setVisibility(View.GONE);
				xiyaoSmall.setVisibility(View.GONE);
				otcSmall.setVisibility(View.GONE); // 药字号部分隐藏
				numberTypeSmall.setVisibility(View.VISIBLE);
				numberTypeSmall.setImageResource(R.drawable.tag_drugtype_healthcare);
				break;
			case "3":
				yibaoSmall.setVisibility(View.GONE);
				xiyaoSmall.setVisibility(View.GONE);
				otcSmall.setVisibility(View.GONE); // 药字号部分隐藏
				numberTypeSmall.setVisibility(View.VISIBLE);
				numberTypeSmall.setImageResource(R.drawable.tag_drugtype_ginseng);
				break;
			case "4":
				numberTypeSmall.setVisibility(View.GONE); // 类型部分隐藏
				otcSmall.setVisibility(View.VISIBLE);
				xiyaoSmall.setVisibility(View.VISIBLE);
				if (drugInfo.OTC.equals("1")) {// 值为1 则为otc药，否则处方药
					otcSmall.setImageResource(R.drawable.tag_drugtype_otc);
				} else {
					otcSmall.setImageResource(R.drawable.tag_drugtype_prescription);
				}
				if (drugInfo.xiyao.equals("1")) {
					xiyaoSmall.setImageResource(R.drawable.tag_drugtype_western);
				} else {
					xiyaoSmall.setImageResource(R.drawable.tag_drugtype_chinesemade);
				}
				if (drugInfo.yibao.equals("1")) {// 值为1 则为医保药，否则非医保药
					yibaoSmall.setVisibility(View.VISIBLE);
					yibaoSmall.setImageResource(R.drawable.tag_drugtype_insurance);
				} else {
					yibaoSmall.setVisibility(View.GONE);
				}
				break;
			case "5":

				yibaoSmall.setVisibility(View.GONE);
				xiyaoSmall.setVisibility(View.GONE);
				otcSmall.setVisibility(View.GONE); // 药字号部分隐藏
				numberTypeSmall.setVisibility(View.VISIBLE);
				numberTypeSmall.setImageResource(R.drawable.tag_drugtype_makeup);
				break;
			case "6":
				yibaoSmall.setVisibility(View.GONE);
				xiyaoSmall.setVisibility(View.GONE);
				otcSmall.setVisibility(View.GONE); // 药字号部分隐藏
				numberTypeSmall.setVisibility(View.VISIBLE);
				numberTypeSmall.setImageResource(R.drawable.tag_drugtype_disinfect);
				break;
			}

			// Same pregnancy rules as the large layout, applied to the small label.
			if ("1".equals(drugInfo.pregnancyIsShow)) {
				pregnancyTextSmall.setVisibility(View.VISIBLE);
				if ("A".equals(drugInfo.pregnancyLevel)) {
					pregnancyTextSmall.setText("妊娠A");
					pregnancyLevelText = "妊娠A";
					pregnancyDesc = "A类：有明确指征时慎用";
					pregnancyDetail = drugInfo.pregnancyDetail;
				} else if ("B".equals(drugInfo.pregnancyLevel)) {
					pregnancyTextSmall.setText("妊娠B");
					pregnancyLevelText = "妊娠B";
					pregnancyDesc = "B类：有明确指征时慎用";
					pregnancyDetail = drugInfo.pregnancyDetail;
				} else if ("C".equals(drugInfo.pregnancyLevel)) {
					pregnancyTextSmall.setText("妊娠C");
					pregnancyLevelText = "妊娠C";
					pregnancyDesc = "C类：有明确指征时慎用";
					pregnancyDetail = drugInfo.pregnancyDetail;
				} else if ("D".equals(drugInfo.pregnancyLevel)) {
					pregnancyTextSmall.setText("妊娠D");
					pregnancyLevelText = "妊娠D";
					pregnancyDesc = "D类：有明确指征时慎用";
					pregnancyDetail = drugInfo.pregnancyDetail;
				} else if ("X".equals(drugInfo.pregnancyLevel)) {
					pregnancyTextSmall.setText("妊娠X");
					pregnancyLevelText = "妊娠X";
					pregnancyDesc = "X类：有明确指征时慎用";
					pregnancyDetail = drugInfo.pregnancyDetail;
				} else if ("D/X".equals(drugInfo.pregnancyLevel)) {
					pregnancyTextSmall.setText("妊娠D/X");
					pregnancyLevelText = "妊娠D/X";
					pregnancyDesc = "D/X类：有明确指征时慎用";
					pregnancyDetail = drugInfo.pregnancyDetail;
				} else {
					pregnancyTextSmall.setVisibility(View.GONE);
				}
			} else {
				pregnancyTextSmall.setVisibility(View.GONE);
			}
		}

		// From here on the code applies to both layouts.
		indicationText.setText(drugInfo.indication);

		// The instructions button shows only for numberType "4".
		if ("4".equals(drugInfo.numberType)) { // 只有类型为药字号的时候才要显示
			instructionsButton.setVisibility(View.VISIBLE);
		} else {
			instructionsButton.setVisibility(View.GONE);
		}
		instructionsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});

		// An empty lowestPrice hides the price and the quantity picker. Equal lowest and highest
		// prices give one price; otherwise a range is shown, e.g. "12.00" and "15.00" give
		// "￥12.00~￥15.00".
		if (StringUtils.isEmpty(drugInfo.lowestPrice)) {// 如果最低价为空，说明暂时没有价格，不显示价格了
			priceParent.setVisibility(View.GONE);
			numLayout.setVisibility(View.GONE);
		} else {
			numLayout.setVisibility(View.VISIBLE);
			priceParent.setVisibility(View.VISIBLE);
			if (drugInfo.lowestPrice.equals(drugInfo.highestPrice)) {
				priceText.setText("￥" + drugInfo.lowestPrice);
			} else {
				priceText.setText("￥" + drugInfo.lowestPrice + "~￥" + drugInfo.highestPrice);
			}
			if (!StringUtils.isEmpty(drugInfo.originalPrice)) {
				// Only the exact text "0.00" hides the original price; "0" or "0.0" would be shown
				// struck through.
				if ("0.00".equals(drugInfo.originalPrice)) {// 如果原价是0，隐藏
					oldPriceText.setVisibility(View.GONE);
				} else {
					oldPriceText.setVisibility(View.VISIBLE);
					oldPriceText.setText("￥" + drugInfo.originalPrice);
					// Paint.setFlags replaces all of the paint's flags with the strike-through
					// flag alone.
					oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				}
			} else {
				oldPriceText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 热销商品
	 */
	private void bindHotSale() {
		// Hides the section when the reply had no hot-sale drugs. Otherwise it shows a grid whose
		// items open DrugDetailActivity.
		if (hotSaleDrugs.size() == 0) {
			otherGoodsParent.setVisibility(View.GONE);
		} else {
			otherGoodsParent.setVisibility(View.VISIBLE);

			HotSaleGridViewAdapter hotSaleAdapter = new HotSaleGridViewAdapter(context, hotSaleDrugs);

			otherGoodsGrid.setAdapter(hotSaleAdapter);

			otherGoodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The new page gets the item's drugId and a title of name, pack and company
					// joined by spaces, the same format this page uses for its own title.
					Intent intent = new Intent(context, DrugDetailActivity.class);
					intent.putExtra("id", ((DrugList) parent.getAdapter().getItem(position)).drugId);
					intent.putExtra("title", ((DrugList) parent.getAdapter().getItem(position)).drugName + " "
							+ ((DrugList) parent.getAdapter().getItem(position)).pack + " " + ((DrugList) parent.getAdapter().getItem(position)).companyName);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 附近药店，最多显示两家
	 */
	private void bindNearStores() {

		// The title count comes from drugInfo.storeNum, not from the list size. Up to two stores
		// show without the more link; with more, nearStores is cut to its first two entries. For
		// example, five stores leave two in the list, while the title still shows storeNum.
		if (nearStores.size() == 0) {
			nearbyStoreParent.setVisibility(View.GONE);
		} else {
			nearbyStoreTitle.setText("附近药店（" + drugInfo.storeNum + "）");
			if (nearStores.size() <= 2) {
				nearbyStoreParent.setVisibility(View.VISIBLE);
				moreDrugStore.setVisibility(View.GONE);
			} else {
				nearbyStoreParent.setVisibility(View.VISIBLE);
				moreDrugStore.setVisibility(View.VISIBLE);
				List<NearStoreList> tempStores = new ArrayList<NearStoreList>();
				for (int i = 0; i < 2; i++) {
					tempStores.add(nearStores.get(i));
				}
				nearStores.clear();
				nearStores.addAll(tempStores);
			}

			// The adapter is rebuilt over the cut list before the height helper measures it.
			nearbyStoreAdapter = new DrugStoreListAdapter(context, nearStores, false);
			nearbyStoreList.setAdapter(nearbyStoreAdapter);

			ListViewUtils.setListViewHeight(nearbyStoreList);// 设置listview的高度，为了在scrollView嵌套过程中listview能全部展开显示。

			nearbyStoreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});
		}
	}

	/**
	 * 显示右上角菜单
	 */
	final void showShareMenu() {
		// The menu is built lazily from the current shareIcons and shareLabels. show() is called
		// once a menu exists. Setting shareMenu to null elsewhere forces a rebuild
		// with new labels.
		if (shareMenu == null) {
			shareMenu = new ActionMenu(context, menuAnchor, shareIcons, shareLabels);
			shareMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // 选择所要加载的菜单项
					shareMenu.dismiss();
					// Of the three items (share, favourite, home), only position 1 has an action
					// here; the other two just close the menu.
					switch (position) {
					case 1:
						toggleFavorite();
						break;
					}
				}
			});
		}
		shareMenu.show();
	}

	/**
	 * 收藏
	 */
	final void toggleFavorite() {
		// Without a login it uses code 1001, and onActivityResult calls toggleFavorite again after
		// the login.
		if (!isLoggedIn()) {// 没登陆
			startActivityForResult(new Intent(context, LoginActivity.class), 1001);
		} else {
			LoadingDialog.showLoading(this);
			// The request goes in the opposite direction to isFavorite. On success, the flag and
			// menu arrays flip and shareMenu is cleared so the next showShareMenu rebuilds it. On
			// failure, only the message is shown and the state stays as it was.
			if (isFavorite) {
				changeFavorite(false, new FavoriteListener() {
					@Override
					public void onResult(boolean success, String message) {
						LoadingDialog.dismissLoading();
						ToastUtils.show(message);

						if (success) {
							isFavorite = false;
							shareIcons = new int[] {R.drawable.icon_nav_share, R.drawable.icon_nav_collecte, R.drawable.icon_store_home};
							shareLabels = new String[] {"分享", "收藏", "首页"};
							shareMenu = null;
						}
					}
				});

			} else {
				changeFavorite(true, new FavoriteListener() {
					@Override
					public void onResult(boolean success, String message) {
						LoadingDialog.dismissLoading();
						ToastUtils.show(message);
						if (success) {
							isFavorite = true;
							shareIcons = new int[] {R.drawable.icon_nav_share, R.drawable.icon_collecte_active, R.drawable.icon_store_home};
							shareLabels = new String[] {"分享", "取消收藏", "首页"};
							shareMenu = null;
						}

					}
				});
			}
		}

	}

	/**
	 * Each branch checks RESULT_OK and its own request code. The login branches call updateUid
	 * first, so URLs built afterwards carry the newly logged-in user.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1001 && resultCode == RESULT_OK) {// 登录后直接执行收藏操作
			updateUid();// 更新uid共用参数
			toggleFavorite();
		}
		if (requestCode == 1002 && resultCode == RESULT_OK) {// 登录后打开药品管理
			updateUid();// 更新uid共用参数
			this.reloadSaleStores();// 刷新在售药店
			Intent intent = new Intent(context, DrugManagerDetailActivity.class);
			intent.putExtra("drugName", drugTitle);
			startActivityForResult(intent, 1003);
		}

		if (requestCode == 1003 && resultCode == RESULT_OK) {// 刷新购物车数量
			this.reloadCartCount();
		}
		if (requestCode == 2001 && resultCode == RESULT_OK) {// 登录后加入购物车
			updateUid();// 更新uid共用参数

			// For code 2001 the user type is checked, but the cart action is not retried.
			if ("2".equals(PrefsUtils.getString2("pref_usertype"))) {// 只允许普通用户加入购物车

				if (buyState == 1 && "0".equals(gift)) {
				}
			} else {
				ToastUtils.show("请使用普通用户账号加入购物车");
			}

		}
		if (requestCode == 2002 && resultCode == RESULT_OK) {// 登录后咨询药师
			updateUid();// 更新uid共用参数
			if ("2".equals(PrefsUtils.getString2("pref_usertype"))) {// 只允许普通用户咨询
				showChemistDialog();
			} else {
				ToastUtils.show("请使用普通用户账号进行咨询");
			}
		}
		if (requestCode == 20160427 && resultCode == RESULT_OK) {// 登录后立即购买
			if (buyState == 1 && "0".equals(gift)) {
			}
			updateUid();// 更新uid共用参数
			if ("2".equals(PrefsUtils.getString2("pref_usertype"))) {// 只允许普通用户购买
				buyNow();
			} else {
				ToastUtils.show("请使用普通用户账号进行咨询");
			}
		}

		// 从选择药店界面返回，使用选中的药店
		if (requestCode == 7721 && resultCode == RESULT_OK) {
			// The chosen store comes from preferences: storeId switches the detail request to it,
			// and loadDrugDetail runs again with storeSelected at 1. The name and distance are
			// written at once; when the reply arrives, bindStores writes the first sale store's
			// values into the same views.
			storeId = PrefsUtils.getString2("saleStoreId");
			storeSelected = 1;
			this.loadDrugDetail();
			saleStoreId = PrefsUtils.getString2("saleStoreId");
			saleStoreName = PrefsUtils.getString2("saleStoreName");
			storeNameText.setText(saleStoreName);
			storeDistanceText.setText(PrefsUtils.getString2("saleStoreDistance"));
		}
	}

	/**
	 * 刷新在售药店列表
	 */
	private void reloadSaleStores() {
		// Repeats the detail request without a loading view and rebinds only the sale store
		// section, from the reply's saleStoreList.
		String url = ApiUrls.buildSignedUrl(ApiUrls.goodsInfoUrl, drugId, updateUid(), storeId, "");
		requestSilently(url, new RequestCallback() {
			public void read(JsonReader reader, String content) throws IOException {
				DrugDetailData data = JsonResponseParser.parse(content, DrugDetailData.class);
				if (JsonResponseParser.isOk(content) && data != null) {
					saleStores.clear();
					saleStores.addAll(data.saleStoreList);
					bindStores();
				}
			}
		});
	}

	/**
	 * 刷新购物车数量
	 */
	private void reloadCartCount() {
		// Uses the uid field as last stored instead of calling updateUid; the reply only closes
		// the loading view.
		String url = ApiUrls.buildSignedUrl(ApiUrls.cartNumUrl, uid);
		LogUtils.e("=========" + url);
		showLoading();
		requestSilently(url, new RequestCallback() {
			public void read(JsonReader reader, String content) throws IOException {
				hideLoading();
			}
		});
	}

	/**
	 * Backs the pharmacist list in showChemistDialog. It keeps the list it is given
	 * (storeEmployees here), so changes to that list appear after notifyDataSetChanged.
	 */
	class EmployeeAdapter extends BaseAdapter {
		private List<StoreEmployeeList> employees;

		public EmployeeAdapter(List<StoreEmployeeList> employees) {
			this.employees = employees;
		}

		@Override
		public int getCount() {
			return employees.size();
		}

		@Override
		public Object getItem(int position) {
			return employees.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StoreEmployeeList employee = employees.get(position);
			// A fresh row is inflated for every position and convertView is ignored, so each row
			// starts with the layout's own background and visibility.
			View view = getLayoutInflater().inflate(R.layout.drug_sale_chemist_item, null);

			TextView nameText = (TextView) view.findViewById(R.id.tv_name);
			ImageView tag = (ImageView) view.findViewById(R.id.img_tag);

			TextView distanceText = (TextView) view.findViewById(R.id.tv_distance);
			TextView priceText = (TextView) view.findViewById(R.id.tv_price);

			TextView distanceNameText = (TextView) view.findViewById(R.id.store_name_distance);

			ImageView storeRank = (ImageView) view.findViewById(R.id.img_rank);
			ImageView servicenum = (ImageView) view.findViewById(R.id.img_servicenum);
			TextView realDistanceText = (TextView) view.findViewById(R.id.tv_real_distance);
			nameText.setText(employee.userName);

			distanceNameText.setText(employee.storeName);
			realDistanceText.setText(employee.distance);

			// userType "1" and "2" choose the tag image; any other value hides the tag.
			if ("1".equals(employee.userType)) {
				tag.setImageResource(R.drawable.label_drugstore_member);
			} else if ("2".equals(employee.userType)) {
				tag.setImageResource(R.drawable.label_drugstore_chemist_pro);
			} else {
				tag.setVisibility(View.GONE);
			}

			// The service count shows only when it is non-empty and not "0". The text is set in
			// both branches; only its visibility differs.
			if (!StringUtils.isEmpty(employee.serviceNum) && !employee.serviceNum.equals("0")) {// 判断服务数量是否为空或者为0，为空则不显示，不为空显示
				distanceText.setText(FormatUtils.formatCount(employee.serviceNum) + "人");
				distanceText.setVisibility(View.VISIBLE);
				servicenum.setVisibility(View.VISIBLE);
			} else {
				distanceText.setText(FormatUtils.formatCount(employee.serviceNum) + "人");
				distanceText.setVisibility(View.GONE);
				servicenum.setVisibility(View.GONE);
			}

			// An empty userRank hides the rank icon and text.
			if (StringUtils.isEmpty(employee.userRank)) { // 评分不显示
				priceText.setText(employee.userRank);
				storeRank.setVisibility(View.GONE);
				priceText.setVisibility(View.GONE);
			} else {// 评分显示
				priceText.setText(employee.userRank);
				storeRank.setVisibility(View.VISIBLE);
				priceText.setVisibility(View.VISIBLE);
			}
			// The frame follows the outer selectedStore field, so the dialog's click handler must
			// call notifyDataSetChanged for it to move.
			if (position == selectedStore) {// 选中的显示蓝色边框
				view.setBackgroundResource(R.drawable.sharp_imageframe_blue);
			}
			return view;
		}

	}

	/**
	 * Renders sale stores with name, distance and a ￥-prefixed price, and reads the selected row
	 * from activity.selectedStore. activity and stores must be assigned before the adapter is
	 * attached, since getCount and getView dereference them.
	 */
	class StoreAdapter extends BaseAdapter {
		DrugDetailActivityOld activity;
		private List<SaleStoreList> stores;

		@Override
		public int getCount() {
			return stores.size();
		}

		@Override
		public Object getItem(int position) {
			return stores.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SaleStoreList store = stores.get(position);
			View view = activity.getLayoutInflater().inflate(R.layout.drug_sale_store_item, null);
			TextView nameText = (TextView) view.findViewById(R.id.tv_name);
			TextView distanceText = (TextView) view.findViewById(R.id.tv_distance);
			TextView priceText = (TextView) view.findViewById(R.id.tv_price);

			nameText.setText(store.storeName);

			distanceText.setText(store.distance);

			priceText.setText("￥" + store.goodsPrice);
			if (position == activity.selectedStore) {// 选中的显示蓝色边框
				view.setBackgroundResource(R.drawable.sharp_imageframe_blue);
			}
			return view;
		}

	}

	/**
	 * Renders one bundle per row from suitInfo.picList.
	 */
	public class DiscountSuitAdapter extends BaseAdapter {
		private List<SuitInfo1.PicList> items;

		public DiscountSuitAdapter(List<SuitInfo1.PicList> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			SuitInfo1.PicList item = items.get(position);

			View view = getLayoutInflater().inflate(R.layout.drug_sale_suit_item, null);

			TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);

			ImageView img1 = (ImageView) view.findViewById(R.id.img_1);
			ImageView img2 = (ImageView) view.findViewById(R.id.img_2);

			LinearLayout suit3 = (LinearLayout) view.findViewById(R.id.ll_suit3);
			ImageView img3 = (ImageView) view.findViewById(R.id.img_3);

			LinearLayout suitMore = (LinearLayout) view.findViewById(R.id.ll_suitmore);

			// Rows whose goodsPicList is null keep the blank layout. Otherwise the first two
			// pictures are always loaded, so the list needs at least two entries. A third entry
			// shows img3, and a fourth or more also shows the more marker; for example, five
			// pictures show three images and the marker.
			if (item.goodsPicList != null) {
				tvTitle.setText(item.blName);

				ImageLoaderUtil.displayImageNoScale(context, img1, item.goodsPicList.get(0).drugPic);
				ImageLoaderUtil.displayImageNoScale(context, img2, item.goodsPicList.get(1).drugPic);

				if (item.goodsPicList.size() >= 3) {
					suit3.setVisibility(View.VISIBLE);
					ImageLoaderUtil.displayImageNoScale(context, img3, item.goodsPicList.get(2).drugPic);

					if (item.goodsPicList.size() >= 4) {
						suitMore.setVisibility(View.VISIBLE);
					} else {
						suitMore.setVisibility(View.GONE);
					}

				} else {
					suit3.setVisibility(View.GONE);
				}
			}

			return view;
		}
	}

	/**
	 * Renders notice names with their details, reusing rows through the ViewHolder kept in each
	 * row's tag.
	 */
	class NoticeAdapter extends BaseAdapter {

		class ViewHolder {
			TextView nameText;
			TextView contentText;
		}

		private LayoutInflater inflater;

		private List<DrugNotice> notices;

		public NoticeAdapter(Context context, List<DrugNotice> notices) {

			this.notices = notices;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return notices.size();
		}

		@Override
		public Object getItem(int position) {
			return notices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when none is recycled, and its holder is stored as the tag,
			// so later calls skip the view lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.dialoglist_item_notice, null);

				holder.nameText = (TextView) convertView.findViewById(R.id.tx_name);
				holder.contentText = (TextView) convertView.findViewById(R.id.tx_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameText.setText(notices.get(position).noticeName);

			String content = "";
			// Each detail adds "item:precautions" and a newline, and the last newline is cut off.
			// For example, two details give "a:x\nb:y". noticeList needs at least one entry: with
			// none, the text stays empty and substring(0, -1) throws.
			for (NoticeDetail detail : notices.get(position).noticeList) {
				content += detail.item + ":" + detail.precautions + "\n";
			}
			content = content.substring(0, content.length() - 1);
			holder.contentText.setText(content);

			return convertView;
		}
	}

	@Override
	protected void onResume() {
		// resumeTracking and pauseTracking are paired with the activity's resume and pause.
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(this);
	}

	// The request helpers and classes below stand for the lost ones of the base screen this page
	// was written against.

	/** The logged-in user's id, as updateUid last read it. */
	String uid = "";

	/** Reads the logged-in user's id again (it changes on login) and returns it. */
	String updateUid() {
		// The field keeps getUserId2's raw value, null included, while the return value turns null
		// into "". addToCart and reloadCartCount read the field directly.
		uid = getUserId2();
		return uid == null ? "" : uid;
	}

	/** A reply read as a stream (and as text); failures show the network error with the reload. */
	abstract class RequestCallback extends HttpCallback {
		/**
		 * Subclasses implement read. onSuccess hands it a JsonReader over the reply along with the
		 * same text. An IOException from read is only logged, so any steps after the throw are
		 * skipped.
		 */
		public abstract void read(JsonReader reader, String content) throws IOException;

		@Override
		public void onSuccess(String response) {
			try {
				read(new JsonReader(new StringReader(response)), response);
			} catch (IOException e) {
				LogUtils.e(e.toString());
			}
		}

		@Override
		public void onError(Exception ex) {
			// Both loading views are closed, whichever one the caller opened. Then the network
			// error view is shown with a retry that runs the current reload listener.
			hideLoading();
			LoadingDialog.dismissLoading();
			if (reloadListener != null) {
				showNetworkError(new View.OnClickListener() {
					public void onClick(View v) {
						reloadListener.onClickListener();
					}
				});
			}
		}
	}

	final void request(String url, RequestCallback callback) {
		// request, requestWithParams and requestSilently all issue the same HttpClient2.get2 call;
		// callers differ only in whether they open a loading view first.
		HttpClient2.get2(url, callback);
	}

	/** The parameters ride in the URL already; none are sent besides. */
	final void requestWithParams(String url, Map<String, String> params, RequestCallback callback) {
		HttpClient2.get2(url, callback);
	}

	/** The same request, for refreshes that show no loading view of their own. */
	final void requestSilently(String url, RequestCallback callback) {
		HttpClient2.get2(url, callback);
	}

	/** What a failed request's reload runs. */
	interface ExportClickListener {
		void onClickListener();
	}

	/**
	 * Holds the latest listener. onCreate and initFavoriteState both set one that reruns
	 * loadDrugDetail, so a failed request of any kind offers a detail reload.
	 */
	ExportClickListener reloadListener;

	void setOnReloadListener(ExportClickListener listener) {
		reloadListener = listener;
	}

	/** The outcome of a favourite change, with the message to show. */
	interface FavoriteListener {
		void onResult(boolean success, String message);
	}

	/** Adds the drug to (or takes it out of) the user's favourites. */
	void changeFavorite(final boolean add, final FavoriteListener listener) {
		// The add and remove URLs differ only in their base; both carry the uid, drugId, storeId
		// and the type "drug".
		String url = ApiUrls.buildSignedUrl(add ? ApiUrls.favor2Url : ApiUrls.cancelFavor2Url, updateUid(), drugId, storeId, "drug");
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				boolean ok = JsonResponseParser.isOk(response);
				String message = JsonResponseParser.getMsg(response);
				// A non-empty server message wins; otherwise the text depends on success and
				// direction. For example, status OK with an empty message and add true gives the
				// added-to-favourites text, and a failed status with no message gives the generic
				// failure text.
				listener.onResult(ok, !StringUtils.isEmpty(message) ? message : ok ? (add ? "收藏成功" : "已取消收藏") : "操作失败");
			}

			@Override
			public void onError(Exception ex) {
				// A network error reports failure with the retry-later text, so toggleFavorite
				// keeps its state.
				listener.onResult(false, "网络不好，请重试");
			}
		});
	}
}
