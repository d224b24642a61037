/*
 * Lists the current user's service orders and opens the detail screen for one of them. onCreate
 * binds the ListView and calls loadOrders, which sends a signed GET request keyed by the user id.
 * It parses the response into DNAOrderListData, replaces orders, and sets a new DNAOrderAdapter.
 * Each row shows goods, prices, user and order state, and its more area starts
 * GMOrderDetailActivity with that order's id.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DNAOrderList;
import com.zalnelix.phone.android.yaodian.drug.entity.DNAOrderListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

//总订单列表
public class GMOrderListActivity extends BaseActivity {
	private Context context;
	private ListView orderListView;
	private DNAOrderAdapter adapter;
	/**
	 * Starts empty and is replaced by the response list on each successful load, never added to.
	 */
	private List<DNAOrderList> orders = new ArrayList<DNAOrderList>();

	public void initView() {
		orderListView = (ListView) findViewById(R.id.list_gmorder);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_order_dnagm);
		context = this;
		showTitle("服务订单");
		showBackButton();
		initView();
		loadOrders();
	}

	/**
	 * Also the retry action after a network error, so each call resends the request and builds a
	 * new adapter on success.
	 */
	public void loadOrders() {
		String url = ApiUrls.buildSignedUrl(ApiUrls.gmOrderListUrl,
				getUserId2());
		LogUtils.w("=========" + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {

			@Override
			public void onSuccess(String jsonStr) {

				// Hidden before the response is checked, so the loading state ends on both the
				// parsed and the no-data paths.
				hideLoading();
				if (JsonResponseParser.isOk(jsonStr)) {
					DNAOrderListData getorderListData = JsonResponseParser
							.parse(jsonStr, DNAOrderListData.class);
					if (getorderListData == null) {
						showNoData();
						return;
					}
					// The adapter holds this same list reference, so orders and the adapter's
					// contents match.
					orders = getorderListData.orderList;
					adapter = new DNAOrderAdapter(orders);
					orderListView.setAdapter(adapter);
				} else {
					showNoData();
				}
			}

			@Override
			public void onError(Exception e) {
				// Tapping the error view calls loadOrders again with the same user id.
				showNetworkError(new View.OnClickListener() {
					public void onClick(View v) {
						loadOrders();
					}
				});

			}

		});
	}

	public class DNAOrderAdapter extends BaseAdapter {
		private List<DNAOrderList> list;

		public DNAOrderAdapter(List<DNAOrderList> list) {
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
		 * Each call inflates a new row, finds every view in it, and fills them from the order at
		 * this position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final DNAOrderList order = list.get(position);
			LayoutInflater mInflater = getLayoutInflater();
			ViewHolder holder = null;

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_order_dnagm_item,
					null);
			holder.goodsIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			// The image is loaded only when the order has a goods image; otherwise the icon keeps
			// whatever the layout gives it.
			if (!StringUtils.isEmpty(order.goodsImage)) {
				ImageLoaderUtil.displayImageWithFallback(context, holder.goodsIcon, order.goodsImage);
			}
			holder.goodsNameText = (TextView) convertView.findViewById(R.id.text1);
			holder.goodsNameText.setText(order.goodsName);
			holder.descriptionText = (TextView) convertView.findViewById(R.id.text2);
			holder.descriptionText.setText(order.description);
			holder.currentPriceText = (TextView) convertView.findViewById(R.id.text3_2);
			holder.currentPriceText.setText("¥" + order.currentPrice);
			
			holder.frontMoneyLabel= (TextView) convertView.findViewById(R.id.text5_1);
			holder.frontMoneyText= (TextView) convertView.findViewById(R.id.text5_2);
			holder.frontMoneyText.setText("¥" + order.frontMoney);
			// Same rule as the detail screen: only the exact text "0.00" hides the front money
			// label and amount.
			if("0.00".equals(order.frontMoney)){
				holder.frontMoneyLabel.setVisibility(View.GONE);
				holder.frontMoneyText.setVisibility(View.GONE);
			}else{
				holder.frontMoneyText.setVisibility(View.VISIBLE);
				holder.frontMoneyLabel.setVisibility(View.VISIBLE);
			}
			
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_use_name);
			// Name and phone share one view, joined by a full-width colon and a space.
			holder.nameText.setText(order.tureName + "： " + order.mobPhone);
			holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
			// State "20" shows as paid and "50" as completed; every other value shows as closed,
			// matching the detail screen.
			if("20".equals(order.orderState)){
				holder.statusText.setText("已付款");
			}else if("50".equals(order.orderState)){
				holder.statusText.setText("已完成");
			}else {
				holder.statusText.setText("已关闭");
			}
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			holder.priceText.setText("在线支付：¥" + order.payAmount);
			holder.moreLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_getmore);
			// Each row's listener captures its own order, so the tap opens the order shown in that
			// row.
			holder.moreLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context,
							GMOrderDetailActivity.class);
					// The key "orderId" must match the one GMOrderDetailActivity reads with
					// getStringExtra.
					intent.putExtra("orderId", order.orderId);
					context.startActivity(intent);
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public ImageView goodsIcon;//商品图标
			public TextView goodsNameText;//商品名称
			public TextView descriptionText;//商品描述
			public TextView currentPriceText;//商品价格
			public TextView frontMoneyLabel;
			public TextView frontMoneyText;
			public TextView nameText;// 用户名
			public TextView priceText;// 总实付
			public TextView statusText;// 订单状态
			public RelativeLayout moreLayout;// 获取更多
		}
	}
}
