/*
 * Shows one category of the user's orders, chosen by the "tickets_type" argument, and handles
 * deleting an order and confirming its receipt. newInstance stores the arguments, onCreateView
 * reads the type and finds the list, and onActivityCreated fetches the orders. The adapter is
 * created only when a response parses, and its operation callbacks lead back into deleteOrder and
 * updateOrderStatus. When a receipt is confirmed and the host is MyOwnOrdersActivity, the host is
 * asked to set up its pager again.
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
import com.zalnelix.phone.android.yaodian.me.activity.MyOwnOrdersActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.UserOrderListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.OrderItem;
import com.zalnelix.phone.android.yaodian.me.entity.UserOrderList;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import java.util.HashMap;

public class MyOrdersFragment extends BaseFragment {
    /**
     * 订单类型
     */
    private String ticketsType;
    /**
     * Found in onCreateView, so it exists before any response can reach showOrders.
     */
    private ListView orderListView;
    /**
     * Null until the first successful load. deleteOrder relies on showOrders having created it,
     * which holds because deletes come from the adapter's own callback.
     */
    private UserOrderListAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me_fragment_tickets_order_page, null);

        if (getArguments() != null) {
            // Read before onActivityCreated builds the request; it stays null when no arguments
            // were given and is still placed in the URL.
            ticketsType = (String) getArguments().get("tickets_type");
        }
        initView(view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();
    }

    /**
     * Copies only the two named keys, so absent keys become null strings in the bundle;
     * channel_title is stored but is not read by this fragment.
     */
    public static MyOrdersFragment newInstance(HashMap<String, String> params) {
        MyOrdersFragment fragment = new MyOrdersFragment();
        Bundle args = new Bundle();
        args.putString("tickets_type", params.get("tickets_type"));
        args.putString("channel_title", params.get("channel_title"));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initView(View v) {
        orderListView = (ListView) v.findViewById(R.id.my_order_list);


    }

    private void initData() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.userOrderUrl, userId, ticketsType);
        showLoading();
        LogUtils.w("url: " + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                String code = JsonResponseParser.getCode(result);
                // Codes "7" and "1" show the empty view, and "0" parses the orders. Any other code
                // only hides the loading view and leaves the list empty.
                switch (code) {
                    case "7":
                        showNoData();
                        break;
                    case "1":
                        showNoData();
                        break;
                    case "0":
                        UserOrderList order = JsonResponseParser.parse(result, UserOrderList.class);
                        if (order == null) {
                            showNoData();
                        } else {
                            showOrders(order);
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception ex) {
                hideLoading();

                // The retry handler calls initData again, which shows loading and repeats the same
                // request.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
            }
        });
    }


    /**
     * 删除订单
     */
    private void deleteOrder(final OrderItem order) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showRes(R.string.network_error);
            return;
        }

        ProgressDialogUtils.showLoading(getActivity());

        String url = ApiUrls.buildSignedUrl(ApiUrls.deleteTradeOrderUrl, getUserId(), order.getOrderId(), "1");
        LogUtils.w("=========删除订单url" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                if (JsonResponseParser.isSuccess(result)) {
                    // The row is removed from the adapter only after the server reports success.
                    adapter.delete(order);
                    ToastUtils.show("删除成功");
                } else ToastUtils.show("删除失败");
            }

            @Override
            public void onError(Exception ex) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("删除失败");
            }

        });
    }


    private void showOrders(UserOrderList list) {
        // A fresh adapter is built for each load, so the rows and callbacks always match the
        // latest response.
        adapter = new UserOrderListAdapter(getActivity(), list.getOrderList());
        adapter.setOnOperation(new UserOrderListAdapter.OrderOperationListener() {
            @Override
            public void onDelete(OrderItem order) {
                deleteOrder(order);//删除订单
            }

            @Override
            public void onConfirmReceipt(OrderItem order) {
                //确认收货
                updateOrderStatus(order);
            }
        });
        orderListView.setAdapter(adapter);


    }

    /**
     * 修改订单状态
     */
    private void updateOrderStatus(OrderItem order) {

        final String status = "50";//代表已收货
        final String orderId = order.getOrderId();

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showRes(R.string.network_error);
            return;
        }

        // orderID,status,userId
        String url = ApiUrls.buildSignedUrl(ApiUrls.setOrderStatusUrl, orderId, status, getUserId());
        LogUtils.w("url : " + url);
        ProgressDialogUtils.showLoading(getActivity());
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(result);
                switch (code) {
                    case "6":
                        ToastUtils.show("操作失败");
                        break;
                    case "1":
                        ToastUtils.show("操作失败");
                        break;
                    case "0":
                        LogUtils.w("修改状态成功");
                        // On success, nothing else on screen changes and no toast is shown unless
                        // the host is MyOwnOrdersActivity, which then rebuilds through setupPager.
                        if (getActivity() instanceof MyOwnOrdersActivity) {
                            ((MyOwnOrdersActivity) getActivity()).setupPager();
                        }
                        break;
                    // Code "32" gets its own message telling the user to phone the pharmacy; any
                    // unlisted code shows nothing.
                    case "32":
                        ToastUtils.show("订单已分配，请电话咨询药店。");
                        break;
                }
            }

            @Override
            public void onError(Exception ex) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show("操作失败，请重试");
            }

        });
    }
}
