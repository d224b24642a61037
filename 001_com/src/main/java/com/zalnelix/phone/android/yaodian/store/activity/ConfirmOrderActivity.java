/*
 * Drives the order confirmation screen for one store: it fetches an order preview from the server,
 * shows the address, delivery options, drugs, activity discounts and prices, and then places the
 * order. loadOrder sends the current storeId, addressId, deliverId, itemIds, drugIds and
 * fromSource fields, and bindOrderData fills the views from the reply. updatePriceViews then
 * derives payAmount from the same reply. To react to a new address or delivery type, the page
 * changes one of those fields and calls loadOrder again. submitOrder reads payAmount, arrivalTime
 * and storeExtract as set by those steps, then opens the payment page or, when the total is zero,
 * clears the store's cart and shows the success page.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.database2.ShoppingCartDb;
import com.zalnelix.phone.android.yaodian.me.activity.MyAddressActivity;
import com.zalnelix.phone.android.yaodian.order.adapter.OrderActivityAdapter;
import com.zalnelix.phone.android.yaodian.order.adapter.OrderDrugAdapter;
import com.zalnelix.phone.android.yaodian.order.entity.ConfirmOrderData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.adapter.DeliverTypeAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.TimeAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.DeliverList;
import com.zalnelix.phone.android.yaodian.store.entity.DrugList;
import com.zalnelix.phone.android.yaodian.store.entity.SubmitData;
import com.zalnelix.phone.android.yaodian.store.entity.TimeEntity;
import com.zalnelix.phone.android.yaodian.store.entity.YdActivityList;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 提交订单
 */
public class ConfirmOrderActivity extends BaseActivity {

	private TextView addressNameText, addressPhoneText, addressDetailText, extractStoreNameText, extractStoreAddressText,
			extractStorePhoneText, payBottomText, storeNameText, deliverPriceText, totalPriceText, finalPriceText,
			preferentialPriceText, remarksText, arrivalTimeText;
	private EditText remarksEdit;
	private Button payButton;
	private ListView deliverWayListView, drugListView, activityListView;
	private LinearLayout storeExtractLayout;
	private RelativeLayout remarksLayout;
	private View activityLineView, arrivalView, addressView, addAddressView, addressInfoParent, storePhoneView, addressDetailView;

	/**
	 * Red-packet amount from the latest preview that carried a red id other than "0"; it is not
	 * reset when a later preview has none, and it is passed to the payment page as redPrice.
	 */
	float redAmount = 0;
	/**
	 * Request and submit parameters shared by loadOrder and submitOrder. They start empty, and
	 * payAmount stays empty until a preview's prices parse, which blocks submitOrder.
	 */
	private String storeId = "", deliverId = "", itemIds = "", drugIds = "", addressId = "", arrivalTime = "", payAmount = "",
			fromSource = "";
	/**
	 * True when the delivery option the server marks as chosen is the takeown type; it lets
	 * submitOrder skip the address and arrival-time checks.
	 */
	private boolean storeExtract = false;
	/**
	 * Pattern gives at least one integer digit and exactly two decimals, e.g. 7 becomes "7.00" and
	 * 0.5 becomes "0.50"; onCreate switches it to half-up rounding before anything is formatted.
	 */
	private DecimalFormat priceFormat = new DecimalFormat("##0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);

		showBackButton();// 增加返回按钮
		showTitle("提交订单");
		priceFormat.setRoundingMode(RoundingMode.HALF_UP);// 四舍五入

		// storeId selects whose cart drugs are sent and whose cart is cleared after a zero-amount
		// order.
		storeId = getIntent().getStringExtra("storeId");
		if (!StringUtils.isEmpty(getIntent().getStringExtra("type"))) {
			getIntent().getStringExtra("type");
		}
		// With a "from" extra the drugs are not read from the cart, so drugIds is sent empty and
		// fromSource is sent instead; otherwise the cart's entries for this store are packed into
		// drugIds.
		if (!StringUtils.isEmpty(getIntent().getStringExtra("from"))) {
			fromSource = getIntent().getStringExtra("from");
			drugIds = "";
		}
		else {
			drugIds = ShoppingCartDb.getInstance().buildYcJson(storeId);// 从购物车过来，提交本店铺的药品
			LogUtils.e("drugIds=" + drugIds);
		}

		initView();// 初始化控件
	}

	/** 初始化控件 */
	private void initView() {
		addressNameText = (TextView)findViewById(R.id.tv_addressName);
		addressPhoneText = (TextView)findViewById(R.id.tv_addressPhone);
		addressDetailText = (TextView)findViewById(R.id.tv_addressDetail);

		extractStoreNameText = (TextView)findViewById(R.id.tv_extract_store_name);
		extractStoreAddressText = (TextView)findViewById(R.id.tv_extract_store_address);
		extractStorePhoneText = (TextView)findViewById(R.id.tv_extract_store_phone);

		payBottomText = (TextView)findViewById(R.id.tv_final_pay_bottom);
		storeNameText = (TextView)findViewById(R.id.tv_storeName);
		deliverPriceText = (TextView)findViewById(R.id.tv_deliverPrice);
		totalPriceText = (TextView)findViewById(R.id.tv_total_price_original);
		finalPriceText = (TextView)findViewById(R.id.tv_price_final);
		preferentialPriceText = (TextView)findViewById(R.id.tv_preferential_price);
		remarksText = (TextView)findViewById(R.id.tv_remarks);
		arrivalTimeText = (TextView)findViewById(R.id.tv_arrivalTime);
		remarksEdit = (EditText)findViewById(R.id.et_remarks);
		payButton = (Button)findViewById(R.id.bt_pay);

		deliverWayListView = (ListView)findViewById(R.id.lv_deliverWay);
		drugListView = (ListView)findViewById(R.id.lv_drug);
		activityListView = (ListView)findViewById(R.id.lv_activity);

		storeExtractLayout = (LinearLayout)findViewById(R.id.ll_store_extract);

		remarksLayout = (RelativeLayout)findViewById(R.id.rl_remarks);

		activityLineView = findViewById(R.id.view_activity_line);
		arrivalView = findViewById(R.id.view_arrival);
		addressView = findViewById(R.id.view_address);
		addAddressView = findViewById(R.id.view_addAddress);
		addressInfoParent = findViewById(R.id.view_addressInfoParent);
		storePhoneView = findViewById(R.id.view_store_phone);

		addressDetailView = findViewById(R.id.view_address_detail);
	}

	/** 页面反回 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed sub-pages leave this page and its state unchanged.
		if (resultCode != RESULT_OK) { return; }

		// 支付成功后，关闭此页面
		if (requestCode == 1001) {
			finish();
		}

		// 地址返回
		if (requestCode == 1002) {
			if (data != null) {
				if (!TextUtils.isEmpty(data.getStringExtra("addId"))) {// 地址不为空
					addressId = data.getStringExtra("addId");

					loadOrder(true);
				}
			}
			else {
				addressId = "";
				loadOrder(true);
			}

		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("提交订单页面");
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("提交订单页面");
		// Every resume refetches the preview with the page-level loader. Android delivers
		// onActivityResult before onResume, so an address picked on the address page is already in
		// addressId for this request.
		loadOrder(false);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// LoadingDialog is shown and dismissed through static calls, so it is closed here to keep
		// it from outliving the visible page.
		LoadingDialog.dismissLoading();
	}

	// 重新计算动态变化的价格
	private void updatePriceViews(final ConfirmOrderData getOrder) {
		// All values start at 0. If a parse fails, payAmount is cleared and the views are left as
		// they were.
		float totalDrugPrice = 0, totalDeliverPrice = 0, cutPrice = 0, totalYdActivityMoney = 0, totalDeliverCutPrice = 0,
				totalPrice = 0;
		// Only NumberFormatException is caught. controlInfo must be non-null here.
		try {
			// redAmount is only overwritten when a real red id is present; a parse failure here
			// aborts the whole update through the catch below.
			if (getOrder.discountInfo != null) {
				if (!TextUtils.isEmpty(getOrder.discountInfo.redId) && !"0".equals(getOrder.discountInfo.redId)) {
					redAmount = Float.parseFloat(getOrder.discountInfo.redAmount);
				}
			}

			if (getOrder.ydActivityList != null) {
				if (getOrder.ydActivityList.size() > 0) {// 商品减免金额
					for (int i = 0; i < getOrder.ydActivityList.size(); i++) {
						// Activity prices may carry a leading minus sign, which is stripped so
						// each reduction adds as a positive amount, e.g. "-2.00" adds 2.
						totalYdActivityMoney += Float.parseFloat(getOrder.ydActivityList.get(i).activityPrice.replace("-", ""));
					}
				}
			}

			if (getOrder.deliverList != null) {
				// When several entries are marked "1", the last one wins, since each match
				// overwrites totalDeliverCutPrice.
				for (Iterator<DeliverList> iter = getOrder.deliverList.iterator(); iter.hasNext();) {// 运费减免
					DeliverList element = iter.next();
					if ("1".equals(element.deliverDefaulted)) {// 已选配送方式
						totalDeliverCutPrice = Float.parseFloat(element.shippingMinusFee);
					}
				}
			}

			totalDrugPrice = Float.parseFloat(getOrder.controlInfo.totalDrugPrice);
			totalDeliverPrice = Float.parseFloat(getOrder.controlInfo.totalDeliverPrice);
			cutPrice = Float.parseFloat(getOrder.controlInfo.cutPrice.replace("-", ""));

			// Worked case: totalDrugPrice 50, totalDeliverPrice 5, cutPrice "-3" gives totalPrice
			// 58. With activity reductions of 2 and a delivery reduction of 5, cutPrice becomes 10
			// and the amount to pay is 48.00.
			totalPrice = totalDrugPrice + totalDeliverPrice + cutPrice;

			// 优惠总额 = 立减 + 商品减免 + 运费减免
			cutPrice = cutPrice + totalYdActivityMoney + totalDeliverCutPrice;
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
			// Clearing payAmount makes submitOrder refuse with its amount error until a later
			// preview parses.
			payAmount = "";
			return;
		}

		deliverPriceText.setText("¥" + getOrder.controlInfo.totalDeliverPrice);

		SpannableString spannableString = new SpannableString("总计 ¥" + priceFormat.format(totalPrice));
		// Characters 0 to 3 are the label "总计 " (two characters and a space), which get the grey
		// color while the amount keeps the view's color; the discount line below uses the same
		// span.
		spannableString
				.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.warmGreyFour)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		totalPriceText.setText(spannableString);

		SpannableString spannableString2 = new SpannableString("优惠 ¥" + priceFormat.format(cutPrice));
		spannableString2
				.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.warmGreyFour)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		preferentialPriceText.setText(spannableString2);

		finalPriceText.setText("¥" + priceFormat.format(totalPrice - cutPrice));
		payBottomText.setText("¥" + priceFormat.format(totalPrice - cutPrice));
		// payAmount holds the formatted string, not a number, which is why submitOrder compares it
		// with "0.00" and "0".
		payAmount = priceFormat.format(totalPrice - cutPrice);
	}

	// 提交订单
	private void submitOrder() {
		// 非自提，需要收货地址，送达时间
		if (TextUtils.isEmpty(addressId) && !storeExtract) {
			MessageToast.show("请填写收货地址");
			return;
		}
		if (TextUtils.isEmpty(arrivalTime) && !storeExtract) {
			MessageToast.show("请填写送达时间");
			return;
		}

		if (TextUtils.isEmpty(payAmount)) {
			MessageToast.show("订单金额有误");
			return;
		}

		// Only amounts above 0.1 are reported, with the event value in cents, e.g. "48.00" gives
		// 4800; item and variety counts come from this store's cart.
		if (Float.parseFloat(payAmount) > 0.1f) {// 最小支付
			Map<String, String> map = new HashMap<String, String>();
			map.put("itemCount", "" + ShoppingCartDb.getInstance().getBuyNumByStore(storeId));
			map.put("typeCount", "" + ShoppingCartDb.getInstance().countDrugsInStore(storeId));// 店内品种
			MobclickAgent.onEventValue(context, "confirmBuyItems", map, (int)(Float.parseFloat(payAmount) * 100));
		}

		String remarksText = remarksEdit.getText().toString();
		if (!TextUtils.isEmpty(remarksText)) {// 填写附言
			MobclickAgent.onEvent(context, "remarkOrder");
		}

		// 提交订单
		LoadingDialog.showLoading(context);
		// The request carries the values shown on screen, including the arrival time chosen in the
		// time dialog and the formatted payAmount.
		String url = ApiUrls.buildSignedUrl(ApiUrls.PLACE_ORDER, storeId, userId, addressId, payAmount, itemIds, deliverId, remarksText,
				arrivalTime, fromSource);
		LogUtils.e("=========" + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String json) {
				LoadingDialog.dismissLoading();
				if ((!JsonResponseParser.isOk(json))) {
					MessageToast.show(JsonResponseParser.getMsg(json));
					return;
				}

				SubmitData submitData = JsonResponseParser.parse(json, SubmitData.class);
				if (submitData != null) {
					// A non-zero amount opens the payment page with request code 1001, whose OK
					// result closes this page in onActivityResult; the cart is not cleared on this
					// path.
					if (!payAmount.equals("0.00") && !payAmount.equals("0")) {// 支付不为0，进入支付页面
						String outSn = submitData.outSn;
						String orderId = submitData.orderId;

						Intent intent = new Intent(context, ConfirmPaymentActivity.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("payType", "1");
						intent.putExtra("mIds", itemIds);
						intent.putExtra("redPrice", redAmount);
						intent.putExtra("isStoreExtract", storeExtract);
						startActivityForResult(intent, 1001);
					}
					else {
						// 订单金额为0，本店下单成功，清除本店购物车药品，并关闭确认订单页面
						ShoppingCartDb.getInstance().clearStore(storeId);// 清空本店购物车数据

						startActivity(new Intent(context, PaySuccessActivity.class));
						finish();
					}
				}
			}

			@Override
			public void onError(Exception ex) {
				LoadingDialog.dismissLoading();
				MessageToast.showRes(R.string.network_error);
			}
		});
	}

	/**
	 * Scans for the entries the server marks as the chosen delivery option and copies each one's
	 * deliverId. It returns true on the first chosen entry of type takeown, after showing its
	 * notice in the remarks row, or hiding the row when there is no notice. It returns false when
	 * the list is null or no chosen entry is takeown, leaving the remarks row as it was.
	 */
	private boolean applyTakeownDeliver(final ConfirmOrderData getOrder) {
		if (getOrder.deliverList == null) {
			return false;
		}
		for (Iterator<DeliverList> iter = getOrder.deliverList.iterator(); iter.hasNext();) {
			DeliverList element = iter.next();
			if ("1".equals(element.deliverDefaulted)) {// 已选配送方式
				deliverId = element.deliverId;
				LogUtils.w("deliverId=====" + deliverId);
				if ("takeown".equals(element.deliverType)) {// 自提
					if (StringUtils.isEmpty(element.notice)) {
						remarksLayout.setVisibility(View.GONE);
					}
					else {
						remarksLayout.setVisibility(View.VISIBLE);
						remarksText.setText("备注：" + element.notice);
					}

					return true;
				}
			}
		}

		return false;
	}

	// 加载确认订单数据
	private void loadOrder(final boolean showProgress) {
		// A reload caused by a user action shows the blocking dialog and reports errors as a
		// toast. The first load and resumes use the page-level loader and offer a retry view on
		// network failure.
		if (showProgress) {
			LoadingDialog.showLoading(context);
		}
		else {
			showLoading();
		}

		// 获取确认订单数据
		String url = ApiUrls.buildSignedUrl(ApiUrls.confirmOrderUcUrl, userId, addressId, storeId, deliverId, itemIds, drugIds, fromSource);
		LogUtils.e("=========" + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String json) {
				if (showProgress) {
					LoadingDialog.dismissLoading();
				}
				else {
					hideLoading();
				}

				if ((!JsonResponseParser.isOk(json))) {
					finish();
					showNoData();
					return;
				}

				ConfirmOrderData getOrder = JsonResponseParser.parse(json, ConfirmOrderData.class);
				if (getOrder != null) {
					// Views and listeners are rebound on every successful load, so the click
					// handlers always use the latest preview.
					bindOrderData(getOrder);
				}
			}

			@Override
			public void onError(Exception ex) {
				if (showProgress) {
					LoadingDialog.dismissLoading();
					MessageToast.showRes(R.string.network_error);
				}
				else {
					hideLoading();
					showNetworkError(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadOrder(false);
						}
					});
				}
			}
		});

	}

	// 显示订单信息
	private void bindOrderData(final ConfirmOrderData getOrder) {
		// storePriceList and addressInfo are dereferenced without null checks, so the preview must
		// always contain them.
		storeNameText.setText(getOrder.storePriceList.storeName);
		extractStorePhoneText.setText(getOrder.storePriceList.storePhone);

		// applyTakeownDeliver also updates deliverId, so the next reload keeps the delivery option
		// the server reported as chosen.
		if (applyTakeownDeliver(getOrder)) {// 自提
			storeExtract = true;
			storeExtractLayout.setVisibility(View.VISIBLE);
			addressInfoParent.setVisibility(View.GONE);

			extractStoreNameText.setText(getOrder.storePriceList.storeName);
			extractStoreAddressText.setText(getOrder.storePriceList.storeAddress);
		}
		else {
			storeExtract = false;
			storeExtractLayout.setVisibility(View.GONE);
			addressInfoParent.setVisibility(View.VISIBLE);
		}

		storePhoneView.setOnClickListener(new OnClickListener() {// 拨打商家电话
			@Override
			public void onClick(View v) {
				ActivityLauncher.dialPhone(context, getOrder.storePriceList.storePhone);
			}
		});

		addressView.setOnClickListener(new OnClickListener() {// 选择收货地址
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "clickDeliveryAddress");
				Intent intent = new Intent(context, MyAddressActivity.class);
				intent.putExtra("select", "1");
				intent.putExtra("storeId", storeId);
				startActivityForResult(intent, 1002);

			}
		});

		if (!TextUtils.isEmpty(getOrder.addressInfo.address)) {// 地址不为空
			addAddressView.setVisibility(View.GONE);
			addressDetailView.setVisibility(View.VISIBLE);

			// The address id is only replaced when the server supplies one, so a picked id
			// survives a preview that omits it.
			if (!TextUtils.isEmpty(getOrder.addressInfo.addressId)) {
				addressId = getOrder.addressInfo.addressId;
			}

			addressDetailText.setText(getOrder.addressInfo.area_info + getOrder.addressInfo.address);
			addressNameText.setText(getOrder.addressInfo.userName);
			// 设置隐藏手机号码
			String getPhone = getOrder.addressInfo.cellPhone;
			String newPhone = "";
			// Keeps everything except the four digits before the last four, e.g. "12345678901"
			// becomes "123****8901"; shorter numbers are shown unchanged. cellPhone must be
			// non-null when an address is present.
			if (getPhone.length() >= 11) {// 号码够长时隐藏中间四位
				String start = getPhone.substring(0, getPhone.length() - 8);
				String end = getPhone.substring(getPhone.length() - 4, getPhone.length());
				newPhone = start + "****" + end;
				addressPhoneText.setText(newPhone);
			}
			else {
				addressPhoneText.setText(getOrder.addressInfo.cellPhone);
			}

		}
		else {
			// Without a server address the stored id is cleared, so submitOrder asks for an
			// address unless the order is for pickup.
			addressId = "";
			addAddressView.setVisibility(View.VISIBLE);// 增加收货地址
			addressDetailView.setVisibility(View.GONE);
		}

		// 显示订单金额
		if (getOrder.controlInfo != null) {
			// controlInfo is checked here because updatePriceViews dereferences it without a
			// check.
			updatePriceViews(getOrder);

			// Once arrivalTime is set, from the first preview or from the time dialog, reloads
			// keep it instead of the server's suggested time.
			if (!TextUtils.isEmpty(arrivalTime)) {
				arrivalTimeText.setText("大约 " + arrivalTime + "到达");
			}
			else {
				arrivalTimeText.setText("大约 " + getOrder.controlInfo.arrivedTime + "到达");
				arrivalTime = getOrder.controlInfo.arrivedTime;
			}

			arrivalView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 选择送达时间
					showTimeDialog(getOrder.controlInfo.arrivedTime, getOrder.storePriceList.acceptEnd);
				}
			});
		}

		// 显示配送方式
		if (getOrder.deliverList != null && getOrder.deliverList.size() > 0) {
			// Tapping an option only stores its deliverId and reloads; the server's reply decides
			// which option is marked chosen and whether pickup applies.
			deliverWayListView.setAdapter(new DeliverTypeAdapter(context, getOrder.deliverList));
			deliverWayListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					HashMap<String, String> typeMap = new HashMap<String, String>();
					if ("takeown".equals(getOrder.deliverList.get(position).deliverName)) {
						typeMap.put("type", "自提");
					}
					else {
						typeMap.put("type", "配送");
					}
					MobclickAgent.onEvent(context, "clickDistributionType", typeMap);

					// 切换配送方式后重新请求确认订单信息
					deliverId = getOrder.deliverList.get(position).deliverId;
					loadOrder(true);
				}
			});
		}

		// 显示购买的药品信息
		if (getOrder.drugList != null && getOrder.drugList.size() > 0) {
			drugListView.setAdapter(new OrderDrugAdapter(context, getOrder.drugList));
		}

		// 显示满减
		if (getOrder.ydActivityList != null && getOrder.ydActivityList.size() > 0) {
			activityListView.setAdapter(new OrderActivityAdapter(context, getOrder.ydActivityList));
			activityListView.setVisibility(View.VISIBLE);
			activityLineView.setVisibility(View.VISIBLE);

		}
		else {
			activityListView.setVisibility(View.GONE);
			activityLineView.setVisibility(View.GONE);
		}

		// 提交支付
		payButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitOrder();
			}
		});
	}

	// 选择配送时间
	private List<TimeEntity> buildTimeSlots(final String start, final String end) {
		// 最大闭店时间24： 因24：00和00：00难以转换， 所以改为23：59
		String newEnd = end;
		// The range end may be "24:00"; it is mapped to "23:59" so the end falls on the same day
		// as the start and the last slot is still produced.
		if (end.equals("24:00") || end.equals("24:00:00")) {
			newEnd = "23:59";
		}

		Calendar calendar = Calendar.getInstance();
		String[] timeStart = start.split(":"); // 将时间分解成为小时和分种
		String[] timeEnd = newEnd.split(":");

		// Only the hour and minute parts of start and end are read; both must be colon-separated
		// numbers, and the date stays today.
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeStart[0]));// 设置起始时间
		calendar.set(Calendar.MINUTE, Integer.parseInt(timeStart[1]));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		final long timeLimitMin = 20;// 最短时间选择间隔（分钟）

		long sTime = calendar.getTimeInMillis(); // 开始时间对应的毫秒
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeEnd[0]));// 设置结束时间
		calendar.set(Calendar.MINUTE, Integer.parseInt(timeEnd[1]));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long eTime = calendar.getTimeInMillis(); // 结束时间对应的毫秒

		List<TimeEntity> lstTimes = new ArrayList<TimeEntity>();

		// 每20分钟放入配送时间选项中
		while (sTime < eTime) {
			TimeEntity getTime = new TimeEntity(DateUtils2.formatClock(sTime + ""), false);
			lstTimes.add(getTime);
			sTime += timeLimitMin * 60 * 1000L;// 20分钟
		}

		boolean hadTime = false;
		// Every slot whose text equals the current arrivalTime is checked; when none matches, the
		// earliest slot is checked instead, and an empty list is returned unchanged.
		for (TimeEntity time : lstTimes) {// 勾选客户上次选择配送时间或者默认配送时间，没有则配送时间最早的那个勾选上
			if (arrivalTime.equals(time.time)) {
				time.setChecked(true);
				hadTime = true;
			}
		}

		if (!hadTime) {
			if (lstTimes.size() > 0) {// 这里只为了避免数组越界
				lstTimes.get(0).setChecked(true);
			}
		}

		return lstTimes;
	}

	/**
	 * 选择配送时间
	 */
	private void showTimeDialog(String start, String end) {
		MobclickAgent.onEvent(context, "clickDeliveryTime");
		// The dialog is laid out as a full-width sheet at the bottom with no decor padding; start
		// is the server's arrival time and end is the store's acceptEnd.
		final Dialog dialog = new Dialog(context, R.style.ShareDialogStyle);
		dialog.setContentView(R.layout.order_select_time);

		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);// 设置边距为0
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		window.setAttributes(lp);

		dialog.setCancelable(true);

		TextView todayDate = (TextView)dialog.findViewById(R.id.tv_today);
		TextView cancel = (TextView)dialog.findViewById(R.id.tv_cancel);
		ListView timeListView = (ListView)dialog.findViewById(R.id.lv_time);

		final List<TimeEntity> timeEntities = buildTimeSlots(start, end);
		timeListView.setAdapter(new TimeAdapter(context, timeEntities));
		timeListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a slot only updates arrivalTime and its label, without reloading the
				// preview; submitOrder sends the new value.
				arrivalTime = timeEntities.get(position).time;
				arrivalTimeText.setText("大约 " + arrivalTime + "到达");

				dialog.dismiss();
			}
		});

		Date newDate = new Date(System.currentTimeMillis());
		Calendar instance = Calendar.getInstance();
		instance.setTime(newDate);
		// The header shows today's weekday, matching the same-day times produced by
		// buildTimeSlots.
		switch (instance.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY: {
				todayDate.setText("今天(周日)");
				break;
			}
			case Calendar.MONDAY: {
				todayDate.setText("今天(周一)");
				break;
			}
			case Calendar.TUESDAY: {
				todayDate.setText("今天(周二)");
				break;
			}
			case Calendar.WEDNESDAY: {
				todayDate.setText("今天(周三)");
				break;
			}
			case Calendar.THURSDAY: {
				todayDate.setText("今天(周四)");
				break;
			}
			case Calendar.FRIDAY: {
				todayDate.setText("今天(周五)");
				break;
			}
			case Calendar.SATURDAY: {
				todayDate.setText("今天(周六)");
				break;
			}
		}

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

}
