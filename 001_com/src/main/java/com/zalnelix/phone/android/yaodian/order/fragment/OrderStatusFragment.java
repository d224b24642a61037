/*
 * Shows one order's status timeline and a bottom bar of action icons. The icons' images,
 * visibility and click handlers depend on flag strings in the OrderData passed in under the "data"
 * argument. onCreateView reads that argument, and onActivityCreated then calls refreshViews, which
 * builds the list adapter and sets up each icon. Cancelling, confirming receipt and returning from
 * the comment or complaint screens all end in loadOrderData. That method fetches the order again,
 * replaces orderData and calls refreshViews again, so the whole page is rebuilt from the latest
 * server data.
 */
package com.zalnelix.phone.android.yaodian.order.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.order.activity.OrderComplaintActivity;
import com.zalnelix.phone.android.yaodian.order.activity.OrderDetailActivity;
import com.zalnelix.phone.android.yaodian.order.activity.OrderJudgeActivity;
import com.zalnelix.phone.android.yaodian.order.adapter.OrderStatusAdapter;
import com.zalnelix.phone.android.yaodian.order.entity.OrderData;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 订单状态
 */
public class OrderStatusFragment extends BaseFragment {

    /**
     * Set from the host in onActivityCreated; the cast throws ClassCastException if the fragment
     * is hosted by any other activity type.
     */
    private OrderDetailActivity orderDetailActivity;


    private Button logisticsButton;

    private RelativeLayout bottomLayout;
    private ImageView rightIcon;//右侧过程图标
    private ImageView confirmIcon;//取消订单或确认收货图标
    private ImageView suggestIcon;//建议、评论或联系商家图标
    private ImageView complainIcon;//投诉或联系客服图标
    private ListView statusListView;
    private OrderStatusAdapter statusAdapter;
    /**
     * Current order; each successful loadOrderData replaces it, and the click handlers read this
     * field when clicked, so they always see the latest replacement.
     */
    private OrderData orderData;
    /**
     * Copied from the argument once in onCreateView and used as the key for every reload.
     */
    private String orderId;

    /**
     * Stores the order in the new fragment's arguments under "data" so it is available again if
     * the fragment is re-created; the returned fragment is a new instance, not this one.
     */
    public OrderStatusFragment newInstance(OrderData orderData) {
        OrderStatusFragment fragment = new OrderStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",orderData);
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is the inherited field that initViews looks views up from, so it must be
        // inflated before initViews runs.
        rootView = inflater.inflate(R.layout.order_detail_status_page, null);

        initViews();
        // Arguments are required: refreshViews reads fields of orderData without a null check.
        if (getArguments() != null)
        {
            orderData = (OrderData) getArguments().getSerializable("data");
            orderId = orderData.orderInfo.orderId;
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refreshViews runs here rather than in onCreateView because at this point both the views
        // and orderData have been set.
        orderDetailActivity = (OrderDetailActivity) getActivity();
        refreshViews();
    }

    private void initViews() {
        logisticsButton = (Button) rootView.findViewById(R.id.bt_logistics_tracking);
        rightIcon = (ImageView) rootView.findViewById(R.id.iv_right);
        suggestIcon = (ImageView) rootView.findViewById(R.id.iv_suggest);
        complainIcon = (ImageView) rootView.findViewById(R.id.iv_complain);
        confirmIcon = (ImageView) rootView.findViewById(R.id.iv_confirm);
        statusListView = (ListView) rootView.findViewById(R.id.order_status_listview);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bottom);
    }

    private void refreshViews() {//刷新详情
        LogUtils.w("1=======" + orderData);
        LogUtils.w("2=======" + orderData.orderStatusList);
        LogUtils.e("orderData=" + new Gson().toJson(orderData));
        // A new adapter is built on every refresh from the current status list, so a reload
        // replaces the timeline contents.
        statusAdapter = new OrderStatusAdapter(getActivity(), orderData.orderStatusList);
        statusListView.setAdapter(statusAdapter);
        confirmIcon.setVisibility(View.GONE);
        // confirmIcon is reset first so a listener from a previous refresh does not stay attached.
        // The flag blocks below run in order, and later blocks override the visibility set by
        // earlier ones. For example, qxdd "1" with isComment "1" first shows confirmIcon as
        // cancel; the comment case then hides it and shows suggestIcon and complainIcon again.
        confirmIcon.setOnClickListener(null);


        //联系商家
        if (orderData.lxsj.equals("1")) {
            confirmIcon.setVisibility(View.GONE);//右侧如果按钮为联系商家，建议和投诉都存在
            suggestIcon.setVisibility(View.VISIBLE);//建议放在服务商电话
            complainIcon.setVisibility(View.VISIBLE);//投诉放在客服电话
            suggestIcon.setImageResource(R.drawable.icon_lxsj);
            suggestIcon.setOnClickListener(new View.OnClickListener() {//联系商家
                @Override
                public void onClick(View v) {
                    // Dials the service phone of whichever order is current at click time.
                    ActivityLauncher.dialPhone(getActivity(), orderData.orderInfo.servicePhone);
                }
            });
        }


        //联系客服
        if (orderData.lxkf.equals("1")) {
            confirmIcon.setVisibility(View.GONE);
            suggestIcon.setVisibility(View.VISIBLE);//建议放在服务商电话
            complainIcon.setVisibility(View.VISIBLE);//投诉放在客服电话
            // lxkf and ts both target complainIcon; when both are "1" the ts block runs later, so
            // its complaint image and handler win.
            complainIcon.setImageResource(R.drawable.icon_lxkf);
            complainIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.dialPhone(getActivity(), orderData.orderInfo.customerPhone);
                }
            });
        }

        //投诉
        if (orderData.ts.equals("1")) {
            confirmIcon.setVisibility(View.GONE);
            suggestIcon.setVisibility(View.VISIBLE);//建议放在服务商电话
            complainIcon.setVisibility(View.VISIBLE);//投诉放在客服电话
            complainIcon.setImageResource(R.drawable.icon_green_complain);
            complainIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "clickFeedbackOrderBtn");
                    Intent intent = new Intent(getActivity(), OrderComplaintActivity.class);
                    intent.putExtra("orderId", orderData.orderInfo.orderId);
                    intent.putExtra("phone", orderData.orderInfo.cellPhone);
                    // Request code 101; onActivityResult reloads the order for any request and
                    // result code, including a cancelled complaint.
                    startActivityForResult(intent, 101);
                }
            });
        }

        //确认收货
        if (orderData.qrsh.equals("1")) {
            // Confirm-receipt mode hides the contact icons so only confirmIcon shows, unless the
            // comment switch below shows them again.
            suggestIcon.setVisibility(View.GONE);
            complainIcon.setVisibility(View.GONE);
            confirmIcon.setVisibility(View.VISIBLE);
            confirmIcon.setImageResource(R.drawable.icon_confirm_accept);

            confirmIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on each click, and only its positive button sends the
                    // request.
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                    confirmDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirmReceipt();
                            dialog.dismiss();
                        }
                    });
                    confirmDialog.setMessage((CharSequence) "是否确认收货？");
                    confirmDialog.show();
                }
            });
        }


        //取消订单
        if (orderData.qxdd.equals("1")) {
            suggestIcon.setVisibility(View.GONE);
            complainIcon.setVisibility(View.GONE);
            confirmIcon.setVisibility(View.VISIBLE);
            confirmIcon.setImageResource(R.drawable.icon_cancle_order);
            // rightIcon shows a clock while cancelling is offered and a green check otherwise; it
            // is set on every refresh, so a reload after cancelling switches it.
            rightIcon.setImageResource(R.drawable.icon_bottom_clock);

            confirmIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                    confirmDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelOrder();
                            dialog.dismiss();
                        }
                    });
                    confirmDialog.setMessage((CharSequence) "是否取消订单？");
                    confirmDialog.show();
                }
            });
        } else {
            rightIcon.setImageResource(R.drawable.icon_green_correct);
        }

        //评论
        switch (orderData.isComment) {
            case "0":
                break;
            case "1":
                confirmIcon.setVisibility(View.GONE);
                suggestIcon.setVisibility(View.VISIBLE);//建议放在服务商电话
                complainIcon.setVisibility(View.VISIBLE);//投诉放在客服电话
                suggestIcon.setImageResource(R.drawable.icon_green_suggest);
                suggestIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getActivity(), "clickCommentOrderBtn");
                        Intent intent = new Intent(getActivity(), OrderJudgeActivity.class);
                        intent.putExtra("orderId", orderData.orderInfo.orderId);
                        intent.putExtra("storeId", orderData.orderInfo.storeId);
                        intent.putExtra("storeName", orderData.orderInfo.storeName);
                        intent.putExtra("storeAddress", orderData.orderInfo.storeAddress);
                        intent.putExtra("storePic", orderData.orderInfo.storePic);
                        // Request code 100; the result is not checked here because
                        // onActivityResult reloads regardless.
                        startActivityForResult(intent, 100);
                    }
                });
                break;
            case "2":
                confirmIcon.setVisibility(View.GONE);
                suggestIcon.setVisibility(View.VISIBLE);//建议放在服务商电话
                complainIcon.setVisibility(View.VISIBLE);//投诉放在客服电话
                suggestIcon.setImageResource(R.drawable.icon_already_suggest);
                break;
        }

        // Maps orderStatus to a layout case: "30" gives 0 and "110" gives 1. Any other status
        // stays -1 and leaves bottomLayout as it is.
        int cursorStatus = -1;
        switch (orderData.orderInfo.orderStatus) {
            case "30":
                cursorStatus = 0;
                break;
            case "110":
                cursorStatus = 1;
                break;
        }

        switch (cursorStatus) {
            case 0:
                // For status "30" the bottom bar is hidden only when lxkf is exactly "0"; for
                // "110" it is always hidden.
                if ("0".equals(orderData.lxkf)) {
                    bottomLayout.setVisibility(View.GONE);
                }
                break;
            case 1:
                bottomLayout.setVisibility(View.GONE);
                break;
        }

        //物流跟踪
        if ("0".equals(orderData.isTrack)) {
            // Only isTrack "0" hides the button; any other value, including null, shows it,
            // because the constant is on the left of equals.
            logisticsButton.setVisibility(View.GONE);
        } else {
            logisticsButton.setVisibility(View.VISIBLE);
            logisticsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The signed tracking URL is built from orderSn rather than orderId and opened
                    // in a web page without sharing.
                    LogUtils.e("url=" + ApiUrls.buildSignedUrl(ApiUrls.expressTraceUrl, orderData.orderInfo.orderSn));
                    ActivityLauncher.openWebNoShare(getActivity(), "物流跟踪", ApiUrls.buildSignedUrl(ApiUrls.expressTraceUrl, orderData.orderInfo.orderSn));
                }
            });
        }
    }


    /**
     * Sends orderId, status "60" and userId to setOrderStatusUrl. A response code of "0" shows
     * success and reloads the order; any other code only shows a failure toast.
     */
    private void cancelOrder() {
        MobclickAgent.onEvent(getActivity(), "clickCancelOrderBtn");
        String url = ApiUrls.buildSignedUrl(ApiUrls.setOrderStatusUrl, orderData.orderInfo.orderId, "60", userId);
        LogUtils.e("=========" + url);
        // Both callbacks dismiss this same LoadingDialog, so the spinner closes whether the
        // request succeeds or fails.
        LoadingDialog.showLoading(getActivity());
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String returnJson) {
                LoadingDialog.dismissLoading();

                switch (JsonResponseParser.getCode(returnJson)) {
                    case "0":
                        ToastUtils.showMessage("取消订单成功");
                        loadOrderData();
                        break;

                    default:
                        ToastUtils.showMessage("取消订单失败");
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                LoadingDialog.dismissLoading();
                ToastUtils.showMessageRes(R.string.network_error);
            }
        });
    }

    /**
     * Same flow as cancelOrder, but sends status "50" and uses the inherited showLoading and
     * hideLoading.
     */
    private void confirmReceipt() {
        //确认收货
        String url = ApiUrls.buildSignedUrl(ApiUrls.setOrderStatusUrl, orderData.orderInfo.orderId, "50", userId);
        LogUtils.e("=========" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String returnJson) {
                hideLoading();
                switch (JsonResponseParser.getCode(returnJson)) {
                    case "0":
                        ToastUtils.showMessage("确认收货成功");
                        loadOrderData();
                        break;

                    default:
                        ToastUtils.showMessage("确认收货失败");
                        break;
                }
            }

            @Override
            public void onError(Exception error) {
                hideLoading();
                ToastUtils.showMessageRes(R.string.network_error);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so analytics counts the time
        // the page is in the foreground.
        MobclickAgent.onPageStart("订单状态");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订单状态");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after every returned activity, whatever the request or result code, so the page
        // reflects changes made in the comment (100) or complaint (101) screen.
        loadOrderData();
    }


    /**
     * Fetches the order by orderId and userId. A success response that parses replaces orderData
     * and redraws the page. A non-success response or a null parse keeps the old data and views. A
     * network error shows the error view, whose retry calls this method again.
     */
    private void loadOrderData() {
        //重新加载订单详情
        String url = ApiUrls.buildSignedUrl(ApiUrls.orderDetailUrl, orderId, userId);
        LogUtils.w("url==========" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String returnJson) {
                hideLoading();
                if(JsonResponseParser.isSuccess(returnJson)){
                    orderData = JsonResponseParser.parse(returnJson, OrderData.class);
                    if (orderData == null)
                        return;
                    refreshViews();
                }
            }

            @Override
            public void onError(Exception error) {
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadOrderData();
                    }
                });
            }
        });
    }
}
