/*
 * Shows the detail of one order, picked by the "order_id" intent extra. It loads the order from
 * the server, fills the screen, and offers actions that depend on the order status. onCreate binds
 * the views through initialize, and onResume calls refreshOrder, which sends the detail request.
 * On success, bindOrderDetail runs updateStatusView first, then writes times, address, handler,
 * prices and courier info. Status changes such as closing or confirming receipt go through
 * updateOrderStatus, which sets RESULT_OK and reloads on success. Handler, store and phone values
 * saved during binding are read later by the click handlers.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.adapter.UserOrderDetailDrugListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.DrugInfo;
import com.zalnelix.phone.android.yaodian.me.entity.HongbaoDialogData;
import com.zalnelix.phone.android.yaodian.me.entity.OrderDetailData;
import com.zalnelix.phone.android.yaodian.message.activity.ChatActivityCommon;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.BlacklistChecker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.activity.DrugPayActivity;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener for the contact, customer-service and store-title views in
 * bindViews, and for the comment button and refund-progress text in updateStatusView, so one
 * switch in onClick serves all of them.
 */
public class MyOwnOrdersDetailActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Set by bindOrderDetail from the order. It is passed to the store detail screen and to the
	 * drug list adapter.
	 */
	private String storeId;
	private String storeName;
	private RelativeLayout contactSalesLayout;
	private TextView orderStateTv, userNameAndPhoneTv, userAddressTv,
			yaodianTitleTv, salesNameTv, closeReasonTv, deliverNameTv;
	private Context mContext;
	private FrameLayout bottomLayout;

	private Button contactSalesBtn, customerServiceBtn, bottomPayBtn,
			goCommentBtn, dmCallBtn;
	private RelativeLayout bottomLayoutOther, yaodianTitleLayout;
	private TextView totalMoneyTv, freightPriceTv, actualPayMoneyTv;

	private ListViewForScrollView drugListView;
	private UserOrderDetailDrugListAdapter drugListAdapter;
	private CircleImageView salesImg;
	/**
	 * Set by bindOrderDetail and dialed by the customer-service button, the after-service dialog
	 * and the phone reminder dialog; it is null until the first successful load.
	 */
	private String servicePhone;
	/**
	 * Handler name, avatar, id and type are copied from the order in bindOrderDetail and read by
	 * the contact-clerk click to build the chat user.
	 */
	private String handleName;
	private String handleAvatar;
	private String handleId;
	private String handleType;

	private TextView createTimeTv;
	private TextView finishTimeTv;
	private TextView medicineNumberTv;

	private TextView deleteOrderTv;

	/**
	 * Read from the intent in bindViews; every request made on this screen takes its order id from
	 * this field.
	 */
	private String orderId;

	/**
	 * The same list instance is handed to the adapter in bindViews, so loadOrderDetail refills it
	 * in place rather than replacing it, and the adapter sees the new items after
	 * notifyDataSetChanged.
	 */
	private List<DrugInfo> drugs = new ArrayList<DrugInfo>();

	/**
	 * Holds the status sent by the last action: "60" for closing or cancelling, "50" for
	 * confirming receipt.
	 */
	private String targetOrderStatus;

	private TextView afterServiceTv;
	private TextView payBackTv;
	private TextView showNoticeTv;

	// 红包
	private String redTitle;
	private String redIntro;
	private String redUrl;
	/**
	 * Set to true when receipt is confirmed; the next successful detail load opens the red-packet
	 * dialog once and then clears it.
	 */
	private boolean pendingRedPacket = false;

	/**
	 * Two-decimal price pattern whose HALF_UP rounding mode is set in onCreate; used only for the
	 * summed freight, so a sum of 8.5 prints as "8.50".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("##0.00");
	private TextView payWayTv;
	private View payWayView;

	// 员工
	private View employeeParentView;
	private TextView dmNameTv;
	private TextView dmPhoneTv;
	private View dmView;
	/**
	 * Courier phone copied from the order in bindOrderDetail and shown and dialed by
	 * showDialDeliverDialog.
	 */
	private String dmMobile;
	private View v_user_allowance;

	// discount
	private View discountView, v_yh_price, userExchangePriceView,
			userVoucherPriceView;
	private TextView discountTv, yhPriceTv, userExchangePriceTv,
			userVoucherPriceTv;

	private TextView userAllowanceTv;

	// 自营立减
	private View fullCutView;
	private TextView fullCutTv;

	// 运费减免
	private View freightMinusView;
	private TextView freightMinusTv;

	// 到店自提
	private View deliverInfoView, addressView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 0x11) {
				initialize();
			}
			if (requestCode == 1321) {
				initialize();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Created for every click but used only by the refund-progress case; the other cases
		// launch through ActivityLauncher or build their own intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.order_detail_contact_sales_btn: // 联系店员
			LogUtils.w("联系店员");
			// The handle fields are filled by bindOrderDetail, so they hold data only after the
			// first successful load. The contact is saved to the message database and the chat
			// opened only when the check passes.
			BlacklistChecker.getInstance().checkBlacklist(mContext, handleId,
					getUserId2(), new BlacklistChecker.Callback() {
						// Records a click event keyed by order and handler id, saves the handler
						// as an IUser whose uid is the current user so the chat screen can find
						// it, and then opens the chat with the handler id, name and store name.
						@Override
						public void onSuccess() {
							// 联系店员点击量
							AnalyticsTracker.onEventNoop(mContext, "联系店员点击量",
									orderId + "+" + handleId);

							IUser user = new IUser();
							user.setAvatar(handleAvatar);
							user.setCid(handleId);
							user.setUsername(handleName);
							user.setUsertype(handleType);
							user.setUid(userId);
							MessageDb.getInstance().saveUser(user);
							startActivity(new Intent(mContext, ChatActivityCommon.class).putExtra("cid", handleId)
									.putExtra("cName", handleName).putExtra("cStoreName", storeName));
						}
					});
			break;
		case R.id.order_detail_customer_service_btn: // 客服
			LogUtils.w("客服");
			ActivityLauncher.dialPhone(mContext, servicePhone);
			break;
		case R.id.order_detail_yaodian_title_rl: // 药店
			AnalyticsTracker.onEventNoop(mContext, "药店点击量", orderId + "+"
					+ storeName);
			ActivityLauncher.openStoreDetail(mContext, storeId, storeName);
			break;
		case R.id.go_comment_btn: // 去评价
			// Opens the comment screen for this order; the button only routes here when
			// updateStatusView registered it for status "50" with isComment "1".
			ActivityLauncher.openCommentOrder(mContext, orderId, "1");
			break;
		case R.id.pay_back_tv:// 退款进度
			// Opens the refund-progress screen with the order id and a fixed "from" value of "0";
			// reached only from the closed-order state.
			intent.setClass(MyOwnOrdersDetailActivity.this,
					ReturnGoodsProcessActivity.class);
			intent.putExtra("order_id", orderId);
			String fromtype = "0";
			intent.putExtra("from", fromtype);
			startActivity(intent);
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.me_activity_my_own_order_detail);
		priceFormat.setRoundingMode(RoundingMode.HALF_UP);
		mContext = this;

		initialize();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Pairs with resumeTracking in onResume so analytics sees each visible period of this
		// screen.
		AnalyticsTracker.pauseTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(this);

		refreshOrder();
	}

	/**
	 * Requests the detail with orderId and userId, in that order, and shows the loading view until
	 * the callback. Code "0" binds the parsed data, codes "1" and "7" show the empty view, and any
	 * other code only hides the loading view. A network error shows a retry view that calls
	 * refreshOrder again.
	 */
	private void loadOrderDetail() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.orderDetailUrl, orderId,
				userId);
		showLoading();
		LogUtils.w("url: " + url);
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String response) {
				hideLoading();
				switch (JsonResponseParser.getCode(response)) {
				case "0":
					OrderDetailData orderDetailData = JsonResponseParser.parse(
							response, OrderDetailData.class);
					// A response that parses to null is treated like a missing order and shows the
					// empty view without touching the current bindings.
					if (orderDetailData == null) {
						showNoData();
						return;
					}
					bindOrderDetail(orderDetailData);
					// The drug list is replaced only when the response has at least one drug, so a
					// null or empty list keeps whatever items were shown before.
					if (orderDetailData.getOrderInfo().getDrugList() != null
							&& orderDetailData.getOrderInfo().getDrugList()
									.size() > 0) {
						drugs.clear();
						drugs.addAll(orderDetailData.getOrderInfo()
								.getDrugList());
						drugListAdapter.setStoreId(storeId);
						drugListAdapter.notifyDataSetChanged();
					}
					// Runs after bindOrderDetail so the dialog opens over the updated screen; the
					// flag is cleared at once so later reloads do not repeat it.
					if (pendingRedPacket) {
						showRedPacketDialog();

						pendingRedPacket = false;
					}
					break;
				case "1":
					ToastUtils.show("参数错误");
					showNoData();
					break;
				case "7":
					showNoData();
					break;
				}
			}

			@Override
			public void onError(Exception error) {
				hideLoading();
				showNetworkError(new OnClickListener() {

					@Override
					public void onClick(View v) {
						refreshOrder();
					}
				});

				LogUtils.e("error: " + error.toString());
			}
		});
	}

	private void initialize() {
		// Only binds views; loading is left to onResume so it is not done twice on the first
		// start.
		bindViews();
	}

	private void refreshOrder() {
		loadOrderDetail();
	}

	/**
	 * Looks up every view, registers the fixed click listeners and sets the starting visibilities.
	 * Finish time, refund progress, notice, comment button and bottom bar start hidden, and
	 * updateStatusView shows them for the statuses that need them.
	 */
	private void bindViews() {
		showBackButton();

		v_user_allowance = findViewById(R.id.v_user_allowance);

		showTitle("订单详情");

		// The order id is taken here, so bindViews must run before the first request; onCreate
		// guarantees this by calling initialize before onResume.
		orderId = getIntent().getStringExtra("order_id");

		createTimeTv = (TextView) findViewById(R.id.order_detail_create_order_time_tv);

		finishTimeTv = (TextView) findViewById(R.id.order_detail_finish_order_time_tv);
		finishTimeTv.setVisibility(View.GONE);
		medicineNumberTv = (TextView) findViewById(R.id.order_detail_medicine_number_tv);

		closeReasonTv = (TextView) findViewById(R.id.tv_close_reason);

		orderStateTv = (TextView) findViewById(R.id.order_state_tv);
		userNameAndPhoneTv = (TextView) findViewById(R.id.order_detail_user_name_and_phone_tv);
		userAddressTv = (TextView) findViewById(R.id.order_detail_user_address_tv);

		yaodianTitleLayout = (RelativeLayout) findViewById(R.id.order_detail_yaodian_title_rl);
		yaodianTitleLayout.setOnClickListener(this);

		yaodianTitleTv = (TextView) findViewById(R.id.order_detail_yaodian_title_tv);

		contactSalesLayout = (RelativeLayout) findViewById(R.id.order_detail_contact_sales_rl);
		contactSalesLayout.setVisibility(View.VISIBLE);
		showNoticeTv = (TextView) findViewById(R.id.order_detail_show_notice_tv);
		showNoticeTv.setVisibility(View.GONE);// 默认不显示
		salesImg = (CircleImageView) findViewById(R.id.order_detail_sales_img);
		salesNameTv = (TextView) findViewById(R.id.order_detail_sales_name);
		contactSalesBtn = (Button) findViewById(R.id.order_detail_contact_sales_btn);
		contactSalesBtn.setOnClickListener(this);

		customerServiceBtn = (Button) findViewById(R.id.order_detail_customer_service_btn);
		customerServiceBtn.setOnClickListener(this);

		deliverNameTv = (TextView) findViewById(R.id.order_detail_deliver_name_tv);
		payWayView = findViewById(R.id.view_payway);
		payWayTv = (TextView) findViewById(R.id.tv_payway);

		totalMoneyTv = (TextView) findViewById(R.id.total_money_tv);
		freightPriceTv = (TextView) findViewById(R.id.freight_tv);
		v_yh_price = findViewById(R.id.v_yh_price);
		yhPriceTv = (TextView) findViewById(R.id.tv_yh_price);

		userExchangePriceView = findViewById(R.id.v_user_exchange_price);
		userExchangePriceTv = (TextView) findViewById(R.id.user_exchange_price_tv);

		userVoucherPriceView = findViewById(R.id.v_user_voucher_price);
		userVoucherPriceTv = (TextView) findViewById(R.id.user_voucher_price_tv);

		userAllowanceTv = (TextView) findViewById(R.id.user_allowance_tv);

		fullCutView = findViewById(R.id.v_zylj);
		fullCutTv = (TextView) findViewById(R.id.tv_zylj);

		freightMinusView = findViewById(R.id.v_yfjm);
		freightMinusTv = (TextView) findViewById(R.id.tv_yfjm);

		actualPayMoneyTv = (TextView) findViewById(R.id.actual_pay_money_tv);

		bottomLayout = (FrameLayout) findViewById(R.id.bottom_layout);
		bottomLayout.setVisibility(View.GONE);// 默认不显示

		bottomLayoutOther = (RelativeLayout) findViewById(R.id.bottom_layout_other);
		bottomPayBtn = (Button) findViewById(R.id.bottom_layout_pay_btn);

		afterServiceTv = (TextView) findViewById(R.id.after_service_tv);
		payBackTv = (TextView) findViewById(R.id.pay_back_tv);
		payBackTv.setVisibility(View.GONE);

		goCommentBtn = (Button) findViewById(R.id.go_comment_btn);
		goCommentBtn.setVisibility(View.GONE);// 默认设置不显示.
		// The adapter wraps the drugs field directly, which is why loadOrderDetail can update the
		// list in place.
		drugListAdapter = new UserOrderDetailDrugListAdapter(mContext, drugs);
		drugListView = (ListViewForScrollView) findViewById(R.id.drug_list);
		drugListView.setAdapter(drugListAdapter);

		deleteOrderTv = (TextView) findViewById(R.id.tv_delete_order);
		// The underline is set once here; the delete text becomes visible and clickable only for
		// completed orders.
		deleteOrderTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		employeeParentView = findViewById(R.id.view_employee_parent);

		dmView = findViewById(R.id.view_dm);
		dmNameTv = (TextView) findViewById(R.id.tv_dmName);
		dmPhoneTv = (TextView) findViewById(R.id.tv_dmPhone);
		dmCallBtn = (Button) findViewById(R.id.bt_dm);

		discountView = findViewById(R.id.v_discount);
		discountTv = (TextView) findViewById(R.id.tv_discount);

		deliverInfoView = findViewById(R.id.view_ddzt);
		addressView = findViewById(R.id.ll_address);

	}

	/**
	 * Shows the courier's number in a confirm dialog and dials it only when the positive button is
	 * pressed; reached from the courier call button set up in bindOrderDetail.
	 */
	private void showDialDeliverDialog() {
		ConfirmDialog dialog = new ConfirmDialog(mContext);
		dialog.setMessageText("直接拨打配送员电话：\n" + dmMobile);
		dialog.setPositiveText("拨打");
		dialog.setPositiveListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ActivityLauncher.dialPhone(mContext, dmMobile);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Requests red-packet info with userId then orderId, the reverse of the detail request. On
	 * code "0" it copies title, intro and link into fields and shows a dialog; if parsing yields
	 * null the fields keep their earlier values and the dialog still opens with them. Pressing yes
	 * shares the link with fixed title and text; close and no only dismiss. Codes "6" and "1" are
	 * only logged.
	 */
	private void showRedPacketDialog() {// 红包请求的dialog

		String url = ApiUrls.buildSignedUrl(ApiUrls.myOrderRedUrl,
				this.userId, this.orderId);
		LogUtils.w("url: " + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				switch (JsonResponseParser.getCode(response)) {
				case "0":
					HongbaoDialogData redPacketDialogData = JsonResponseParser
							.parse(response, HongbaoDialogData.class);
					if (redPacketDialogData != null) {
						redTitle = redPacketDialogData.getRedInfo()
								.getRedTitle();
						redIntro = redPacketDialogData.getRedInfo()
								.getRedIntro();
						redUrl = redPacketDialogData.getRedInfo().getRedUrl();
						LogUtils.w("redInfo_dialog: " + redTitle + "//"
								+ redIntro + "//" + redUrl);
					}
					final ConfirmDialog dialog = new ConfirmDialog(mContext,
							R.layout.send_hongbao_dialog);
					((ImageView) dialog.findViewById(R.id.pop_close_img))
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					((TextView) dialog.findViewById(R.id.hongbao_title))
							.setText(redTitle);
					((TextView) dialog.findViewById(R.id.hongbao_content))
							.setText(redIntro);
					((Button) dialog.findViewById(R.id.btn_no))
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					((Button) dialog.findViewById(R.id.btn_yes))
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									// Uses the base class's activity together with mContext; the
									// share target value 8 and the empty image argument are passed
									// through as they are.
									new ShareManager(mContext, activity)
											.setShareInfo("掌上药店给你发红包了", "红包可在支付时抵扣金额，掌上药店，最好的药事服务平台",
													"", redUrl, 8);// 分享
								}
							});
					dialog.show();
					break;
				case "6":
					LogUtils.w("操作失败");
					break;
				case "1":
					LogUtils.w("参数错误");
					break;
				}

			}

			@Override
			public void onError(Exception error) {
				error.printStackTrace();
			}
		});
	}

	/**
	 * Offers two ways to send an order reminder. The positive button sends the reminder request
	 * for this order and dismisses the dialog at once, without waiting for the response. The
	 * negative button opens the phone dialog instead.
	 */
	private void showUrgeDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(mContext,
				R.layout.pubblico_common_longclick_dialog);
		dialog.setPositiveListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String url = ApiUrls.buildSignedUrl(ApiUrls.isReminderUrl,
						orderId);
				HttpClient2.get2(url, new HttpCallback() {

					@Override
					public void onSuccess(String response) {
						boolean success = JsonResponseParser
								.isSuccess(response);
						if (success) {
							ToastUtils.show("已向服务店员催单，请耐心等待配送。");
							// After a successful message reminder the title-bar button is rebound,
							// so further taps on this screen go straight to the phone dialog
							// instead of offering a second message.
							showRightTextButton("催单", new OnClickListener() {

								@Override
								public void onClick(View v) {
									showServiceCallDialog();
								}
							});
						} else {
							ToastUtils.show("请求失败，请重试");
						}
					}

					@Override
					public void onError(Exception error) {
						ToastUtils.show("请求失败，请重试");
					}
				});

				dialog.dismiss();

			}
		});
		dialog.setPositiveText("通过消息催单");
		dialog.setNegativeListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showServiceCallDialog();
			}
		});
		dialog.setNegativeText("通过电话催单");
		dialog.show();
	}

	/**
	 * Shows the service phone and, on confirm, dials it and shows the same reminder toast as the
	 * message path, so both paths give the same feedback.
	 */
	private void showServiceCallDialog() {
		ConfirmDialog dialog = new ConfirmDialog(mContext);
		dialog.setMessageText("直接拨打服务药师电话：\n" + servicePhone);
		dialog.setPositiveText("拨打");
		dialog.setPositiveListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ActivityLauncher.dialPhone(mContext, servicePhone);
				dialog.dismiss();
				ToastUtils.show("已向服务店员催单，请耐心等待配送。");
			}
		});
		dialog.show();
	}

	/**
	 * Sets the state label, notice, bottom bar and title-bar action from the status string. It
	 * first hides the pickup block and notice and shows the contact row, and hides the address and
	 * employee section when the delivery name is "到店自提". Views not reset here keep whatever an
	 * earlier bind or bindViews left. Unknown statuses clear the label and title action and hide
	 * the bottom bar.
	 */
	private final void updateStatusView(final OrderDetailData orderDetailData) {
		deliverInfoView.setVisibility(View.GONE);
		if ("到店自提".equals(orderDetailData.getOrderInfo().getDeliverName())) {
			addressView.setVisibility(View.GONE);
			employeeParentView.setVisibility(View.GONE);
		} else {
			addressView.setVisibility(View.VISIBLE);
		}
		showNoticeTv.setVisibility(View.GONE);
		contactSalesLayout.setVisibility(View.VISIBLE);
		switch (orderDetailData.getOrderInfo().getOrderStatus()) {// 订单的状态
		// Unpaid order: the clerk row is replaced by a notice, and the bottom bar shows only the
		// pay button; the title action asks for confirmation before sending status "60".
		case "10": // 未付款
			orderStateTv.setText("未付款");
			contactSalesLayout.setVisibility(View.GONE);
			showNoticeTv.setVisibility(View.VISIBLE);
			showNoticeTv.setText("完成付款后，商家会尽快为您安排服务店员...");
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayoutOther.setVisibility(View.GONE);
			bottomPayBtn.setVisibility(View.VISIBLE);

			showRightTextButton("关闭订单", v -> {
				ConfirmDialog dialog = new ConfirmDialog(activity);
				dialog.setMessageText("确定要关闭该订单吗？");
				dialog.setPositiveListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						targetOrderStatus = "60";// 关闭订单
						updateOrderStatus(orderId, targetOrderStatus);
					}
				});
				dialog.show();
			});

			bottomPayBtn.setText("去付款");
			// Opens the pay screen with this order and payType "2"; on return onResume reloads, so
			// a paid order moves to the next status view.
			bottomPayBtn.setOnClickListener(v -> {
				// 点击付款按钮.
				Intent intent = new Intent();
				intent.putExtra("orderId", orderId);
				intent.putExtra("payType", "2");
				intent.setClass(mContext, DrugPayActivity.class);
				startActivity(intent);
			});
			break;
		// Paid order: for store pickup the pickup block becomes visible with a map button; the
		// title action cancels by sending "60", the same status used to close an unpaid order.
		case "20": // 已付款
			orderStateTv.setText("已付款");
			if ("到店自提".equals(orderDetailData.getOrderInfo().getDeliverName())) {
				deliverInfoView.setVisibility(View.VISIBLE);
				Button bt_map = (Button) findViewById(R.id.bt_map);
				bt_map.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Latitude and longitude are parsed only when the button is tapped, so a
						// non-numeric or null value throws NumberFormatException at that moment
						// rather than during binding.
						ActivityLauncher.openStorMapNavigation(mContext, Double
								.parseDouble(orderDetailData.getOrderInfo().lat),
								Double.parseDouble(orderDetailData.getOrderInfo().lng),
								orderDetailData.getOrderInfo().storeAddress);
					}
				});
			}
			bottomLayout.setVisibility(View.GONE);
			contactSalesLayout.setVisibility(View.GONE);
			showNoticeTv.setVisibility(View.VISIBLE);
			showNoticeTv.setText("正在为您安排服务店员，请耐心等待...");

			showRightTextButton("取消订单", v -> {
				ConfirmDialog dialog = new ConfirmDialog(activity);
				dialog.setMessageText("确定要取消该订单吗？");
				dialog.setPositiveListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						targetOrderStatus = "60";// 关闭订单
						updateOrderStatus(orderId, targetOrderStatus);
					}
				});
				dialog.show();
			});
			break;
		case "30":
			orderStateTv.setText("配药中");
			bottomLayout.setVisibility(View.GONE);
			// The reminder flag is captured at bind time: an empty value or anything other than
			// "1" opens the two-way reminder dialog; "1" goes straight to the phone dialog.
			final String isReminder = orderDetailData.getOrderInfo().isReminder;
			showRightTextButton("催单", v -> {
				if (StringUtils.isEmpty(isReminder) || !"1".equals(isReminder))
					showUrgeDialog();
				else
					showServiceCallDialog();
			});

			break;
		case "40":
			orderStateTv.setText("送药中");
			bottomLayout.setVisibility(View.GONE);
			showRightText("");
			break;
		// Completed order: shows finish time and the secondary bottom section with after-service
		// and delete links, a comment button whose state depends on isComment, and a red-packet
		// title action when isShow is "1".
		case "50":
			orderStateTv.setText("已完成");
			finishTimeTv.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayoutOther.setVisibility(View.VISIBLE);
			bottomPayBtn.setVisibility(View.GONE);
			afterServiceTv.setVisibility(View.VISIBLE);
			afterServiceTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			afterServiceTv.setText("售后服务");
			afterServiceTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ConfirmDialog dialog = new ConfirmDialog(mContext);
					dialog.setMessageText("药品的售后服务由药店提供，根据国家相关规定，非质量问题，药品一经售出不予退换");
					dialog.setPositiveText("电话咨询药店");
					dialog.setNegativeText("取消");
					dialog.setPositiveListener(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The dial is posted 100 ms after the dialog is dismissed, on a
							// Handler created on the main thread inside the click callback.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									ActivityLauncher.dialPhone(mContext, servicePhone);
								}
							}, 100);
						}
					});
					dialog.setNegativeListener(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
			deleteOrderTv.setVisibility(View.VISIBLE);
			deleteOrderTv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ConfirmDialog dialog = new ConfirmDialog(mContext);
					dialog.setMessageText("确定删除订单吗？");
					dialog.setPositiveListener(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// On success deleteOrder closes this screen, so the dismiss that
							// follows only matters when the request fails.
							deleteOrder(orderId);
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});

			// "1" gives an enabled "去评价" button that routes through onClick to the comment screen;
			// any other value shows a disabled "已评价" button with no listener added here.
			if ("1".equals(orderDetailData.isComment)) {
				goCommentBtn.setText("去评价");
				goCommentBtn.setEnabled(true);
				goCommentBtn.setVisibility(View.VISIBLE);
				goCommentBtn.setOnClickListener(this);

			} else {
				goCommentBtn.setText("已评价");
				goCommentBtn.setEnabled(false);
				goCommentBtn.setVisibility(View.VISIBLE);
			}

			// Called directly on the getter result, so a null isShow throws here; "1" adds the
			// red-packet action, anything else clears the title action.
			if (orderDetailData.getOrderInfo().getIsShow().equals("1")) {
				showRightTextButton("发红包", v -> {
					showRedPacketDialog();
				});
			} else {
				showRightText("");
			}
			break;
		// Closed order: the label, finish time and secondary bottom section are shown, with the
		// after-service link hidden. When isTui is "1" a refund-progress link opens the refund
		// screen through onClick; otherwise the whole bottom bar is hidden.
		case "60": // 已关闭
			orderStateTv.setText("已关闭");
			showRightText("");
			employeeParentView.setVisibility(View.GONE);
			deleteOrderTv.setVisibility(View.GONE);
			finishTimeTv.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayoutOther.setVisibility(View.VISIBLE);
			bottomPayBtn.setVisibility(View.GONE);
			afterServiceTv.setVisibility(View.GONE);
			afterServiceTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			afterServiceTv.setText("重新购买");

			if (orderDetailData.isTui.equals("1")) {
				payBackTv.setVisibility(View.VISIBLE);
				payBackTv.setOnClickListener(this);
				payBackTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				payBackTv.setText("退款进度");
			} else {
				bottomLayout.setVisibility(View.GONE);
				payBackTv.setVisibility(View.GONE);
				payBackTv.setOnClickListener(this);
				payBackTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				payBackTv.setText("退款进度");
			}

			break;
		// Delivered order: the bottom button confirms receipt. It sets pendingRedPacket before
		// sending "50", so when updateOrderStatus succeeds and reloads, loadOrderDetail opens the
		// red-packet dialog once.
		case "70": // 已送达
			orderStateTv.setText("已送达");
			showRightText("");
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayoutOther.setVisibility(View.GONE);
			bottomPayBtn.setVisibility(View.VISIBLE);
			bottomPayBtn.setText("确认收货");
			bottomPayBtn.setOnClickListener(v -> {
				// 点击确认收货
				pendingRedPacket = true;
				targetOrderStatus = "50";// 确认收货
				updateOrderStatus(orderId, targetOrderStatus);
			});
			break;
		case "80": // 审核中
			orderStateTv.setText("审核中");
			showRightText("");
			bottomLayout.setVisibility(View.GONE);
			break;
		// Picked-up order: handled the same way as "70", with the same confirm-receipt button and
		// pending red-packet flag.
		case "90": // 已取货
			orderStateTv.setText("已取货");
			showRightText("");
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayoutOther.setVisibility(View.GONE);
			bottomPayBtn.setVisibility(View.VISIBLE);
			bottomPayBtn.setText("确认收货");
			bottomPayBtn.setOnClickListener(v -> {
				// 点击确认收货
				pendingRedPacket = true;
				targetOrderStatus = "50";// 确认收货
				updateOrderStatus(orderId, targetOrderStatus);
			});
			break;
		default:
			orderStateTv.setText("");
			showRightText("");
			bottomLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Returns with a network toast when no network is available, before any loading dialog is
	 * shown. Otherwise it sends the delete request with user id, order id and a fixed "1", and
	 * dismisses the loading dialog in both callbacks. On success it closes this screen; a failure
	 * code and a network error both show the same failure toast.
	 */
	private void deleteOrder(String orderId) {
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			ToastUtils.showRes(R.string.network_error);
			return;
		}
		ProgressDialogUtils.showLoading(mContext);

		String url = ApiUrls.buildSignedUrl(ApiUrls.deleteTradeOrderUrl,
				getUserId2(), orderId, 1 + "");
		LogUtils.w("=========删除订单url" + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				ProgressDialogUtils.dismissLoading();

				if (JsonResponseParser.isSuccess(response)) {
					ToastUtils.show("删除成功");
					finish();
				} else {
					ToastUtils.show("删除失败");
				}
			}

			@Override
			public void onError(Exception error) {
				ProgressDialogUtils.dismissLoading();
				ToastUtils.show("删除失败");
			}
		});

	}

	/**
	 * Runs updateStatusView first and then fills the remaining sections from the order info. It
	 * stores the handler, service phone, store id and name and the courier number for the click
	 * handlers, and pushes the store id into the drug adapter before the drug list is refreshed.
	 */
	private final void bindOrderDetail(OrderDetailData orderDetailData) { // 将返回的详情信息分别显示出来
		updateStatusView(orderDetailData);

		// The order time is parsed with Long.parseLong before formatting, so a non-numeric value
		// throws and stops the rest of the binding.
		createTimeTv.setText("下单时间："
				+ DateUtils2.formatDateTime(Long.parseLong(orderDetailData
						.getOrderInfo().getOrderTime())));
		medicineNumberTv
				.setText("用药单号：" + orderDetailData.getOrderInfo().getOrderSn());

		if (!TextUtils.isEmpty(orderDetailData.getOrderInfo().getFinishedTime())) {
			finishTimeTv.setText(""
					+ DateUtils2.formatDateTime(Long.parseLong(orderDetailData
							.getOrderInfo().getFinishedTime())));
			finishTimeTv.setText("完成时间：" + finishTimeTv.getText());
		}

		// 关闭原因
		if (!TextUtils.isEmpty(orderDetailData.getOrderInfo().orderStatusContent)) {
			closeReasonTv.setVisibility(View.VISIBLE);
			closeReasonTv.setText("关闭原因：" + orderDetailData.getOrderInfo().orderStatusContent);
		} else {
			closeReasonTv.setVisibility(View.GONE);
		}

		userNameAndPhoneTv.setText(orderDetailData.getOrderInfo().getUserName()
				+ "  " + orderDetailData.getOrderInfo().getCellPhone());
		if (TextUtils.isEmpty(orderDetailData.getOrderInfo().getAddress())) {
			userAddressTv.setVisibility(View.GONE);
		} else {
			userAddressTv.setVisibility(View.VISIBLE);
			userAddressTv.setText(orderDetailData.getOrderInfo().getAddress());
		}

		// Stored here so that the contact-clerk click, which runs later, can build the chat user
		// and open the conversation.
		handleId = orderDetailData.getOrderInfo().getHandleId(); // 保存处理人数据
		handleName = orderDetailData.getOrderInfo().getHandleName();
		handleAvatar = orderDetailData.getOrderInfo().getHandleAvatar();
		handleType = orderDetailData.getOrderInfo().getHandleType();

		yaodianTitleTv.setText(orderDetailData.getOrderInfo().getStoreName());
		ImageLoaderUtil.displayImageWithIds(mContext, salesImg, handleAvatar,
				R.drawable.icon_userphoto_loading,
				R.drawable.icon_userphoto_loading);
		salesNameTv.setText(handleName);
		deliverNameTv
				.setText(orderDetailData.getOrderInfo().getDeliverName());

		if ("1".equals(orderDetailData.getOrderInfo().payStatus)) {// 支付方式：1微信支付，2支付宝支付
			payWayView.setVisibility(View.VISIBLE);
			payWayTv.setText("微信支付");
		} else if ("2".equals(orderDetailData.getOrderInfo().payStatus)) {
			payWayView.setVisibility(View.VISIBLE);
			payWayTv.setText("支付宝支付");
		} else {
			payWayView.setVisibility(View.GONE);
		}
		// 总价

		final String goodsPrice = orderDetailData.getOrderInfo()
				.getGoodsPrice();
		final String deliverPrice = orderDetailData.getOrderInfo()
				.getDeliverPrice();
		final String totalPrice = orderDetailData.getOrderInfo().getTotalPrice();
		final String salePrice = orderDetailData.getOrderInfo().salePrice;
		// Goods, freight and paid amounts are shown as the server strings; none of them is
		// recomputed here except the freight when a freight reduction exists.
		totalMoneyTv.setText(" ¥" + goodsPrice);

		// An empty discount hides the row and text; a non-empty one sets the text but does not
		// make the row visible again if an earlier bind hid it.
		if (!TextUtils.isEmpty(orderDetailData.getOrderInfo().getDiscountKim())) {
			yhPriceTv.setText("-¥"
					+ orderDetailData.getOrderInfo().getDiscountKim());
		} else {
			v_yh_price.setVisibility(View.GONE);
			yhPriceTv.setVisibility(View.GONE);
		}

		// Hidden when empty or exactly "0.00"; any other string is shown, so "0" would appear as
		// "-¥0".
		if (!TextUtils.isEmpty(orderDetailData.getOrderInfo().salePrice)
				&& !"0.00".equals(orderDetailData.getOrderInfo()
						.salePrice)) {
			discountView.setVisibility(View.VISIBLE);
			discountTv.setVisibility(View.VISIBLE);
			discountTv
					.setText("-¥" + orderDetailData.getOrderInfo().salePrice);
		} else {
			discountView.setVisibility(View.GONE);
			discountTv.setVisibility(View.GONE);
		}

		// 兑换金额
		if (!TextUtils.isEmpty(orderDetailData.getOrderInfo()
				.getExchangePrice())
				&& !orderDetailData.getOrderInfo().getExchangePrice()
						.equals("0")
				&& !orderDetailData.getOrderInfo().getExchangePrice()
						.equals("0.00")) {
			userExchangePriceTv.setText("-¥"
					+ orderDetailData.getOrderInfo().getExchangePrice());
		} else {
			userExchangePriceView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(orderDetailData.getOrderInfo().getVoucherPrice())
				&& !orderDetailData.getOrderInfo().getVoucherPrice()
						.equals("0")
				&& !orderDetailData.getOrderInfo().getVoucherPrice()
						.equals("0.00")) {
			userVoucherPriceTv.setText("-¥"
					+ orderDetailData.getOrderInfo().getVoucherPrice());
		} else {
			userVoucherPriceView.setVisibility(View.GONE);
		}

		// 账号津贴 getUserAllowance

		if ("".equals(orderDetailData.getOrderInfo().getUserAllowance())
				|| "0".equals(orderDetailData.getOrderInfo().getUserAllowance())
				|| "0.00".equals(orderDetailData.getOrderInfo()
						.getUserAllowance())) {
			v_user_allowance.setVisibility(View.GONE);
		} else {
			v_user_allowance.setVisibility(View.VISIBLE);
			userAllowanceTv.setVisibility(View.VISIBLE);
			userAllowanceTv.setText(
					"-¥" + orderDetailData.getOrderInfo().getUserAllowance());
		}

		// 自营立减fullCutTv
		if (!TextUtils.isEmpty(orderDetailData.getOrderInfo().fullCutPrice)) {
			fullCutView.setVisibility(View.VISIBLE);
			fullCutTv.setVisibility(View.VISIBLE);
			fullCutTv.setText(
					"-¥" + orderDetailData.getOrderInfo().fullCutPrice);
		} else {
			fullCutView.setVisibility(View.GONE);
		}

		// 运费减免
		if (!TextUtils.isEmpty(orderDetailData.getOrderInfo().shippingMinusPrice)) {
			freightMinusView.setVisibility(View.VISIBLE);
			freightMinusTv.setVisibility(View.VISIBLE);
			freightMinusTv
					.setText("-¥" + orderDetailData.getOrderInfo().shippingMinusPrice);
			float freight = Float.parseFloat(
					orderDetailData.getOrderInfo().shippingMinusPrice) + Float.parseFloat(deliverPrice);

			freightPriceTv.setText(" ¥" + priceFormat.format(freight));
		} else {
			freightPriceTv.setText(" ¥" + deliverPrice);
			freightMinusView.setVisibility(View.GONE);
		}

		// The paid amount is the server's total as given, not derived from the goods price and
		// deductions shown above it.
		actualPayMoneyTv.setText(" ¥" + totalPrice);



		servicePhone = orderDetailData.getOrderInfo().getServicePhone(); // 保存服务电话的数据

		storeId = orderDetailData.getOrderInfo().getStoreId();
		drugListAdapter.setStoreId(storeId);

		storeName = orderDetailData.getOrderInfo().getStoreName();
		orderDetailData.getOrderInfo().getStoreType();
		orderDetailData.getOrderInfo().getRedId();

		// The courier row appears only when isExpress is "1" and a phone or a name is present. The
		// call button and phone text appear only when there is a phone. For example, a name with
		// an empty phone shows just the name.
		dmMobile = orderDetailData.getOrderInfo().dmMobile;
		if ("1".equals(orderDetailData.getOrderInfo().isExpress)
				&& (!TextUtils.isEmpty(orderDetailData.getOrderInfo().dmMobile)
						|| (!TextUtils
								.isEmpty(orderDetailData.getOrderInfo().dmName)))) {
			dmView.setVisibility(View.VISIBLE);
			if (TextUtils
					.isEmpty(orderDetailData.getOrderInfo().dmMobile)) {
				dmCallBtn.setVisibility(View.GONE);
				dmPhoneTv.setVisibility(View.GONE);
			} else {
				dmCallBtn.setVisibility(View.VISIBLE);
				dmCallBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showDialDeliverDialog();
					}
				});
				dmPhoneTv.setText("电话号码：" + dmMobile);
				dmPhoneTv.setVisibility(View.VISIBLE);
			}

			if (!TextUtils
					.isEmpty(orderDetailData.getOrderInfo().dmName)) {
				dmNameTv.setVisibility(View.VISIBLE);
				dmNameTv.setText(orderDetailData.getOrderInfo().dmName);
			} else {
				dmNameTv.setVisibility(View.GONE);
			}
		} else {
			dmView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the target status with order id and user id and shows a loading dialog until the
	 * reply. On code "0" it marks the result RESULT_OK for the calling screen, clears the title
	 * action and reloads the order. Codes "6", "1" and "32" show a toast, any other code does
	 * nothing, and a network error shows a retry toast.
	 */
	private void updateOrderStatus(String orderId, String orderStatus) {
		String url = ApiUrls.buildSignedUrl(ApiUrls.setOrderStatusUrl, orderId,
				orderStatus, getUserId2());
		LogUtils.w("url : " + url);
		ProgressDialogUtils.showLoading(mContext);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				ProgressDialogUtils.dismissLoading();
				switch (JsonResponseParser.getCode(response)) {
				case "0":
					LogUtils.w("修改状态成功");
					setResult(Activity.RESULT_OK);
					showRightText("");
					refreshOrder();

					break;
				case "6":
					ToastUtils.show("请求失败");
					break;
				case "1":
					ToastUtils.show("参数错误");
					break;
				case "32":
					ToastUtils.show("订单已分配，请电话咨询药店。");
					break;
				}

			}

			@Override
			public void onError(Exception error) {
				ProgressDialogUtils.dismissLoading();
				ToastUtils.show("请求失败，请重试");
				LogUtils.e("error: " + error.toString());
			}
		});
	}
}
