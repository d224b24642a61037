/*
 * Shows one page of the user's coupon orders of a single type and lets the user delete one.
 * newInstance puts the type and title in the arguments. onCreateView reads the type and builds the
 * adapter over tickets, and onActivityCreated fetches the list for the user and that type.
 * Successful loads refill tickets in place and notify the adapter. A successful delete removes the
 * row locally and asks the host activity to reload its order counts.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.MyZyTicketsOrderActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.TicketsOrderListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.TicketsOrderItem;
import com.zalnelix.phone.android.yaodian.me.entity.TicketsOrderList;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TicketsOrderPageFragment extends BaseFragment {
	private String ticketsType;
	private TicketsOrderListAdapter adapter;
	private ListView listView;
	/**
	 * Backing list shared with the adapter; loads clear and refill it instead of replacing it.
	 */
	private List<TicketsOrderItem> tickets = new ArrayList<TicketsOrderItem>();

	private void loadTickets() {
		// userId is not declared here and comes from the BaseFragment hierarchy. ticketsType is
		// null when no arguments were given.
		String url = ApiUrls.buildSignedUrl(ApiUrls.couponOrderListUrl, userId, ticketsType);
		LogUtils.w("url : " + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				hideLoading();
				String code = JsonResponseParser.getCode(result);
				switch (code) {
					case "0":
						TicketsOrderList ticketsOrderList = JsonResponseParser.parse(result, TicketsOrderList.class);
						// A null parse keeps the current rows.
						if (ticketsOrderList != null) {
							tickets.clear();
							tickets.addAll(ticketsOrderList.getCouponList());
							adapter.notifyDataSetChanged();
						}
						break;

					case "1":
						ToastUtils.show("");
						showNoData();
						break;
					case "7":
						showNoData();
						break;
				}
			}

			@Override
			public void onError(Exception e) {
				// On failure the loading view is hidden, a retry view that reruns loadTickets is
				// shown, and a toast is raised as well.
				hideLoading();
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						loadTickets();
					}
				});
				ToastUtils.show("当前网络状况不好");
				LogUtils.e("error: " + e.toString());
			}
		});
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadTickets();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.me_fragment_tickets_order_page, null);

		if (getArguments() != null) {
			ticketsType = (String) getArguments().get("tickets_type");
		}

		// The adapter has to exist before onActivityCreated starts loadTickets, because the
		// success path notifies it.
		initListView(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initListView(View view) {
		listView = (ListView) view.findViewById(R.id.my_order_list);
		adapter = new TicketsOrderListAdapter(getActivity(), tickets);
		// Here the adapter's single operation callback always means delete.
		adapter.setOnOperation(new TicketsOrderListAdapter.OperationListener() {
			@Override
			public void operate(TicketsOrderItem item) {
				deleteTicket(item);
			}
		});
		listView.setAdapter(adapter);
	}

	public static TicketsOrderPageFragment newInstance(HashMap<String, String> data) {
		TicketsOrderPageFragment fragment = new TicketsOrderPageFragment();
		Bundle bundle = new Bundle();
		// A key missing from data is stored as null.
		bundle.putString("tickets_type", data.get("tickets_type"));
		bundle.putString("channel_title", data.get("channel_title"));
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 删除订单
	 */
	private void deleteTicket(final TicketsOrderItem item) {
		// Connectivity is checked before the progress dialog appears, and the dialog is dismissed
		// on both outcomes. The request sends the user id and the item's order id. On success the
		// row is removed through adapter.delete and the host is cast to MyZyTicketsOrderActivity
		// to refresh its counts. This fragment must therefore be hosted by that activity, or the
		// cast throws ClassCastException.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showRes(R.string.network_error);
			return;
		}
		ProgressDialogUtils.showLoading(getActivity());
		String url = ApiUrls.buildSignedUrl(ApiUrls.deleteOrderUrl, getUserId(), item.getOrderId());
		LogUtils.w("" + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				ProgressDialogUtils.dismissLoading();
				if (JsonResponseParser.isSuccess(result)) {
					adapter.delete(item);
					ToastUtils.show("");
					((MyZyTicketsOrderActivity) getActivity()).loadOrderCounts();
				} else {
					ToastUtils.show("");
				}
			}

			@Override
			public void onError(Exception e) {
				ProgressDialogUtils.dismissLoading();
				ToastUtils.show("");
			}
		});
	}

}
