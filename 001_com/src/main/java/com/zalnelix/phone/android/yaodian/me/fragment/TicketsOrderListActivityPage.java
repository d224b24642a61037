/*
 * Shows the coupon orders of one ticket type as a list and lets the user delete one. newInstance
 * copies the tab's tickets_type and channel_title into the arguments. onCreateView reads the type
 * and builds the list and adapter, and onActivityCreated requests the orders for that type and
 * user into orderList, the list the adapter was built on. Deleting an order removes it from the
 * adapter on success and asks the host MyZyTicketsOrderActivity to reload its order counts.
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
import com.zalnelix.phone.android.yaodian.me.activity.MyZyTicketsOrderActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.TicketsOrderListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.TicketsOrderItem;
import com.zalnelix.phone.android.yaodian.me.entity.TicketsOrderList;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TicketsOrderListActivityPage extends BaseFragment {
    private ListView listView;
    private TicketsOrderListAdapter adapter;
    /**
     * Shared with the adapter; it is refreshed by clear and addAll so the adapter's list stays the
     * same object.
     */
    private List<TicketsOrderItem> orderList = new ArrayList<>();
    private String ticketsType;

    /**
     * 创建页面的工厂方法
     */
    public static TicketsOrderListActivityPage newInstance(HashMap<String, String> channel_list) {
        TicketsOrderListActivityPage f = new TicketsOrderListActivityPage();
        Bundle bundle = new Bundle();
        // 把 channel 数据传递过来
        bundle.putString("tickets_type", channel_list.get("tickets_type"));
        bundle.putString("channel_title", channel_list.get("channel_title"));
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me_fragment_tickets_order_page, null);

        // 读取生成页面需要的类型
        if (getArguments() != null) {
            // Stays null without arguments, and is then passed as is into the request URL.
            ticketsType = (String) getArguments().get("tickets_type");
        }

        // The list and adapter are set up here, before onActivityCreated starts the request whose
        // callback notifies the adapter.
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestOrderList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View contentView) {
        listView = (ListView) contentView.findViewById(R.id.my_order_list);

        adapter = new TicketsOrderListAdapter(getActivity(), orderList);
        adapter.setOnOperation(new TicketsOrderListAdapter.OperationListener() {
            @Override
            public void operate(TicketsOrderItem item) {
                // The adapter's single operation callback is wired to deleting the tapped order.
                deleteOrder(item);
            }

        });
        listView.setAdapter(adapter);
    }

    private void requestOrderList() {
        // userId is inherited from BaseFragment; together with the ticket type it selects which
        // coupon orders are listed.
        String url = ApiUrls.buildSignedUrl(ApiUrls.couponOrderListUrl, userId, ticketsType);
        LogUtils.w("url : " + url);

        showLoading();


        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                hideLoading();
                // Only codes "7", "1" and "0" are handled; any other code just hides the loading
                // view.
                switch (JsonResponseParser.getCode(json)) {
                    case "7":
                        showNoData();
                        break;

                    case "1":
                        ToastUtils.show("");
                        showNoData();
                        break;

                    case "0":
                        TicketsOrderList obj = JsonResponseParser.parse(json, TicketsOrderList.class);
                        // A null parse result leaves the current list on screen; otherwise the
                        // coupon list replaces its contents in place.
                        if (obj != null) {
                            orderList.clear();
                            orderList.addAll(obj.getCouponList());
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                // The retry requests the same type again; the toast and the log line run right
                // away alongside the error view.
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestOrderList();
                    }
                });
                ToastUtils.show("当前网络状况不好");
                LogUtils.e("error: " + e.toString());
            }
        });
    }

    private void deleteOrder(TicketsOrderItem item) {
        // With no network only the error toast is shown; no dialog or request starts.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showRes(R.string.network_error);
        } else {
            LoadingDialog.showLoading(getActivity());
            // The delete URL is signed with the user id from getUserId and the order id only.
            final String url = ApiUrls.buildSignedUrl(ApiUrls.deleteOrderUrl, getUserId(), item.getOrderId());
            LogUtils.w("" + url);

            HttpClient2.get2(url, new HttpCallback() {
                @Override
                public void onSuccess(String json) {
                    LoadingDialog.dismissLoading();
                    // On success the row is removed locally and the host's counts are reloaded;
                    // the host must be a MyZyTicketsOrderActivity, since the cast used for that
                    // call throws a ClassCastException for any other activity.
                    if (JsonResponseParser.isSuccess(json)) {
                        adapter.delete(item);
                        ToastUtils.show("");
                        ((MyZyTicketsOrderActivity) getActivity()).loadOrderCounts();
                    } else {
                        ToastUtils.show("");
                    }
                }

                @Override
                public void onError(Exception e) {
                    // A failed call dismisses the dialog and leaves the row in the list.
                    LoadingDialog.dismissLoading();
                    ToastUtils.show("");
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
