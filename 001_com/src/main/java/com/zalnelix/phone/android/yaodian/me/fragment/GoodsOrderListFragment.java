/*
 * Loads the user's orders filtered by a ticket type and lists them, with delete and
 * confirm-receipt actions on each order. newInstance packs the ticket type into the arguments,
 * onCreateView reads it back and finds the list, and onActivityCreated starts loadOrders. Each
 * successful load builds a new UserOrderListAdapter, whose listener sends the delete action to
 * deleteOrder and the confirm action to updateOrderStatus. A confirmed receipt sets up the host's
 * pager again when the host is MyOwnOrdersActivity. A successful delete removes the row through
 * the adapter.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.MyOwnOrdersActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.UserOrderListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.OrderItem;
import com.zalnelix.phone.android.yaodian.me.entity.UserOrderList;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import java.util.HashMap;

/**
 * 按券类型加载的商品订单列表
 */
public class GoodsOrderListFragment extends BaseFragment {
    private String ticketsType; // 代金券类型
    private UserOrderListAdapter orderAdapter;
    private ListView orderListView;

    /**
     * Copies only the tickets_type and channel_title entries of data into the arguments; only
     * tickets_type is read back in this class.
     */
    public static GoodsOrderListFragment newInstance(HashMap<String, String> data) {
        GoodsOrderListFragment fragment = new GoodsOrderListFragment();
        Bundle args = new Bundle();
        args.putString("tickets_type", data.get("tickets_type"));
        args.putString("channel_title", data.get("channel_title"));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.me_fragment_tickets_order_page, null);
        if (getArguments() != null) {
            // ticketsType stays null when the fragment was created without arguments.
            ticketsType = (String) getArguments().get("tickets_type");
        }
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits for the activity because the callbacks use getActivity and the list view
        // found in onCreateView.
        loadOrders();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews(View rootView) {
        orderListView = (ListView) rootView.findViewById(R.id.my_order_list);
    }

    private void loadOrders() {
        String urlString = ApiUrls.buildSignedUrl(ApiUrls.userOrderUrl, getUserId(), ticketsType);
        showLoading();
        LogUtils.w("url: " + urlString);
        HttpClient2.get2(urlString, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // Codes "7" and "1" show the error view; any other code besides "0" only hides the
                // loading view and shows nothing else.
                switch (JsonResponseParser.getCode(result)) {
                    case "7":
                        showError();
                        break;
                    case "1":
                        showError();
                        break;
                    case "0":
                        UserOrderList orderData = JsonResponseParser.parse(result, UserOrderList.class);
                        if (orderData == null) {
                            showError();
                        } else {
                            showOrders(orderData);
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                // A network failure offers a retry that runs the whole load again, including the
                // loading view.
                hideLoading();
                showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadOrders();
                    }
                });
            }
        });
    }

    /**
     * Every load replaces the adapter, so orderAdapter refers to the list currently shown.
     */
    private void showOrders(final UserOrderList orderData) {
        orderAdapter = new UserOrderListAdapter(getActivity(), orderData.getOrderList());
        orderAdapter.setOnOperation(new UserOrderListAdapter.OrderOperationListener() {
            @Override
            public void onDelete(OrderItem orderItem) {
                deleteOrder(orderItem);
            }

            @Override
            public void onConfirmReceipt(OrderItem orderItem) {
                updateOrderStatus(orderItem);
            }
        });
        orderListView.setAdapter(orderAdapter);
    }

    private void updateOrderStatus(final OrderItem tempOrder) {
        // Network availability is checked first, so no dialog or request starts while offline.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showRes(R.string.network_error);
        } else {
            // The argument order differs from deleteOrder: the order id comes first and the user
            // id last.
            String urlString = ApiUrls.buildSignedUrl(ApiUrls.setOrderStatusUrl, tempOrder.getOrderId(), "50", getUserId());
            LogUtils.w("url : " + urlString);
            LoadingDialog.showLoading(getActivity());
            HttpClient2.get2(urlString, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LoadingDialog.dismissLoading();
                    switch (JsonResponseParser.getCode(result)) {
                        case "6":
                            ToastUtils.show("操作失败");
                            break;
                        case "1":
                            ToastUtils.show("操作失败");
                            break;
                        case "0":
                            LogUtils.w("修改状态成功");
                            // The pager is set up again only when the host is MyOwnOrdersActivity;
                            // in any other host this list is not refreshed after the status
                            // change.
                            if (getActivity() instanceof MyOwnOrdersActivity) {
                                ((MyOwnOrdersActivity) getActivity()).setupPager();
                            }
                            break;
                        // Code "32" gets its own message instead of the generic failure text.
                        case "32":
                            ToastUtils.show("订单已分配，请电话咨询药店。");
                            break;
                    }
                }

                @Override
                public void onError(Exception e) {
                    LoadingDialog.dismissLoading();
                    ToastUtils.show("操作失败，请重试");
                }
            });
        }
    }

    private void deleteOrder(final OrderItem orderItem) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showRes(R.string.network_error);
        } else {
            LoadingDialog.showLoading(getActivity());
            // The loading dialog is shown before the URL is built and is closed in both callbacks.
            String urlString = ApiUrls.buildSignedUrl(ApiUrls.deleteTradeOrderUrl, getUserId(), orderItem.getOrderId(), "1");
            LogUtils.w("=========删除订单url" + urlString);
            HttpClient2.get2(urlString, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LoadingDialog.dismissLoading();
                    // Success is decided here by isSuccess rather than by a switch on the code,
                    // and the row is removed without reloading the list.
                    if (JsonResponseParser.isSuccess(result)) {
                        // orderAdapter is already set, because this method is reached only through
                        // the listener installed in showOrders.
                        orderAdapter.delete(orderItem);
                        ToastUtils.show("删除成功");
                    } else {
                        ToastUtils.show("删除失败");
                    }
                }

                @Override
                public void onError(Exception e) {
                    LoadingDialog.dismissLoading();
                    ToastUtils.show("删除失败");
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
