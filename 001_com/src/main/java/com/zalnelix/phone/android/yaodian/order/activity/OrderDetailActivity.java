/*
 * Shows one order's details. onCreate reads orderId from the intent and sets userId, and both go
 * into the signed URL that loadOrderDetail requests. A parsed order is handed to showOrder, which
 * adds a phone button to the title bar and builds a two-tab pager of status and detail fragments
 * from the same OrderData. A failed or empty response shows the empty view, and a network error
 * offers a retry that repeats the whole request.
 */
package com.zalnelix.phone.android.yaodian.order.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.order.entity.OrderData;
import com.zalnelix.phone.android.yaodian.order.fragment.OrderDetailFragment;
import com.zalnelix.phone.android.yaodian.order.fragment.OrderStatusFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseFragmentActivity;
import com.zalnelix.phone.android.yaodian.pubblico.adapter.TabFragmentAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 注释:订单详情
 */
public class OrderDetailActivity extends BaseFragmentActivity {
    /**
     * Holds this activity, for building the phone dialog and dialing from its click listeners.
     */
    private Context context;

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private TabFragmentAdapter pagerAdapter;
    private String orderId = "";
    /**
     * Tab titles in the same order as the fragments added in initPager: status first, then detail.
     */
    private String titles[] = new String[]{"订单状态", "订单详情"};
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initBackButton();
        showTitle("订单详情");
        orderId = getIntent().getStringExtra("orderId");
        // Set before loadOrderDetail, which puts userId into the request URL together with
        // orderId.
        userId = getUserId2();
        context = this;
        initViews();
        loadOrderDetail();
    }

    private void initViews() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tl_order);
        viewPager = (ViewPager) findViewById(R.id.pager_list);
    }

    /**
     * 注释：初始化数据
     */
    public void loadOrderDetail() {

        String url = ApiUrls.buildSignedUrl(ApiUrls.orderDetailUrl, orderId, userId);
        LogUtils.w("url==========" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // The loading indicator is hidden before the response is checked, so it goes away
                // on the data path and on both empty-view paths.
                hideLoading();
                LogUtils.e("result=" + response);
                if (JsonResponseParser.isSuccess(response)) {
                    OrderData orderData = JsonResponseParser.parse(response, OrderData.class);
                    // The phone button and pager appear only when parsing returns an order; a null
                    // result is treated like a failed response.
                    if (orderData != null) showOrder(orderData);
                    else showEmptyView();
                } else {
                    showEmptyView();
                }
            }

            @Override
            public void onError(Exception e) {
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry repeats the full request, so a later success calls showOrder
                        // and initPager again.
                        loadOrderDetail();
                    }
                });
            }
        });
    }

    private void showOrder(final OrderData data) {
        showRightImageButton(R.drawable.phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneDialog(data);
            }
        });
        initPager(data);
    }


    /**
     * 注释：选择拨打电话的对话框
     */
    private void showPhoneDialog(final OrderData data) {
        // The dialog is pinned to the bottom of the screen at full width, with the decor padding
        // cleared so its content reaches the edges.
        final Dialog dialog = new Dialog(context, R.style.ShareDialogStyle);
        dialog.setContentView(R.layout.pubblico_select_phone);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        window.setAttributes(lp);

        TextView take_photo = (TextView) (window.getDecorView().findViewById(R.id.take_photo));
        // The take_photo view is used here for the customer-service number, and a tap dials that
        // number and then closes the dialog.
        take_photo.setText("客服：" + data.orderInfo.customerPhone);
        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.dialPhone(context, data.orderInfo.customerPhone);
                dialog.dismiss();
            }
        });

        ((TextView) (window.getDecorView().findViewById(R.id.tv_secret))).setText("药店：" + data.orderInfo.servicePhone);
        window.getDecorView().findViewById(R.id.tv_secret).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Dials the store number shown in tv_secret, then closes the dialog; the cancel
                // view only closes it.
                ActivityLauncher.dialPhone(context, data.orderInfo.servicePhone);
                dialog.dismiss();
            }
        });

        window.getDecorView().findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void initPager(OrderData orderData) {
        // Clearing first keeps exactly two fragments when initPager runs again after a retry,
        // matching the two titles.
        fragments.clear();
        // Each fragment is built from the same OrderData, so both tabs show the order from one
        // response.
        fragments.add(new OrderStatusFragment().newInstance(orderData));
        fragments.add(new OrderDetailFragment().buildFragment(orderData));
        hideLoading();
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles, null);
        viewPager.setAdapter(pagerAdapter);
        // The pager is set to the status tab before the tab strip is linked, so the strip starts
        // on that tab.
        viewPager.setCurrentItem(0);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking resumes here and is paused in onPause, and the two calls must stay paired.
        AnalyticsTracker.resumeTracking(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }


}
