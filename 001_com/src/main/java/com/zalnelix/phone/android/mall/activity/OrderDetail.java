/*
 * Shows one order's details on four swipeable pages: goods list, buyer details, order details and
 * store details. onCreate reads the order number from the intent, creates and runs an
 * OrderLoadTask, builds the tab pager and sets up the floating tag image. Once orderInfo holds the
 * loaded data, fillTabs copies it into the four pages. The goods, buyer and store parts are JSON
 * text inside orderInfo and are parsed here. Label/value rows go through
 * DetailHtmlRenderer.renderRow, which also receives this activity's TabSlide through a static
 * field.
 */
package com.zalnelix.phone.android.mall.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.business.DetailHtmlRenderer;
import com.zalnelix.phone.android.pubblico.business.DetailLoader;
import com.zalnelix.phone.android.pubblico.business.TabSlide;
import com.zalnelix.phone.android.pubblico.views.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//订单详情
public class OrderDetail extends BaseActivity implements
		com.zalnelix.phone.android.pubblico.common.Callback {
	/**
	 * One title per tab. Its length sets the TabSlide page count, so it must match tabLayoutIds in
	 * length, and its order must match the page order fillTabs uses.
	 */
	private int[] tabTitleIds = new int[] { 2131362370,
			2131362371, 2131362372,
			2131362373 };

	// 从布局文件中的改动后，层次变化时，这里记得修改
	private int[] tabLayoutIds = new int[] {
			2130903074, // 要放到ViewPager中去的layout
			2130903405, 2130903406,
			2130903407 };

	/**
	 * Created in initTabs; fillTabs reads its pages by index, so it must exist before fillTabs
	 * runs.
	 */
	private TabSlide tabSlide;
	/**
	 * Built in loadOrderDetail as an indeterminate, cancelable dialog.
	 */
	ProgressDialog loadingDialog;
	/**
	 * Taken from the "ordersn" intent extra; when it is absent the activity closes before anything
	 * loads.
	 */
	String orderSn; // 外部参数
	/**
	 * Raw map of loaded values read as Strings; "order_goods", "buyer" and "store" hold JSON text
	 * that the bind methods parse.
	 */
	HashMap orderInfo = new HashMap(); // 加载结果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903332);
		orderSn = getIntent().getStringExtra("ordersn");

		// Without an order number there is nothing to load, so the toast is shown and the activity
		// finishes instead of building tabs.
		if (orderSn == null) {
			CustomToast.makeText(this, "无效的订单号", 1).show();
			finish();
		} else {
			onStateChanged(false, false, false, true);
			loadOrderDetail();
			initTabs();
			initLogTag();
		}
	}

	/**
	 * Pads the container's bottom by a third of the screen height, e.g. 1920 px tall gives 640 px
	 * padding, then shows the tag image at alpha 240 of 255 with a click listener.
	 */
	private void initLogTag() {
		LinearLayout v = (LinearLayout) this
				.findViewById(2131230855);
		ImageView logTag = (ImageView) this
				.findViewById(2131230856);

		WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay();

		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		int height = dm.heightPixels;
		v.setPadding(0, 0, 0, height / 3);

		logTag.setAlpha(240);
		logTag.setVisibility(View.VISIBLE);
		logTag.setOnClickListener(new LogTagClickListener(this));
	}

	/**
	 * Sets up the pager in the order the TabSlide calls appear: cursor, tab texts, then pages. The
	 * static renderer field is assigned before the loader starts so the listeners can reach the
	 * pages.
	 */
	private void initTabs() {
		initBackButton();
		setTitle2("订单详情");

		tabSlide = new TabSlide(this, tabTitleIds.length);
		tabSlide.initCursor();
		tabSlide.setTabTexts(tabTitleIds);
		tabSlide.initPager(tabLayoutIds);

		DetailLoader dl = new DetailLoader(this, null, null);

		// Static, so it always holds the tabSlide of the most recently created OrderDetail.
		com.zalnelix.phone.android.pubblico.business.DetailHtmlRenderer.tabSlide = tabSlide;

		// 各页中需要更新值的View的ResId列表，标题与内容成对排列
		final int[] elementsResIds = {

		2131232565, 2131232566, 2131232568, 2131232569,
				2131232571, 2131232572, 2131232574, 2131232575,
				2131232577, 2131232578, 2131232580, 2131232581,
				2131232583, 2131232584, 2131232586, 2131232587,
				2131232589, 2131232590, 2131232592, 2131232593,
				2131232595, 2131232596, 2131232598, 2131232599,

				2131232626, 2131232627, 2131232629, 2131232630,
				2131232632, 2131232633, 2131232635, 2131232636,
				2131232638, 2131232639,

				2131232690, 2131232691, 2131232693, 2131232694,
				2131232696, 2131232697, 2131232699, 2131232700,
				2131232702, 2131232703, 2131232705, 2131232706,
				2131232708, 2131232709, 2131232711, 2131232712,
				2131232714, 2131232715, };

		// The same id array goes to all three listeners. Its pairs are exactly the title/value ids
		// passed as the first two renderRow arguments in the bind methods: 12 buyer rows, 5 order
		// rows and 9 store rows, giving 52 ids. Adding a row means adding its pair here too.
		dl.load(new HtmlRenderedListener(this, elementsResIds),
				new PageUpdatedListener(this, elementsResIds),
				new GroupRemovedListener(this, elementsResIds));
	}

	/**
	 * The task receives the activity itself, so it can reach its fields and methods.
	 */
	private void loadOrderDetail() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setIndeterminate(true);
		loadingDialog.setMessage("正在加载订单信息..");
		loadingDialog.setCancelable(true);

		OrderLoadTask wl = new OrderLoadTask(this);
		wl.execute();
	}

	/**
	 * Assumes the pager holds at least four pages in goods, buyer, order, store order; get(n)
	 * throws if there are fewer.
	 */
	final void fillTabs() {
		bindGoodsList((View) tabSlide.getPages().get(0), orderInfo); // 商品列表
		bindBuyerInfo((View) tabSlide.getPages().get(1), orderInfo); // 买家信息
		bindOrderInfo((View) tabSlide.getPages().get(2), orderInfo); // 订单信息
		bindStoreInfo((View) tabSlide.getPages().get(3), orderInfo); // 店铺信息
	}

	/**
	 * Builds one map per element of the order_goods JSON array and binds them to the list. A
	 * missing or unparsable array gives an empty list, but the adapter and listener are still set.
	 */
	private View bindGoodsList(final View orderGoodsView,
			final HashMap orderInfo) {

		if (orderGoodsView != null) {
			final List<HashMap> goodlist = new ArrayList<HashMap>();
			JSONArray ordergoods = null;
			try {
				String rawGoods = (String) orderInfo.get("order_goods");
				if (rawGoods != null)
					ordergoods = new JSONArray(rawGoods);
			} catch (JSONException e) {
				com.zalnelix.phone.android.pubblico.util.LogUtil.error(e.toString());
			}
			int ordernum = ordergoods == null ? 0 : ordergoods.length();
			for (int i = 0; i < ordernum; i++) {
				HashMap goods = new HashMap();
				try {

					// "proid" and "goods_id" both carry the item's goods_id.
					goods.put("proid", ordergoods.getJSONObject(i).optString(
							"goods_id", ""));
					goods.put("goods_name", ordergoods.getJSONObject(i)
							.optString("goods_name", ""));
					// Labels are prefixed here, e.g. goods_num "2" becomes "数量：2"; price works the
					// same way.
					goods.put("quantity_txt", "数量：" + ordergoods.getJSONObject(i)
							.optString("goods_num", ""));
					goods.put("goods_image", ordergoods.getJSONObject(i)
							.optString("goods_image", ""));
					goods.put("price_txt", "价格：" + ordergoods.getJSONObject(i)
							.optString("goods_price", ""));
					goods.put("goods_id", ordergoods.getJSONObject(i)
							.optString("goods_id", ""));
					goods.put("spec_info", ordergoods.getJSONObject(i)
							.optString("spec_info", ""));
					// store_id comes from the top-level orderInfo, not the item JSON, so every
					// item gets the same store.
					goods.put("store_id", orderInfo.get("store_id"));

				} catch (JSONException e) {
					com.zalnelix.phone.android.pubblico.util.LogUtil.error(e.toString());
				}
				// Added even when a JSONException cut the fill short, so list positions stay
				// aligned with the array.
				goodlist.add(goods);
			}
			OrderGoodsAdapter gl = new OrderGoodsAdapter(this, this, goodlist);

			ListView orderlist = (ListView) orderGoodsView
					.findViewById(2131230922);
			// A transparent cache hint stops the list from painting a solid background while
			// scrolling.
			orderlist.setCacheColorHint(0);
			orderlist.setAdapter(gl);
			orderlist.setVisibility(View.VISIBLE);
			// The listener gets the same goodlist as the adapter, so a clicked position maps to
			// the same map.
			orderlist.setOnItemClickListener(new OrderGoodsItemClickListener(this,goodlist));
		}

		return orderGoodsView;

	}

	/**
	 * Parses the "buyer" JSON and renders twelve rows. If the JSON does not parse, it returns null
	 * without rendering anything.
	 */
	private View bindBuyerInfo(View buyerInfoView, HashMap orderInfo) {
		if (buyerInfoView == null)
			return null;

		JSONObject addressinfo = null;
		try {
			addressinfo = new JSONObject(((String) orderInfo.get("buyer"))
					.toString());
		} catch (JSONException e) {
			com.zalnelix.phone.android.pubblico.util.LogUtil.error(e.toString());
		}
		if (addressinfo == null)
			return null;
		DetailHtmlRenderer.renderRow(2131232565,
				2131232566,
				2131232564,
				"收货地址", addressinfo.optString("area_info", ""), buyerInfoView,
				this);

		// Only order_type "1" shows as group buy; any other value, including a missing one, shows
		// as normal.
		DetailHtmlRenderer.renderRow(2131232568,
				2131232569,
				2131232567,
				"订单类型",
				addressinfo.optString("order_type", "").equals("1") ? "团购"
						: "普通", buyerInfoView, this);// DingDanLeiXing

		DetailHtmlRenderer.renderRow(2131232571,
				2131232572,
				2131232570, "订单编号",
				addressinfo.optString("out_sn", ""), buyerInfoView, this);// DingDanBianHao

		// 配送费用
		DetailHtmlRenderer.renderRow(2131232574,
				2131232575,
				2131232573, "运费",
				addressinfo.optString("shipping_fee", ""), buyerInfoView, this);// YunFei

		// From here on, values come from top-level orderInfo keys instead of the buyer JSON.
		DetailHtmlRenderer.renderRow(2131232577,
				2131232578,
				2131232576,
				"优惠打折", (String) orderInfo.get("discount"), buyerInfoView, this);// YouHuiDaZhe

		DetailHtmlRenderer.renderRow(2131232580,
				2131232581,
				2131232579, "商品总价",
				(String) orderInfo.get("goods_amount"), buyerInfoView, this);// SPZJ

		DetailHtmlRenderer.renderRow(2131232583,
				2131232584,
				2131232582,
				"订单总价", (String) orderInfo.get("order_amount"), buyerInfoView, this);// DDZJ

		DetailHtmlRenderer.renderRow(2131232586,
				2131232587,
				2131232585, "支付方式",
				(String) orderInfo.get("payment_name"), buyerInfoView, this);

		DetailHtmlRenderer.renderRow(2131232589,
				2131232590,
				2131232588, "下单时间",
				(String) orderInfo.get("add_time"), buyerInfoView, this);

		DetailHtmlRenderer.renderRow(2131232592,
				2131232593,
				2131232591, "支付时间",
				(String) orderInfo.get("pay_time"), buyerInfoView, this);

		DetailHtmlRenderer.renderRow(2131232595,
				2131232596,
				2131232594, "发货时间",
				(String) orderInfo.get("ship_time"), buyerInfoView, this);

		DetailHtmlRenderer.renderRow(2131232598,
				2131232599,
				2131232597, "完成时间",
				(String) orderInfo.get("finished_time"), buyerInfoView, this);
		return buyerInfoView;
	}

	/**
	 * Parses the same "buyer" JSON again. When parsing fails it returns null and leaves the page
	 * unfilled.
	 */
	private View bindOrderInfo(View orderInfoView, HashMap orderInfo) {
		if (orderInfoView == null)
			return null;

		JSONObject addressinfo = null;
		try {
			addressinfo = new JSONObject(((String) orderInfo.get("buyer"))
					.toString());
		} catch (JSONException e) {
			com.zalnelix.phone.android.pubblico.util.LogUtil.error(e.toString());
		}
		if (addressinfo == null)
			return null;

		// Joins area and street with no separator, e.g. "A区" + "1号" gives "A区1号".
		DetailHtmlRenderer.renderRow(2131232626,
				2131232627,
				2131232625,
				"收货地址",
				addressinfo.optString("area_info", "")
						+ addressinfo.optString("address", ""), orderInfoView,
				this);

		DetailHtmlRenderer.renderRow(2131232629,
				2131232630,
				2131232628, "订单号",
				(String) orderInfo.get("order_sn"), orderInfoView, this);// DingDanBianHao

		DetailHtmlRenderer.renderRow(2131232632,
				2131232633,
				2131232631, "配送方式",
				addressinfo.optString("shipping_name", ""), orderInfoView, this);// PeiSongFangShi

		// optString(key) without a default returns an empty string for a missing key, the same as
		// the rows that pass "".
		DetailHtmlRenderer.renderRow(2131232635,
				2131232636,
				2131232634, "店铺邮编",
				addressinfo.optString("zip_code"), orderInfoView, this);// DianPuYouBian

		DetailHtmlRenderer.renderRow(2131232638,
				2131232639,
				2131232637, "店铺电话",
				addressinfo.optString("mob_phone"), orderInfoView, this);// DianPuDianHua

		return orderInfoView;
	}

	/**
	 * Renders the "store" JSON. The store-name row is shown and made clickable only when
	 * store_name is non-blank after trimming; the other nine rows always render.
	 */
	private void bindStoreInfo(final View storeInfoView, final HashMap orderInfo) {
		if (storeInfoView == null)
			return;

		JSONObject storeinfo = null;
		try {
			storeinfo = new JSONObject(((String) orderInfo.get("store"))
					.toString());
		} catch (JSONException e) {
			com.zalnelix.phone.android.pubblico.util.LogUtil.error(e.toString());
		}
		if (storeinfo == null)
			return;

		// 店铺信息
		String store_id = storeinfo.optString("store_id", "");

		if (storeinfo.optString("store_name", "") != null
				&& !storeinfo.optString("store_name", "").toString().trim()
						.equals("")) {
			TextView header;
			TextView value;

			RelativeLayout containerName = (RelativeLayout) storeInfoView
					.findViewById(2131232685);
			containerName.setVisibility(View.VISIBLE);

			// The listener gets store_id, which is an empty string when the JSON lacks it.
			containerName.setOnClickListener(new StoreClickListener(this,store_id));

			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(this);
			// The font size is read from default preferences, 16 when unset; setTextSize(float)
			// treats it as sp.
			float fontSize = settings.getFloat("detail_page_font_size", 16f);

			// 样式设置
			header = (TextView) storeInfoView
					.findViewById(2131232686);
			value = (TextView) storeInfoView
					.findViewById(2131232687);

			header.setText("店铺名称");
			value.setText(storeinfo.optString("store_name", ""));

			header.setTextSize(fontSize);

			value.setTextSize(fontSize);
		}
		// Rendered whether or not the name row was shown.
		DetailHtmlRenderer.renderRow(2131232690,
				2131232691,
				2131232689, "店主",
				storeinfo.optString("store_owner", ""), storeInfoView, this);// DianZhu

		DetailHtmlRenderer.renderRow(2131232693,
				2131232694,
				2131232692, "电话",
				storeinfo.optString("store_tel", ""), storeInfoView, this);// DianHua

		DetailHtmlRenderer.renderRow(2131232696,
				2131232697,
				2131232695, "邮编",
				storeinfo.optString("store_zip", ""), storeInfoView, this);// YouBian

		DetailHtmlRenderer.renderRow(2131232699,
				2131232700,
				2131232698, "店铺QQ",
				storeinfo.optString("store_qq", ""), storeInfoView, this);// DianPuQQ

		DetailHtmlRenderer.renderRow(2131232702,
				2131232703,
				2131232701,
				"店铺旺旺", storeinfo.optString("store_ww", ""), storeInfoView, this);// DianPuWangWang

		DetailHtmlRenderer.renderRow(2131232705,
				2131232706,
				2131232704,
				"店铺MSN", storeinfo.optString("store_msn", ""), storeInfoView, this);// DianPuMSN

		DetailHtmlRenderer.renderRow(2131232708,
				2131232709,
				2131232707, "所在地区",
				storeinfo.optString("area_info", ""), storeInfoView, this);

		DetailHtmlRenderer.renderRow(2131232711,
				2131232712,
				2131232710, "详细地址",
				storeinfo.optString("store_address", ""), storeInfoView, this);// XiangXiDiZhi

		DetailHtmlRenderer.renderRow(2131232714,
				2131232715,
				2131232713, "店铺描述",
				storeinfo.optString("description", ""), storeInfoView, this);

	}

}
