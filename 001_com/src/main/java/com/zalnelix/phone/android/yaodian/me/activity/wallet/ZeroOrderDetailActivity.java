/*
 * Shows the detail of one order, whose id comes from the launching intent's "orderId" extra, and
 * lets the user act on it. onCreate binds the views and calls loadOrderDetail. That method fetches
 * the order from the server and passes the parsed OrderDetail to bindOrderInfo, which fills each
 * section, may start a countdown, and sets each action button's visibility and click handler from
 * server flags. Some buttons call requestOrderAction at once. Others open a screen with
 * startActivityForResult, whose result comes back through onActivityResult as either an order
 * action or a reload. pendingOrderId and pendingActionType must be set before requestOrderAction
 * runs, and every new ConfirmDialog here first dismisses the one held in the shared dialog field.
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.me.adapter.ZeroOrderDetailAdapter;
import com.zalnelix.phone.android.yaodian.order.activity.CancelOrderActivity;
import com.zalnelix.phone.android.yaodian.order.activity.OrderJudgeActivity;
import com.zalnelix.phone.android.yaodian.order.activity.RefundmentActivity;
import com.zalnelix.phone.android.yaodian.order.entity.OrderDetail;
import com.zalnelix.phone.android.yaodian.order.entity.OrderListInfo;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.activity.ConfirmPaymentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity whose header, amounts, address, goods list and button row are all rebuilt from the
 * latest OrderDetail each time loadOrderDetail succeeds.
 */
public class ZeroOrderDetailActivity extends BaseActivity {
    /**
     * ButterKnife fills the annotated views in onCreate, so none of them may be used before
     * ButterKnife.bind has run.
     */
    @BindView(R.id.lv_order_status)
    ImageView mOrderStatusIv;
    @BindView(R.id.tv_order_status)
    TextView mOrderStatusTv;
    @BindView(R.id.ll_countdown)
    View mCountdownV;
    @BindView(R.id.tv_countdown_text)
    TextView mCountdownTextTv;
    @BindView(R.id.tv_countdown_time)
    TextView mCountdownTimeTv;
    @BindView(R.id.rl_order_detail)
    View mOrderDetailV;
    @BindView(R.id.tv_order_number)
    TextView mOrderNumberTv;
    @BindView(R.id.tv_order_time)
    TextView mOrderTimeTv;
    @BindView(R.id.tv_receive_time)
    TextView mReceiveTimeTv;
    @BindView(R.id.tv_cancel_time)
    TextView mCancelTimeTv;
    @BindView(R.id.tv_cancel_reason)
    TextView mCancelReasonTv;
    @BindView(R.id.tv_delivery)
    TextView mDeliveryTv;
    @BindView(R.id.tv_delivery_time)
    TextView mDeliveryTimeTv;
    @BindView(R.id.tv_tracking_number)
    TextView mTrackingNumberTv;
    @BindView(R.id.tv_price)
    TextView mPriceTv;
    @BindView(R.id.tv_express_fee)
    TextView mExpressFeeTv;
    @BindView(R.id.rl_freight_reduction)
    View mFreightReductionV;
    @BindView(R.id.tv_freight_reduction)
    TextView mFreightReductionTv;
    @BindView(R.id.tv_freight_reduction_text)
    TextView mFreightReductionTextTv;
    @BindView(R.id.tv_total_text)
    TextView mTotalTextTv;
    @BindView(R.id.tv_total_price)
    TextView mTotalPriceTv;
    @BindView(R.id.tv_total_service_charge)
    TextView mTotalServiceChargeTv;
    @BindView(R.id.tv_service_charge)
    TextView mServiceChargeTv;
    @BindView(R.id.rl_balance_pay)
    RelativeLayout rlBalancePay;
    @BindView(R.id.tv_balance_text)
    TextView tvBalanceText;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.rl_integral_pay)
    RelativeLayout rlIntegralPay;
    @BindView(R.id.tv_integral_text)
    TextView tvIntegralText;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.ll_refund)
    View mRefundV;
    @BindView(R.id.tv_refund_text)
    TextView mRefundTextTv;
    @BindView(R.id.tv_refund_price)
    TextView mRefundPriceTv;
    @BindView(R.id.ll_service_charge)
    View mServiceChargeV;
    @BindView(R.id.tv_name)
    TextView mNameTv;
    @BindView(R.id.tv_address_text)
    TextView mAddressTextTv;
    @BindView(R.id.tv_address)
    TextView mAddressTv;
    @BindView(R.id.lv_order_goods)
    ListViewForScrollView mOrderGoodsLv;
    @BindView(R.id.tv_pay_method)
    TextView mPayMethodTv;
    @BindView(R.id.bt_cancel_order)
    Button mCancelOrderBt;
    @BindView(R.id.bt_payment)
    Button mPaymentBt;
    @BindView(R.id.bt_reminder)
    Button mReminderBt;
    @BindView(R.id.bt_refundment)
    Button mRefundmentBt;
    @BindView(R.id.bt_custom_service)
    Button mCustomServiceBt;
    @BindView(R.id.bt_take_delivery)
    Button mTakeDeliveryBt;
    @BindView(R.id.bt_logistics)
    Button mLogisticsBt;
    @BindView(R.id.bt_abholung)
    Button mAbholungBt;
    @BindView(R.id.bt_appraise)
    Button mAppraiseBt;
    @BindView(R.id.bt_delete)
    Button mDeleteBt;
    @BindView(R.id.bt_copy)
    Button mCopyBt;
    /**
     * Created once in initView around orderGoods, so it keeps showing that same list object for
     * the life of the activity.
     */
    private ZeroOrderDetailAdapter goodsAdapter;
    /**
     * Shared with goodsAdapter; bindOrderInfo refills this list in place rather than replacing it,
     * which keeps the adapter's reference valid.
     */
    private List<OrderListInfo.OrderGoods> orderGoods = new ArrayList<>();
    /**
     * Seconds left on the order countdown, computed in bindOrderInfo and lowered by one on each
     * timer tick; the tick text is built from this field, not from the timer's own argument.
     */
    private int remainingSeconds;
    /**
     * Order id that requestOrderAction sends; each button handler sets it before the request runs
     * or before a child screen opens whose result leads to that request.
     */
    private String pendingOrderId;
    /**
     * Action code sent with the request; on success requestOrderAction branches on the same value
     * to choose between reload, finish or the reminder dialog.
     */
    private String pendingActionType;
    /**
     * Kept so a later bindOrderInfo can cancel the running timer before starting a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Latest server response; the click handlers read it when clicked, so after a reload they act
     * on the newest data.
     */
    private OrderDetail orderDetail;
    /**
     * Status copied out of orderDetail so the timer callback can pick its display format without
     * going back through orderDetail.
     */
    private String orderStatus;
    /**
     * Single slot for whichever ConfirmDialog is showing; each method that builds one dismisses
     * the previous first, so dialogs do not stack.
     */
    private ConfirmDialog dialog;

    /**
     * Must run after ButterKnife.bind, because mOrderGoodsLv is null until then.
     */
    private void initView() {
        goodsAdapter = new ZeroOrderDetailAdapter(context, orderGoods);
        mOrderGoodsLv.setAdapter(goodsAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen changes nothing, so no request or reload is sent.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 1001 and 1002 are the request codes used by the cancel and refund buttons; those buttons
        // already stored pendingOrderId, so only the reason typed on the child screen has to be
        // forwarded here.
        if (requestCode == 1001 ||
                requestCode == 1002) {
            //取消订单/退款
            requestOrderAction(data.getStringExtra("Reason"));
        }
        // 1003 comes from openOrderJudge; after a review the order is reloaded so the button flags
        // and status reflect the new state.
        if (requestCode == 1003) {
            //评价
            loadOrderDetail();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, and initView needs the bound list
        // view, so these calls must keep this order.
        setContentView(R.layout.activity_zero_order_detail);
        ButterKnife.bind(this);
        showBackButton();
        showTitle("");
        initView();
        loadOrderDetail();
    }


    /**
     * Sends the pending action for pendingOrderId to the operate-order endpoint, signed together
     * with userId and the given reason.
     */
    private void requestOrderAction(String reason) {
        String url = ApiUrls.buildSignedUrl(ApiUrls.operateOrderUrl, userId,
                pendingOrderId, pendingActionType, reason);
        // Modal loading indicator that both callbacks below dismiss, so the user cannot start a
        // second action while one is in flight.
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(responseInfo);
                // Code "0" means the server accepted the action; any other code shows the server's
                // message and reloads so the screen matches the server again.
                switch (code) {
                    case "0":
                        // What follows a success depends on the action code: codes 1 to 4 reload
                        // the detail, 5 closes the screen because the order no longer has a detail
                        // to show, 6 confirms the reminder, and any other value does nothing more.
                        switch (pendingActionType) {
                            case "1":
                                loadOrderDetail();
                                break;
                            case "2":
                                loadOrderDetail();
                                break;
                            case "3":
                                loadOrderDetail();
                                break;
                            case "4":
                                loadOrderDetail();
                                break;
                            case "5":
                                finish();
                                break;
                            case "6":
                                //催单
                                showDeliveryWaitDialog();
                                break;
                        }
                        break;
                    default:
                        ToastUtils.show(JsonResponseParser.getMsg(responseInfo));
                        loadOrderDetail();
                        break;
                }
            }

            // A transport failure only reports a network error; no reload is attempted, so the
            // screen keeps its last loaded state.
            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.showRes(R.string.network_error);
                e.printStackTrace();
            }
        });
    }


    /**
     * 打开评价
     */
    private void openOrderJudge() {
        // Passes the store and order fields the review screen needs, all read from the currently
        // loaded orderDetail.
        Intent intent = new Intent(context, OrderJudgeActivity.class);
        intent.putExtra("orderId", orderDetail.orderInfo.orderId);
        intent.putExtra("storeId", orderDetail.orderInfo.storeId);
        intent.putExtra("storeName", orderDetail.orderInfo.storeName);
        intent.putExtra("storeAddress", orderDetail.orderInfo.storeAddress);
        intent.putExtra("storePic", orderDetail.orderInfo.storePic);
        // Request code 1003 routes the result back to the reload branch in onActivityResult.
        startActivityForResult(intent, 1003);
    }


    /**
     * Copies every part of orderDetail into the views and rewires all button listeners; it is
     * called after each successful load, so it must fully overwrite earlier state rather than add
     * to it.
     */
    private void bindOrderInfo() {
        mOrderStatusTv.setText(orderDetail.orderInfo.statusText);
        String orderTime = orderDetail.orderInfo.orderTime;
        String serverTime = orderDetail.orderInfo.serverTime;
        // Time left is the allowed window minus the time already elapsed on the server clock, for
        // example countdownTime 900, orderTime 1000 and serverTime 1300 give 900 - (1300 - 1000) =
        // 600 seconds; any of these three values that is not an integer string makes
        // Integer.parseInt throw.
        remainingSeconds = Integer.parseInt(orderDetail.orderInfo.countdownTime)
                - (Integer.parseInt(serverTime) - Integer.parseInt(orderTime));
        orderStatus = orderDetail.orderInfo.orderStatus;
        //重新加载时停止上一次的倒计时
        if (countDownTimer != null) {
            // Without this cancel the old timer would keep ticking into the same TextView and
            // would also trigger its own reload when it finished.
            countDownTimer.cancel();
        }
        // The countdown shows only for status "10" or "70" and only while time is left; a window
        // that has already run out, zero or negative, hides the time view instead.
        if (("10".equals(orderStatus) || "70".equals(orderStatus)) && remainingSeconds > 0) {
            mCountdownTimeTv.setVisibility(View.VISIBLE);
            // Ticks once per second over remainingSeconds; the conversion to milliseconds uses int
            // arithmetic.
            countDownTimer = new CountDownTimer(remainingSeconds * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    // Status "10" uses the Chinese duration format and status "70" the format that
                    // includes days; the value shown is remainingSeconds converted to
                    // milliseconds.
                    if ("10".equals(orderStatus)) {
                        mCountdownTimeTv.setText(DateUtils2.formatDurationChinese(Long.parseLong(remainingSeconds * 1000 + "")));
                    } else {
                        mCountdownTimeTv.setText(DateUtils2.formatDurationWithDays(Long.parseLong(remainingSeconds * 1000 + "")));
                    }
                    // Decremented after formatting, so the first tick shows the full computed
                    // remainder.
                    remainingSeconds--;
                }

                @Override
                public void onFinish() {
                    // When the window closes the order is reloaded, which picks up the server's
                    // new status and button flags and computes a fresh countdown.
                    loadOrderDetail();
                }
            };
            countDownTimer.start();
        } else {
            mCountdownTimeTv.setVisibility(View.GONE);
        }

        // The tips banner is tied only to orderTips; it can show while the countdown time is
        // hidden.
        if (!TextUtils.isEmpty(orderDetail.orderInfo.orderTips)) {
            mCountdownV.setVisibility(View.VISIBLE);
            mCountdownTextTv.setText(orderDetail.orderInfo.orderTips);
        } else {
            mCountdownV.setVisibility(View.GONE);
        }
        ImageLoader2.load(mOrderStatusIv, orderDetail.orderInfo.statusPic);
        // Each optional field follows one rule: an empty or null value hides its row and any other
        // value shows the text unchanged.
        if (!TextUtils.isEmpty(orderDetail.orderInfo.orderSn)) {
            mOrderNumberTv.setVisibility(View.VISIBLE);
            mOrderNumberTv.setText(orderDetail.orderInfo.orderSn);
        } else {
            mOrderNumberTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetail.orderInfo.addTime)) {
            mOrderTimeTv.setVisibility(View.VISIBLE);
            mOrderTimeTv.setText(orderDetail.orderInfo.addTime);
        } else {
            mOrderTimeTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetail.orderInfo.finishedTime)) {
            mReceiveTimeTv.setVisibility(View.VISIBLE);
            mReceiveTimeTv.setText(orderDetail.orderInfo.finishedTime);
        } else {
            mReceiveTimeTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetail.orderInfo.refundTime)) {
            mCancelTimeTv.setVisibility(View.VISIBLE);
            mCancelTimeTv.setText(orderDetail.orderInfo.refundTime);
        } else {
            mCancelTimeTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetail.orderInfo.refundReason)) {
            mCancelReasonTv.setVisibility(View.VISIBLE);
            mCancelReasonTv.setText(orderDetail.orderInfo.refundReason);
        } else {
            mCancelReasonTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetail.orderInfo.deliverName)) {
            mDeliveryTv.setVisibility(View.VISIBLE);
            mDeliveryTv.setText(orderDetail.orderInfo.deliverName);
        } else {
            mDeliveryTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetail.orderInfo.shippingTime)) {
            mDeliveryTimeTv.setVisibility(View.VISIBLE);
            mDeliveryTimeTv.setText(orderDetail.orderInfo.shippingTime);
        } else {
            mDeliveryTimeTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetail.orderInfo.expSn)) {
            mTrackingNumberTv.setVisibility(View.VISIBLE);
            mTrackingNumberTv.setText(orderDetail.orderInfo.expSn);
        } else {
            mTrackingNumberTv.setVisibility(View.GONE);
        }
        mExpressFeeTv.setText(orderDetail.orderInfo.deliverPrice);

        // The reduction row is also hidden when the server sends exactly "0.00", so a zero
        // discount is not shown as a line item; other spellings of zero would still show.
        if (!TextUtils.isEmpty(orderDetail.orderInfo.fullCutPrice) && !"0.00".equals(orderDetail.orderInfo.fullCutPrice)) {
            mFreightReductionV.setVisibility(View.VISIBLE);
            mFreightReductionTv.setText(orderDetail.orderInfo.fullCutPrice);
            mFreightReductionTextTv.setText(orderDetail.orderInfo.deliverText);
        } else {
            mFreightReductionV.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetail.orderInfo.balance)) {
            rlBalancePay.setVisibility(View.VISIBLE);
            tvBalanceText.setText(orderDetail.orderInfo.balanceText);
            tvBalance.setText(orderDetail.orderInfo.balance);
        } else {
            rlBalancePay.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetail.orderInfo.jifen)) {
            rlIntegralPay.setVisibility(View.VISIBLE);
            tvIntegralText.setText(orderDetail.orderInfo.jifenText);
            tvIntegral.setText(orderDetail.orderInfo.jifen);
        } else {
            rlIntegralPay.setVisibility(View.GONE);
        }
        mTotalTextTv.setText(orderDetail.orderInfo.payText);
        mTotalPriceTv.setText(orderDetail.orderInfo.orderPrice);
        // The service-charge row is shown only for flag "1", yet its amount text is set below
        // either way.
        if ("1".equals(orderDetail.orderInfo.showService)) {
            mServiceChargeV.setVisibility(View.VISIBLE);
            mTotalServiceChargeTv.setText(orderDetail.orderInfo.serviceText);
        } else {
            mServiceChargeV.setVisibility(View.GONE);
        }
        mServiceChargeTv.setText(orderDetail.orderInfo.servicePrice);
        if (!TextUtils.isEmpty(orderDetail.orderInfo.refundPrice)) {
            mRefundV.setVisibility(View.VISIBLE);
            mRefundTextTv.setText(orderDetail.orderInfo.refundText);
            mRefundPriceTv.setText(orderDetail.orderInfo.refundPrice);
        } else {
            mRefundV.setVisibility(View.GONE);
        }
        String mobPhone = "";
        mobPhone = mobPhone + orderDetail.orderInfo.mobPhone;
        // The phone number is dropped from the name line when deliverId equals the empty string.
        if ("".equals(orderDetail.orderInfo.deliverId)) {
            mobPhone = "";
        }
        mNameTv.setText(orderDetail.orderInfo.trueName + mobPhone);
        String address = "";
        address = address + orderDetail.orderInfo.address;
        mAddressTv.setText(address);
        String storePhone = orderDetail.orderInfo.storePhone;
        // The list is cleared and refilled in place so goodsAdapter, which holds this same list,
        // sees the new goods after notifyDataSetChanged.
        orderGoods.clear();
        orderGoods.addAll(orderDetail.orderGoods);
        // Each goods item gets the order's storeId written into it.
        for (int i = 0; i < orderGoods.size(); i++) {
            orderGoods.get(i).storeId = orderDetail.orderInfo.storeId;
        }
        goodsAdapter.notifyDataSetChanged();
        mPayMethodTv.setText(orderDetail.orderInfo.payStatus);
        // Every button below follows one pattern: visible only when its server flag is "1", with a
        // listener that is reattached on each bind and replaces the previous one.
        if ("1".equals(orderDetail.orderButtonStatus.cancelShow)) {
            mCancelOrderBt.setVisibility(View.VISIBLE);
        } else {
            mCancelOrderBt.setVisibility(View.GONE);
        }
        mCancelOrderBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消订单
                pendingOrderId = orderDetail.orderInfo.orderId;
                pendingActionType = "";
                Intent intent = new Intent(context, CancelOrderActivity.class);
                startActivityForResult(intent, 1001);
            }
        });

        if ("1".equals(orderDetail.orderButtonStatus.payShow)) {
            mPaymentBt.setVisibility(View.VISIBLE);
        } else {
            mPaymentBt.setVisibility(View.GONE);
        }
        mPaymentBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去付款
                Intent intent = new Intent(context, ConfirmPaymentActivity.class);
                intent.putExtra("orderId", orderDetail.orderInfo.orderId);
                intent.putExtra("payType", "1");
                // Tells the payment screen whether the order uses delivery id "49".
                intent.putExtra("isStoreExtract", "49".equals(orderDetail.orderInfo.deliverId));
                startActivity(intent);
            }
        });

        if ("1".equals(orderDetail.orderButtonStatus.remindersShow)) {
            mReminderBt.setVisibility(View.VISIBLE);
        } else {
            mReminderBt.setVisibility(View.GONE);
        }
        mReminderBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //催单
                pendingOrderId = orderDetail.orderInfo.orderId;
                pendingActionType = "";
                requestOrderAction("");
            }
        });
        if ("1".equals(orderDetail.orderButtonStatus.refundShow)) {
            mRefundmentBt.setVisibility(View.VISIBLE);
        } else {
            mRefundmentBt.setVisibility(View.GONE);
        }
        mRefundmentBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //申请退款
                pendingOrderId = orderDetail.orderInfo.orderId;
                pendingActionType = "";
                Intent intent = new Intent(context, RefundmentActivity.class);
                startActivityForResult(intent, 1002);
            }
        });
        if ("1".equals(orderDetail.orderButtonStatus.serviceShow)) {
            mCustomServiceBt.setVisibility(View.VISIBLE);
        } else {
            mCustomServiceBt.setVisibility(View.GONE);
        }
        mCustomServiceBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //联系客服
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new ConfirmDialog(context);
                dialog.setMessage("" + getServicePhone2());
                dialog.setConfirmText("");
                dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirming dials the number returned by getServicePhone2 and then closes
                        // the dialog.
                        ActivityLauncher.dialPhone(context, getServicePhone2());
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        if ("1".equals(orderDetail.orderButtonStatus.confirmShow)) {
            mTakeDeliveryBt.setVisibility(View.VISIBLE);
        } else {
            mTakeDeliveryBt.setVisibility(View.GONE);
        }
        mTakeDeliveryBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确认收货
                pendingOrderId = orderDetail.orderInfo.orderId;
                pendingActionType = "";
                requestOrderAction("");
            }
        });
        if ("1".equals(orderDetail.orderButtonStatus.logisticsShow)) {
            mLogisticsBt.setVisibility(View.VISIBLE);
        } else {
            mLogisticsBt.setVisibility(View.GONE);
        }

        mLogisticsBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order number passed to the tracking page drops its first five characters, so
                // orderSn must have at least five characters or substring throws
                // StringIndexOutOfBoundsException.
                String url = ApiUrls.buildSignedUrl(ApiUrls.expressTraceUrl, orderDetail.orderInfo.orderSn.substring(5));
                LogUtils.e("url=" + url);
                ActivityLauncher.openShareWebNoIcon(context, "", url);
            }
        });
        if ("1".equals(orderDetail.orderButtonStatus.evaluationShow)) {
            mAppraiseBt.setVisibility(View.VISIBLE);
            // For status "50" with the review flag set, the review prompt opens by itself on every
            // bind, including each reload, until the server stops sending the flag.
            if ("50".equals(orderDetail.orderInfo.orderStatus)) {
                showEvaluateDialog();
            }
        } else {
            mAppraiseBt.setVisibility(View.GONE);
        }
        mAppraiseBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //评价
                openOrderJudge();
            }
        });
        if ("1".equals(orderDetail.orderButtonStatus.deleteShow)) {
            mDeleteBt.setVisibility(View.VISIBLE);
        } else {
            mDeleteBt.setVisibility(View.GONE);
        }
        mDeleteBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Deletion asks for confirmation first; the request is only built inside the
                // confirm handler.
                dialog = new ConfirmDialog(context);
                dialog.setMessage("订单删除将不可恢复，是否确定继续此操作？");
                dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // pendingOrderId is read from orderDetail when the user confirms, so a
                        // reload between opening the dialog and confirming uses the newer order.
                        pendingOrderId = orderDetail.orderInfo.orderId;
                        pendingActionType = "";
                        requestOrderAction("");
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        if ("1".equals(orderDetail.orderButtonStatus.selfmentionShow)) {
            mAbholungBt.setVisibility(View.VISIBLE);
        } else {
            mAbholungBt.setVisibility(View.GONE);
        }
        mAbholungBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //自提
                pendingOrderId = orderDetail.orderInfo.orderId;
                pendingActionType = "";
                requestOrderAction("");
            }
        });
        // The copy button has no visibility flag and is always wired; it copies the order number
        // with its first five characters dropped, under the same length rule as the tracking
        // button.
        mCopyBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.copyToClipboard(activity, orderDetail.orderInfo.orderSn.substring(5));
                ToastUtils.show("");
            }
        });
        //49 为到店自提
        if ("49".equals(orderDetail.orderInfo.deliverId)) {
            mAddressTextTv.setText("");
        } else {
            mAddressTextTv.setText("");
        }
    }


    /**
     * Fetches the order named by the intent's "orderId" extra and binds it; the activity calls
     * this at startup, after a review, after each order action and when the countdown ends.
     */
    private void loadOrderDetail() {
        // When offline no request is made; the retry listener calls this method again, which
        // checks the network again before fetching.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadOrderDetail();
                }
            });
            return;
        }
        String orderId = getIntent().getStringExtra("orderId");
        // The detail section stays hidden while the request runs, so no stale or empty data is
        // shown.
        mOrderDetailV.setVisibility(View.GONE);
        String url = ApiUrls.buildSignedUrl(ApiUrls.userOrderUniteInfoUrl, userId, orderId);
        LogUtils.e("url=" + url);
        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtils.e("responseInfo=" + responseInfo);
                // The section is shown again for any server response, even when the code is not
                // "0" and nothing new is bound.
                mOrderDetailV.setVisibility(View.VISIBLE);
                hideLoading();
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(responseInfo);
                // Only code "0" is parsed and bound; other codes are ignored silently and the
                // previous orderDetail, if any, stays in use.
                switch (code) {
                    case "0":
                        orderDetail = JsonResponseParser.parse(responseInfo, OrderDetail.class);
                        // A response that parses to null keeps the earlier binding and leaves the
                        // old listeners in place.
                        if (orderDetail != null) {
                            bindOrderInfo();
                        }
                        break;
                }
            }

            // Network errors only close the loading indicator, so the detail section remains
            // hidden.
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                ProgressDialogUtils.dismissLoading();
            }
        });
    }


    /**
     * 显示评价弹框
     */
    private void showEvaluateDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ConfirmDialog(context);
        dialog.setMessage("您已确认收货，给商家评价\n鼓励一下吧！");
        dialog.setConfirmText("");
        dialog.setCancelText("");
        dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The review screen is opened with request code 1003, so finishing a review
                // reloads this screen.
                openOrderJudge();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 催单等待
     */
    private void showDeliveryWaitDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ConfirmDialog(context);
        dialog.setMessage("商家已收到您的催单提醒，请耐心等待商家发货！");
        dialog.setConfirmText("");
        // Only the confirm button remains, and pressing it just closes the dialog.
        dialog.hideCancelButton();
        dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
