/*
 * Shows one coupon order, identified by the "order_id" and "order_status" extras.
 * `loadOrderDetail` fetches the order with `userId` and fills the views and fields that the click
 * handlers later forward to the coupon detail, payment and refund screens. The refund screen is
 * started with request code 17, and a `RESULT_OK` return triggers a fresh load. Whether the pay
 * button or the voucher list shows depends on the status extra.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.adapter.TicketsOrderDetailListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.CouponOrderDetail;
import com.zalnelix.phone.android.yaodian.me.entity.VoucherItem;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.activity.CouponDetailActivity;
import com.zalnelix.phone.android.yaodian.store.activity.CouponPayActivity;

import java.util.ArrayList;

public class TicketsOrderDetailActivity extends BaseActivity {

	private Context context;
	private TextView ticketsNumView, totalPriceView, createdTimeView,
			serialNumberView;
	private ImageView couponImage;
	private ListViewForScrollView ticketsListView;
	private String orderId;// 订单号
	private String orderStatus;
	private String couponId;// 优惠券ID
	/**
	 * Set from the order data; "1" shows the anytime-back layout, and the value is passed on as
	 * "is_back".
	 */
	private String isBack;

	private String couponNum;// 购买优惠券数量
	private String orderAmount;// 订单金额
	private String couponPic;// 优惠券图片地址

	private String couponName;// 优惠券名称
	private String outSn;// 支付流水号
	private String orderTime;// 订单生成时间
	private ArrayList<VoucherItem> voucherItems = new ArrayList<VoucherItem>();
	private TicketsOrderDetailListAdapter ticketsAdapter;
	private int usableCount = 0;// 状态为0或1的券数量

	private RelativeLayout couponInfoLayout;
	private TextView titleView;
	private LinearLayout anytimeBackLayout;
	private LinearLayout exchangeTicketsLayout;
	private Button refundButton;
	private LinearLayout applyRefundLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_activity_tickets_order_detail);
		this.context = this;
		initPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsTracker.pauseTracking(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.resumeTracking(activity);
	}

	// 初始化页面
	private void initPage() {
		initView();
		loadOrderDetail();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		showTitle("详情");
		showBackButton();
		// These extras must be read before `loadOrderDetail` runs, because it uses `orderId` in
		// the URL and `orderStatus` to choose which views to show.
		orderId = getIntent().getStringExtra("order_id");
		orderStatus = getIntent().getStringExtra("order_status");
		couponImage = (ImageView) findViewById(R.id.img_icon);
		titleView = (TextView) findViewById(R.id.tv_title);
		ticketsNumView = (TextView) findViewById(R.id.tv_tickets_num);
		totalPriceView = (TextView) findViewById(R.id.tv_tickets_total_price);
		anytimeBackLayout = (LinearLayout) findViewById(R.id.anytime_back_layout);
		serialNumberView = (TextView) findViewById(R.id.tv_order_serial_number);
		createdTimeView = (TextView) findViewById(R.id.tv_order_created_time);
		exchangeTicketsLayout = (LinearLayout) findViewById(R.id.exchange_tickets_layout);
		ticketsListView = (ListViewForScrollView) findViewById(R.id.tickets_list);
		ticketsAdapter = new TicketsOrderDetailListAdapter(context,
				voucherItems);
		ticketsListView.setAdapter(ticketsAdapter);
		refundButton = (Button) findViewById(R.id.refund_btn);
		// Visible only when the order status is "10"; it opens the payment screen for this order.
		refundButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("orderId", orderId);
				i.setClass(context, CouponPayActivity.class);
				context.startActivity(i);
			}
		});
		couponInfoLayout = (RelativeLayout) findViewById(R.id.coupon_info_layout);
		// `couponId` and `couponName` stay null until a load succeeds, so a tap before then passes
		// null extras.
		couponInfoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(context, CouponDetailActivity.class);
				i.putExtra("couponId", couponId);
				i.putExtra("couponName", couponName);
				TicketsOrderDetailActivity.this.startActivity(i);
			}
		});
		applyRefundLayout = (LinearLayout) findViewById(R.id.apply_for_refund_layout);
		applyRefundLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Forwards values from the most recent successful load; the layout is shown only
				// when the refund condition in `loadOrderDetail` holds.
				LogUtils.w("传递数据: " + usableCount + "//" + couponPic + "//"
						+ couponName + "//" + couponNum + "//" + orderAmount
						+ "//" + isBack + "//" + orderId);
				Intent i = new Intent();
				i.setClass(context, ApplyForRefundActivity.class);
				i.putExtra("count", usableCount);
				i.putExtra("coupon_pic", couponPic);
				i.putExtra("coupon_name", couponName);
				i.putExtra("coupon_num", couponNum);
				i.putExtra("order_amount", orderAmount);
				i.putExtra("is_back", isBack);
				i.putExtra("order_id", orderId);
				startActivityForResult(i, 17);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks are needed: a cancelled refund screen, or another request code, does not
		// reload.
		if (resultCode == RESULT_OK && requestCode == 17) {
			loadOrderDetail();
		}
	}

	/**
	 * 加载订单详情
	 */
	private void loadOrderDetail() {
		// Reset on every load so reloads count from zero. If 3 of 5 vouchers are in status "0" or
		// "1", the count is 3, not 3 added to the previous total.
		usableCount = 0;
		String url = ApiUrls.buildSignedUrl(ApiUrls.couponOrderInfoUrl, userId, orderId);
		LogUtils.w("url: " + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String json) {
				hideLoading();
				String code = JsonResponseParser.getCode(json);

				// Code "0" fills the page; "1" shows a toast and the no-data view; "7" shows only
				// the no-data view; any other code changes nothing.
				switch (code) {
				case "0":
					CouponOrderDetail couponItem = JsonResponseParser.parse(json, CouponOrderDetail.class);
					if (couponItem != null) {
						couponPic = couponItem.getCouponOrderInfo().getCouponPic();
						couponName = couponItem.getCouponOrderInfo().getCouponName();
						couponId = couponItem.getCouponOrderInfo().getCouponId();
						couponNum = couponItem.getCouponOrderInfo().getCouponNum();
						orderAmount = couponItem.getCouponOrderInfo().getOrderAmount();
						outSn = couponItem.getCouponOrderInfo().getOutSn();
						orderTime = couponItem.getCouponOrderInfo().getOrderTime();
						isBack = couponItem.getCouponOrderInfo().getIsBack();
						// Displays the coupon picture, falling back to a default image when it
						// cannot be shown.
						ImageLoaderUtil.displayImageWithFallback(context, couponImage,
								couponPic);
						titleView.setText(couponName);
						ticketsNumView.setText(couponNum + "张");
						totalPriceView.setText("¥" + orderAmount);
						serialNumberView.setText(outSn);
						createdTimeView.setText(DateUtils2
								.formatDateTime(Long.parseLong(orderTime)));
						if (isBack.equals("1")) {
							anytimeBackLayout.setVisibility(View.VISIBLE);
						} else {
							anytimeBackLayout.setVisibility(View.GONE);
						}
						boolean flag = false;
						// `usableCount` is the only result used later; the refund check below
						// reads it.
						for (int i = 0; i < couponItem.getVoucherList().size(); i++) {
							if (couponItem.getVoucherList().get(i).getStatus().equals("1")
									|| couponItem.getVoucherList().get(i).getStatus().equals("0")) {
								flag = true;
								usableCount++;
							} else {
								flag = false;
							}
							LogUtils.w("flag: " + flag);
						}
						// The refund entry appears only when the amount is non-empty, is neither
						// "0.00" nor "0", and at least one voucher is in status "0" or "1".
						if (!TextUtils.isEmpty(orderAmount)
								&& !orderAmount.equals("0.00")
								&& !orderAmount.equals("0") && usableCount > 0) {
							// For example, an amount of "12.50" with 2 usable vouchers shows the
							// refund entry, while "0.00" hides it whatever the voucher count.
							applyRefundLayout.setVisibility(View.VISIBLE);
						} else {
							applyRefundLayout.setVisibility(View.GONE);
						}
						// For status "10", the pay button shows and the voucher list is hidden and
						// left unrefreshed. For any other status, the list is replaced with this
						// order's vouchers.
						if (orderStatus.equals("10")) {
							refundButton.setVisibility(View.VISIBLE);
							exchangeTicketsLayout.setVisibility(View.GONE);
						} else {
							refundButton.setVisibility(View.GONE);
							exchangeTicketsLayout.setVisibility(View.VISIBLE);
							// Clearing and refilling keeps the adapter's list reference, so
							// `notifyDataSetChanged` shows the new vouchers.
							voucherItems.clear();
							voucherItems.addAll(couponItem.getVoucherList());
							ticketsAdapter.notifyDataSetChanged();
						}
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
			public void onError(Exception e) {
				hideLoading();
				LogUtils.e("error: " + e.toString());
				// The retry view calls `loadOrderDetail` again, which resets `usableCount` before
				// counting.
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadOrderDetail();
					}
				});
			}
		});
	}
}
