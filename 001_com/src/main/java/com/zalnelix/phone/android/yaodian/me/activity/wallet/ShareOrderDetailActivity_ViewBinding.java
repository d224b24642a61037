/*
 * Connects a ShareOrderDetailActivity to the views of a layout that has already been built, and
 * later lets go of them again. The constructor looks up each view by resource id under the given
 * root view. It checks that the view is present and, where a class is given, of that class, then
 * stores it straight into a field of the activity. unbind sets all those same fields back to null.
 * The only state is the target reference, set on construction and cleared on the first unbind, so
 * the calls must run in the order construct, then unbind once.
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;

/**
 * 共享订单
 */
public class ShareOrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled and cleared. It is non-null from construction until the
     * first unbind, and its null value is what marks the bindings as released.
     */
    private ShareOrderDetailActivity target;

    /**
     * Must run on the UI thread, once the layout holding every id below exists under source.
     * Assignments happen one by one, so a missing or wrongly typed view throws partway through and
     * leaves the fields before it already set.
     */
    @UiThread
    public ShareOrderDetailActivity_ViewBinding(ShareOrderDetailActivity target, View source) {
        this.target = target;

        // Each lookup finds the id under source and fails if it is missing. It then casts the
        // result to the given class and also fails if the view found has another type. The quoted
        // string only names the field in that error message.
        target.mOrderStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'mOrderStatusTv'", TextView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
        target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
        target.mDrugStoreTv = Utils.findRequiredViewAsType(source, R.id.tv_drug_store, "field 'mDrugStoreTv'", TextView.class);
        target.mOrderNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'mOrderNumberTv'", TextView.class);
        target.mOrderTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mOrderTimeTv'", TextView.class);
        target.mDeliveryTv = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mDeliveryTv'", TextView.class);
        target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPriceTv'", TextView.class);
        target.mExpressFeeTv = Utils.findRequiredViewAsType(source, R.id.tv_express_fee, "field 'mExpressFeeTv'", TextView.class);
        target.mTotalPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTotalPriceTv'", TextView.class);
        target.mServiceChargeTv = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'mServiceChargeTv'", TextView.class);
        target.mTotalServiceChargeTv = Utils.findRequiredViewAsType(source, R.id.tv_total_service_charge, "field 'mTotalServiceChargeTv'", TextView.class);
        target.mInvoiceTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_invoice_title, "field 'mInvoiceTitleTv'", TextView.class);
        target.mEnterpriseNameTv = Utils.findRequiredViewAsType(source, R.id.tv_enterprise_name, "field 'mEnterpriseNameTv'", TextView.class);
        target.mTaxNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_tax_number, "field 'mTaxNumberTv'", TextView.class);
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

        // These four ids must all be in the layout even for orders that pay no balance or
        // integral, because every lookup here is required and none is optional.
        target.tvBalanceText = Utils.findRequiredViewAsType(source, R.id.tv_balance_text, "field 'tvBalanceText'", TextView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        target.tvIntegralText = Utils.findRequiredViewAsType(source, R.id.tv_integral_text, "field 'tvIntegralText'", TextView.class);
        target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);

        // findRequiredView takes no class, so rlServerPay receives a plain View. Only the id's
        // presence is checked, and any container type in the layout is accepted.
        target.rlServerPay = Utils.findRequiredView(source, R.id.rl_server_pay, "field 'rlServerPay'");
        target.tvServerText = Utils.findRequiredViewAsType(source, R.id.tv_server_text, "field 'tvServerText'", TextView.class);
        target.tvServerPrice = Utils.findRequiredViewAsType(source, R.id.tv_server_price, "field 'tvServerPrice'", TextView.class);

        // Each button id must resolve to a Button or a subclass of it; any other widget under one
        // of these ids makes the whole binding throw with the quoted field name.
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

        // The lookup ignores the lv_ prefix. This id must resolve to an ImageView, and
        // lv_order_goods must resolve to the custom ListViewForScrollView class, not a plain
        // ListView.
        target.mOrderStatusIv = Utils.findRequiredViewAsType(source, R.id.lv_order_status, "field 'mOrderStatusIv'", ImageView.class);
        target.mOrderGoodsLv = Utils.findRequiredViewAsType(source, R.id.lv_order_goods, "field 'mOrderGoodsLv'", ListViewForScrollView.class);
        // These containers are bound without a class, so they stay plain View and accept any
        // layout type. Only their presence in the layout is required.
        target.mServiceChargeV = Utils.findRequiredView(source, R.id.ll_service_charge, "field 'mServiceChargeV'");
        target.mInvoiceV = Utils.findRequiredView(source, R.id.rl_invoice, "field 'mInvoiceV'");
        target.mFreightReductionV = Utils.findRequiredView(source, R.id.rl_freight_reduction, "field 'mFreightReductionV'");
        target.mRefundV = Utils.findRequiredView(source, R.id.ll_refund, "field 'mRefundV'");
        target.mCountdownV = Utils.findRequiredView(source, R.id.ll_countdown, "field 'mCountdownV'");
        target.mPrescriptionRegistrationV = Utils.findRequiredView(source, R.id.ll_prescription_registration, "field 'mPrescriptionRegistrationV'");

        target.mOrderDetailV = Utils.findRequiredView(source, R.id.rl_order_detail, "field 'mOrderDetailV'");
        // Unlike the plain View containers, the balance and integral pay rows must be
        // RelativeLayout instances, or binding throws.
        target.rlBalancePay = Utils.findRequiredViewAsType(source, R.id.rl_balance_pay, "field 'rlBalancePay'", RelativeLayout.class);
        target.rlIntegralPay = Utils.findRequiredViewAsType(source, R.id.rl_integral_pay, "field 'rlIntegralPay'", RelativeLayout.class);

        // llMedUser is checked only for presence, while its status, remarks and SMS notice texts
        // must be TextViews.
        target.llMedUser = Utils.findRequiredView(source, R.id.ll_med_user, "field 'llMedUser'");
        target.tvMedUserStatus = Utils.findRequiredViewAsType(source, R.id.tv_med_user_status, "field 'tvMedUserStatus'", TextView.class);
        target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
        target.tvSmsNotice = Utils.findRequiredViewAsType(source, R.id.tv_sms_notice, "field 'tvSmsNotice'", TextView.class);

        // etUserAge is the only EditText and rgAge the only RadioGroup bound in this class.
        // Changing either widget type in the layout breaks binding at runtime.
        target.rlUseAdvice = Utils.findRequiredView(source, R.id.rl_use_advice, "field 'rlUseAdvice'");
        target.llUserAge = Utils.findRequiredView(source, R.id.ll_user_age, "field 'llUserAge'");
        target.etUserAge = Utils.findRequiredViewAsType(source, R.id.et_user_age, "field 'etUserAge'", EditText.class);
        target.rgAge = Utils.findRequiredViewAsType(source, R.id.rg_age, "field 'rgAge'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local before clearing the field, so the null check and the
        // nulling below act on the same activity.
        ShareOrderDetailActivity target = this.target;
        // A second call finds target already null and throws, instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the per-view nulling, so this binding no longer refers to the activity
        // once unbind returns, and any repeat call is caught above.
        this.target = null;

        // Each field set in the constructor is nulled here, group by group in the same order. A
        // field bound above but left out here would keep its view referenced by the activity after
        // unbind.
        target.mOrderStatusTv = null;
        target.mNameTv = null;
        target.mAddressTv = null;
        target.mDrugStoreTv = null;
        target.mOrderNumberTv = null;
        target.mOrderTimeTv = null;
        target.mDeliveryTv = null;
        target.mPriceTv = null;
        target.mExpressFeeTv = null;
        target.mTotalPriceTv = null;
        target.mServiceChargeTv = null;
        target.mTotalServiceChargeTv = null;
        target.mInvoiceTitleTv = null;
        target.mEnterpriseNameTv = null;
        target.mTaxNumberTv = null;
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

        target.rlServerPay = null;
        target.tvServerText = null;
        target.tvServerPrice = null;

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
        target.mInvoiceV = null;
        target.mFreightReductionV = null;
        target.mRefundV = null;
        target.mCountdownV = null;
        target.mPrescriptionRegistrationV = null;

        target.mOrderDetailV = null;
        target.rlBalancePay = null;
        target.rlIntegralPay = null;

        target.llMedUser = null;
        target.tvMedUserStatus = null;
        target.tvRemarks = null;
        target.tvSmsNotice = null;

        // After this returns, the activity's view fields are null, so activity code that runs
        // later must not call methods on them without a null check.
        target.rlUseAdvice = null;
        target.llUserAge = null;
        target.etUserAge = null;
        target.rgAge = null;
    }
}
