/*
 * Shows one order's details from an OrderData argument: store, prices, delivery or pickup details,
 * order number, time, payment method, drug and activity lists, and a buy-again button. newInstance
 * stores the order in the arguments. onCreateView inflates the layout, looks up the views in
 * initViews and reads the order back. onActivityCreated then calls bindData, so the views and the
 * order exist before any text is set. Click handling sits in static nested classes that keep a
 * reference to the page. The buy-again path sends a signed request; its callback opens order
 * confirmation on success or shows the server's message otherwise.
 */
package com.zalnelix.phone.android.yaodian.order.fragment;

import android.os.Bundle;
import android.content.Intent;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.order.adapter.OrderActivityAdapter;
import com.zalnelix.phone.android.yaodian.order.adapter.OrderDrugAdapter;
import com.zalnelix.phone.android.yaodian.order.entity.OrderData;
import com.zalnelix.phone.android.yaodian.order.entity.OrderInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.store.activity.ConfirmOrderActivity;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * 订单详情页面
 */
public class OrderDetailPage extends BaseFragment {

    private View rootView;
    /**
     * Assigned once in initViews and filled later by bindData, so they are null until onCreateView
     * has run.
     */
    private TextView oneMoreView, storeNameView, deliverPriceView, totalPriceOriginalView, finalPriceView, discountView, hopeTimeView, nameView, phoneView, addressView, orderNumView, orderTimeView, payWayView;
    private ListView drugListView, activityListView;
    private View activityLineView, peisongParentView, zitiParentView;

    /**
     * Set in onCreateView from the "data" argument; when no arguments exist it stays null and
     * bindData leaves the layout unfilled.
     */
    private OrderData orderData;

    /**
     * At least one integer digit and exactly two decimals, e.g. 12.5 prints as 12.50 and 0.3 as
     * 0.30; used for the total and the discount only.
     */
    private DecimalFormat priceFormat = new DecimalFormat("##0.00");
    private TextView zitiStoreNameView, zitiStoreAddressView, zitiStorePhoneView;
    private View storePhoneLayout;
    private View zitiAddressView;

    /**
     * The order goes in under "data", the key onCreateView reads back, so both sides must keep the
     * same key.
     */
    public static Fragment newInstance(OrderData orderData) {
        OrderDetailPage page = new OrderDetailPage();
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
        rootView = inflater.inflate(R.layout.fragment_order_detail_page, null);
        initViews();

        // The order is read after the views are found; bindData needs both and runs later, from
        // onActivityCreated.
        if (getArguments() != null) {
            orderData = (OrderData) getArguments().getSerializable("data");
        }
        return rootView;
    }

    private void initViews() {
        oneMoreView = (TextView) rootView.findViewById(R.id.tv_oneMore);

        storeNameView = (TextView) rootView.findViewById(R.id.tv_storeName);
        deliverPriceView = (TextView) rootView.findViewById(R.id.tv_deliverPrice);
        totalPriceOriginalView = (TextView) rootView.findViewById(R.id.tv_total_price_original);
        finalPriceView = (TextView) rootView.findViewById(R.id.tv_price_final);
        discountView = (TextView) rootView.findViewById(R.id.tv_price_youhui);

        hopeTimeView = (TextView) rootView.findViewById(R.id.tv_hopeTime);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        phoneView = (TextView) rootView.findViewById(R.id.tv_phone);
        addressView = (TextView) rootView.findViewById(R.id.tv_address);
        orderNumView = (TextView) rootView.findViewById(R.id.tv_orderNum);
        orderTimeView = (TextView) rootView.findViewById(R.id.tv_orderTime);
        payWayView = (TextView) rootView.findViewById(R.id.tv_payWay);
        drugListView = (ListView) rootView.findViewById(R.id.lv_drug);
        activityListView = (ListView) rootView.findViewById(R.id.lv_activity);
        activityLineView = rootView.findViewById(R.id.view_activity_line);
        peisongParentView = rootView.findViewById(R.id.view_peisong_parent);
        zitiParentView = rootView.findViewById(R.id.view_ziti_parent);
        // The pickup section starts hidden; bindData shows exactly one of the delivery and pickup
        // sections.
        zitiParentView.setVisibility(View.GONE);
        zitiAddressView = rootView.findViewById(R.id.view_ziti_address);
        zitiStoreNameView = (TextView) rootView.findViewById(R.id.tv_ziti_storeName);
        zitiStoreAddressView = (TextView) rootView.findViewById(R.id.tv_ziti_storeAddress);
        zitiStorePhoneView = (TextView) rootView.findViewById(R.id.tv_ziti_storePhone);
        storePhoneLayout = rootView.findViewById(R.id.view_store_phone);
    }

    /**
     * Logs an analytics event, shows the loading dialog and requests the buy-again endpoint. The
     * first argument goes into the signed URL together with the user id and the fixed value "2".
     * The second argument is handed to BuyAgainCallback, which passes it as the "storeId" extra of
     * the confirmation screen. The callback dismisses the loading dialog on both success and
     * error.
     */
    private void buyOrderAgain(final String storeId, final String drugStoreId) {
        MobclickAgent.onEvent(this.getActivity(), "clickBuyOrderAgainBtn");


        LoadingDialog.showLoading(getActivity());

        String url = ApiUrls.buildSignedUrl(ApiUrls.URL_ORDER_AGAIN, storeId, getUserId(), "2");
        LogUtils.w("url========" + url);

        HttpClient2.get2(url, new BuyAgainCallback(this, drugStoreId));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding waits for the activity because it reads colors from getActivity() resources and
        // builds the list adapters with it.
        bindData();
    }

    private void bindData() {
        // Without an order or its info nothing is bound, and the layout keeps its default
        // contents.
        if (orderData == null || orderData.orderInfo == null) {
            return;
        }
        final OrderInfo orderInfo = orderData.orderInfo;


        storeNameView.setText(orderInfo.storeName);

        storeNameView.setOnClickListener(new StoreNameClickListener(this, orderInfo));

        deliverPriceView.setText(orderInfo.deliverPrice);

        // 任一价格解析失败时总计按 0 显示
        float totalPriceOriginal;
        // Example: goodsPrice "30" and deliverPrice "5.5" give 35.5, which is shown as 总计 ￥35.50.
        try {
            totalPriceOriginal = Float.parseFloat(orderInfo.goodsPrice) + Float.parseFloat(orderInfo.deliverPrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            totalPriceOriginal = 0;
        }

        SpannableString spannableString = new SpannableString("总计 \uFFE5" + priceFormat.format(totalPriceOriginal));
        // The span covers characters 0 to 3, the label and its space, so only "总计 " is greyed and
        // the amount keeps the view's own color.
        spannableString.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.warmGreyFour)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalPriceOriginalView.setText(spannableString);


        // An empty or unparsable discount counts as 0, and the sale price below is handled the
        // same way, so one bad field does not zero the other.
        float discountKim = 0;
        if (!TextUtils.isEmpty(orderInfo.discountKim)) {
            try {
                discountKim = Float.parseFloat(orderInfo.discountKim);
            } catch (NumberFormatException e) {
                e.printStackTrace();

            }
        }


        float salePrice = 0;
        if (!TextUtils.isEmpty(orderInfo.salePrice)) {
            try {
                salePrice = Float.parseFloat(orderInfo.salePrice);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The shown discount is the sum of both, e.g. salePrice 3 and discountKim 2 show 优惠 ￥5.00,
        // with the same three-character grey span as the total.
        float totalDiscount = salePrice + discountKim;
        SpannableString spannableString1 = new SpannableString("优惠 \uFFE5" + priceFormat.format(totalDiscount));
        spannableString1.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.warmGreyFour)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        discountView.setText(spannableString1);

        // Orders whose delivery name contains 到店自提 show the pickup section with the store's name,
        // address and phone; every other order shows the delivery section.
        if (orderInfo.deliverName.contains("到店自提")) {
            peisongParentView.setVisibility(View.GONE);
            zitiParentView.setVisibility(View.VISIBLE);

            zitiAddressView.setOnClickListener(new ZitiAddressClickListener(this, orderInfo));


            zitiStoreAddressView.setText(orderInfo.storeAddress);
            zitiStoreNameView.setText(orderInfo.storeName);
            zitiStorePhoneView.setText(orderInfo.servicePhone);

            // The phone row is hidden when the store has no service phone; a gone view receives no
            // clicks, so the listener set below acts only when a number exists.
            if (TextUtils.isEmpty(orderInfo.servicePhone)) {
                storePhoneLayout.setVisibility(View.GONE);
            }

            storePhoneLayout.setOnClickListener(new StorePhoneClickListener(this, orderInfo));
        } else {
            peisongParentView.setVisibility(View.VISIBLE);
            zitiParentView.setVisibility(View.GONE);

            // An expected time of "0" means immediate delivery; any other value is shown as it
            // arrives.
            if ("0".equals(orderInfo.expectedTime)) {
                hopeTimeView.setText("立即配送");
            } else {
                hopeTimeView.setText(orderInfo.expectedTime);
            }

            nameView.setText(orderInfo.userName);
            phoneView.setText(orderInfo.cellPhone);

            // These two views are looked up here rather than in initViews; both are hidden
            // together when the order has no address.
            View view_address_line = rootView.findViewById(R.id.view_address_line);
            View view_address_parent = rootView.findViewById(R.id.view_address_parent);
            if (TextUtils.isEmpty(orderInfo.address)) {
                view_address_line.setVisibility(View.GONE);
                view_address_parent.setVisibility(View.GONE);
            } else {
                addressView.setText(orderInfo.address);
            }
        }

        // The final price is shown as the server sends it, without the two-decimal formatting used
        // for the total and the discount.
        finalPriceView.setText("\uFFE5" + orderInfo.totalPrice);


        orderNumView.setText(orderInfo.orderSn);
        // orderTime is parsed with Long.parseLong before DateUtils2 formats it for display.
        orderTimeView.setText(DateUtils2.formatDateTimeOf(Long.parseLong(orderInfo.orderTime), false));
        // Codes 1, 2 and 3 map to payment names; any other code is shown as the raw string.
        switch (orderInfo.payStatus) {
            case "1":
                payWayView.setText("微信支付");
                break;
            case "2":
                payWayView.setText("支付宝支付");
                break;
            case "3":
                payWayView.setText("Apple pay");
                break;
            default:
                payWayView.setText(orderInfo.payStatus);
                break;
        }

        // The drug list gets an adapter only when it has entries; null or empty leaves the list
        // view without one.
        if (orderData.orderInfo.drugList != null && orderData.orderInfo.drugList.size() > 0) {
            drugListView.setAdapter(new OrderDrugAdapter(getActivity(), orderData.orderInfo.drugList));
        }

        // Without activities the list gets no adapter and the activity separator line is hidden.
        if (orderData.ydActivityList != null && orderData.ydActivityList.size() > 0) {
            activityListView.setAdapter(new OrderActivityAdapter(getActivity(), orderData.ydActivityList));
        } else {
            activityLineView.setVisibility(View.GONE);
        }

        // Buy again sends this order's id and store id through buyOrderAgain.
        oneMoreView.setOnClickListener(new OneMoreClickListener(this, orderInfo));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are paired in onResume and onPause, so analytics measure the
        // time spent on 订单详情.
        MobclickAgent.onPageStart("订单详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订单详情");
    }

    /** The answer to buying again: the order's goods are in the cart, so its store's order is confirmed. */
    static class BuyAgainCallback extends HttpCallback {
        private final OrderDetailPage page;
        /**
         * Store id carried from buyOrderAgain to the confirmation screen.
         */
        private final String storeId;

        BuyAgainCallback(OrderDetailPage page, String storeId) {
            this.page = page;
            this.storeId = storeId;
        }

        @Override
        public void onSuccess(String result) {
            // The dialog is dismissed before the answer is checked, so it closes on every outcome,
            // even when the page is already gone.
            LoadingDialog.dismissLoading();
            if (JsonResponseParser.isSuccess(result)) {
                // A fragment that was detached while the request ran has no activity to start
                // from, so the result is dropped.
                if (!page.isAdded() || page.getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(page.getActivity(), ConfirmOrderActivity.class);
                intent.putExtra("storeId", storeId);
                // The "from" extra tells ConfirmOrderActivity that it was opened by buy-again.
                intent.putExtra("from", "orderAgain");
                page.startActivity(intent);
            } else {
                // On a failed answer the server's own message is shown.
                ToastUtils.show(JsonResponseParser.getMsg(result));
            }
        }

        @Override
        public void onError(Exception e) {
            LoadingDialog.dismissLoading();
            ToastUtils.showRes(R.string.network_error);
        }
    }

    /** Opens the order's store. */
    static class StoreNameClickListener implements View.OnClickListener {
        private final OrderDetailPage page;
        /**
         * Order whose storeId the store detail screen receives.
         */
        private final OrderInfo orderInfo;

        StoreNameClickListener(OrderDetailPage page, OrderInfo orderInfo) {
            this.page = page;
            this.orderInfo = orderInfo;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(page.getActivity(), StoreDetailActivity.class);
            intent.putExtra("storeId", orderInfo.storeId);
            page.startActivity(intent);
        }
    }

    /** Opens the store where the order is picked up. */
    static class ZitiAddressClickListener extends StoreNameClickListener {
        /**
         * Reuses the store-name behaviour unchanged, so tapping the pickup address opens the same
         * store detail screen.
         */
        ZitiAddressClickListener(OrderDetailPage page, OrderInfo orderInfo) {
            super(page, orderInfo);
        }
    }

    /** Calls the store where the order is picked up. */
    static class StorePhoneClickListener implements View.OnClickListener {
        private final OrderDetailPage page;
        private final OrderInfo orderInfo;

        StorePhoneClickListener(OrderDetailPage page, OrderInfo orderInfo) {
            this.page = page;
            this.orderInfo = orderInfo;
        }

        @Override
        public void onClick(View v) {
            // Dials the store's servicePhone; bindData hides this row when that phone is empty.
            ActivityLauncher.dialPhone(page.getActivity(), orderInfo.servicePhone);
        }
    }

    /** Buys the order's goods again. */
    static class OneMoreClickListener implements View.OnClickListener {
        private final OrderDetailPage page;
        private final OrderInfo orderInfo;

        OneMoreClickListener(OrderDetailPage page, OrderInfo orderInfo) {
            this.page = page;
            this.orderInfo = orderInfo;
        }

        @Override
        public void onClick(View v) {
            // The order id is passed first and goes into the request URL; the store id is passed
            // second and becomes the confirmation screen's storeId.
            page.buyOrderAgain(orderInfo.orderId, orderInfo.storeId);
        }
    }
}
