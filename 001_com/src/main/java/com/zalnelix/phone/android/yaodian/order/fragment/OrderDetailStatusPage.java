package com.zalnelix.phone.android.yaodian.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.order.activity.OrderDetailActivity;
import com.zalnelix.phone.android.yaodian.order.adapter.OrderStatusAdapter;
import com.zalnelix.phone.android.yaodian.order.entity.OrderData;
import com.zalnelix.phone.android.yaodian.order.entity.OrderStatus;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailStatusPage extends BaseFragment {

    OrderStatusAdapter statusAdapter;
    private View rootView;

    OrderData orderData;
    private ListView statusListView;
    List<OrderStatus> statusList = new ArrayList<>();
    // 底部状态区域
    private ImageView bottomIcon;
    private ImageView suggestButton;
    private ImageView complainButton;
    private ImageView confirmButton;


    OrderDetailActivity orderActivity;

    /**
     * The key "data" must match the one read in onCreateView.
     */
    public static OrderDetailStatusPage newInstance(OrderData orderData) {
        OrderDetailStatusPage page = new OrderDetailStatusPage();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", orderData);
        page.setArguments(bundle);
        return page;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.order_detail_status_page, null);
        initViews();

        if (getArguments() != null) {
            orderData = (OrderData) getArguments().getSerializable("data");
        }
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be OrderDetailActivity, or this cast throws; onActivityResult relies on
        // it.
        orderActivity = (OrderDetailActivity) getActivity();


        // Needs orderData from onCreateView; there is no null check, so the fragment must be
        // created with data.
        updateButtons();

    }

    private void initViews() {
        statusListView = (ListView) rootView.findViewById(R.id.order_status_listview);
        bottomIcon = (ImageView) rootView.findViewById(R.id.icon_bottom);
        suggestButton = (ImageView) rootView.findViewById(R.id.button_suggest);
        complainButton = (ImageView) rootView.findViewById(R.id.button_complain);
        confirmButton = (ImageView) rootView.findViewById(R.id.button_confirm);

    }


    /**
     * Flags are checked in a fixed order and each later match overwrites visibility, images and
     * listeners set by earlier ones. For example, qrsh "1" hides the buttons lxsj showed, and
     * isComment, checked last, wins over all. Every flag must be non-null.
     */
    final void updateButtons() {
        // 根据状态显示联系商家、联系客服、投诉、确认收货、取消订单、评价等按钮
        LogUtils.w("1=======" + orderData);
        LogUtils.w("2=======" + orderData.orderStatusList);
        // A new adapter on every call, so a rerun after a refresh rebuilds the status list.
        statusAdapter = new OrderStatusAdapter(getActivity(), orderData.orderStatusList);
        statusListView.setAdapter(statusAdapter);


        // 联系商家
        if (orderData.lxsj.equals("1")) {
            confirmButton.setVisibility(View.GONE);
            suggestButton.setVisibility(View.VISIBLE);
            complainButton.setVisibility(View.VISIBLE);
            suggestButton.setImageResource(R.drawable.icon_lxsj);
            suggestButton.setOnClickListener(new ContactStoreClickListener(this));
        }

        // 联系客服
        if (orderData.lxkf.equals("1")) {
            confirmButton.setVisibility(View.GONE);
            suggestButton.setVisibility(View.VISIBLE);
            complainButton.setVisibility(View.VISIBLE);
            complainButton.setImageResource(R.drawable.icon_lxkf);
            complainButton.setOnClickListener(new ContactServiceClickListener(this));
        }
        // 投诉
        if (orderData.ts.equals("1")) {
            confirmButton.setVisibility(View.GONE);
            suggestButton.setVisibility(View.VISIBLE);
            complainButton.setVisibility(View.VISIBLE);
            complainButton.setImageResource(R.drawable.icon_green_complain);
            complainButton.setOnClickListener(new ComplainClickListener(this));
        }
        // 确认收货
        if (orderData.qrsh.equals("1")) {
            suggestButton.setVisibility(View.GONE);
            complainButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setImageResource(R.drawable.icon_confirm_accept);
            confirmButton.setOnClickListener(new ConfirmReceiptClickListener(this));
        }

        // 取消订单
        if (orderData.qxdd.equals("1")) {
            suggestButton.setVisibility(View.GONE);
            complainButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setImageResource(R.drawable.icon_cancle_order);
            // The clock icon appears only while the order can be cancelled; otherwise the check
            // icon is shown.
            bottomIcon.setImageResource(R.drawable.icon_bottom_clock);
            confirmButton.setOnClickListener(new CancelOrderClickListener(this));
        } else {
            bottomIcon.setImageResource(R.drawable.icon_green_correct);
        }

        if (orderData.isComment.equals("1")) {
            confirmButton.setVisibility(View.GONE);
            suggestButton.setVisibility(View.VISIBLE);
            complainButton.setVisibility(View.VISIBLE);
            suggestButton.setImageResource(R.drawable.icon_green_suggest);
            suggestButton.setOnClickListener(new CommentClickListener(this));

        } else if (orderData.isComment.equals("2")) {
            confirmButton.setVisibility(View.GONE);
            suggestButton.setVisibility(View.VISIBLE);
            complainButton.setVisibility(View.VISIBLE);
            suggestButton.setImageResource(R.drawable.icon_already_suggest);

        }
    }


    final void cancelOrder() {
        MobclickAgent.onEvent(this.getActivity(), "clickCancelOrderBtn");


        // Same endpoint as updateOrderStatus; only the status argument, "60" here and "50" there,
        // differs.
        String url = ApiUrls.buildSignedUrl(ApiUrls.UPDATE_ORDER_STATUS, orderData.orderInfo.orderId, "60", userId);
        LogUtils.e("=========" + url);

        LoadingDialog.showLoading(getActivity());

        requestData(url, new CancelOrderCallback(this));
    }


    final void updateOrderStatus() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.UPDATE_ORDER_STATUS, orderData.orderInfo.orderId, "50", userId);
        LogUtils.e("=========" + url);
        showProgress();
        requestData(url, new ConfirmReceiptCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("订单状态");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订单状态");
    }

    /**
     * Runs for every request and result code. The activity refreshes first, then the buttons are
     * rebuilt from this page's orderData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        orderActivity.refreshOrder();
        updateButtons();

    }
}
