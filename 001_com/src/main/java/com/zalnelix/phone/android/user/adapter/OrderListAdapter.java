/*
 * Binds each order map to order_list_item by pairing view ids with map keys, and makes the whole
 * row open its order through UserTrade using ordersn. The constructor keeps the activity and the
 * list itself, so changes to that list appear after notifyDataSetChanged.
 */
package com.zalnelix.phone.android.user.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.user.R;
import com.zalnelix.phone.android.user.business.UserTrade;

import java.util.HashMap;
import java.util.List;

/** The user's mall orders: number, store, amount and times; a row opens its order. */
public class OrderListAdapter extends BaseAdapter {
	private final Activity activity;
	private final List orders;

	public OrderListAdapter(Activity activity, List orders, ViewPager pager, String userId) {
		this.activity = activity;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(R.layout.order_list_item, parent, false);
		final HashMap order = (HashMap) orders.get(position);
		// ids and keys are matched by index, so both arrays must keep the same length and order;
		// for example, the seventh id, R.id.payprice, shows the "payprice" value.
		int[] ids = { R.id.ordersn, R.id.ordertime, R.id.paytime, R.id.shiptime, R.id.finishtime, R.id.store_name,
				R.id.payprice, R.id.ship_name, R.id.ship_addr };
		String[] keys = { "ordersn", "ordertime", "paytime", "shiptime", "finishtime", "storename", "payprice", "shipname",
				"shipaddr" };
		for (int i = 0; i < ids.length; i++) {
			Object value = order.get(keys[i]);
			((TextView) row.findViewById(ids[i])).setText(value == null ? "" : String.valueOf(value));
		}
		// A new listener is set on every bind, so a recycled row opens the order now bound to it,
		// not the one it showed before.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast expects ordersn to be a String; a missing ordersn passes null.
				UserTrade.openOrder(activity, (String) order.get("ordersn"));
			}
		});
		return row;
	}
}
