/*
 * Shows one distribution order's details fetched from the server: times, order number, delivery
 * mode, status, payment method, amounts and the goods list. onCreate sets the layout and calls
 * loadData, which binds the views and then starts loadOrderDetail. The order id comes from the
 * "OrderId" intent extra and is signed into the request URL together with userId. A code "0"
 * response fills the text views and appends the goods to orderGoods, which backs the list's
 * adapter; any other code shows the server message in a toast.
 */
package com.zalnelix.phone.android.yaodian.me.activity.distribution;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.adapter.GoodsInfoAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.OrderDetail;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class DistributionOrderDetailActivity extends BaseActivity {

    private GoodsInfoAdapter goodsAdapter;
    private TextView orderTimeTv;
    private TextView finishTimeTv;
    private TextView orderNumberTv;
    private TextView deliveryModeTv;
    private TextView orderStatusTv;
    private TextView payMethodTv;
    private TextView orderAmountTv;
    private TextView serviceChargeTv;
    private TextView totalPriceTv;
    private ListViewForScrollView goodsListView;
    /**
     * Backs goodsAdapter. A successful load appends the order's goods with addAll, and since the
     * request runs once per onCreate it holds only this order's items.
     */
    private List<OrderDetail.OrderGoods> orderGoods = new ArrayList<>();

    private void initView() {
        orderTimeTv = (TextView) findViewById(R.id.tv_order_time);
        finishTimeTv = (TextView) findViewById(R.id.tv_finish_time);
        orderNumberTv = (TextView) findViewById(R.id.tv_order_number);
        deliveryModeTv = (TextView) findViewById(R.id.tv_delivery_mode);
        orderStatusTv = (TextView) findViewById(R.id.tv_order_status);
        payMethodTv = (TextView) findViewById(R.id.tv_pay_method);
        orderAmountTv = (TextView) findViewById(R.id.tv_order_amount);
        serviceChargeTv = (TextView) findViewById(R.id.tv_total_service_charge);
        totalPriceTv = (TextView) findViewById(R.id.tv_total_price);
        goodsListView = (ListViewForScrollView) findViewById(R.id.lv_goods_info);
        goodsAdapter = new GoodsInfoAdapter(this,orderGoods);
        goodsListView.setAdapter(goodsAdapter);
    }

    /**
     * Views are bound before the request starts because its callback writes into them.
     */
    private void loadData() {
        initView();
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        // Signs userId and the "OrderId" extra given by the caller into the request URL.
        String url = ApiUrls.buildSignedUrl(ApiUrls.userOrderDetailUrl, userId, getIntent().getStringExtra("OrderId"));
        LogUtils.e("url=" + url);
        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                ProgressDialogUtils.dismissLoading();
                LogUtils.e("responseInfo=" + responseInfo);
                switch (JsonResponseParser.getCode(responseInfo)) {
                    case "0":
                        OrderDetail orderDetail = JsonResponseParser.parse(responseInfo, OrderDetail.class);
                        // Skips all view updates when parsing yields null, leaving the layout's
                        // texts in place.
                        if (orderDetail != null) {
                            orderTimeTv.setText(orderDetail.orderInfo.paymentTime);
                            finishTimeTv.setText(orderDetail.orderInfo.finishedTime);
                            orderNumberTv.setText(orderDetail.orderInfo.orderSn);
                            deliveryModeTv.setText(orderDetail.orderInfo.deliverName);
                            // Eleven codes, "10" through "110" in steps of ten, each set the
                            // status text; any other code leaves the view as it was.
                            switch (orderDetail.orderInfo.orderState){
                                case "10":
                                    orderStatusTv.setText("");
                                    break;
                                case "20":
                                    orderStatusTv.setText("");
                                    break;
                                case "30":
                                    orderStatusTv.setText("");
                                    break;
                                case "40":
                                    orderStatusTv.setText("");
                                    break;
                                case "50":
                                    orderStatusTv.setText("");
                                    break;
                                case "60":
                                    orderStatusTv.setText("");
                                    break;
                                case "70":
                                    orderStatusTv.setText("");
                                    break;
                                case "80":
                                    orderStatusTv.setText("");
                                    break;
                                case "90":
                                    orderStatusTv.setText("");
                                    break;
                                case "100":
                                    orderStatusTv.setText("");
                                    break;
                                case "110":
                                    orderStatusTv.setText("");
                                    break;
                            }
                            // Pay status "1", "2" and "3" pick the payment method text; any other
                            // value leaves the view unchanged.
                            switch (orderDetail.orderInfo.payStatus) {
                                case "1":
                                    payMethodTv.setText("");
                                    break;
                                case "2":
                                    payMethodTv.setText("");
                                    break;
                                case "3":
                                    payMethodTv.setText("Apple");
                                    break;
                            }
                            // Concatenating with a string turns supplyPrice into text whatever its
                            // type; TextView.setText with a bare int would treat it as a string
                            // resource id.
                            orderAmountTv.setText("" + orderDetail.orderInfo.supplyPrice);
                            totalPriceTv.setText(orderDetail.orderInfo.serviceText);
                            serviceChargeTv.setText(orderDetail.orderInfo.servicePrice);
                            // The goods are appended to the list the adapter was built with, so
                            // notifyDataSetChanged is enough to redraw them.
                            orderGoods.addAll(orderDetail.orderGoods);
                            goodsAdapter.notifyDataSetChanged();
                        }
                        break;
                    // For any non-zero code the server's message is shown in a toast and the views
                    // keep their layout values.
                    default:
                        ToastUtils.show(JsonResponseParser.getMsg(responseInfo));
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                e.printStackTrace();
                // Errors show a toast only when no network is available; the loading dialog is
                // dismissed first on every error.
                if (!NetworkUtils.isNetworkAvailable(context)){
                    ToastUtils.show("");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_order_detail);
        showBackButton();
        showTitle("");
        loadData();
    }
}
