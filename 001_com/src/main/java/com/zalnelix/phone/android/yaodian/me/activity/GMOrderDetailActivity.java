/*
 * Shows the details of one service order and who to call about it. onCreate reads the order id
 * from the intent, binds every view in initView, and then loadData sends two separate GET
 * requests. The order request fills orderDetail: its orderLog feeds the tracking list through
 * DNADetailAdapter, and fillViews copies orderInfo into the text views. The store phone request
 * only sets contactPhone, which the contact link reads when it is tapped, so the two responses can
 * arrive in either order.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DNAOrderDetail;
import com.zalnelix.phone.android.yaodian.drug.entity.DNAPhoneNumber;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

// 总订单详细
public class GMOrderDetailActivity extends BaseActivity {
	public ImageView goodsIcon;// 商品图标
	public TextView goodsNameText;// 商品名称
	public TextView descriptionText;// 商品描述
	public TextView currentPriceText;// 商品价格
	public TextView goodsPriceText;// 商品原价
	/**
	 * The label and its amount are shown or hidden together in fillViews, depending on the front
	 * money value.
	 */
	public TextView frontMoneyLabel;
	public TextView frontMoneyText;
	public TextView userNameText;// 使用者姓名
	public TextView phoneText;// 使用者电话
	public TextView addressText;// 地址
	public TextView payAmountText;// 在线付款价格
	public TextView contactText;// 联系药店
	public TextView stateText;// 订单状态

	public ListViewForScrollView markList;// 跟踪信息列表
	private LinearLayout processLayout;// 全部进度布局
	private LinearLayout topLayout;// 上部信息

	private DNAOrderDetail orderDetail;// 订单详情
	/**
	 * Assigned in fillViews from orderDetail; the top layout's click handler reads its goodsId.
	 */
	private DNAOrderDetail.DNAOrderDetailInfo orderInfo;// 基本信息

	/**
	 * Read from the "orderId" intent extra, which the order list puts in when a row's more area is
	 * tapped, and signed into the detail request URL.
	 */
	private String orderId;

	private DNADetailAdapter adapter;// 列表适配器
	private Context context;
	/**
	 * Written by the store phone request and read only when the contact link is clicked, so the
	 * listener set in fillViews sees whatever value is current at that moment.
	 */
	private String contactPhone;// 联系电话

	public void initView() {
		goodsIcon = (ImageView) findViewById(R.id.iv_icon);
		goodsNameText = (TextView) findViewById(R.id.text1);
		descriptionText = (TextView) findViewById(R.id.text2);
		currentPriceText = (TextView) findViewById(R.id.text3_2);
		goodsPriceText = (TextView) findViewById(R.id.text4_2);
		goodsPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		frontMoneyLabel = (TextView) findViewById(R.id.text5_1);
		frontMoneyText = (TextView) findViewById(R.id.text5_2);
		userNameText = (TextView) findViewById(R.id.tv_name);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		addressText = (TextView) findViewById(R.id.tv_address);
		payAmountText = (TextView) findViewById(R.id.tv_price);
		markList = (ListViewForScrollView) findViewById(R.id.list_mark);
		contactText = (TextView) findViewById(R.id.tv_contact);
		contactText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		stateText = (TextView) findViewById(R.id.tv_state);
		processLayout = (LinearLayout) findViewById(R.id.ll_process);
		topLayout = (LinearLayout) findViewById(R.id.ll_top);
		// Opens the gene sequencing detail screen for the goods of this order.
		topLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 打开基因详情
				ActivityLauncher.openDnaSequencing(context, orderInfo.goodsId);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gmorderdetail);
		context = this;
		orderId = getIntent().getStringExtra("orderId");
		showBackButton();
		showLoading();
		showTitle("订单详情");
		// initView has to run before loadData because the request callbacks write into the views
		// it looks up.
		initView();
		loadData();
	}

	// 填充界面
	public void fillViews() {
		// Called only after a successful detail response has stored orderDetail.
		orderInfo = orderDetail.orderInfo;
		if (!StringUtils.isEmpty(orderInfo.goodsImage)) {
			ImageLoaderUtil.displayImageWithFallback(context, goodsIcon,
					orderInfo.goodsImage);
		}
		goodsNameText.setText(orderInfo.goodsName);
		descriptionText.setText(orderInfo.description);
		currentPriceText.setText("¥" + orderInfo.currentPrice);
		goodsPriceText.setText("¥" + orderInfo.goodsPrice);
		frontMoneyText.setText("¥" + orderInfo.frontMoney);
		// Only the exact text "0.00" hides the pair; a value such as "0" or "0.0" leaves both
		// visible.
		if ("0.00".equals(orderInfo.frontMoney)) {
			frontMoneyLabel.setVisibility(View.GONE);
			frontMoneyText.setVisibility(View.GONE);
		} else {
			frontMoneyText.setVisibility(View.VISIBLE);
			frontMoneyLabel.setVisibility(View.VISIBLE);
		}
		userNameText.setText(orderInfo.tureName);
		phoneText.setText(orderInfo.mobPhone);
		addressText.setText(orderInfo.address);
		payAmountText.setText("¥" + orderInfo.payAmount);
		// The listener reads contactPhone when clicked, not now, so a phone number that arrives
		// after this point is still used.
		contactText.setOnClickListener(new View.OnClickListener() {// 打电话
					public void onClick(View v) {
						ActivityLauncher.dialPhone(context, contactPhone);

					}
				});
		// Order state "20" shows as paid and "50" as completed; any other value, including null,
		// shows as closed because the literal is the receiver of equals.
		if ("20".equals(orderInfo.orderState)) {
			stateText.setText("已付款");
		} else if ("50".equals(orderInfo.orderState)) {
			stateText.setText("已完成");
		} else {
			stateText.setText("已关闭");
		}
	}

	// 加载数据
	public void loadData() {
		// 获取订单详细信息
		String orderDetailUrl = ApiUrls.buildSignedUrl(ApiUrls.gmOrderDetailUrl, orderId);
		LogUtils.w("=========" + orderDetailUrl);
		showLoading();
		HttpClient2.get2(orderDetailUrl, new HttpCallback() {

			@Override
			public void onSuccess(String jsonStr) {

				// A response that fails isOk shows the no-data state instead of the details.
				if (JsonResponseParser.isOk(jsonStr)) {
					DNAOrderDetail orderDetail = JsonResponseParser
							.parse(jsonStr, DNAOrderDetail.class);
					if (orderDetail == null) {
						showNoData();
						return;
					}
					// Stored on the activity field before fillViews, which reads orderDetail
					// instead of the local variable.
					GMOrderDetailActivity.this.orderDetail = orderDetail;
					// An empty log hides the whole progress section, and no adapter is built;
					// otherwise a new adapter wraps the log list.
					if (GMOrderDetailActivity.this.orderDetail.orderLog
							.size() == 0) {
						processLayout.setVisibility(View.GONE);
					} else {
						processLayout.setVisibility(View.VISIBLE);
						adapter = new DNADetailAdapter(
								GMOrderDetailActivity.this.orderDetail.orderLog);
						markList.setAdapter(adapter);
					}
					// Loading is hidden only after the list and the text views are filled.
					fillViews();
					hideLoading();
				} else {
					showNoData();
					hideLoading();
				}
			}

			@Override
			public void onError(Exception e) {
				// The retry reruns loadData, which sends both the detail request and the phone
				// request again.
				showNetworkError(new View.OnClickListener() {
					public void onClick(View v) {
						loadData();
					}
				});
			}
		});

		// 获取药店电话
		String storePhoneUrl = ApiUrls.buildSignedUrl(ApiUrls.storePhoneUrl);
		LogUtils.w("=========" + storePhoneUrl);
		HttpClient2.get2(storePhoneUrl, new HttpCallback() {

			@Override
			public void onSuccess(String jsonStr) {

				if (JsonResponseParser.isOk(jsonStr)) {

					DNAPhoneNumber phoneNumber = JsonResponseParser.parse(
							jsonStr, DNAPhoneNumber.class);

					if (phoneNumber == null) {
						return;
					}
					// Only contactPhone changes here; nothing on screen is redrawn, because the
					// number is used only for dialing.
					contactPhone = phoneNumber.phone;
				} else {
					ToastUtils.show("数据错误");
				}
			}

			@Override
			public void onError(Exception e) {
				// A failed phone request also offers a retry that reloads both requests, not only
				// the phone number.
				showNetworkError(new View.OnClickListener() {
					public void onClick(View v) {
						loadData();
					}
				});
			}
		});
	}

	/**
	 * One row per order log entry, shown in list order, each row numbered from 1.
	 */
	public class DNADetailAdapter extends BaseAdapter {
		private List<DNAOrderDetail.DNAOrderLog> list;

		public DNADetailAdapter(List<DNAOrderDetail.DNAOrderLog> list) {
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated and its views looked up on each call, then filled from the log
		 * entry at this position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final DNAOrderDetail.DNAOrderLog data = list
					.get(position);
			LayoutInflater mInflater = getLayoutInflater();
			ViewHolder holder = null;

			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.list_order_detail_remark_item, null);

			holder.numberText = (TextView) convertView
					.findViewById(R.id.tv_num);
			holder.lineIcon = (ImageView) convertView.findViewById(R.id.iv_line);

			holder.createTimeText = (TextView) convertView
					.findViewById(R.id.tv_createtime);

			holder.orderRemarksText = (TextView) convertView
					.findViewById(R.id.tv_orderremarks);

			holder.remarksText = (TextView) convertView
					.findViewById(R.id.tv_remarks);

			// The connecting line is hidden on the last row only; with three entries, positions 0
			// and 1 show it and position 2 does not.
			if (position == (list.size() - 1)) {
				holder.lineIcon.setVisibility(View.GONE);
			} else {
				holder.lineIcon.setVisibility(View.VISIBLE);
			}

			// Row numbers are 1-based: position 0 shows "1".
			holder.numberText.setText((position + 1) + "");
			String createTime = formatTime(data.createTime);

			holder.createTimeText.setText(createTime);
			holder.orderRemarksText.setText(data.orderRemarks);
			holder.remarksText.setText(data.remark);
			return convertView;
		}

		public class ViewHolder {
			public TextView numberText;// 序号
			public ImageView lineIcon;// 线条
			public TextView createTimeText;// 创建时间
			public TextView orderRemarksText;// 订单备注
			public TextView remarksText;
		}
	}

	// 时间转换
	public String formatTime(String time) {
		// Takes createTime as a decimal count of seconds since the epoch and formats it as local
		// date and time; text that is not a number throws NumberFormatException.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Long times = Long.valueOf(time);
		int timestamp = Integer.parseInt(time);
		// Multiplying by 1000L is done in long arithmetic, so seconds become milliseconds without
		// int overflow: "60" gives 60000 ms, one minute after the epoch.
		return format.format(new Date(timestamp * 1000L));
	}
}
