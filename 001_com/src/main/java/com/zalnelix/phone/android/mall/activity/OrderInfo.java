/*
 * Shows one order's details and only the actions its numeric status allows. `onCreate` reads the
 * order number from the intent and closes on a blank one. `onResume` then starts
 * `LoadOrderDetailTask`, whose map replaces `orderData` and drives `parseOrderData`; that method
 * parses the buyer, goods and store JSON and fills each section of the screen. Cancel and receive
 * requests go through `changeOrder`, which reloads the order after a success, so every refresh
 * takes the same load-then-fill path. The nested static listeners keep a reference to the activity
 * and read its shared fields (`orderSn`, `orderData`, `storeInfo`, `orderGoods`, `selectedReason`)
 * only when clicked.
 */
package com.zalnelix.phone.android.mall.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.mall.R;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详细
 */
public class OrderInfo extends BaseActivity {
	/**
	 * Taken from the intent's "order_sn" extra. It is sent with every load and change request and
	 * is put into the payment and message intents.
	 */
	String orderSn = "";
	/**
	 * The raw order map. Each successful load replaces it whole before `parseOrderData` reads it.
	 */
	HashMap orderData = new HashMap();
	private View refundPanel = null;

	private JSONObject buyerInfo = null;
	JSONArray orderGoods = null;
	JSONObject storeInfo = null;
	/**
	 * Index into `cancelReasons` picked in the cancel dialog. -1 means nothing is picked, and
	 * `CancelOrderConfirmListener` sends no request while the value is negative.
	 */
	int selectedReason = -1;
	/**
	 * The text of the picked entry, not its index, is sent as the "reason" parameter.
	 */
	final CharSequence[] cancelReasons = { "改选其他商品", "改选其他配送方式",
			"改选其他卖家", "其他原因" };
	private View alternatePanel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_info);
		initLogTag();
	}

	private void initLogTag() {
		// An absent or empty number shows a toast and finishes. The order itself is not loaded
		// here but in `onResume`.
		orderSn = getIntent().getStringExtra("order_sn");
		if (orderSn == null || !StringUtils.isNotEmpty(orderSn, true)) {
			Toast.makeText(this, "无效的订单号", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			setupViews();
			bindViews();
		}
	}

	private void setupViews() {
		initBackButton();
		setTitle2("订单详情");
	}

	private void bindViews() {
		// Either panel may be null; `setRefundPanelVisible` and `setAlternatePanelVisible` then do
		// nothing.
		this.refundPanel = findViewById(2131230942);
		this.alternatePanel = findViewById(R.id.layout_alternate);
	}

	/**
	 * 初始化
	 */
	final void parseOrderData() {
		if (orderData != null) {
			// Each part is parsed in its own try, so one malformed part leaves the others usable.
			// A failed parse keeps the field's previous value (null on the first load), and the
			// matching fill method skips that part or shows the old data.
			try {
				this.buyerInfo = new JSONObject(orderData.get("buyer")
						.toString());
			} catch (JSONException ex) {
				LogUtil.error("解析买家信息出错: " + ex.getMessage());
			}
			try {
				this.orderGoods = new JSONArray(orderData.get("order_goods")
						.toString());
			} catch (JSONException ex) {
				LogUtil.error("解析订单商品出错: " + ex.getMessage());
			}
			try {
				this.storeInfo = new JSONObject(
						orderData.get("store").toString());
			} catch (JSONException ex) {
				LogUtil.error("解析店铺信息出错: " + ex.getMessage());
			}
			// The fills run only after all three parses because `fillBuyer`, `fillStore`,
			// `fillGoods`, `fillPayment` and `bindStoreActions` read the parsed fields.
			fillStatus();
			fillBuyer();
			fillStore();
			fillGoods();
			fillPayment();
			bindStoreActions();
		}
	}

	private void bindStoreActions() {
		// The phone row is wired only when "shop_tel" is non-empty. The message icon is always
		// wired, and its listener reads "shop_tel" again at click time, giving an "smsto:" address
		// with no number when the store has none.
		if (this.storeInfo != null) {
			final String shopTel = this.storeInfo.optString("shop_tel", "");
			if (StringUtils.isNotEmpty(shopTel, true)) {
				TextView tv = (TextView) findViewById(R.id.textPhone);
				tv.setText(shopTel);
				findViewById(R.id.icons_phone).setOnClickListener(
						new ShopPhoneClickListener(this, shopTel));
			}
		}
		findViewById(R.id.icons_msg).setOnClickListener(
				new StoreMessageClickListener(this));
	}

	/**
	 * 填写订单状态
	 */
	private void fillStatus() {
		((TextView) findViewById(R.id.orderInfo)).setText(""
				+ (String) orderData.get("order_sn"));
		TextView tvStatus = (TextView) findViewById(R.id.status);
		tvStatus.setText("" + (String) orderData.get("status"));

		Button btnAction = (Button) findViewById(R.id.btnAction);
		btnAction.setVisibility(View.GONE);

		// The status string shown on the line above is parsed to pick a case. A non-numeric value
		// shows the invalid-status text and returns early, leaving the action button hidden.
		int status = 0;
		try {
			status = Integer.parseInt("" + (String) orderData.get("status"));
		} catch (NumberFormatException ex) {
			tvStatus.setText("无效状态");
			return;
		}
		// For example, "30" selects the shipped case with two buttons. A number with no case, such
		// as 70, keeps the raw status text and a hidden action button.
		switch (status) {
		case 0:
			tvStatus.setText("已取消");
			hideCancelLayout();
			break;
		case 10:
			tvStatus.setText("未付款");
			btnAction.setText("去支付");
			showActionButton(btnAction);

			// For unpaid orders the action button pays, and the button in the apply-refund layout
			// opens the reason dialog for a direct cancel.
			showCancelLayout();
			break;
		case 20:
			tvStatus.setText("已付款，等待发货");

			hideCancelLayout();
			btnAction.setText("取消订单");

			// Paid orders cannot be cancelled from here. The button only opens a dialog offering
			// to call the store.
			showContactSellerDialog(btnAction, 20);
			break;
		case 30:
			tvStatus.setText("已发货，确认收货");
			btnAction.setText("确认收货");
			showReceiptDialog(btnAction);

			// Shipped orders use two buttons: the action button confirms receipt, and the
			// apply-refund layout's button leads to the call-the-store dialog.
			View cancelLayout = findViewByResId(R.id.layout_apply_refund);
			cancelLayout.setVisibility(View.VISIBLE);
			Button cancelButton = (Button) cancelLayout
					.findViewById(R.id.btnApplyRefund);
			cancelButton.setText("取消订单");
			showContactSellerDialog(cancelButton, 30);
			break;
		case 40:
			tvStatus.setText("已收货,交易完成");
			btnAction.setText("发表评价");
			btnAction.setOnClickListener(new EvaluateClickListener(this));
			btnAction.setVisibility(View.VISIBLE);
			break;
		case 50:
			tvStatus.setText("已提交，等待确认");
			btnAction.setText("取消订单");
			// Submitted but unconfirmed orders can still be cancelled directly with a reason,
			// through the action button.
			showCancelDialog(btnAction);
			hideCancelLayout();
			break;
		case 60:
			tvStatus.setText("已确认，等待发货");
			btnAction.setText("取消订单");
			// Unlike the other cases, this one leaves the apply-refund layout's visibility as the
			// layout or an earlier fill left it.
			showContactSellerDialog(btnAction, 60);
			break;
		}
	}

	private void fillBuyer() {
		if (this.buyerInfo != null) {
			TextView tvName = (TextView) findViewById(R.id.textBuyer);
			TextView tvAddress = (TextView) findViewById(R.id.textAddress);
			TextView tvPhone = (TextView) findViewById(R.id.textBuyerPhone);
			tvName.setText(this.buyerInfo.optString("true_name", ""));
			// "中国" and underscores are removed from `area_info`, and the street address is
			// appended. For example, "中国_广东_深圳" plus "新园路1号" becomes "广东深圳新园路1号".
			tvAddress.setText(this.buyerInfo.optString("area_info", "")
					.replace("中国", "").replace("_", "")
					+ this.buyerInfo.optString("address", ""));
			tvPhone.setText(this.buyerInfo.optString("mob_phone", ""));
		}
	}

	private void fillStore() {
		if (this.storeInfo != null) {
			TextView tvStoreName = (TextView) findViewById(R.id.mall_name);
			tvStoreName.setText(this.storeInfo.optString("store_name", ""));
			// The view with id `shop_phone` receives the store's description, rendered from HTML.
			TextView tvStoreDescription = (TextView) findViewById(R.id.shop_phone);
			tvStoreDescription.setText(Html.fromHtml(this.storeInfo.optString(
					"description", "")));
			// The logo loads asynchronously. `StoreLogoLoadCallback` looks up the `ImageView` only
			// when the bitmap arrives.
			ImageLoader imageLoader = new ImageLoader();
			imageLoader.loadImage(this.storeInfo.optString("store_logo", ""),
					new StoreLogoLoadCallback(this));
			((RelativeLayout) findViewById(R.id.gotoStore))
					.setOnClickListener(new GotoStoreClickListener(this));
		}
	}

	private void fillGoods() {
		if (this.orderGoods != null) {
			List goodsList = JsonUtil.toList(this.orderGoods);
			View view = findViewById(R.id.listGoods);
			ListView listView = (ListView) view;
			BaseListAdapter2 adapter = new OrderGoodsAdapter(this, this,
					goodsList);
			adapter.setLoadImages(true);
			listView.setAdapter(adapter);
			ListAdapter listAdapter = listView.getAdapter();
			// The `ListView` gets a fixed height that fits every row, so it shows all goods
			// without scrolling itself. `measure(0, 0)` measures each row unconstrained.
			int totalHeight = 0;
			int listCount = listAdapter.getCount();
			for (int i = 0; i < listCount; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Height is the sum of row heights, plus 40, plus a divider between each pair of rows.
			// Three 120 px rows with 2 px dividers give 360 + 40 + 4 = 404.
			params.height = totalHeight + 40 + listView
					.getDividerHeight() * (listCount - 1);
			listView.setLayoutParams(params);

			listView.setOnItemClickListener(new OrderGoodsItemClickListener(
					this));
		}
	}

	private void fillPayment() {
		((TextView) findViewById(R.id.textPayWay)).setText(""
				+ (String) orderData.get("payment_name"));
		if (this.buyerInfo != null) {
			((TextView) findViewById(R.id.textShippingWay))
					.setText(this.buyerInfo.optString("shipping_name", ""));
			((TextView) findViewById(R.id.textShippingPrice)).setText("￥"
					+ this.buyerInfo.optString("shipping_fee", ""));

			// The pickup-date row shows only when "shipping_info" is non-empty. When `buyerInfo`
			// is null, none of the shipping views are touched.
			String date = this.buyerInfo.optString("shipping_info", "");
			View pickupLayout = findViewById(R.id.layoutPickupDate);
			TextView tvPickupDate = (TextView) findViewById(R.id.textPickupDate);
			if (StringUtils.isNotEmpty(date, true)) {
				tvPickupDate.setText(date);
				pickupLayout.setVisibility(View.VISIBLE);
			} else {
				pickupLayout.setVisibility(View.GONE);
			}
		}
		String trackCode = "" + (String) orderData.get("shipping_code");
		View trackLayout = findViewById(R.id.layoutTrackCode);
		TextView tvTrackCode = (TextView) findViewById(R.id.textTrackCode);
		if (StringUtils.isNotEmpty(trackCode, true)) {
			tvTrackCode.setText(trackCode);
			trackLayout.setVisibility(View.VISIBLE);
		} else {
			trackLayout.setVisibility(View.GONE);
		}

		((TextView) findViewById(R.id.order_total_price)).setText(" ￥"
				+ (String) orderData.get("order_amount"));
		// The count is the number of goods lines, not the sum of their quantities.
		if (this.orderGoods != null) {
			((TextView) findViewById(R.id.goodsNum)).setText("共 "
					+ this.orderGoods.length() + " 件商品");
		}
	}

	private void showCancelDialog(View btn) {
		// A fresh dialog is built on every fill. The picked reason is stored by
		// `CancelReasonChoiceListener` and checked by `CancelOrderConfirmListener`.
		if (btn == null) {
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("取消订单")
				.setSingleChoiceItems(this.cancelReasons, -1,
						new CancelReasonChoiceListener(this))
				.setPositiveButton("确认", new CancelOrderConfirmListener(this))
				.setNegativeButton("取消", new CancelOrderDismissListener(this))
				.create();
		btn.setOnClickListener(new ShowCancelDialogListener(this, dialog));
		btn.setVisibility(View.VISIBLE);
	}

	private void showContactSellerDialog(View btn, int orderState) {
		if (btn == null) {
			return;
		}
		String message = "";
		// Only states 20, 30 and 60 have a message. Any other state shows the status-error toast
		// and returns before the button is wired or made visible.
		switch (orderState) {
		case 20:
			message = "您已付款，如需取消订单需致电商家，是否确定拨打电话取消订单？";
			break;
		case 30:
			message = "商家已派送，如需取消订单需致电商家，是否确定拨打电话取消订单？";
			break;
		case 60:
			message = "商家正在备货，如需取消订单需致电商家，是否确定拨打电话取消订单？";
			break;
		default:
			Toast.makeText(this, "订单状态码有误", Toast.LENGTH_SHORT).show();
			return;
		}

		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setNegativeListener(new ContactSellerNegativeListener(this));
		dialog.setPositiveListener(new ContactSellerPositiveListener(this));
		// The dialog cannot be dismissed with the back key, so it closes only through its two
		// buttons.
		dialog.setCancelable(false);
		dialog.setTitle("提示");
		dialog.setMessage(message);
		dialog.setPositiveText("确定");
		dialog.setNegativeText("取消");
		btn.setOnClickListener(new ShowContactSellerDialogListener(this, dialog));
		btn.setVisibility(View.VISIBLE);
	}

	private void showReceiptDialog(View btn) {
		// Confirming sends the "receive" change through `ReceiptConfirmListener`; the neutral
		// button only closes the dialog.
		AlertDialog dialog = new AlertDialog.Builder(this).setIcon(R.drawable.panda_tuan_icon)
				.setTitle("订单管理")
				.setMessage("确认收到货物？")
				.setPositiveButton("确认", new ReceiptConfirmListener(this))
				.setNeutralButton("取消", new ReceiptCancelListener(this))
				.create();
		btn.setOnClickListener(new ShowReceiptDialogListener(this, dialog));
		btn.setVisibility(View.VISIBLE);
	}

	private void showActionButton(View btn) {
		btn.setOnClickListener(new GoPayClickListener(this));
		btn.setVisibility(View.VISIBLE);
	}

	private void showCancelLayout() {
		View layout = findViewByResId(R.id.layout_apply_refund);
		layout.setVisibility(View.VISIBLE);
		Button btnApplyRefund = (Button) layout
				.findViewById(R.id.btnApplyRefund);
		btnApplyRefund.setText("取消订单");
		showCancelDialog(btnApplyRefund);
	}

	private void hideCancelLayout() {
		View layout = findViewByResId(R.id.layout_apply_refund);
		layout.setVisibility(View.GONE);
	}

	private void setRefundPanelVisible(Boolean visible) {
		// The refund and alternate panels are mutually exclusive: showing one hides the other. The
		// calls between them do not recurse, because each passes only false, and the false branch
		// calls nothing back.
		if (this.refundPanel != null) {
			if (visible.booleanValue()) {
				setAlternatePanelVisible(false);
				this.refundPanel.setVisibility(View.VISIBLE);
			} else {
				this.refundPanel.setVisibility(View.GONE);
			}
		}
	}

	private void setAlternatePanelVisible(Boolean visible) {
		if (this.alternatePanel != null) {
			// Showing the alternate panel hides the recharge and order-pay layouts; hiding it
			// shows them again.
			if (visible.booleanValue()) {
				setRefundPanelVisible(false);
				findViewById(R.id.layout_recharge).setVisibility(View.GONE);
				findViewById(R.id.layout_order_pay).setVisibility(View.GONE);
				this.alternatePanel.setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.layout_recharge).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_order_pay).setVisibility(View.VISIBLE);
				this.alternatePanel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 请求数据
	 */
	final void loadOrderDetail() {
		// Each call starts a new task. `onResume` and every successful change trigger one, so
		// returning from payment or another screen refreshes the order.
		new LoadOrderDetailTask(this).execute(new String[0]);
	}

	@Override
	protected void onResume() {
		loadOrderDetail();
		super.onResume();
	}

	/** The order (the older host's order detail): shown; the screen closes when it is gone. */
	static class LoadOrderDetailTask extends android.os.AsyncTask<String, Void, HashMap> {
		private final OrderInfo activity;

		LoadOrderDetailTask(OrderInfo activity) {
			this.activity = activity;
		}

		@Override
		protected HashMap doInBackground(String... params) {
			// Runs off the main thread and reads the user id and `orderSn` from the activity.
			return com.zalnelix.phone.android.mall.business.MallRequests.orderDetail(activity.getUserId2(), activity.orderSn);
		}

		@Override
		protected void onPostExecute(HashMap order) {
			// A null map leaves the previous `orderData` and views untouched.
			if (order == null) {
				Toast.makeText(activity, "订单不存在", Toast.LENGTH_SHORT).show();
				return;
			}
			activity.orderData = order;
			activity.parseOrderData();
		}
	}

	/** A change of the order on the older host (cancel, receive), then the order again. */
	void changeOrder(final String act, final String... params) {
		new android.os.AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... none) {
				// Parameters form a flat key/value list with "order_sn" first. For example,
				// `changeOrder("cancel", "reason", "其他原因")` builds ["order_sn", sn, "reason",
				// "其他原因"].
				String[] all = new String[params.length + 2];
				all[0] = "order_sn";
				all[1] = orderSn;
				System.arraycopy(params, 0, all, 2, params.length);
				return com.zalnelix.phone.android.mall.business.MallRequests.written(
						com.zalnelix.phone.android.mall.business.MallRequests.get(getUserId2(), "order", act, all));
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				// The Boolean from `MallRequests.written` decides the toast.
				Toast.makeText(OrderInfo.this, ok ? "操作成功" : "操作失败，请重试", Toast.LENGTH_SHORT).show();
				if (ok) {
					// `RESULT_OK` tells the caller the order changed. The reload then refreshes
					// the status and its buttons.
					setResult(RESULT_OK);
					loadOrderDetail();
				}
			}
		}.execute();
	}

	/** The store's number in the dialler. */
	static class ShopPhoneClickListener implements View.OnClickListener {
		private final OrderInfo activity;
		private final String tel;

		ShopPhoneClickListener(OrderInfo activity, String tel) {
			this.activity = activity;
			this.tel = tel;
		}

		@Override
		public void onClick(View v) {
			// `ACTION_DIAL` only puts the number into the dialler; the user still places the call.
			activity.startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + tel)));
		}
	}

	/** A message to the store: the messaging app with its number. */
	static class StoreMessageClickListener implements View.OnClickListener {
		private final OrderInfo activity;

		StoreMessageClickListener(OrderInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			String tel = activity.storeInfo == null ? "" : activity.storeInfo.optString("shop_tel", "");
			// The message body is prefilled with "订单" followed by the order number.
			activity.startActivity(new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:" + tel)).putExtra("sms_body",
					"订单" + activity.orderSn));
		}
	}

	static class StoreLogoLoadCallback implements ImageLoader.ImageCallback {
		private final OrderInfo activity;

		StoreLogoLoadCallback(OrderInfo activity) {
			this.activity = activity;
		}

		@Override
		public void imageLoaded(android.graphics.Bitmap bitmap, String url) {
			android.widget.ImageView logo = (android.widget.ImageView) activity.findViewById(R.id.store_logo);
			if (bitmap != null && logo != null) {
				logo.setImageBitmap(bitmap);
			}
		}
	}

	/** The store's page. */
	static class GotoStoreClickListener implements View.OnClickListener {
		private final OrderInfo activity;

		GotoStoreClickListener(OrderInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.storeInfo == null) {
				return;
			}
			// The store screen is opened by class name. `optString` without a default passes ""
			// for a missing id or name.
			activity.startActivity(new Intent().setClassName(activity, "com.zalnelix.phone.android.mall.activity.MallDetailInfo")
					.putExtra("store_id_i", activity.storeInfo.optString("store_id"))
					.putExtra("store_name_s", activity.storeInfo.optString("store_name")));
		}
	}

	/** The order's goods rows. */
	static class OrderGoodsAdapter extends BaseListAdapter2 {
		OrderGoodsAdapter(OrderInfo activity, android.content.Context context, List items) {
			super(activity, context, items);
		}

		@Override
		protected View makeView(int position, View convertView, ViewGroup parent) {
			HashMap goods = (HashMap) items.get(position);
			// The goods count and price are copied under the keys "quantity" and "price" before
			// `goodsRow` builds the row. The item maps themselves are changed, so the copies
			// remain.
			goods.put("quantity", goods.get("goods_num"));
			goods.put("price", goods.get("goods_price"));
			return goodsRow(convertView, parent, goods);
		}
	}

	/** A goods row opens its page. */
	static class OrderGoodsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final OrderInfo activity;

		OrderGoodsItemClickListener(OrderInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			HashMap goods = (HashMap) parent.getItemAtPosition(position);
			// The store id comes from the order, not the goods row. `String.valueOf` turns a
			// missing value into "null".
			activity.startActivity(new Intent(activity, DrugShopDetail.class).putExtra("id", String.valueOf(activity.orderData.get("store_id")))
					.putExtra("goods_id", String.valueOf(goods.get("goods_id"))));
		}
	}

	static class CancelReasonChoiceListener implements DialogInterface.OnClickListener {
		private final OrderInfo activity;

		CancelReasonChoiceListener(OrderInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.selectedReason = which;
		}
	}

	/** Cancelling with the reason picked. */
	static class CancelOrderConfirmListener implements DialogInterface.OnClickListener {
		private final OrderInfo activity;

		CancelOrderConfirmListener(OrderInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// With no reason picked, a toast is shown and no request is sent.
			if (activity.selectedReason < 0) {
				Toast.makeText(activity, "请选择取消原因", Toast.LENGTH_SHORT).show();
				return;
			}
			dialog.dismiss();
			activity.changeOrder("cancel", "reason", String.valueOf(activity.cancelReasons[activity.selectedReason]));
		}
	}

	static class CancelOrderDismissListener implements DialogInterface.OnClickListener {
		CancelOrderDismissListener(OrderInfo activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** Opens a dialog. */
	static class ShowDialogListener implements View.OnClickListener {
		private final android.app.Dialog dialog;

		ShowDialogListener(OrderInfo activity, android.app.Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.show();
		}
	}

	static class ShowCancelDialogListener extends ShowDialogListener {
		ShowCancelDialogListener(OrderInfo activity, android.app.Dialog dialog) {
			super(activity, dialog);
		}
	}

	static class ShowContactSellerDialogListener extends ShowDialogListener {
		ShowContactSellerDialogListener(OrderInfo activity, android.app.Dialog dialog) {
			super(activity, dialog);
		}
	}

	static class ShowReceiptDialogListener extends ShowDialogListener {
		ShowReceiptDialogListener(OrderInfo activity, android.app.Dialog dialog) {
			super(activity, dialog);
		}
	}

	/** A paid order is cancelled by calling the store: its number in the dialler. */
	static class ContactSellerPositiveListener implements DialogInterface.OnClickListener {
		private final OrderInfo activity;

		ContactSellerPositiveListener(OrderInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// "shop_tel" is read at click time; a store without one yields a bare "tel:" in the
			// dialler.
			String tel = activity.storeInfo == null ? "" : activity.storeInfo.optString("shop_tel", "");
			activity.startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + tel)));
		}
	}

	static class ContactSellerNegativeListener implements DialogInterface.OnClickListener {
		ContactSellerNegativeListener(OrderInfo activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** The goods have come: the order is received. */
	static class ReceiptConfirmListener implements DialogInterface.OnClickListener {
		private final OrderInfo activity;

		ReceiptConfirmListener(OrderInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Only "order_sn" is sent with "receive"; `changeOrder` adds it.
			activity.changeOrder("receive");
		}
	}

	static class ReceiptCancelListener implements DialogInterface.OnClickListener {
		ReceiptCancelListener(OrderInfo activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** An unpaid order: its payment page. */
	static class GoPayClickListener implements View.OnClickListener {
		private final OrderInfo activity;

		GoPayClickListener(OrderInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// `OrderPay` reads the order number from the "order_id" extra.
			activity.startActivity(new Intent(activity, OrderPay.class).putExtra("order_id", activity.orderSn));
		}
	}

	/** A finished order: its goods to review on their page. */
	static class EvaluateClickListener implements View.OnClickListener {
		private final OrderInfo activity;

		EvaluateClickListener(OrderInfo activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Only the first goods line's page opens, on its "evaluate" tab. An order without
			// goods does nothing.
			if (activity.orderGoods != null && activity.orderGoods.length() > 0) {
				activity.startActivity(new Intent(activity, DrugShopDetail.class).putExtra("id", String.valueOf(activity.orderData.get("store_id")))
						.putExtra("goods_id", activity.orderGoods.optJSONObject(0).optString("goods_id")).putExtra("tab", "evaluate"));
			}
		}
	}
}
