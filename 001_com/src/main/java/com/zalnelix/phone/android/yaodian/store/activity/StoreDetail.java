/*
 * Shows one pharmacy store: the store id, and optionally a drug id, come either from deep-link
 * extras or from a plain "storeId" extra. loadStoreData fetches the store over HTTP and, on
 * success, fills the header, the promotion list and the bottom cart bar (bindStoreData), then
 * builds the three tabs (loadTabs and setupTabs). The cart bar is read from ShoppingCartDb and is
 * refreshed again in every onResume. Checkout and favouriting need a login; they start
 * LoginActivity for a result and carry on in onActivityResult. A Timer auto-scrolls the promotion
 * list and is cancelled in onPause, while listeners on the scroll layout snap the header after a
 * fling.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.StoreInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseFragmentActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.EventReporter;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.PagerSlidingTabStrip;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.zalnelix.phone.android.yaodian.scrollable.ScrollableLayout;
import com.zalnelix.phone.android.yaodian.store.adapter.StoreActivityAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.StoreFragmentPageAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.StorePromotionDialogAdapter;
import com.zalnelix.phone.android.yaodian.database2.ShoppingCartDb;
import com.zalnelix.phone.android.yaodian.me.activity.LoginActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.entity.StoreData;
import com.zalnelix.phone.android.yaodian.store.fragment.StoreGoodsScrollFragment;
import com.zalnelix.phone.android.yaodian.store.view.CartFlyAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import ly.count.android.sdk.Countly;

/**
 *  注释：统一处理进入药店相关的 Deep Link，可以是药店详情、带药品的药店详情
 */
@DeepLink({"pharmacyapp://pharmacy.example/store/{storeId}",
        "pharmacyapp://pharmacy.example/store/{storeId}/drug/{drugId}"})
public class StoreDetail extends BaseFragmentActivity {

	/**image资源*/
	private ImageView storePicView, moreImage;
	/** 收藏按钮 */
	ImageView favView;
	/**TextView资源*/
	private TextView storeNameView, scoreNumView, infoView, acceptStatusView;
	/** 活动列表 */
	ListView activityList;
	/** 用来显示和隐藏layout. */
	private View activityView;
	/** 标题分割线. */
	private View titleDivider;
	/** 滚动布局 */
	ScrollableLayout scrollLayout;
	/** 底部layout. */
	View bottomView;
	/**评分数值显示*/
	private ScoreView scoreView;

	// Rebuilt by loadTabs on each successful load, with one map per tab title under the key
	// "channel_title".
	private List<HashMap<String, String>> channelList = new ArrayList<HashMap<String, String>>();
	/**标签标题*/
	private String tabTitles[] = { "全部商品", "全部评价", "药店信息" };
	/**药店id */
	public String storeId = "";
	/**药品id*/
	public String drugId = "";
	/**是否已经收藏。**/
	public boolean isFav = false;
	/**商店信息**/
	StoreInfo storeInfo;
	/** 活动适配器. */
	private StoreActivityAdapter activityAdapter;
	/** 计时器.用来在活动中轮播. */
	Timer timer;
	/**
	 * Tab导航部分
	 */
	PagerSlidingTabStrip tabStrip;
	ViewPager pager;
	// Stays null until the first successful store load, so refreshCartInfo reads it only inside a
	// try block.
	StoreFragmentPageAdapter pageAdapter;
	// Set in setupTabs before setupTabStrip runs, because setupTabStrip converts its dp and sp
	// sizes with it.
	private DisplayMetrics displayMetrics;
	/** 上下文. */
	Context context;
	/** 头部layout. */
	View headerView;
	/** 根布局 */
	private RelativeLayout rootLayout;
	/**购物车数量*/
	public TextView cartNumText;
	/**合计价格*/
	public TextView totalPriceText;
	/**提交订单*/
	public TextView commitOrderText;
	/**购物车*/
	public View shoppingCartView;

	// Shared by the two scroll listeners: index 0 holds the scaled fling distance, or -1 when the
	// last fling ended at y 0, and index 1 holds the fling duration used by the header snap.
	private float[] flingPoints = new float[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_detail_new);
		this.context = this;
		Intent intent = getIntent();
		// When the deep-link flag is set, both ids come from the extras bundle. Otherwise only
		// storeId is read, so drugId keeps its "" default.
		boolean isDeepLinkFlag = intent.getBooleanExtra("is_deep_link_flag", false);
		if (isDeepLinkFlag) {
			Bundle bundle = intent.getExtras();
			storeId = bundle.getString("storeId");
			// drugId is replaced only by a non-empty value, so the request URL never gets null
			// here.
			if (!TextUtils.isEmpty(bundle.getString("drugId"))) {
				drugId = bundle.getString("drugId");
			}
		} else {
			if (!TextUtils.isEmpty(getIntent().getStringExtra("storeId"))) {
				storeId = getIntent().getStringExtra("storeId");
			}
		}
		// The views must be bound first, because the listeners set below and the load callbacks
		// dereference these fields.
		bindViews();
		loadStoreData();
		scrollLayout.setCanScrollVerticallyDelegate(new ScrollableLayout.CanScrollVerticallyDelegate() {
			@Override
			public boolean canScrollVertically(int direction) {
				// Reports that the content cannot scroll vertically while the second tab (reviews,
				// index 1) is the current page; every other page reports true.
				if (pager.getCurrentItem() == 1)
					return false;
				return true;
			}
		});
		scrollLayout.setOnFlingOverListener(new ScrollableLayout.OnFlingOverListener() {
			@Override
			public void onFlingOver(int y, long duration, float yv) {
				if (y != 0) {
					// The denominator is an int, so the division truncates. Example: height 1200,
					// tab strip bottom 450 and header 200 for an upward fling (yv < 0) give 1200 /
					// 250 = 4, and y = 300 becomes 1200.
					flingPoints[0] = y * (scrollLayout.getHeight() / (yv < 0 ? (tabStrip.getBottom() - headerView.getMeasuredHeight()) : (tabStrip.getTop() - headerView.getMeasuredHeight())))
					;
					flingPoints[1] = duration;
				} else
					flingPoints[0] = -1;
			}
		});
		scrollLayout.setOnScrollChangedListener(new ScrollableLayout.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int y, int oldY, int maxY) {
				// Snaps the header shut only while moving down, only with a positive recorded
				// fling, and only if the fling would carry past the header. Example: header 500, y
				// 400, fling 150 gives 400 + 10 + 150 = 560 > 500, so it scrolls to exactly 500.
				if (y <= headerView.getMeasuredHeight() && y + 10 + flingPoints[0] > headerView.getMeasuredHeight() && flingPoints[0] > 0 && (y - oldY) > 0) {
					scrollLayout.scrollToY(headerView.getMeasuredHeight(), (long) flingPoints[1]);
				}
			}
		});
		if (null != savedInstanceState) {
			final int lastScrollY = savedInstanceState.getInt("arg.LastScrollY");
			// Posted so the restore runs after layout, once the scroll range exists.
			scrollLayout.post(new Runnable() {
				@Override
				public void run() {
					scrollLayout.scrollToY(lastScrollY, 0);
				}
			});
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved under the same key that onCreate reads back when it restores the scroll position.
		outState.putInt("arg.LastScrollY", scrollLayout.getScrollY());
		super.onSaveInstanceState(outState);
	}

	/**
	 *  注释：绑定控件用于显示数据
	 */
	private void bindViews() {
		showTitle("药店详情");
		initBackButton();
		headerView = findViewById(R.id.view_header);
		//滚动主布局
		scrollLayout = findViewById(R.id.store_detail_scroll);
		tabStrip = findViewById(R.id.tabs);
		pager = findViewById(R.id.pager_list);
		storePicView = findViewById(R.id.img_storePic);
		storeNameView = findViewById(R.id.tv_storeName);
		scoreNumView = findViewById(R.id.tv_scoreNum);
		infoView = findViewById(R.id.tv_info);
		scoreView = findViewById(R.id.scoreView);
		acceptStatusView = findViewById(R.id.tv_accept);
		favView = (ImageView) findViewById(R.id.img_fav);
		bottomView = findViewById(R.id.view_bottom);
		activityView = findViewById(R.id.view_activity);
		// 更多活动.
		moreImage = (ImageView) findViewById(R.id.img_right_more);
		activityList = (ListView) findViewById(R.id.lv_activity);
		titleDivider = findViewById(R.id.v_title_divider);
		//购物车相关绑定资源
		cartNumText = (TextView) findViewById(R.id.tv_cartNum);
		totalPriceText = (TextView) findViewById(R.id.tv_total_price);
		commitOrderText = (TextView) findViewById(R.id.tv_commit_order);
		shoppingCartView = findViewById(R.id.view_shopping_cart);
		rootLayout = findViewById(R.id.view_root);
	}

	/**
	 * 从服务器加载药店信息.
	 */
	final void loadStoreData() {
		// The signed URL takes the store id, the current user id and the drug id, which may be "".
		final String url = ApiUrls.buildSignedUrl(ApiUrls.storeDetailUrl, storeId,
				getUserId2(), drugId);
		LogUtils.w("url============" + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String content) {
				// The loading indicator is hidden on both success and error, so it never stays up
				// after a reply.
				hideLoading();
				StoreData data = JsonResponseParser.parse(content, StoreData.class);
				// Binding and tabs happen only when both the parsed data and its storeInfo exist.
				// Otherwise the page stays unfilled, with no tabs.
				if (data != null && data.storeInfo != null) {
					bindStoreData(data);
					loadTabs(data);
				}
			}

			@Override
			public void onError(Exception error) {
				hideLoading();
			}
		});
	}

	/**
	 *  注释：根据数据填充布局的一些信息
	 *  @param data 药店相关信息
	 */
	@SuppressLint("SetTextI18n")
	private void bindStoreData(StoreData data) {
		// 这里加个按钮，跳转到搜索页面.
		showRightImageButton(R.drawable.icon_store_search, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the in-store search page for this store id.
				EventReporter.onEvent(StoreDetail.this, 326);
				Intent searchIntent = new Intent(StoreDetail.this, SearchStoreDrugActivity.class);
				searchIntent.putExtra("item", "searchStore");
				searchIntent.putExtra("storeId", storeId);
				startActivity(searchIntent);
			}
		});

		// Only the string "1" counts as favourited; any other value, null included, means not
		// favourited.
		isFav = "1".equals(data.storeInfo.isFav);
		favView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleFavorite((ImageView) v);
			}
		});
		// 药店名称
		if (data.storeInfo != null) {
			storeInfo = data.storeInfo;
			setSecondRightButton(R.drawable.icon_share, new OnClickListener() {

				@Override
				public void onClick(View v) {
					EventReporter.onEvent(StoreDetail.this, 177);
					// 调用分享.
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_TEXT, storeInfo.storeName);
					startActivity(Intent.createChooser(shareIntent, storeInfo.storeName));
				}
			});
			//加载药店图片
			ImageLoaderUtil.displayImageNoScale(context, (View) storePicView, storeInfo.storePic);
			// 加载店铺名称
			storeNameView.setText(storeInfo.storeName);

			if ("1".equals(storeInfo.isFav)) {
				favView.setImageResource(R.drawable.icon_fav);
			} else {
				favView.setImageResource(R.drawable.icon_unfav);
			}
			// The rank may be empty or non-numeric. A parse failure is caught so the rest of the
			// header still binds.
			try {
				scoreView.setRank(Float.parseFloat(storeInfo.rank));
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			acceptStatusView.setText(storeInfo.peratingStatus);

			//  填充评分
			if (TextUtils.isEmpty(storeInfo.rank) || storeInfo.rank.contains(".")) {
				scoreNumView.setText(storeInfo.rank);
			} else {
				scoreNumView.setText(storeInfo.rank + ".0");
			}
			// Joins only the non-empty parts with "|" and then drops the trailing bar. Example:
			// distance "1.2km", empty limitFee and shippingFee "5" give "1.2km|5|", which becomes
			// "1.2km|5".
			String infoStr = "";
			if (!TextUtils.isEmpty(storeInfo.distance)) {
				infoStr += storeInfo.distance + "|";
			}
			if (!TextUtils.isEmpty(storeInfo.limitFee)) {
				infoStr += storeInfo.limitFee + "|";
			}
			if (!TextUtils.isEmpty(storeInfo.shippingFee)) {
				infoStr += storeInfo.shippingFee + "|";
			}
			if (infoStr.length() > 0) {
				infoStr = infoStr.substring(0, infoStr.length() - 1);
			}
			infoView.setText(infoStr);
		}
		//药店活动显示
		if (data.storeInfo.ydActivityList != null && data.storeInfo.ydActivityList.size() > 0) {
			activityView.setVisibility(View.VISIBLE);
			titleDivider.setVisibility(View.VISIBLE);
			//有数据显示更多
			activityAdapter = new StoreActivityAdapter(context, data.storeInfo.ydActivityList);
			activityList.setAdapter(activityAdapter);//绑定活动适配器
			activityList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					LogUtils.w("position========" + position);
					// Any row click opens the same dialog listing all promotions; the row position
					// is only logged.
					showPromotionDialog();
				}
			});
			moreImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					EventReporter.onEvent(StoreDetail.this, 365);
					showPromotionDialog();
				}
			});
			// Auto-scroll runs only with two or more promotions. Any earlier timer is cancelled
			// first so repeated binds do not stack.
			if (data.storeInfo.ydActivityList.size() > 1) {
				if (timer != null) {
					timer.cancel();
				}
				activityList.setSelection(0);
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// TimerTask runs on the timer's own thread, so the scroll is posted to the
						// list's UI thread. Every 2500 ms, starting at once, it scrolls to the row
						// after the last visible one, 20 px from the top.
						activityList.post(new Runnable() {
							@Override
							public void run() {
								activityList.smoothScrollToPositionFromTop(activityList.getLastVisiblePosition() + 1, 20);
							}
						});
					}
				}, 0, 2500);
			}
		} else {
			activityView.setVisibility(View.GONE);
			titleDivider.setVisibility(View.GONE);
		}
		// The count badge is hidden when this store's cart count is 0.
		int cartNum = ShoppingCartDb.getInstance().getBuyNumByStore(storeId);
		if (cartNum == 0) {
			cartNumText.setText("0");
			cartNumText.setVisibility(View.GONE);
		} else {
			cartNumText.setText("" + cartNum);
			cartNumText.setVisibility(View.VISIBLE);
		}
		// 合计的价格.
		String totalFee = ShoppingCartDb.getInstance().getTotalPrice(storeId);
		// Only the exact string "0.00" counts as an empty cart: the total turns grey and the
		// checkout button loses its click listener.
		if ("0.00".equals(totalFee)) {
			totalPriceText.setText("购物车空空如也");
			totalPriceText.setTextColor(context.getResources().getColor(R.color.warmGrey));
			commitOrderText.setBackgroundColor(Color.parseColor("#c5c5c5"));
			commitOrderText.setOnClickListener(null);
		} else {
			totalPriceText.setTextColor(getResources().getColor(R.color.greyishBrown));
			SpannableString spStr = new SpannableString("消费：￥" + totalFee);
			// "消费：￥" has four characters, so index 3 is the currency sign. The colour therefore
			// covers "￥" plus the amount, for example "￥12.50", while the label stays plain.
			spStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.watermelonTwo)), 3, spStr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			totalPriceText.setText(spStr);
			commitOrderText.setBackgroundColor(getResources().getColor(R.color.watermelonTwo));
			commitOrderText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					EventReporter.onEvent(StoreDetail.this, 329);
					// When logged in it reports the purchase value as total times 100 cast to int,
					// so "12.50" becomes 1250. A NumberFormatException is caught, so the confirm
					// page still opens.
					if (isLogin()) {
						//如果登录就跳转到确认订单页
						try {
							Map<String, String> map = new HashMap<String, String>();
							map.put("itemCount", "" + ShoppingCartDb.getInstance().getBuyNumByStore(storeId));
							map.put("typeCount", "" + ShoppingCartDb.getInstance().countDrugsInStore(storeId));
							map.put("channel", "药品列表");
							MobclickAgent.onEventValue(context, "buyItems", map,
									(int) (Float.parseFloat(ShoppingCartDb.getInstance().getTotalPrice(storeId)) * 100));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						// The confirm-order page receives only the store id.
						Intent intent = new Intent(context, ConfirmOrderActivity.class);
						intent.putExtra("storeId", storeId);
						startActivity(intent);
					} else {
						// 登录后在 onActivityResult 中继续下单
						startActivityForResult(new Intent(context, LoginActivity.class), 1001);
					}
				}
			});
		}
		// 点击购物车.
		shoppingCartView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventReporter.onEvent(StoreDetail.this, 328);
				// Opens the cart page scoped to this store id.
				Intent it = new Intent(context, ShoppingCartActivity.class);
				it.putExtra("storeId", storeId);
				startActivity(it);
			}
		});
	}

	// The request code of the login that favouriting requires.
	private static final int FAV_REQUEST_CODE = 1221;

	// A user counts as logged in exactly when getUserId2 returns a non-empty string.
	private boolean isLogin() {
		return !TextUtils.isEmpty(getUserId2());
	}

	/** The title's second button, left of the search. */
	private void setSecondRightButton(int drawableId, OnClickListener listener) {
		// Reuses the fixed share image view, so each call replaces its icon and listener and makes
		// it visible.
		ImageView button = (ImageView) findViewById(R.id.img_store_share);
		button.setImageResource(drawableId);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(listener);
	}

	/**
	 * 收藏/取消收藏
	 */
	private void toggleFavorite(final ImageView imgVi) {
		// A guest is sent to log in. On RESULT_OK, onActivityResult calls this method again with
		// favView.
		if (!isLogin()) {
			startActivityForResult(new Intent(this, LoginActivity.class), FAV_REQUEST_CODE);
			return;
		}
		LoadingDialog.showLoading(context);
		String url = "";
		// The current isFav picks the cancel or the favour URL; both are signed with the user id,
		// the store id and the type "store".
		if (isFav) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("state", "取消收藏");
			MobclickAgent.onEvent(context, "clickShopCollect", map);
			url = ApiUrls.buildSignedUrl(ApiUrls.cancelFavorUrl, getUserId2(), storeId, "store");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("state", "收藏");
			MobclickAgent.onEvent(context, "clickShopCollect", map);
			url = ApiUrls.buildSignedUrl(ApiUrls.favorUrl, getUserId2(), storeId, "store");
		}
		LogUtils.w("收藏url=======" + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String content) {
				hideLoading();
				// The flag and the icon flip only when the request succeeds; on error both keep
				// their old state.
				isFav = !isFav;
				if (isFav) {
					imgVi.setImageResource(R.drawable.icon_fav);
				} else {
					imgVi.setImageResource(R.drawable.icon_unfav);
				}
			}

			@Override
			public void onError(Exception error) {
				hideLoading();
			}
		});
	}

	/**
	 * 更新商品列表界面数据.
	 */
	public void refreshCartInfo() {
		// 刷新界面.
		// 购物车底部信息.
		// 付款的数量.
		int cartNum = ShoppingCartDb.getInstance().getBuyNumByStore(storeId);
		// Same cart-bar rules as in bindStoreData: a 0 count hides the badge and "0.00" disables
		// checkout.
		if (cartNum == 0) {
			cartNumText.setText("0");
			cartNumText.setVisibility(View.GONE);
		} else {
			cartNumText.setText("" + cartNum);
			cartNumText.setVisibility(View.VISIBLE);
		}
		// 合计的价格.
		String totalFee = ShoppingCartDb.getInstance().getTotalPrice(storeId);
		if ("0.00".equals(totalFee)) {
			totalPriceText.setText("购物车空空如也");
			totalPriceText.setTextColor(context.getResources().getColor(R.color.warmGrey));
			commitOrderText.setBackgroundColor(Color.parseColor("#c5c5c5"));
			commitOrderText.setOnClickListener(null);
		} else {
			totalPriceText.setTextColor(getResources().getColor(R.color.greyishBrown));
			SpannableString spStr = new SpannableString("消费：￥" + totalFee);
			spStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.watermelonTwo)), 3, spStr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			totalPriceText.setText(spStr);
			commitOrderText.setBackgroundColor(getResources().getColor(R.color.watermelonTwo));
			// Unlike the listener set in bindStoreData, this one reports no analytics before
			// opening the confirm page.
			commitOrderText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isLogin()) {
						//如果登录就跳转到确认订单页
						Intent intent = new Intent(context, ConfirmOrderActivity.class);
						intent.putExtra("storeId", storeId);
						startActivity(intent);
					} else {
						// 登录后在 onActivityResult 中继续下单
						startActivityForResult(new Intent(context, LoginActivity.class), 1001);
					}
				}
			});
		}
		try {
			// Redraws the goods list of the current page so per-item cart counts match the
			// database. The try block covers the case where no adapter has been built yet.
			if (pageAdapter.currentFragment instanceof StoreGoodsScrollFragment) {
				if (((StoreGoodsScrollFragment) pageAdapter.currentFragment).goodsAdapter != null) {
					((StoreGoodsScrollFragment) pageAdapter.currentFragment).goodsAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *  注释：显示药店活动内容
	 */
	@SuppressLint("SetTextI18n")
	final void showPromotionDialog() {
		// Full-screen dialog: the decor padding is zeroed and the window is set to MATCH_PARENT in
		// both directions so it fills the screen.
		final Dialog dialog = new Dialog(context, R.style.fullScreenDialog);
		dialog.setContentView(R.layout.dialog_promotion_priview);
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);

		TextView storeNameText = (TextView) dialog.findViewById(R.id.tv_storeName_dialog);
		TextView scoreNumText = (TextView) dialog.findViewById(R.id.tv_scoreNum_dialog);
		ScoreView scoreView = (ScoreView) dialog.findViewById(R.id.dialog_scoreView);
		TextView infoText = (TextView) dialog.findViewById(R.id.tv_dialog_info);
		//关闭按钮
		ImageView closeImageView = (ImageView) dialog.findViewById(R.id.img_promotion_delete);
		ListView lvAdapter = (ListView) dialog.findViewById(R.id.lv_promotion_dialog);
		// Reads the storeInfo saved by bindStoreData. The dialog opens only from listeners that
		// bindStoreData installs when the store has promotions.
		lvAdapter.setAdapter(new StorePromotionDialogAdapter(context, storeInfo.ydActivityList));
		storeNameText.setText(storeInfo.storeName);
		if (TextUtils.isEmpty(storeInfo.rank) || storeInfo.rank.contains(".")) {
			scoreNumText.setText(storeInfo.rank);
		} else {
			scoreNumText.setText(storeInfo.rank + ".0");
		}
		try {
			scoreView.setRank(Float.parseFloat(storeInfo.rank));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// Unlike the header info line, this one joins all three parts with a full-width bar, even
		// when a part is empty.
		infoText.setText(storeInfo.distance + "｜" + storeInfo.limitFee + "｜" + storeInfo.shippingFee);
		closeImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 数据加载成功后才会加载tab标签.
	 */
	private void loadTabs(StoreData data) {
		// Cleared first, so a second successful load does not duplicate the tab entries.
		channelList.clear();
		for (int i = 0; i < tabTitles.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("channel_title", tabTitles[i]);
			channelList.add(map);
		}
		setupTabs(channelList, data);
	}

	/**
	 * 设置标签和属性.
	 *
	 * @param titles 标签标题列表
	 */
	private void setupTabs(List<HashMap<String, String>> titles, StoreData data) {
		displayMetrics = this.getResources().getDisplayMetrics();
		// A new adapter is built on every call and given the parsed store data for its pages.
		pageAdapter = new StoreFragmentPageAdapter(getSupportFragmentManager(), titles);
		pageAdapter.setStoreData(data);
		if (pageAdapter != null) {
			LogUtils.w("pageAdapter not null .");
			pager.setAdapter(pageAdapter);
		}
		pager.setCurrentItem(0);
		// 设置Tab的关联联动代码.
		tabStrip.setViewPager(pager);
		tabStrip.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Reports a separate event id for each of the three tab positions.
				switch (position) {
					case 0:
						EventReporter.onEvent(StoreDetail.this, 366);
						break;
					case 1:
						EventReporter.onEvent(StoreDetail.this, 367);
						break;
					case 2:
						EventReporter.onEvent(StoreDetail.this, 368);
						break;
					default:
						break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Styling is applied after the pager is attached to the strip.
		setupTabStrip();
		// 默认支持渐变效果.
		tabStrip.setFadeEnabled(true);
	}

	/**
	 * 设置Tab样式.
	 */
	private void setupTabStrip() {
		// 设置TabStrip下划线高度.
		tabStrip.setShouldExpand(true);
		// Transparent divider and a zero-height underline. The indicator height set to 1dp here is
		// overridden by the later dpToPx call, so 2dp is what stays.
		tabStrip.setDividerColor(Color.parseColor("#00000000"));
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
		tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, displayMetrics));
		tabStrip.setIndicatorHeight(DensityUtil.dpToPx(context, 2.0F));
		// Horizontal tab padding is one sixth of the screen width minus 33dp. Example: a 1080 px
		// screen at density 3 gives 180 − 99 = 81 px.
		tabStrip.setTabPaddingLeftRight((DensityUtil.getScreenWidth(context)) / 6 - DensityUtil.dpToPx(context, 33.0F));
		tabStrip.setIndicatorColorResource(R.color.greenishTeal);
		tabStrip.setSelectedTextColorResource(R.color.greenishTeal);
		tabStrip.setTextColorResource(R.color.pubblico_title_color_333333);
		tabStrip.setTabBackground(0);
	}

	@Override
	protected void onResume() {
		// 主界面刷新.
		super.onResume();
		AnalyticsTracker.resumeTracking(this);
		try {
			// Refreshes the cart bar each time the page returns, for example from the cart or
			// confirm pages; failures are only printed.
			refreshCartInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 重新绑定.
		if (activityList.getCount() > 1) {
			if (timer != null) {
				timer.cancel();
			}
			LogUtils.w("lvActivity.getFirstVisiblePosition()=============" + activityList.getFirstVisiblePosition());
			activityList.setSelection(activityList.getFirstVisiblePosition());
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					activityList.post(new Runnable() {
						@Override
						public void run() {
							activityList.smoothScrollToPositionFromTop(activityList.getLastVisiblePosition() + 1, 20);
						}
					});
				}
			}, 0, 2500);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(this);
		// Cancelled and nulled so onResume and bindStoreData always create a fresh Timer.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1001 is the checkout login: on RESULT_OK it reports the same purchase analytics
		// as the checkout button and then opens the confirm page.
		super.onActivityResult(requestCode, resultCode, data);
		// 登陆.
		if (resultCode == RESULT_OK && requestCode == 1001) {
			// 跳转到确认订单
			getUserId2();
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("itemCount", "" + ShoppingCartDb.getInstance().getBuyNumByStore(storeId));
				map.put("typeCount", "" + ShoppingCartDb.getInstance().countDrugsInStore(storeId));
				map.put("channel", "药品列表");
				MobclickAgent.onEventValue(context, "buyItems", map,
						(int) (Float.parseFloat(ShoppingCartDb.getInstance().getTotalPrice(storeId)) * 100));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(context, ConfirmOrderActivity.class);
			intent.putExtra("storeId", storeId);
			startActivity(intent);
		}
		// A successful login for favouriting retries the toggle on the header's favourite icon.
		if (resultCode == RESULT_OK && requestCode == FAV_REQUEST_CODE) {
			getUserId2();
			toggleFavorite(favView);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Records a named view on the analytics SDK each time the page starts.
		Countly.sharedInstance().recordView("药店详情页");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 添加商品到购物车的动画.
	 */
	public void addCartAnimation(View startPoint) {
		// Flies an item from the given view to the cart icon.
		new CartFlyAnimator(this).animate(startPoint, shoppingCartView);
	}
}
