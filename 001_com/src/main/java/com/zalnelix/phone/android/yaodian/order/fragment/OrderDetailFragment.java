/*
 * Shows one order's details from an OrderData passed in as a serialized argument: store, prices
 * and discounts, a delivery or in-store pickup section, the payment way, drugs, activities and
 * courier data. buildFragment packs the data under "data". onCreateView inflates the layout, looks
 * up the views and reads that argument back, and onActivityCreated then fills the views, so
 * binding runs after they exist. The layout holds both a delivery and a pickup section, and
 * bindOrderData shows one and hides the other by the delivery name. A reorder button calls the
 * server and moves on to order confirmation, and the courier phone row opens a confirm dialog
 * before dialing.
 */
package com.zalnelix.phone.android.yaodian.order.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.order.adapter.OrderActivityAdapter;
import com.zalnelix.phone.android.yaodian.order.adapter.OrderDrugAdapter;
import com.zalnelix.phone.android.yaodian.order.entity.OrderData;
import com.zalnelix.phone.android.yaodian.order.entity.OrderInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.LoadingDialog;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.activity.ConfirmOrderActivity;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class OrderDetailFragment extends BaseFragment {

    /**
     * Filled from the arguments in onCreateView. It stays null when no arguments were set, and
     * then bindOrderData leaves every view untouched.
     */
    private OrderData orderData;

    private View rootView;
    private TextView tvOneMore, tvStoreName, tvDeliverPrice, tvTotalPriceOriginal, tvPriceFinal,
            tvPreferentialPrice, tvHopeTime, tvName, tvPhone, tvAddress, tvOrderNum, tvOrderTime,
            tvPayWay, tvLogistics, tvDeliveryFee, tvExpressName, tvExpressNumber,
            tvExpressCustomerService, tvLogisticsInfo;
    private ListView lvDrug, lvActivity;
    private LinearLayout llExpressInfo;
    private View viewActivityLine, viewPeisongParent;

    // 到店自提
    private View viewZitiParent, viewZitiAddress, viewStorePhone;
    private TextView tvZitiStoreName, tvZitiStoreAddress, tvZitiStorePhone;

    /**
     * Formats with two decimals and at least one integer digit: 3.5 gives "3.50" and 0 gives
     * "0.00".
     */
    private DecimalFormat priceFormat = new DecimalFormat("##0.00");

    /**
     * Kept so that a new customer-service request first dismisses a dialog that is still open.
     */
    private ConfirmDialog dialog;

    /**
     * Builds a fresh fragment and uses nothing from the instance it is called on. The key "data"
     * must match the one read in onCreateView.
     */
    public Fragment buildFragment(OrderData orderDataNew) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", orderDataNew);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_detail_page, null);
        initViews();
        // Views are looked up first and the argument is read afterwards; the data itself is bound
        // later, in onActivityCreated.
        if (getArguments() != null) {
            orderData = (OrderData) getArguments().getSerializable("data");
        }
        return rootView;
    }

    private void initViews() {
        tvOneMore = (TextView) rootView.findViewById(R.id.tv_oneMore);
        tvStoreName = (TextView) rootView.findViewById(R.id.tv_storeName);
        tvDeliverPrice = (TextView) rootView.findViewById(R.id.tv_deliverPrice);
        tvTotalPriceOriginal = (TextView) rootView.findViewById(R.id.tv_total_price_original);
        tvPriceFinal = (TextView) rootView.findViewById(R.id.tv_price_final);
        tvPreferentialPrice = (TextView) rootView.findViewById(R.id.tv_preferential_price);
        tvHopeTime = (TextView) rootView.findViewById(R.id.tv_hopeTime);
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvPhone = (TextView) rootView.findViewById(R.id.tv_phone);
        tvAddress = (TextView) rootView.findViewById(R.id.tv_address);
        tvOrderNum = (TextView) rootView.findViewById(R.id.tv_orderNum);
        tvOrderTime = (TextView) rootView.findViewById(R.id.tv_orderTime);
        tvPayWay = (TextView) rootView.findViewById(R.id.tv_payWay);
        tvLogistics = (TextView) rootView.findViewById(R.id.tv_logistics);
        tvDeliveryFee = (TextView) rootView.findViewById(R.id.tv_delivery_fee);
        tvExpressName = (TextView) rootView.findViewById(R.id.tv_express_name);
        tvExpressNumber = (TextView) rootView.findViewById(R.id.tv_express_number);
        tvExpressCustomerService = (TextView) rootView.findViewById(R.id.tv_express_customer_service);
        tvLogisticsInfo = (TextView) rootView.findViewById(R.id.tv_logistics_info);
        lvDrug = (ListView) rootView.findViewById(R.id.lv_drug);
        lvActivity = (ListView) rootView.findViewById(R.id.lv_activity);
        llExpressInfo = (LinearLayout) rootView.findViewById(R.id.ll_express_info);
        viewActivityLine = rootView.findViewById(R.id.view_activity_line);
        viewPeisongParent = rootView.findViewById(R.id.view_peisong_parent);

        viewZitiParent = rootView.findViewById(R.id.view_ziti_parent);
        // The pickup section starts hidden and is shown only for orders whose delivery name
        // contains 到店自提.
        viewZitiParent.setVisibility(View.GONE);
        viewZitiAddress = rootView.findViewById(R.id.view_ziti_address);
        tvZitiStoreName = (TextView) rootView.findViewById(R.id.tv_ziti_storeName);
        tvZitiStoreAddress = (TextView) rootView.findViewById(R.id.tv_ziti_storeAddress);
        tvZitiStorePhone = (TextView) rootView.findViewById(R.id.tv_ziti_storePhone);
        viewStorePhone = rootView.findViewById(R.id.view_store_phone);
    }

    /**
     * Logs an analytics event, shows a loading dialog that either callback dismisses, and requests
     * a URL signed from the order id, the current user id and the fixed "2". On a success reply it
     * opens ConfirmOrderActivity for the store; otherwise it shows the server's message.
     */
    private void reorder(final String orderId, final String storeId) {
        MobclickAgent.onEvent(getActivity(), "clickBuyOrderAgainBtn");
        LoadingDialog.showLoading(getActivity());
        String url = ApiUrls.buildSignedUrl(ApiUrls.URL_ORDER_AGAIN, orderId, getUserId(), "2");

        LogUtils.w("url========" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                LoadingDialog.dismissLoading();
                if (JsonResponseParser.isSuccess(s)) {
                    // The reply can arrive after the fragment has left its activity, and starting
                    // an activity then would fail, so the callback returns without doing anything.
                    if (!isAdded() || getActivity() == null) {
                        return;
                    }
                    Intent i = new Intent(getActivity(),
                            ConfirmOrderActivity.class);
                    i.putExtra("storeId", storeId);
                    i.putExtra("from", "orderAgain");
                    startActivity(i);
                } else {
                    ToastUtils.show(JsonResponseParser.getMsg(s));
                }
            }

            @Override
            public void onError(Exception e) {
                LoadingDialog.dismissLoading();
                ToastUtils.show("");
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views found in initViews exist before any text is set.
        bindOrderData();
    }

    /**
     * The orderInfo block fills the store, prices, delivery or pickup, payment, lists and reorder
     * button. The courier fields at the end are set whenever orderData exists, even when orderInfo
     * is null.
     */
    private void bindOrderData() {
        if (orderData != null) {
            if (orderData.orderInfo != null) {
                final OrderInfo orderInfo = orderData.orderInfo;
                tvStoreName.setText(orderInfo.storeName);
                tvStoreName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getActivity(), StoreDetailActivity.class);
                        i.putExtra("storeId", orderInfo.storeId);
                        getActivity().startActivity(i);
                    }
                });
                tvDeliverPrice.setText("¥ " + orderInfo.deliverPrice);
                // The total is the goods price plus the delivery price. Both are parsed in one
                // expression, so if either is not a number the total stays 0. For example, "12.5"
                // and "3" show "总计 ¥15.50".
                float totalPriceOriginal = 0;
                try {
                    totalPriceOriginal = Float.parseFloat(orderInfo.goodsPrice) + Float.parseFloat(orderInfo.deliverPrice);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                SpannableString totalText;
                totalText = new SpannableString("总计 " + "¥" + priceFormat.format(totalPriceOriginal));
                ForegroundColorSpan redColor = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.warmGreyFour));
                // The span 0..3 covers the two-character label and the space after it, greying the
                // label but not the amount.
                totalText.setSpan(redColor, 0, 3,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTotalPriceOriginal.setText(totalText);

                // The shown discount is discountKim plus salePrice, each taken as 0 when empty or
                // not a number. For example, "2" and "1.5" give "优惠 ¥3.50".
                float discountCart = 0;
                if (!TextUtils.isEmpty(orderInfo.discountKim)) {
                    try {
                        discountCart = Float.parseFloat(orderInfo.discountKim);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                float discountPlatform = 0;
                if (!TextUtils.isEmpty(orderInfo.salePrice)) {
                    try {
                        discountPlatform = Float.parseFloat(orderInfo.salePrice);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                SpannableString str;
                str = new SpannableString("优惠 " + "¥" + priceFormat.format(discountCart + discountPlatform));
                ForegroundColorSpan redColor2 = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.warmGreyFour));
                str.setSpan(redColor2, 0, 3,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvPreferentialPrice.setText(str);

                // This is a substring match, so any delivery name containing 到店自提 selects the
                // pickup layout and hides the express and delivery sections.
                if (orderInfo.deliverName.contains("到店自提")) {
                    tvLogisticsInfo.setText("物流信息");
                    llExpressInfo.setVisibility(View.GONE);
                    viewPeisongParent.setVisibility(View.GONE);
                    viewZitiParent.setVisibility(View.VISIBLE);

                    viewZitiAddress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getActivity(), StoreDetailActivity.class);
                            i.putExtra("storeId", orderInfo.storeId);
                            startActivity(i);
                        }
                    });
                    tvZitiStoreAddress.setText(orderInfo.storeAddress);
                    tvZitiStoreName.setText(orderInfo.storeName);
                    tvZitiStorePhone.setText(orderInfo.servicePhone);

                    // The phone row is hidden when there is no service phone, but its dial
                    // listener below is still attached.
                    if(TextUtils.isEmpty(orderInfo.servicePhone)){
                        viewStorePhone.setVisibility(View.GONE);
                    }
                    viewStorePhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityLauncher.dialPhone(getActivity(), orderInfo.servicePhone);
                        }
                    });

                } else {
                    tvLogisticsInfo.setText("物流信息（可去相应快递官网查询物流实时信息）");
                    llExpressInfo.setVisibility(View.VISIBLE);
                    viewPeisongParent.setVisibility(View.VISIBLE);
                    viewZitiParent.setVisibility(View.GONE);

                    // An expectedTime of "0" shows 立即配送 in place of a time; any other value is
                    // shown as received.
                    if ("0".equals(orderInfo.expectedTime)) {
                        tvHopeTime.setText("立即配送");
                    } else {
                        tvHopeTime.setText(orderInfo.expectedTime);
                    }

                    tvName.setText(orderInfo.userName);
                    tvPhone.setText(orderInfo.cellPhone);

                    // These two views are looked up here rather than in initViews because only the
                    // delivery branch uses them.
                    View viewAddressLine = rootView.findViewById(R.id.view_address_line);
                    View viewAddressParent = rootView.findViewById(R.id.view_address_parent);

                    // An empty address hides both the address row and its divider line.
                    if (TextUtils.isEmpty(orderInfo.address)) {
                        viewAddressLine.setVisibility(View.GONE);
                        viewAddressParent.setVisibility(View.GONE);
                    } else {
                        tvAddress.setText(orderInfo.address);
                    }

                    rootView.findViewById(R.id.rl_customer_service).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The courier mobile is read when the row is clicked, and the dialog
                            // opens only when that number is non-empty.
                            if (!TextUtils.isEmpty(orderData.deliverInfo.expMobile)) {
                                showCustomerServiceDialog(orderData.deliverInfo.expMobile);
                            }
                        }
                    });
                }

                tvPriceFinal.setText("¥" + orderInfo.totalPrice);
                tvOrderNum.setText(orderInfo.orderSn);
                // orderTime is parsed as a long and handed to DateUtils2 for display.
                tvOrderTime.setText(DateUtils2.formatDateTimeOf(Long.parseLong(orderInfo.orderTime), false));

                // Pay codes "1", "2" and "3" map to a payment label; any other value is shown raw.
                switch (orderInfo.payStatus) {
                    case "1":
                        tvPayWay.setText("微信支付");
                        break;
                    case "2":
                        tvPayWay.setText("支付宝支付");
                        break;
                    case "3":
                        tvPayWay.setText("Apple pay");
                        break;
                    default:
                        tvPayWay.setText(orderInfo.payStatus);
                        break;
                }

                // The drug list gets an adapter only when it has entries; otherwise it is left
                // without one.
                if (orderData.orderInfo.drugList != null
                        && orderData.orderInfo.drugList.size() > 0) {
                    lvDrug.setAdapter(new OrderDrugAdapter(getActivity(),
                            orderData.orderInfo.drugList));
                }

                // With no activities the list gets no adapter and the divider line above it is
                // hidden.
                if (orderData.ydActivityList != null
                        && orderData.ydActivityList.size() > 0) {
                    lvActivity.setAdapter(new OrderActivityAdapter(getActivity(), orderData.ydActivityList));
                } else {
                    viewActivityLine.setVisibility(View.GONE);
                }

                // The order and store ids are captured from orderInfo at bind time and passed to
                // reorder on each click.
                tvOneMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reorder(orderInfo.orderId, orderInfo.storeId);
                    }
                });
            }

            // These courier fields are also filled in pickup mode, where their container
            // llExpressInfo is hidden.
            tvLogistics.setText(orderData.deliverInfo.deliverName);
            tvDeliveryFee.setText("¥ " + orderData.deliverInfo.deliverPrice);
            tvExpressName.setText(orderData.deliverInfo.expName);
            tvExpressNumber.setText(orderData.deliverInfo.expSn);
            tvExpressCustomerService.setText(orderData.deliverInfo.expMobile);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here and the page end in onPause form a pair, so analytics measures the
        // time the page was visible.
        MobclickAgent.onPageStart("订单详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订单详情");
    }

    /**
     * Shows the courier number in a confirm dialog; confirming dials the number and then closes
     * the dialog.
     */
    private void showCustomerServiceDialog(final String phoneNumber) {

        // Dismissing the previous dialog keeps a single dialog on screen and leaves the field
        // pointing at the newest one.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new ConfirmDialog(getActivity());
        dialog.setMessage((CharSequence) ("快递客服：" + phoneNumber));
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!StringUtils.isEmpty(phoneNumber)) {
                    ActivityLauncher.dialPhone(context, phoneNumber);
                }
                // The callback's parameter named dialog hides the field, so the field is reached
                // through OrderDetailFragment.this.
                OrderDetailFragment.this.dialog.dismiss();
            }
        });

        dialog.show();
    }
}
