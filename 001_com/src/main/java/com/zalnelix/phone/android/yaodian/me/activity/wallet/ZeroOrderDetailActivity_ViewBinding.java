/*
 * Binds the views of a ZeroOrderDetailActivity layout to that activity's fields and clears them
 * again, with the same construct-then-unbind-once order as the shared-order binding. It looks up a
 * smaller set of views than that class. It binds no drug store, invoice, enterprise, tax number,
 * server pay, prescription registration, med user, remarks, SMS notice, use-advice or age views,
 * so its layout need not contain those ids. The target field is the only state and holds the
 * activity from construction until the first unbind.
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;

/**
 * 0元订单
 */
public class ZeroOrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; a null value here means unbind has already run.
     */
    private ZeroOrderDetailActivity target;

    /**
     * Must run on the UI thread after the activity's layout exists under source. Each required
     * lookup throws if its id is missing or the view found has the wrong class, naming the quoted
     * field in the error.
     */
    @UiThread
    public ZeroOrderDetailActivity_ViewBinding(ZeroOrderDetailActivity target, View source) {
        this.target = target;

        // Lookups run in order and stop at the first failure, leaving any earlier fields assigned
        // while the rest stay unset.
        target.mOrderStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'mOrderStatusTv'", TextView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
        target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
        // The order number lookup follows mAddressTv directly, because this binding has no drug
        // store view.
        target.mOrderNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'mOrderNumberTv'", TextView.class);
        target.mOrderTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mOrderTimeTv'", TextView.class);
        target.mDeliveryTv = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mDeliveryTv'", TextView.class);
        target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPriceTv'", TextView.class);
        target.mExpressFeeTv = Utils.findRequiredViewAsType(source, R.id.tv_express_fee, "field 'mExpressFeeTv'", TextView.class);
        target.mTotalPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTotalPriceTv'", TextView.class);
        target.mServiceChargeTv = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'mServiceChargeTv'", TextView.class);
        target.mTotalServiceChargeTv = Utils.findRequiredViewAsType(source, R.id.tv_total_service_charge, "field 'mTotalServiceChargeTv'", TextView.class);
        target.mTotalTextTv = Utils.findRequiredViewAsType(source, R.id.tv_total_text, "field 'mTotalTextTv'", TextView.class);
        target.mFreightReductionTextTv = Utils.findRequiredViewAsType(source, R.id.tv_freight_reduction_text, "field 'mFreightReductionTextTv'", TextView.class);
        target.mFreightReductionTv = Utils.findRequiredViewAsType(source, R.id.tv_freight_reduction, "field 'mFreightReductionTv'", TextView.class);
        target.mPayMethodTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_method, "field 'mPayMethodTv'", TextView.class);
        target.mDeliveryTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_delivery_time, "field 'mDeliveryTimeTv'", TextView.class);
        target.mReceiveTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_receive_time, "field 'mReceiveTimeTv'", TextView.class);
        target.mCancelTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_cancel_time, "field 'mCancelTimeTv'", TextView.class);
        target.mCancelReasonTv = Utils.findRequiredViewAsType(source, R.id.tv_cancel_reason, "field 'mCancelReasonTv'", TextView.class);
        target.mTrackingNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_tracking_number, "field 'mTrackingNumberTv'", TextView.class);
        target.mAddressTextTv = Utils.findRequiredViewAsType(source, R.id.tv_address_text, "field 'mAddressTextTv'", TextView.class);
        target.mRefundTextTv = Utils.findRequiredViewAsType(source, R.id.tv_refund_text, "field 'mRefundTextTv'", TextView.class);
        target.mRefundPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_refund_price, "field 'mRefundPriceTv'", TextView.class);
        target.mCountdownTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_countdown_time, "field 'mCountdownTimeTv'", TextView.class);
        target.mCountdownTextTv = Utils.findRequiredViewAsType(source, R.id.tv_countdown_text, "field 'mCountdownTextTv'", TextView.class);

        // Balance and integral labels and values are required here as well, so a layout for this
        // order still has to contain all four ids.
        target.tvBalanceText = Utils.findRequiredViewAsType(source, R.id.tv_balance_text, "field 'tvBalanceText'", TextView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        target.tvIntegralText = Utils.findRequiredViewAsType(source, R.id.tv_integral_text, "field 'tvIntegralText'", TextView.class);
        target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);

        // All eleven buttons of the shared-order binding are required here under the same ids.
        // Each must be a Button or a subclass of it.
        target.mPaymentBt = Utils.findRequiredViewAsType(source, R.id.bt_payment, "field 'mPaymentBt'", Button.class);
        target.mCancelOrderBt = Utils.findRequiredViewAsType(source, R.id.bt_cancel_order, "field 'mCancelOrderBt'", Button.class);
        target.mReminderBt = Utils.findRequiredViewAsType(source, R.id.bt_reminder, "field 'mReminderBt'", Button.class);
        target.mRefundmentBt = Utils.findRequiredViewAsType(source, R.id.bt_refundment, "field 'mRefundmentBt'", Button.class);
        target.mTakeDeliveryBt = Utils.findRequiredViewAsType(source, R.id.bt_take_delivery, "field 'mTakeDeliveryBt'", Button.class);
        target.mAppraiseBt = Utils.findRequiredViewAsType(source, R.id.bt_appraise, "field 'mAppraiseBt'", Button.class);
        target.mLogisticsBt = Utils.findRequiredViewAsType(source, R.id.bt_logistics, "field 'mLogisticsBt'", Button.class);
        target.mDeleteBt = Utils.findRequiredViewAsType(source, R.id.bt_delete, "field 'mDeleteBt'", Button.class);
        target.mAbholungBt = Utils.findRequiredViewAsType(source, R.id.bt_abholung, "field 'mAbholungBt'", Button.class);
        target.mCustomServiceBt = Utils.findRequiredViewAsType(source, R.id.bt_custom_service, "field 'mCustomServiceBt'", Button.class);
        target.mCopyBt = Utils.findRequiredViewAsType(source, R.id.bt_copy, "field 'mCopyBt'", Button.class);

        // lv_order_status must be an ImageView despite its prefix, and lv_order_goods must be the
        // custom ListViewForScrollView class.
        target.mOrderStatusIv = Utils.findRequiredViewAsType(source, R.id.lv_order_status, "field 'mOrderStatusIv'", ImageView.class);
        target.mOrderGoodsLv = Utils.findRequiredViewAsType(source, R.id.lv_order_goods, "field 'mOrderGoodsLv'", ListViewForScrollView.class);
        // These four containers are bound as plain View, with only their presence checked: service
        // charge, freight reduction, refund and countdown. No invoice or prescription registration
        // container is bound here.
        target.mServiceChargeV = Utils.findRequiredView(source, R.id.ll_service_charge, "field 'mServiceChargeV'");
        target.mFreightReductionV = Utils.findRequiredView(source, R.id.rl_freight_reduction, "field 'mFreightReductionV'");
        target.mRefundV = Utils.findRequiredView(source, R.id.ll_refund, "field 'mRefundV'");
        target.mCountdownV = Utils.findRequiredView(source, R.id.ll_countdown, "field 'mCountdownV'");

        target.mOrderDetailV = Utils.findRequiredView(source, R.id.rl_order_detail, "field 'mOrderDetailV'");
        // The pay rows must be RelativeLayout instances, a stricter check than for the plain View
        // containers above.
        target.rlBalancePay = Utils.findRequiredViewAsType(source, R.id.rl_balance_pay, "field 'rlBalancePay'", RelativeLayout.class);
        target.rlIntegralPay = Utils.findRequiredViewAsType(source, R.id.rl_integral_pay, "field 'rlIntegralPay'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the field be cleared while the nulling below still reaches the
        // activity.
        ZeroOrderDetailActivity target = this.target;
        // Throws on a second call rather than ignoring it, because the first call already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The nulling mirrors the constructor's list one for one. A field bound above but left out
        // here would keep its view referenced by the activity after unbind.
        target.mOrderStatusTv = null;
        target.mNameTv = null;
        target.mAddressTv = null;
        target.mOrderNumberTv = null;
        target.mOrderTimeTv = null;
        target.mDeliveryTv = null;
        target.mPriceTv = null;
        target.mExpressFeeTv = null;
        target.mTotalPriceTv = null;
        target.mServiceChargeTv = null;
        target.mTotalServiceChargeTv = null;
        target.mTotalTextTv = null;
        target.mFreightReductionTextTv = null;
        target.mFreightReductionTv = null;
        target.mPayMethodTv = null;
        target.mDeliveryTimeTv = null;
        target.mReceiveTimeTv = null;
        target.mCancelTimeTv = null;
        target.mCancelReasonTv = null;
        target.mTrackingNumberTv = null;
        target.mAddressTextTv = null;
        target.mRefundTextTv = null;
        target.mRefundPriceTv = null;
        target.mCountdownTimeTv = null;
        target.mCountdownTextTv = null;
        target.tvBalanceText = null;
        target.tvBalance = null;
        target.tvIntegralText = null;
        target.tvIntegral = null;

        // Button fields are released in the same order they were bound.
        target.mPaymentBt = null;
        target.mCancelOrderBt = null;
        target.mReminderBt = null;
        target.mRefundmentBt = null;
        target.mTakeDeliveryBt = null;
        target.mAppraiseBt = null;
        target.mLogisticsBt = null;
        target.mDeleteBt = null;
        target.mAbholungBt = null;
        target.mCustomServiceBt = null;
        target.mCopyBt = null;

        target.mOrderStatusIv = null;
        target.mOrderGoodsLv = null;
        target.mServiceChargeV = null;
        target.mFreightReductionV = null;
        target.mRefundV = null;
        target.mCountdownV = null;

        // After this returns, every view field of the activity is null, so later activity code
        // must check for null before using them.
        target.mOrderDetailV = null;
        target.rlBalancePay = null;
        target.rlIntegralPay = null;
    }
}
