/*
 * Lists the signed-in user's orders by status with a count beside each. GetOrderCountTask fetches
 * the counts in the background as JSON and turns them into a map, and showOrderCounts builds five
 * rows in a fixed order. A tap maps the row's position through STATUSES to a status code and opens
 * the shop order list for that status. When that list returns RESULT_OK under request 2013, the
 * counts are fetched again.
 */
package com.zalnelix.phone.android.mall.activity;

import com.zalnelix.phone.android.yaodian.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MyDrugShop extends BaseActivity {
	LinearLayout orderContainer;
	private ListView orderListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.legacy_list_screen);
		initLogTag();
	}

	private void initLogTag() {
		// the older title bar: its back button (initHeader/initTitleBar of an older base class)
		initBackButton();
		this.onAttachContext(this);
		setTitle2("订单管理");
		orderContainer = (LinearLayout) findViewById(R.id.lh_bottom_layout);
		orderListView = (ListView) findViewById(R.id.lh_search_list);
		orderListView.setVisibility(View.VISIBLE);

		// Counts load on creation; onActivityResult loads them again after the order list returns.
		GetOrderCountTask getOrderCount = new GetOrderCountTask(this);
		getOrderCount.execute(new String[] {});

	}

	/**
	 * 方法用于处理各订单数量逻辑
	 * 参数：HashMap
	 * 返回值：无
	 * @param orderCountsMap
	 *            各订单数量
	 **/
	@SuppressWarnings("unchecked")
	void showOrderCounts(HashMap orderCountsMap) {
		LogUtil.log("setBuyData" + orderCountsMap.size());
		// An empty map leaves the list as it was, which means no rows on the first load.
		if (orderCountsMap == null || orderCountsMap.size() == 0) {
			return;
		}

		ArrayList data = new ArrayList();
		String[] order_type = { "已提交待确认交易", "已确认交易", "待确认收货交易", "已完成交易",
				"已取消交易" };
		// Each count is wrapped in brackets for the count column, so ytj 3 shows as (3). The row
		// order here must match STATUSES, since clicks go by position.
		String[] order_counts = {
				"(" + (String) orderCountsMap.get("ytj") + ")",
				"(" + (String) orderCountsMap.get("ycr") + ")",
				"(" + (String) orderCountsMap.get("dqr") + ")",
				"(" + (String) orderCountsMap.get("ywc") + ")",
				"(" + (String) orderCountsMap.get("yqx") + ")", "" };
		String coun[] = { (String) orderCountsMap.get("ytj"),
				(String) orderCountsMap.get("ycr"),
				(String) orderCountsMap.get("dqr"),
				(String) orderCountsMap.get("ywc"),
				(String) orderCountsMap.get("yqx") };
		for (int i = 0; i < order_type.length; i++) {
			HashMap map = new HashMap();
			map.put("name", order_type[i]);
			map.put("count", order_counts[i]);
			map.put("coun", coun[i]);
			data.add(map);
		}
		// Only name and count are bound to the row views.
		SimpleAdapter adapter = new SimpleAdapter(MyDrugShop.this, data,
				R.layout.legacy_name_count_item, new String[] { "name", "count" },
				new int[] { R.id.lh_row_name, R.id.legacy_row_count });
		orderListView.setAdapter(adapter);
		orderListView.setCacheColorHint(0);
		orderListView.setOnItemClickListener(new OrderTypeItemClickListener(this, data));
	}

	public void openOrderList(String status) {
		// the shop copy of the order list (the mall copy stays out: README)
		Intent it = new Intent(MyDrugShop.this, com.zalnelix.phone.android.shop.activity.ShopViewOrderList.class);
		it.putExtra("status", status);
		// 2013 is the code onActivityResult watches to refresh the counts.
		startActivityForResult(it, 2013);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2013 && resultCode == RESULT_OK) {
			GetOrderCountTask getOrderCount = new GetOrderCountTask(this);
			getOrderCount.execute(new String[] {});
		}
	}


	/** The user's order counts by status (the older host's order count). */
	static class GetOrderCountTask extends android.os.AsyncTask<String, Void, HashMap> {
		private final MyDrugShop activity;

		GetOrderCountTask(MyDrugShop activity) {
			this.activity = activity;
		}

		@Override
		protected HashMap doInBackground(String... params) {
			String reply = com.zalnelix.phone.android.mall.business.MallRequests.get(activity.getUserId2(), "order", "count");
			try {
				// A null reply and text that is not a JSON object both give null, which
				// onPostExecute reports as a network error.
				return reply == null ? null : com.zalnelix.phone.android.pubblico.util.JsonUtil.toMap(new org.json.JSONObject(reply));
			} catch (org.json.JSONException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(HashMap counts) {
			if (counts == null) {
				activity.showShortToast("网络错误，请重试");
				return;
			}
			activity.showOrderCounts(counts);
		}
	}

	/** The statuses of the rows, in their order: submitted, confirmed, shipped, done, cancelled. */
	static final String[] STATUSES = { "50", "60", "30", "40", "0" };

	/** A status opens its orders. */
	static class OrderTypeItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final MyDrugShop activity;

		/**
		 * The row list is not kept; the status comes from STATUSES by position.
		 */
		OrderTypeItemClickListener(MyDrugShop activity, ArrayList rows) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// Positions past the last status are ignored; row 2, awaiting receipt, opens status
			// 30.
			if (position < STATUSES.length) {
				activity.openOrderList(STATUSES[position]);
			}
		}
	}
}
