/*
 * doInBackground asks MallRequests for up to 10 orders of one kind, starting at the number of
 * orders already held for that kind, and parses each order's items string into a list.
 * onPostExecute runs on the UI thread. It picks that kind's adapter, empty view and update bar
 * from the activity, appends the page, shows the empty view while the list is still empty, and
 * sets the kind's loaded flag. An unknown kind falls back to the "all" fields throughout.
 */
package com.zalnelix.phone.android.user.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;

import com.zalnelix.phone.android.mall.business.MallRequests;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads one tab of the user's mall orders ("all", "no_pay", "pay", "complete" or "cancel") into its
 * list of UserOrderMoreActivity, after the orders it has (a further page when it has some).
 */
public class OrderLoadTask extends AsyncTask<String, Void, ArrayList> {
	private final UserOrderMoreActivity activity;
	private String kind;

	public OrderLoadTask(UserOrderMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList doInBackground(String... kinds) {
		// Kept in a field because onPostExecute receives only the result.
		kind = kinds[0];
		// The offset is the list's current size; for example, with 20 orders held under "pay",
		// this asks for rows 20 to 29.
		ArrayList orders = MallRequests.list(activity.getUserId2(), "order", "list", "kind", kind, "start",
				String.valueOf(listOf(kind).size()), "rows", "10");
		if (orders != null) {
			for (Object order : orders) {
				HashMap map = (HashMap) order;
				// The items value is cast to String and replaced in place by its parsed form.
				map.put("items", JsonUtil.parseArray((String) map.get("items")));
			}
		}
		return orders;
	}

	ArrayList listOf(String kind) {
		return "no_pay".equals(kind) ? activity.noPayOrders : "pay".equals(kind) ? activity.payOrders
				: "complete".equals(kind) ? activity.completeOrders : "cancel".equals(kind) ? activity.cancelOrders
						: activity.allOrders;
	}

	@Override
	protected void onPostExecute(ArrayList page) {
		BaseAdapter adapter = "no_pay".equals(kind) ? activity.noPayAdapter : "pay".equals(kind) ? activity.payAdapter
				: "complete".equals(kind) ? activity.completeAdapter : "cancel".equals(kind) ? activity.cancelAdapter
						: activity.allAdapter;
		View empty = "no_pay".equals(kind) ? activity.emptyNoPay : "pay".equals(kind) ? activity.emptyPay
				: "complete".equals(kind) ? activity.emptyComplete : "cancel".equals(kind) ? activity.emptyCancel
						: activity.emptyAll;
		UpdateBar bar = "no_pay".equals(kind) ? activity.noPayUpdateBar : "pay".equals(kind) ? activity.payUpdateBar
				: "complete".equals(kind) ? activity.completeUpdateBar : "cancel".equals(kind) ? activity.cancelUpdateBar
						: activity.allUpdateBar;
		// The bar is hidden even when the request failed and page is null.
		bar.finishUpdate();
		if (page != null) {
			listOf(kind).addAll(page);
			adapter.notifyDataSetChanged();
		}
		// The empty view follows the whole list, not just this page, so an empty later page keeps
		// earlier orders on screen.
		empty.setVisibility(listOf(kind).isEmpty() ? View.VISIBLE : View.GONE);
		if ("no_pay".equals(kind)) {
			activity.noPayLoaded = true;
		} else if ("pay".equals(kind)) {
			activity.payListLoaded = true;
		} else if ("complete".equals(kind)) {
			activity.completeLoaded = true;
		} else if ("cancel".equals(kind)) {
			activity.cancelLoaded = true;
		} else {
			activity.allLoaded = true;
		}
	}
}
