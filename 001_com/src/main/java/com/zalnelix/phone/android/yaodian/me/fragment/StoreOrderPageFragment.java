/*
 * Shows one page of a store's orders filtered by a single order status, and lets the user delete
 * an order or mark it delivered. newInstance packs the status and page title into the arguments.
 * onCreateView reads them, takes the store id and type from preferences, and builds the list
 * adapter over orderItems, and onActivityCreated then fetches the orders. Fetched orders replace
 * the contents of orderItems in place, and the adapter is notified because it holds that same
 * list. Adapter callbacks go to deleteOrder, which drops the row locally on success, or to
 * cancelOrder, which asks the host activity to rebuild its pages on success.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.StoreOrderListActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.StoreOrderListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.StoreOrderItem;
import com.zalnelix.phone.android.yaodian.me.entity.StoreOrderList;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreOrderPageFragment extends BaseFragment {
	private String orderStatus;
	private StoreOrderListAdapter adapter;
	private ListView listView;
	/**
	 * Backing list handed to the adapter in initListView. Loads change it in place instead of
	 * swapping in a new list, so the adapter keeps seeing current data.
	 */
	private List<StoreOrderItem> orderItems = new ArrayList<StoreOrderItem>();
	private String storeId;
	private String storeType;

	private void loadOrders() {
		// storeId, storeType and orderStatus are assigned in onCreateView only when arguments
		// exist; otherwise they are still null here.
		String url = ApiUrls.buildSignedUrl(ApiUrls.orderListUrl, storeId, storeType, orderStatus);
		LogUtils.w("url : " + url);
		showLoading();
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				hideLoading();
				LogUtils.w("result: " + result);
				String code = JsonResponseParser.getCode(result);
				switch (code) {
					case "0":
						StoreOrderList storeOrderList = JsonResponseParser.parse(result, StoreOrderList.class);
						// A null parse leaves the rows already shown untouched.
						if (storeOrderList != null) {
							orderItems.clear();
							orderItems.addAll(storeOrderList.getOrderList());
							adapter.notifyDataSetChanged();
						}
						break;

					case "1":
						ToastUtils.show("");
						showNoData();
						break;
					// Code 7 shows the empty view without the toast that code 1 raises.
					case "7":
						showNoData();
						break;
				}
			}

			@Override
			public void onError(Exception e) {
				showNetworkError(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Retry reissues the same request with the same store, type and status.
						loadOrders();
					}
				});
			}
		});
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadOrders();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.me_fragment_store_order_page, null);

		if (getArguments() != null) {
			orderStatus = (String) getArguments().get("order_status");
			// Store id and type come from preferences, not from the bundle, because newInstance
			// puts only the status and title there.
			storeId = PrefsUtils.getString2("order_store_id");
			storeType = PrefsUtils.getString2("order_store_type");

			Button testBtn = (Button) view.findViewById(R.id.test_btn);
			testBtn.setText((CharSequence) getArguments().get("channel_title") + "AAA");
		}

		// The adapter has to exist before onActivityCreated triggers loadOrders, because the
		// success path calls notifyDataSetChanged on it.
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
		adapter = new StoreOrderListAdapter(getActivity(), orderItems);
		// onDelivered is routed to cancelOrder, which calls the delivery endpoint with the item's
		// order id.
		adapter.setOnOperation(new StoreOrderListAdapter.OrderOperationListener() {
			@Override
			public void onDelete(StoreOrderItem item) {
				deleteOrder(item);
			}

			@Override
			public void onDelivered(StoreOrderItem item) {
				cancelOrder(item);
			}
		});
		listView.setAdapter(adapter);
	}

	public static StoreOrderPageFragment newInstance(HashMap<String, String> data) {
		StoreOrderPageFragment fragment = new StoreOrderPageFragment();
		Bundle bundle = new Bundle();
		// A key missing from data is stored as null under that name.
		bundle.putString("order_status", data.get("order_status"));
		bundle.putString("channel_title", data.get("channel_title"));
		fragment.setArguments(bundle);
		return fragment;
	}

	public void bindTabFragment(StoreOrderTabFragment fragment) {

	}

	public void onTabPositionChanged(int storeType) {

	}

	/**
	 * 提交订单操作，成功后刷新订单列表页
	 */
	private void cancelOrder(final StoreOrderItem item) {
		// Connectivity is checked before the progress dialog appears, so a tap while offline only
		// raises a toast. The dialog is dismissed on both success and error. On success this
		// page's list is not patched; if the host is StoreOrderListActivity, setupFragments
		// rebuilds its pages instead.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showRes(R.string.network_error);
			return;
		}
		ProgressDialogUtils.showLoading(getActivity());
		HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.deliveryUrl, item.getOrderId()), new HttpCallback
				() {
			@Override
			public void onSuccess(String result) {
				ProgressDialogUtils.dismissLoading();
				if (JsonResponseParser.isSuccess(result)) {
					ToastUtils.show("");
					if (getActivity() instanceof StoreOrderListActivity) {
						((StoreOrderListActivity) getActivity()).setupFragments();
					}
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

	/**
	 * 删除订单
	 */
	private void deleteOrder(final StoreOrderItem item) {
		// Sends the current user id, the item's order id and a fixed "3" to the delete endpoint.
		// On success only this page's row is removed through adapter.delete, with no reload, so
		// other status pages keep their earlier data until they fetch again.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showRes(R.string.network_error);
			return;
		}
		ProgressDialogUtils.showLoading(getActivity());
		String url = ApiUrls.buildSignedUrl(ApiUrls.deleteTradeOrderUrl, getUserId(), item.getOrderId(), "3");
		LogUtils.w("" + url);
		HttpClient2.get2(url, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				ProgressDialogUtils.dismissLoading();
				if (JsonResponseParser.isSuccess(result)) {
					adapter.delete(item);
					ToastUtils.show("");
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
