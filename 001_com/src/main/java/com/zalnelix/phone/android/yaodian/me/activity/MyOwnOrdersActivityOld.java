/*
 * Shows the user's goods orders in a ListView whose adapter is created over the orders list.
 * loadOrders requests the list with the inherited userId. On code "0" it refills that list in
 * place and notifies the adapter; on codes "7" and "1" it shows the no-data view. Orders are
 * reloaded on every onResume and when a result with request code 1024 comes back as RESULT_OK. A
 * network error shows a retry view.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.adapter.UserOrderListAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.OrderItem;
import com.zalnelix.phone.android.yaodian.me.entity.UserOrderList;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的自营订单
 */
public class MyOwnOrdersActivityOld extends BaseActivity {

    private Context context;

    private ListView orderListView;
    /**
     * Shared with orderAdapter. It is only cleared and refilled, never reassigned, so the adapter
     * built over it shows the current contents after notifyDataSetChanged.
     */
    private List<OrderItem> orders = new ArrayList<OrderItem>();
    private UserOrderListAdapter orderAdapter;
    private Button detailButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_my_own_order);
        context = this;

        initActivity();
    }

    private void initActivity() {

        setupViews();
    }

    private void refreshOrders() {
        loadOrders();
    }

    private void setupViews() {
        showBackButton();
        showTitle("商品订单");

        orderListView = (ListView) findViewById(R.id.my_order_list);
        orderAdapter = new UserOrderListAdapter(context, orders);
        orderListView.setAdapter(orderAdapter);

        // test_btn opens MyOwnOrdersDetailActivity directly, without passing any order data in the
        // intent.
        detailButton = (Button) findViewById(R.id.test_btn);
        detailButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyOwnOrdersActivityOld.this, MyOwnOrdersDetailActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1024 with RESULT_OK triggers a reload; other codes or a cancelled
        // result leave the list untouched.
        if (requestCode == 1024) {
            if (resultCode == RESULT_OK) {
                refreshOrders();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
        // Reloading on each resume keeps the list current after returning from any other screen,
        // not only from the 1024 result.
        refreshOrders();
    }

    private void loadOrders() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.userOrderUrl, userId, "");
        LogUtils.w("url: " + url);

        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                LogUtils.w("result: " + result);
                // Cases "7" (no data) and "1" (parameter error) both end in showNoData and leave
                // the previous orders in the list. Any unlisted code is ignored and the view does
                // not change.
                switch (JsonResponseParser.getCode(result)) {
                    case "7":
                        LogUtils.w("暂无数据");
                        showNoData();
                        break;
                    case "1":
                        LogUtils.w("参数错误");
                        showNoData();
                        break;
                    case "0":
                        UserOrderList userOrderList = JsonResponseParser.parse(result, UserOrderList.class);
                        // A null parse result keeps the old orders. Otherwise the whole list is
                        // replaced, so an empty order list from the server empties the view.
                        if (userOrderList != null) {
                            orders.clear();
                            orders.addAll(userOrderList.getOrderList());
                            orderAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                // Retry calls initActivity, which re-binds the views and a new adapter over the
                // same orders list, and then requests the orders again.
                showNetworkError(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        initActivity();
                        refreshOrders();
                    }
                });
            }

        });
    }
}
