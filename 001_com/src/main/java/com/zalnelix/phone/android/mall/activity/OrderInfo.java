package com.zalnelix.phone.android.mall.activity;

import android.app.AlertDialog;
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
	String orderSn = "";
	HashMap orderData = new HashMap();
	private View refundPanel = null;

	private JSONObject buyerInfo = null;
	JSONArray orderGoods = null;
	JSONObject storeInfo = null;
	int selectedReason = -1;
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
		initHomeButton();
	}

	private void bindViews() {
		this.refundPanel = findViewById(2131230942);
		this.alternatePanel = findViewById(R.id.layout_alternate);
	}

	/**
	 * 初始化
	 */
	final void parseOrderData() {
		if (orderData != null) {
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
			fillStatus();
			fillBuyer();
			fillStore();
			fillGoods();
			fillPayment();
			bindStoreActions();
		}
	}

	private void bindStoreActions() {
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

		int status = 0;
		try {
			status = Integer.parseInt("" + (String) orderData.get("status"));
		} catch (NumberFormatException ex) {
			tvStatus.setText("无效状态");
			return;
		}
		switch (status) {
		case 0:
			tvStatus.setText("已取消");
			hideCancelLayout();
			break;
		case 10:
			tvStatus.setText("未付款");
			btnAction.setText("去支付");
			showActionButton(btnAction);

			showCancelLayout();
			break;
		case 20:
			tvStatus.setText("已付款，等待发货");

			hideCancelLayout();
			btnAction.setText("取消订单");

			showContactSellerDialog(btnAction, 20);
			break;
		case 30:
			tvStatus.setText("已发货，确认收货");
			btnAction.setText("确认收货");
			showReceiptDialog(btnAction);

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
			break;
		case 50:
			tvStatus.setText("已提交，等待确认");
			btnAction.setText("取消订单");
			showCancelDialog(btnAction);
			hideCancelLayout();
			break;
		case 60:
			tvStatus.setText("已确认，等待发货");
			btnAction.setText("取消订单");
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
			TextView tvStoreDescription = (TextView) findViewById(R.id.shop_phone);
			tvStoreDescription.setText(Html.fromHtml(this.storeInfo.optString(
					"description", "")));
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
			int totalHeight = 0;
			int listCount = listAdapter.getCount();
			for (int i = 0; i < listCount; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = ((int) (totalHeight + 40 + listView
					.getDividerHeight() * (listCount - 1)));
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

		((TextView) findViewById(2131231327)).setText(" ￥"
				+ (String) orderData.get("order_amount"));
		if (this.orderGoods != null) {
			((TextView) findViewById(R.id.goodsNum)).setText("共 "
					+ this.orderGoods.length() + " 件商品");
		}
	}

	private void showCancelDialog(View btn) {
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
			Toast.makeText(this.context, "订单状态码有误", Toast.LENGTH_SHORT).show();
			return;
		}

		final ConfirmDialog dialog = new ConfirmDialog(this.context);
		dialog.setNegativeListener(new ContactSellerNegativeListener(this));
		dialog.setPositiveListener(new ContactSellerPositiveListener(this));
		dialog.setClosable(false);
		dialog.setTitle("提示");
		dialog.setMessage(message);
		dialog.setPositiveText("确定");
		dialog.setNegativeText("取消");
		btn.setOnClickListener(new ShowContactSellerDialogListener(this, dialog));
		btn.setVisibility(View.VISIBLE);
	}

	private void showReceiptDialog(View btn) {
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
		new LoadOrderDetailTask(this).execute(new String[0]);
	}

	@Override
	protected void onResume() {
		loadOrderDetail();
		super.onResume();
	}
}
