/*
 * Shows the order hub: four rows that open goods, ticket, clinic-visit and gene order screens,
 * plus warning labels with pending counts. onCreate inflates the layout and wires the rows through
 * initUi and initView. Every onResume then calls loadOrderCounts, which sends two independent GET
 * requests built from the inherited userId. One response feeds updateOrderWarnings to show or hide
 * the three labels; the other decides whether the gene row and its divider are visible. Views are
 * bound in onCreate, which runs before onResume, so they exist before any response arrives.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.GeneOrderIsShow;
import com.zalnelix.phone.android.yaodian.me.entity.OrderNumInfoData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

/**
 * 我的订单
 */
public class MyOrdersActivityNew extends BaseActivity{
    /**
     * Holds this activity so the anonymous click listeners can build intents and open pages;
     * inside a listener, this would refer to the listener itself.
     */
    private Context context;
    private TextView goodsWarningText;
    private TextView couponWarningText;
    private TextView jztWarningText;
    private View goodsOrderLayout;
    private View ticketsOrderLayout;
    private View diagnoseOrderLayout;
    private View geneOrderLayout;
    private View geneDividerLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_orders_new);
        context = this;

        initUi();
    }
    /**
     * Binds the three warning labels and the four order rows. The labels are filled only later by
     * updateOrderWarnings, so until the first count response they keep the state the layout gives
     * them.
     */
    private void initView() {
        showTitle("我的订单");
        // 显示返回按钮
        showBackButton();

        goodsWarningText = (TextView) findViewById(R.id.tv_order_warning1);
        couponWarningText = (TextView) findViewById(R.id.tv_order_warning2);
        jztWarningText = (TextView) findViewById(R.id.tv_order_warning3);

        // 商品订单
        goodsOrderLayout = findViewById(R.id.zy_goods_order_layout);
        goodsOrderLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MyOwnOrdersActivity.class));
            }
        });

        // 票券订单
        ticketsOrderLayout = findViewById(R.id.zy_tickets_order_layout);
        ticketsOrderLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MyZyTicketsOrderActivity.class));
            }
        });

        // 就诊订单
        diagnoseOrderLayout = findViewById(R.id.zy_diagnose_order_layout);
        diagnoseOrderLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The signed URL is built at click time from orderListPageUrl and userId, so the
                // page opens for whichever user is current when the row is tapped.
                ActivityLauncher.openWebNoShare(context, "就诊订单",
                        ApiUrls.buildSignedUrl(ApiUrls.orderListPageUrl, userId));
            }
        });

        // 基因订单
        geneOrderLayout = findViewById(R.id.zy_gene_order_layout);
        geneOrderLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityLauncher.openOrderList(context);
            }
        });
        // The divider is kept in a field so the gene switch response can hide or show it together
        // with the gene row.
        geneDividerLine = findViewById(R.id.v_geneline);
    }

    private void initUi() {
        initView();
    }

    /**
     * Issues two requests back to back without waiting for either. Each calls showLoading before
     * sending and hideLoading in both its success and error callbacks, so the responses may arrive
     * in either order. A response whose JSON is not a success leaves the labels and gene row as
     * they were.
     */
    private void loadOrderCounts() {
            String url = ApiUrls.buildSignedUrl(ApiUrls.userOrderNumInfoUrl, userId);
            LogUtils.w("url: " + url);

            showLoading();
            HttpClient2.get2(url, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    hideLoading();
                    if (JsonResponseParser.isSuccess(result)) {
                        OrderNumInfoData orderData = JsonResponseParser.parse(result, OrderNumInfoData.class);
                        updateOrderWarnings(orderData);
                    }

                }
                @Override
                public void onError(Exception e) {
                    hideLoading();
                }

            });
        final String geneUrl = ApiUrls.buildSignedUrl(ApiUrls.geneOrderSwitchUrl, userId);
        LogUtils.w("url: " + geneUrl);

        showLoading();
        HttpClient2.get2(geneUrl , new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                if (JsonResponseParser.isSuccess(result)) {
                    GeneOrderIsShow geneIsShow = JsonResponseParser.parse(result, GeneOrderIsShow.class);
                    // Only the exact string "0" hides the gene row and divider. Any other value,
                    // such as "1" or null, makes both visible, so a later response can bring the
                    // row back after it was hidden.
                    if ("0".equals(geneIsShow.geneOrderSwitch.isShow)) {
                        geneOrderLayout.setVisibility(View.GONE);
                        geneDividerLine.setVisibility(View.GONE);
                    } else {
                        geneOrderLayout.setVisibility(View.VISIBLE);
                        geneDividerLine.setVisibility(View.VISIBLE);
                    }
                }

            }
            @Override
            public void onError(Exception e) {
                hideLoading();
            }
        });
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
        // Counts are reloaded on every return to the foreground, so after paying for or receiving
        // an order in a sub-screen the labels show the new numbers.
        loadOrderCounts();
    }
    /**
     * A null result changes nothing. Otherwise each label is decided on its own from the string
     * counts in getOrderNumInfo, and a label is shown only when its count is non-empty and not
     * exactly "0".
     */
    private void updateOrderWarnings(OrderNumInfoData orderData) {
        if(orderData != null){
            if(!TextUtils.isEmpty(orderData.getOrderNumInfo().getGoodsFNum())){
                // The goods label gives unpaid orders priority. With GoodsFNum "3" it reads
                // 有3笔未付款的订单 whatever GoodsSNum holds; with GoodsFNum "0" and GoodsSNum "2" it
                // reads 有2笔待收货的订单. An empty GoodsFNum hides the label without looking at
                // GoodsSNum.
                if (!orderData.getOrderNumInfo().getGoodsFNum().equals("0")) {
                    goodsWarningText.setVisibility(View.VISIBLE);
                    goodsWarningText.setText("有" + orderData.getOrderNumInfo().getGoodsFNum() + "笔未付款的订单");
                }else if(!TextUtils.isEmpty(orderData.getOrderNumInfo().getGoodsSNum())){
                    if (!orderData.getOrderNumInfo().getGoodsSNum().equals("0")) {
                        goodsWarningText.setVisibility(View.VISIBLE);
                        goodsWarningText.setText("有" + orderData.getOrderNumInfo().getGoodsSNum() + "笔待收货的订单");
                    }else{
                        goodsWarningText.setVisibility(View.GONE);
                    }
                }else{
                    goodsWarningText.setVisibility(View.GONE);
                }
            }else{
                goodsWarningText.setVisibility(View.GONE);
            }
            // The coupon and jzt labels report only unpaid counts; neither has the
            // awaiting-receipt fallback that the goods label uses.
            if(!TextUtils.isEmpty(orderData.getOrderNumInfo().getCouponFNum())){
                if (!orderData.getOrderNumInfo().getCouponFNum().equals("0")) {
                    couponWarningText.setVisibility(View.VISIBLE);
                    couponWarningText.setText("有" + orderData.getOrderNumInfo().getCouponFNum() + "笔未付款的订单");
                }else{
                    couponWarningText.setVisibility(View.GONE);
                }
            }else{
                couponWarningText.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(orderData.getOrderNumInfo().getJztFNum())){
                if (!orderData.getOrderNumInfo().getJztFNum().equals("0")) {
                    jztWarningText.setVisibility(View.VISIBLE);
                    jztWarningText.setText("有" + orderData.getOrderNumInfo().getJztFNum() + "笔未付款的订单");
                }else{
                    jztWarningText.setVisibility(View.GONE);
                }
            }else{
                jztWarningText.setVisibility(View.GONE);
            }
        }
    }
}
