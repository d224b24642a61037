/*
 * Shows one tab's list of store orders and lets the user delete an order or mark it delivered.
 * newInstance puts the tab's order status and title in the arguments. onCreateView reads the
 * status and takes the store id and type from preferences, and onActivityCreated requests orders
 * for that status into orderList, the list the adapter was built on. The adapter's delete and
 * delivered callbacks run deleteOrder and handleOrder, each of which checks the network first and
 * shows a LoadingDialog while the call runs. After a delivery succeeds, the host
 * StoreOrderListActivity is asked to set up its fragments again.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.StoreOrderListActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.StoreOrderListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.StoreOrderItem;
import com.zalnelix.phone.android.yaodian.me.entity.StoreOrderList;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreOrderListByTimeFragmentPage extends BaseFragment {
    private ListView listView;
    private StoreOrderListAdapter adapter;
    /**
     * Shared with the adapter created in initView; it is refreshed in place with clear and addAll
     * so the adapter keeps seeing the same list.
     */
    private List<StoreOrderItem> orderList = new ArrayList<>();
    private String storeId;
    private String storeType;
    private String orderStatus;
    private int pageIndex;
    private StoreOrderListByTimeFragment parentFragment;

    /**
     * 创建页面的工厂方法
     */
    public static StoreOrderListByTimeFragmentPage newInstance(HashMap<String, String> channel_list) {
        StoreOrderListByTimeFragmentPage f = new StoreOrderListByTimeFragmentPage();
        Bundle bundle = new Bundle();
        // 把 channel 数据传递过来
        bundle.putString("order_status", channel_list.get("order_status"));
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
        View view = inflater.inflate(R.layout.me_fragment_store_order_page, null);

        // 读取订单状态，门店 id 和类型从偏好设置读取
        if (getArguments()!=null) {
            // Read only when arguments exist; otherwise orderStatus, storeId and storeType stay
            // null when requestOrderList builds its URL.
            orderStatus = (String)getArguments().get("order_status");
            storeId = PrefsUtils.getString2("order_store_id");
            storeType = PrefsUtils.getString2("order_store_type");

            Button btn = (Button) view.findViewById(R.id.test_btn);
            btn.setText((CharSequence)getArguments().get("channel_title") + "AAA");
        }

        // initView runs before the request in onActivityCreated, so the adapter already exists
        // when the success callback notifies it.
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

        // The adapter is given orderList itself, which is why later loads only change the list's
        // contents and call notifyDataSetChanged.
        adapter = new StoreOrderListAdapter(getActivity(), orderList);
        // The callbacks pass back the item acted on, and deleteOrder and handleOrder take its
        // order id from it.
        adapter.setOnOperation(new StoreOrderListAdapter.OrderOperationListener() {
            @Override
            public void onDelete(StoreOrderItem item) {
                deleteOrder(item);
            }

            @Override
            public void onDelivered(StoreOrderItem item) {
                handleOrder(item);
            }
        });
        listView.setAdapter(adapter);
    }

    private void deleteOrder(StoreOrderItem item) {
        // Without a network only the error toast is shown; no dialog or request starts.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showRes(R.string.network_error);
        }
        else
        {
            LoadingDialog.showLoading(getActivity());
            // The signed delete URL takes the user id from getUserId, the order id and the fixed
            // value "3".
            final String url = ApiUrls.buildSignedUrl(ApiUrls.deleteTradeOrderUrl, getUserId(), item.getOrderId(), "3");
            LogUtils.w("" + url);

            HttpClient2.get2(url, new HttpCallback() {
                @Override
                public void onSuccess(String json) {
                    LoadingDialog.dismissLoading();
                    if (JsonResponseParser.isSuccess(json)) {
                        // The row is removed from the adapter only on success, so a failed call
                        // leaves it in place.
                        adapter.delete(item);
                        ToastUtils.show("");
                    } else {
                        ToastUtils.show("");
                    }
                }

                @Override
                public void onError(Exception e) {
                    LoadingDialog.dismissLoading();
                    ToastUtils.show("");
                }
            });
        }
    }

    private void handleOrder(StoreOrderItem item) {
        if (!NetworkUtils.isNetworkAvailable(getActivity()))
        {
            ToastUtils.showRes(R.string.network_error);
        }
        else
        {
            LoadingDialog.showLoading(getActivity());
            // Only the order id goes into the delivery URL.
            String urlForOder = ApiUrls.buildSignedUrl(ApiUrls.deliveryUrl, item.getOrderId());

            HttpClient2.get2(urlForOder, new HttpCallback() {
                @Override
                public void onSuccess(String json) {
                    LoadingDialog.dismissLoading();
                    if (JsonResponseParser.isSuccess(json)) {
                        ToastUtils.show("");
                        // Hosts other than StoreOrderListActivity get only the toast, and their
                        // pages are not rebuilt.
                        if(getActivity() instanceof StoreOrderListActivity)
                        {
                            ((StoreOrderListActivity)getActivity()).setupFragments();
                        }
                    } else {
                        ToastUtils.show("");
                    }
                }

                @Override
                public void onError(Exception e) {
                    LoadingDialog.dismissLoading();
                    ToastUtils.show("");
                }
            });
        }
    }

    private void requestOrderList() {
        // Lists orders for this tab's status; for example, the tab built with "40" requests store
        // orders with status "40".
        String url = ApiUrls.buildSignedUrl(ApiUrls.orderListUrl, storeId, storeType, orderStatus);
        LogUtils.w("url : " + url);

        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                hideLoading();
                LogUtils.w("result: " + json);
                // Codes "7" and "1" both show the empty view, with "1" showing a toast first; any
                // other code only hides the loading view.
                switch (JsonResponseParser.getCode(json)) {
                    case "7":
                        showNoData();
                        break;

                    case "1":
                        ToastUtils.show("");
                        showNoData();
                        break;

                    case "0":
                        StoreOrderList obj = JsonResponseParser.parse(json, StoreOrderList.class);
                        // A null parse result leaves the current list on screen.
                        if (obj != null) {
                            orderList.clear();
                            orderList.addAll(obj.getOrderList());
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                showNetworkError(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                    // The retry requests the same status again with the same store id and type.
                    requestOrderList();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setParentFragment(StoreOrderListByTimeFragment p) {
        parentFragment = p;
    }

    public void setPageIndex(int index) {
        pageIndex = index;
    }
}
