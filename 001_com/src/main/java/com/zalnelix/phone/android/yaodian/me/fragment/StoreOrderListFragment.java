/*
 * Shows one tab of a seller's order list, filtered by the order status passed in through
 * newInstance. onCreateView reads that status from the arguments and binds SalesOrderListAdapter
 * to the shared orders list. onActivityCreated then starts loadOrders, so the status is known
 * before the first request. The adapter's delete and confirm-delivery callbacks run deleteOrder
 * and confirmOrder. A successful delete removes the row locally, while a successful confirm asks a
 * SalesOrderListActivity host to set up its pager again.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.SalesOrderListActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.SalesOrderListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.StoreOrderItem;
import com.zalnelix.phone.android.yaodian.me.entity.StoreOrderList;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreOrderListFragment extends BaseFragment {

    /**
     * Read from the "order_status" argument and put as-is into the list URL. It stays null when no
     * arguments were set.
     */
    private String orderStatus;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled rather than replaced.
     */
    private List<StoreOrderItem> orders = new ArrayList<>();
    private ListView listView;
    private SalesOrderListAdapter adapter;
    /**
     * Worked out again on every load, so a change to the stored preference takes effect on the
     * next request.
     */
    private String salesUid;

    private void loadOrders() {
        // A non-empty "item_sales_uid" preference wins; a missing or empty one falls back to
        // userId. For example, with the preference "" the list is fetched for userId.
        if (!TextUtils.isEmpty(PrefsUtils.getStringWithDefault("item_sales_uid", ""))) {
            salesUid = PrefsUtils.getStringWithDefault("item_sales_uid", "");
        } else {
            salesUid = userId;
        }
        String url = ApiUrls.buildSignedUrl(ApiUrls.orderListByUidUrl, salesUid, orderStatus);
        LogUtils.w("url : " + url);
        // Shown on every load, not only the first.
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                hideLoading();
                LogUtils.w("result: " + responseString);
                // "7" shows the no-data view, and "1" also shows a toast. "0" replaces the rows
                // when parsing returns a result; if parsing returns null, the old rows stay. Any
                // other code only hides the loading view.
                switch (JsonResponseParser.getCode(responseString)) {
                    case "7":
                        showNoData();
                        break;
                    case "1":
                        ToastUtils.show("\u53c2\u6570\u9519\u8bef");
                        showNoData();
                        break;
                    case "0":
                        StoreOrderList orderList = JsonResponseParser.parse(responseString, StoreOrderList.class);
                        if (orderList != null) {
                            orders.clear();
                            orders.addAll(orderList.getOrderList());
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                // A failed request hides the loading view, shows the no-data view and a toast, and
                // logs the error.
                hideLoading();
                showNoData();
                ToastUtils.show("\u5f53\u524d\u7f51\u7edc\u72b6\u51b5\u4e0d\u597d");
                LogUtils.e("error: " + error.toString());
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.me_fragment_store_order_page, null);
        // The arguments are read before initListView and before onActivityCreated, so loadOrders
        // already has the status.
        if (getArguments() != null) {
            orderStatus = (String) getArguments().get("order_status");
        }
        initListView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Copies the two keys from the map into the arguments. A missing key is stored as null, and
     * the load then uses a null status.
     */
    public static StoreOrderListFragment newInstance(HashMap<String, String> order) {
        StoreOrderListFragment fragment = new StoreOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_status", order.get("order_status"));
        bundle.putString("channel_title", order.get("channel_title"));
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initListView(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.my_order_list);
        // The adapter gets the same list object, and a delete goes through adapter.delete.
        adapter = new SalesOrderListAdapter(getActivity(), orders);
        // Row actions from the adapter come back here and go to the network calls below.
        adapter.setOnOperation(new SalesOrderListAdapter.OnOrderOperationListener() {
            @Override
            public void onDeleteOrder(StoreOrderItem order) {
                deleteOrder(order);
            }

            @Override
            public void onConfirmDelivery(StoreOrderItem order) {
                confirmOrder(order);
            }

        });
        listView.setAdapter(adapter);
    }

    /**
     * Without a network it shows a toast and returns before any request. Success is judged by
     * isSuccess, not by a specific code.
     */
    private void confirmOrder(final StoreOrderItem item) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showRes(R.string.network_error);
            return;
        }
        ProgressDialogUtils.showLoading(getActivity());
        String url = ApiUrls.buildSignedUrl(ApiUrls.deliveryUrl, item.getOrderId());
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                ProgressDialogUtils.dismissLoading();
                if (JsonResponseParser.isSuccess(responseString)) {
                    ToastUtils.show("\u64cd\u4f5c\u6210\u529f");
                    // Only a SalesOrderListActivity host is told to set up its pager again; any
                    // other host gets just the toast, and this list is not reloaded.
                    if (getActivity() instanceof SalesOrderListActivity) {
                        ((SalesOrderListActivity) getActivity()).setupPager();
                    }
                } else {
                    ToastUtils.show("\u64cd\u4f5c\u5931\u8d25");
                }
            }

            @Override
            public void onError(Exception error) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("\u64cd\u4f5c\u5931\u8d25");
            }
        });

    }

    /**
     * Returns early when offline. The URL is signed with getUserId(), the order id and "2", not
     * with salesUid.
     */
    private void deleteOrder(final StoreOrderItem order) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showRes(R.string.network_error);
            return;
        }
        ProgressDialogUtils.showLoading(getActivity());
        String url = ApiUrls.buildSignedUrl(ApiUrls.deleteTradeOrderUrl, getUserId(), order.getOrderId(), "2");
        LogUtils.w("=========\u5220\u9664\u8ba2\u5355url" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String responseString) {
                ProgressDialogUtils.dismissLoading();
                if (JsonResponseParser.isSuccess(responseString)) {
                    // Removes the row through the adapter rather than reloading the list.
                    adapter.delete(order);
                    ToastUtils.show("\u5220\u9664\u6210\u529f");
                } else {
                    ToastUtils.show("\u5220\u9664\u5931\u8d25");
                }
            }

            @Override
            public void onError(Exception error) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("\u5220\u9664\u5931\u8d25");
            }
        });


    }

}
