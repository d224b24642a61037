/*
 * Shows an order's status history and the action buttons at its bottom, using an OrderData
 * argument and the hosting OrderDetailActivity. onCreateView inflates the layout and reads the
 * order. onActivityCreated then keeps the host and calls updateButtons, which fills the status
 * list and sets each button's visibility, image and click handler from the order's flag fields.
 * Cancel and confirm-receipt ask in a dialog, then send a signed status request whose callback
 * asks the activity to reload the order. The complaint and rating screens are started for a
 * result, and coming back reloads the order and reapplies the buttons.
 */
package com.zalnelix.phone.android.yaodian.order.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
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
import com.zalnelix.phone.android.yaodian.order.activity.OrderComplaintActivity;
import com.zalnelix.phone.android.yaodian.order.activity.OrderJudgeActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailStatusPage extends BaseFragment {

    /**
     * Rebuilt on every updateButtons call from the order's status list.
     */
    OrderStatusAdapter statusAdapter;
    private View rootView;

    /**
     * Read by the nested listeners and callbacks through their page reference for the order's ids,
     * phones and store details.
     */
    OrderData orderData;
    private ListView statusListView;
    List<OrderStatus> statusList = new ArrayList<>();
    // 底部状态区域
    private ImageView bottomIcon;
    /**
     * suggestButton and complainButton are shown as a pair and confirmButton alone; updateButtons
     * switches between these two layouts.
     */
    private ImageView suggestButton;
    private ImageView complainButton;
    private ImageView confirmButton;


    /**
     * Set in onActivityCreated; the callbacks and onActivityResult call its loadOrderDetail.
     */
    OrderDetailActivity orderActivity;

    /**
     * The order goes in under "data", the key onCreateView reads back.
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

        // Inflated with no parent, so the root's XML layout params are not resolved against the
        // container.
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

        // The cast requires the host to be an OrderDetailActivity; any other host throws
        // ClassCastException here.
        orderActivity = (OrderDetailActivity) getActivity();


        // Runs after onCreateView, so the views and orderData are already set.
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
     * The checks run in a fixed order, and each later match overrides the visibility, images and
     * handlers set by earlier ones. For example, with lxsj "1", qrsh "1" and no later flag set,
     * only the confirm button shows, with the receipt image. Views that no check touches keep
     * their previous state, including state from an earlier call.
     */
    final void updateButtons() {
        // 根据状态显示联系商家、联系客服、投诉、确认收货、取消订单、评价等按钮
        LogUtils.w("1=======" + orderData);
        LogUtils.w("2=======" + orderData.orderStatusList);
        // orderData must already be set; the list reflects the order as it stands when this runs.
        statusAdapter = new OrderStatusAdapter(getActivity(), orderData.orderStatusList);
        statusListView.setAdapter(statusAdapter);


        // 联系商家
        if (orderData.lxsj.equals("1")) {
            // Contact store shows the button pair and makes suggestButton dial the store's
            // servicePhone.
            confirmButton.setVisibility(View.GONE);
            suggestButton.setVisibility(View.VISIBLE);
            complainButton.setVisibility(View.VISIBLE);
            suggestButton.setImageResource(R.drawable.icon_lxsj);
            suggestButton.setOnClickListener(new ContactStoreClickListener(this));
        }

        // 联系客服
        if (orderData.lxkf.equals("1")) {
            // Contact service shows the same pair and makes complainButton dial customerPhone.
            confirmButton.setVisibility(View.GONE);
            suggestButton.setVisibility(View.VISIBLE);
            complainButton.setVisibility(View.VISIBLE);
            complainButton.setImageResource(R.drawable.icon_lxkf);
            complainButton.setOnClickListener(new ContactServiceClickListener(this));
        }
        // 投诉
        if (orderData.ts.equals("1")) {
            // Complaint reuses complainButton, so when both flags are set it replaces the
            // contact-service image and handler.
            confirmButton.setVisibility(View.GONE);
            suggestButton.setVisibility(View.VISIBLE);
            complainButton.setVisibility(View.VISIBLE);
            complainButton.setImageResource(R.drawable.icon_green_complain);
            complainButton.setOnClickListener(new ComplainClickListener(this));
        }
        // 确认收货
        if (orderData.qrsh.equals("1")) {
            // Receipt hides the pair and shows confirmButton alone, which asks before confirming
            // receipt.
            suggestButton.setVisibility(View.GONE);
            complainButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setImageResource(R.drawable.icon_confirm_accept);
            confirmButton.setOnClickListener(new ConfirmReceiptClickListener(this));
        }

        // 取消订单
        if (orderData.qxdd.equals("1")) {
            // Cancel takes confirmButton over from receipt when both flags are set. The bottom
            // icon depends only on this flag.
            suggestButton.setVisibility(View.GONE);
            complainButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setImageResource(R.drawable.icon_cancle_order);
            bottomIcon.setImageResource(R.drawable.icon_bottom_clock);
            confirmButton.setOnClickListener(new CancelOrderClickListener(this));
        } else {
            bottomIcon.setImageResource(R.drawable.icon_green_correct);
        }

        // "1" offers rating through suggestButton. "2" shows the already-rated image but sets no
        // new handler, so suggestButton keeps any handler set earlier. Other values leave the
        // buttons as the checks above left them.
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


    /**
     * Runs after the user accepts CancelOrderClickListener's dialog. It sends status "60" for this
     * order and the user id through the signed status URL; CancelOrderCallback dismisses the
     * loading dialog and reloads the order when the code is "0".
     */
    final void cancelOrder() {
        MobclickAgent.onEvent(this.getActivity(), "clickCancelOrderBtn");


        String url = ApiUrls.buildSignedUrl(ApiUrls.setOrderStatusUrl, orderData.orderInfo.orderId, "60", userId);
        LogUtils.e("=========" + url);

        LoadingDialog.showLoading(getActivity());

        HttpClient2.get2(url, new CancelOrderCallback(this));
    }


    /**
     * Uses the same status endpoint as cancelOrder, but with status "50", after receipt is
     * confirmed. This path uses the fragment's showLoading, which ConfirmReceiptCallback pairs
     * with hideLoading.
     */
    final void updateOrderStatus() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.setOrderStatusUrl, orderData.orderInfo.orderId, "50", userId);
        LogUtils.e("=========" + url);
        showLoading();
        HttpClient2.get2(url, new ConfirmReceiptCallback(this));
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
     * Runs for any request and result code, including 100 from rating and 101 from complaint. It
     * asks the activity to reload the order, then reapplies the buttons from orderData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        orderActivity.loadOrderDetail();
        updateButtons();

    }

    /** Calls the store. */
    static class ContactStoreClickListener implements View.OnClickListener {
        private final OrderDetailStatusPage page;

        ContactStoreClickListener(OrderDetailStatusPage page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            // Dials the store's servicePhone, while ContactServiceClickListener dials
            // customerPhone.
            ActivityLauncher.dialPhone(page.getActivity(), page.orderData.orderInfo.servicePhone);
        }
    }

    /** Calls customer service. */
    static class ContactServiceClickListener implements View.OnClickListener {
        private final OrderDetailStatusPage page;

        ContactServiceClickListener(OrderDetailStatusPage page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            ActivityLauncher.dialPhone(page.getActivity(), page.orderData.orderInfo.customerPhone);
        }
    }

    /** Opens the complaint about the order; coming back reloads it. */
    static class ComplainClickListener implements View.OnClickListener {
        private final OrderDetailStatusPage page;

        ComplainClickListener(OrderDetailStatusPage page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(page.getActivity(), "clickFeedbackOrderBtn");
            Intent intent = new Intent(page.getActivity(), OrderComplaintActivity.class);
            intent.putExtra("orderId", page.orderData.orderInfo.orderId);
            // The order id and the buyer's cell phone go to the complaint screen; request code 101
            // brings the result back to onActivityResult.
            intent.putExtra("phone", page.orderData.orderInfo.cellPhone);
            page.startActivityForResult(intent, 101);
        }
    }

    /** Asks, then confirms the receipt. */
    static class ConfirmReceiptClickListener implements View.OnClickListener {
        private final OrderDetailStatusPage page;

        ConfirmReceiptClickListener(OrderDetailStatusPage page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            // Receipt is confirmed only from the dialog's positive button, which starts the
            // request and then closes the dialog.
            ConfirmDialog dialog = new ConfirmDialog(page.getActivity());
            dialog.setMessage("是否确认收货？");
            dialog.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    page.updateOrderStatus();
                    d.dismiss();
                }
            });
            dialog.show();
        }
    }

    /** Asks, then cancels the order. */
    static class CancelOrderClickListener implements View.OnClickListener {
        private final OrderDetailStatusPage page;

        CancelOrderClickListener(OrderDetailStatusPage page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            // Cancellation happens only from the dialog's positive button, which starts the
            // request and then closes the dialog.
            ConfirmDialog dialog = new ConfirmDialog(page.getActivity());
            dialog.setMessage("是否取消订单？");
            dialog.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    page.cancelOrder();
                    d.dismiss();
                }
            });
            dialog.show();
        }
    }

    /** Opens the rating of the order's store; coming back reloads it. */
    static class CommentClickListener implements View.OnClickListener {
        private final OrderDetailStatusPage page;

        CommentClickListener(OrderDetailStatusPage page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(page.getActivity(), "clickCommentOrderBtn");
            // The rating screen gets the order id and the store's id, name, address and picture;
            // request code 100 brings the result back to onActivityResult.
            Intent intent = new Intent(page.getActivity(), OrderJudgeActivity.class);
            intent.putExtra("orderId", page.orderData.orderInfo.orderId);
            intent.putExtra("storeId", page.orderData.orderInfo.storeId);
            intent.putExtra("storeName", page.orderData.orderInfo.storeName);
            intent.putExtra("storeAddress", page.orderData.orderInfo.storeAddress);
            intent.putExtra("storePic", page.orderData.orderInfo.storePic);
            page.startActivityForResult(intent, 100);
        }
    }

    /** The cancellation's answer: the order is loaded again once it is cancelled. */
    static class CancelOrderCallback extends HttpCallback {
        private final OrderDetailStatusPage page;

        CancelOrderCallback(OrderDetailStatusPage page) {
            this.page = page;
        }

        @Override
        public void onSuccess(String result) {
            LoadingDialog.dismissLoading();
            // Success means a code of exactly "0"; any other code shows a failure toast and
            // nothing is reloaded.
            if ("0".equals(JsonResponseParser.getCode(result))) {
                ToastUtils.showMessage("取消订单成功");
                // The reload goes through the host activity that onActivityCreated stored.
                page.orderActivity.loadOrderDetail();
            } else {
                ToastUtils.showMessage("取消订单失败");
            }
        }

        @Override
        public void onError(Exception e) {
            LoadingDialog.dismissLoading();
            ToastUtils.showMessageRes(R.string.network_error);
        }
    }

    /** The receipt's answer: the order is loaded again once it is received. */
    static class ConfirmReceiptCallback extends HttpCallback {
        private final OrderDetailStatusPage page;

        ConfirmReceiptCallback(OrderDetailStatusPage page) {
            this.page = page;
        }

        @Override
        public void onSuccess(String result) {
            // hideLoading pairs with the showLoading in updateOrderStatus, so the indicator closes
            // on both success and error.
            page.hideLoading();
            if ("0".equals(JsonResponseParser.getCode(result))) {
                ToastUtils.showMessage("确认收货成功");
                page.orderActivity.loadOrderDetail();
            } else {
                ToastUtils.showMessage("确认收货失败");
            }
        }

        @Override
        public void onError(Exception e) {
            page.hideLoading();
            ToastUtils.showMessageRes(R.string.network_error);
        }
    }
}
