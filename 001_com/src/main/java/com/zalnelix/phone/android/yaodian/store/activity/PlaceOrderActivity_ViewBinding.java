/*
 * Connects PlaceOrderActivity to its inflated layout. The constructor looks up each required view
 * under source by resource id and stores it in the matching activity field, then gives two text
 * views debounced click listeners that forward to the activity's OnClick method. unbind reverses
 * this, nulling each field the constructor set and detaching both listeners. The binding keeps the
 * activity and the two click views as its own state. The constructor must therefore run before the
 * activity reads any bound field, and unbind may be called only once after it.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;

/**
 * Holds only what unbind needs to undo: the activity whose fields were filled and the two views
 * that carry listeners. Every other view is referenced solely through the activity's fields.
 */
public class PlaceOrderActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats a null value as the sign that
     * bindings were already cleared.
     */
    private PlaceOrderActivity target;
    /**
     * This view is not assigned to any activity field here, so the binding keeps it to remove its
     * click listener in unbind.
     */
    private View balanceTextView;
    /**
     * Same role as balanceTextView, for the view with id tv_integral_text.
     */
    private View integralTextView;

    /**
     * Runs on the main thread after source holds the inflated layout. Utils.findRequiredView
     * throws IllegalStateException when an id is absent under source, and findRequiredViewAsType
     * also throws when the view is not of the named class. A layout missing any of these ids
     * therefore fails here rather than with a later NullPointerException. The quoted text only
     * names the field or method in that failure message.
     */
    @UiThread
    public PlaceOrderActivity_ViewBinding(final PlaceOrderActivity target, View source) {
        this.target = target;

        // No lookup depends on another, so a new binding can go anywhere in this list, provided
        // unbind clears it too.
        target.mDeliveryNameTv = Utils.findRequiredViewAsType(source, R.id.tv_delivery_name, "field 'mDeliveryNameTv'", TextView.class);
        target.mDeliveryPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_delivery_phone, "field 'mDeliveryPhoneTv'", TextView.class);
        target.mDeliveryAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_delivery_address, "field 'mDeliveryAddressTv'", TextView.class);
        target.mDrugStoreTv = Utils.findRequiredViewAsType(source, R.id.tv_drug_store, "field 'mDrugStoreTv'", TextView.class);
        target.mSelectDeliveryAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_select_delivery_address, "field 'mSelectDeliveryAddressTv'", TextView.class);
        target.mExtractStoreTv = Utils.findRequiredViewAsType(source, R.id.tv_extract_store, "field 'mExtractStoreTv'", TextView.class);
        target.mStoreExtractAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_store_extract_address, "field 'mStoreExtractAddressTv'", TextView.class);
        target.mRemarksTv = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'mRemarksTv'", TextView.class);
        target.mDeliveryTv = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mDeliveryTv'", TextView.class);
        target.mTotalPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTotalPriceTv'", TextView.class);
        target.mExpressPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_express_price, "field 'mExpressPriceTv'", TextView.class);
        target.mExpressDiscountTv = Utils.findRequiredViewAsType(source, R.id.tv_express_discount, "field 'mExpressDiscountTv'", TextView.class);
        target.mActualPaymentTv = Utils.findRequiredViewAsType(source, R.id.tv_actual_payment, "field 'mActualPaymentTv'", TextView.class);
        target.mObligationTv = Utils.findRequiredViewAsType(source, R.id.tv_obligation, "field 'mObligationTv'", TextView.class);
        target.mServicePriceTv = Utils.findRequiredViewAsType(source, R.id.tv_service_price, "field 'mServicePriceTv'", TextView.class);
        target.mTaxNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_tax_number, "field 'mTaxNumberTv'", TextView.class);
        target.mDateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDateTv'", TextView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
        target.mEnterpriseNameEt = Utils.findRequiredViewAsType(source, R.id.et_enterprise_name, "field 'mEnterpriseNameEt'", EditText.class);
        target.mTaxNumberEt = Utils.findRequiredViewAsType(source, R.id.et_tax_number, "field 'mTaxNumberEt'", EditText.class);
        target.mNameEt = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mNameEt'", EditText.class);
        target.mAgeEt = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'mAgeEt'", EditText.class);
        target.mHospitalEt = Utils.findRequiredViewAsType(source, R.id.et_hospital, "field 'mHospitalEt'", EditText.class);
        target.mSubjectEt = Utils.findRequiredViewAsType(source, R.id.et_subject, "field 'mSubjectEt'", EditText.class);
        target.mDoctorEt = Utils.findRequiredViewAsType(source, R.id.et_doctor, "field 'mDoctorEt'", EditText.class);
        target.mIdNumberEt = Utils.findRequiredViewAsType(source, R.id.et_id_number, "field 'mIdNumberEt'", EditText.class);
        // The lookup is typed as ClearEditText, so the layout must use that widget under
        // et_buyer_message and the activity field must accept a ClearEditText.
        target.mBuyerMessageEt = Utils.findRequiredViewAsType(source, R.id.et_buyer_message, "field 'mBuyerMessageEt'", ClearEditText.class);
        target.mInvoiceTb = Utils.findRequiredViewAsType(source, R.id.tb_invoice, "field 'mInvoiceTb'", ToggleButton.class);
        target.mDeliveryReleaseTb = Utils.findRequiredViewAsType(source, R.id.tb_delivery_release, "field 'mDeliveryReleaseTb'", ToggleButton.class);
        // The cast checks against these custom list and grid classes, so the layout must declare
        // the same widgets and not plain ListView or GridView.
        target.mDrugInfoLv = Utils.findRequiredViewAsType(source, R.id.lv_drug_info, "field 'mDrugInfoLv'", ListViewForScrollView.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
        target.mInvoiceRg = Utils.findRequiredViewAsType(source, R.id.rg_invoice, "field 'mInvoiceRg'", RadioGroup.class);
        target.mPrescriptionRegistrationRg = Utils.findRequiredViewAsType(source, R.id.rg_prescription_registration, "field 'mPrescriptionRegistrationRg'", RadioGroup.class);
        target.mSexRg = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'mSexRg'", RadioGroup.class);
        target.mUploadImageRb = Utils.findRequiredViewAsType(source, R.id.rb_upload_image, "field 'mUploadImageRb'", RadioButton.class);
        target.mUploadWordRb = Utils.findRequiredViewAsType(source, R.id.rb_upload_word, "field 'mUploadWordRb'", RadioButton.class);
        target.mMaleRb = Utils.findRequiredViewAsType(source, R.id.rb_male, "field 'mMaleRb'", RadioButton.class);
        target.mFemaleRb = Utils.findRequiredViewAsType(source, R.id.rb_female, "field 'mFemaleRb'", RadioButton.class);
        target.mUploadImageGv = Utils.findRequiredViewAsType(source, R.id.gv_upload_image, "field 'mUploadImageGv'", GridViewForScrollView.class);
        target.mSelectDeliveryAddressLl = Utils.findRequiredViewAsType(source, R.id.ll_select_delivery_address, "field 'mSelectDeliveryAddressLl'", LinearLayout.class);
        target.mDeliveryAddressLl = Utils.findRequiredViewAsType(source, R.id.ll_delivery_address, "field 'mDeliveryAddressLl'", LinearLayout.class);
        target.mStoreExtractAddressLl = Utils.findRequiredViewAsType(source, R.id.ll_store_extract_address, "field 'mStoreExtractAddressLl'", LinearLayout.class);
        target.mStoreExtractRemarksLl = Utils.findRequiredViewAsType(source, R.id.ll_store_extract_remarks, "field 'mStoreExtractRemarksLl'", LinearLayout.class);
        target.mDeliveryLl = Utils.findRequiredViewAsType(source, R.id.ll_delivery, "field 'mDeliveryLl'", LinearLayout.class);
        target.mDeliveryAddressRl = Utils.findRequiredViewAsType(source, R.id.rl_delivery_address_detail, "field 'mDeliveryAddressRl'", RelativeLayout.class);
        target.mDeliveryMethodRl = Utils.findRequiredViewAsType(source, R.id.rl_delivery_method, "field 'mDeliveryMethodRl'", RelativeLayout.class);
        target.mExpressDiscountRl = Utils.findRequiredViewAsType(source, R.id.rl_express_discount, "field 'mExpressDiscountRl'", RelativeLayout.class);
        // From here the untyped lookup is used. It checks that the id is present but not the
        // view's class, so these fields hold whatever view the layout declares under each id.
        target.mInvoiceV = Utils.findRequiredView(source, R.id.ll_invoice, "field 'mInvoiceV'");
        target.mInvoiceInfoV = Utils.findRequiredView(source, R.id.ll_invoice_info, "field 'mInvoiceInfoV'");
        target.mPersonalV = Utils.findRequiredView(source, R.id.ll_personal, "field 'mPersonalV'");
        target.mEnterpriseV = Utils.findRequiredView(source, R.id.ll_enterprise, "field 'mEnterpriseV'");
        target.mUploadImageV = Utils.findRequiredView(source, R.id.ll_upload_image, "field 'mUploadImageV'");
        target.mUploadWordV = Utils.findRequiredView(source, R.id.ll_upload_word, "field 'mUploadWordV'");
        target.mPrescriptionRegistrationV = Utils.findRequiredView(source, R.id.ll_prescription_registration, "field 'mPrescriptionRegistrationV'");
        target.mDeliveryReleaseV = Utils.findRequiredView(source, R.id.rl_delivery_release, "field 'mDeliveryReleaseV'");
        target.llBalanceIntegral = Utils.findRequiredViewAsType(source, R.id.ll_balance_integral, "field 'llBalanceIntegral'", LinearLayout.class);
        target.rlBalance = Utils.findRequiredViewAsType(source, R.id.rl_balance, "field 'rlBalance'", RelativeLayout.class);
        target.rlIntegral = Utils.findRequiredViewAsType(source, R.id.rl_integral, "field 'rlIntegral'", RelativeLayout.class);
        target.llBalance = Utils.findRequiredViewAsType(source, R.id.ll_balance, "field 'llBalance'", LinearLayout.class);
        target.llIntegral = Utils.findRequiredViewAsType(source, R.id.ll_integral, "field 'llIntegral'", LinearLayout.class);
        target.ivBalance = Utils.findRequiredViewAsType(source, R.id.iv_balance, "field 'ivBalance'", ImageView.class);
        target.ivIntegral = Utils.findRequiredViewAsType(source, R.id.iv_integral, "field 'ivIntegral'", ImageView.class);
        target.clUserInfo = Utils.findRequiredView(source, R.id.cl_user_info, "field 'clUserInfo'");
        target.tvMedUserMore = Utils.findRequiredViewAsType(source, R.id.tv_med_user_more, "field 'tvMedUserMore'", TextView.class);
        target.rgPayment = Utils.findRequiredViewAsType(source, R.id.rg_payment, "field 'rgPayment'", RadioGroup.class);
        target.tvOnlineOnly = Utils.findRequiredViewAsType(source, R.id.tv_online_only, "field 'tvOnlineOnly'", TextView.class);
        target.ivServiceTip = Utils.findRequiredViewAsType(source, R.id.iv_service_tip, "field 'ivServiceTip'", ImageView.class);
        target.tbServiceSwitch = Utils.findRequiredViewAsType(source, R.id.tb_service_switch, "field 'tbServiceSwitch'", ToggleButton.class);
        target.tvReturnPrice = Utils.findRequiredViewAsType(source, R.id.tv_return_price, "field 'tvReturnPrice'", TextView.class);
        target.rlServiceSwitch = Utils.findRequiredView(source, R.id.rl_service_switch, "field 'rlServiceSwitch'");
        // The description names a method rather than a field because this view is bound only to
        // deliver clicks. Its reference stays in this binding so unbind can reach it.
        balanceTextView = Utils.findRequiredView(source, R.id.tv_balance_text, "method 'OnClick'");
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled and re-enabled on the main thread, so a quick double tap calls OnClick once.
        balanceTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both views call the same OnClick with the clicked view, so the activity has to
                // tell them apart by v's id. Another clickable view would need its own listener
                // like these, plus its removal in unbind.
                target.OnClick(v);
            }
        });
        integralTextView = Utils.findRequiredView(source, R.id.tv_integral_text, "method 'OnClick'");
        integralTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is cleared, so the steps below can still reach the
        // activity.
        PlaceOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated unbind reports that bindings were cleared, even if a later
        // step here threw.
        this.target = null;

        // Nulling the activity's view fields stops it from holding the view hierarchy after
        // unbind. Activity code that reads these fields afterwards gets null and must check for
        // it.
        target.mDeliveryNameTv = null;
        target.mDeliveryPhoneTv = null;
        target.mDeliveryAddressTv = null;
        target.mDrugStoreTv = null;
        target.mSelectDeliveryAddressTv = null;
        target.mExtractStoreTv = null;
        target.mStoreExtractAddressTv = null;
        target.mRemarksTv = null;
        target.mDeliveryTv = null;
        target.mTotalPriceTv = null;
        target.mExpressPriceTv = null;
        target.mExpressDiscountTv = null;
        target.mActualPaymentTv = null;
        target.mObligationTv = null;
        target.mServicePriceTv = null;
        target.mTaxNumberTv = null;
        target.mDateTv = null;
        target.tvBalance = null;
        target.tvIntegral = null;
        target.mEnterpriseNameEt = null;
        target.mTaxNumberEt = null;
        target.mNameEt = null;
        target.mAgeEt = null;
        target.mHospitalEt = null;
        target.mSubjectEt = null;
        target.mDoctorEt = null;
        target.mIdNumberEt = null;
        target.mBuyerMessageEt = null;
        target.mInvoiceTb = null;
        target.mDeliveryReleaseTb = null;
        target.mDrugInfoLv = null;
        target.mRadioGroup = null;
        target.mInvoiceRg = null;
        target.mPrescriptionRegistrationRg = null;
        target.mSexRg = null;
        target.mUploadImageRb = null;
        target.mUploadWordRb = null;
        target.mMaleRb = null;
        target.mFemaleRb = null;
        target.mUploadImageGv = null;
        target.mSelectDeliveryAddressLl = null;
        target.mDeliveryAddressLl = null;
        target.mStoreExtractAddressLl = null;
        target.mStoreExtractRemarksLl = null;
        target.mDeliveryLl = null;
        target.mDeliveryAddressRl = null;
        target.mDeliveryMethodRl = null;
        target.mExpressDiscountRl = null;
        target.mInvoiceV = null;
        target.mInvoiceInfoV = null;
        target.mPersonalV = null;
        target.mEnterpriseV = null;
        target.mUploadImageV = null;
        target.mUploadWordV = null;
        target.mPrescriptionRegistrationV = null;
        target.mDeliveryReleaseV = null;
        target.llBalanceIntegral = null;
        target.rlBalance = null;
        target.rlIntegral = null;
        target.llBalance = null;
        target.llIntegral = null;
        target.ivBalance = null;
        target.ivIntegral = null;
        target.clUserInfo = null;
        target.tvMedUserMore = null;
        target.rgPayment = null;
        target.tvOnlineOnly = null;
        target.ivServiceTip = null;
        target.tbServiceSwitch = null;
        target.tvReturnPrice = null;
        target.rlServiceSwitch = null;

        // Each listener's anonymous class captures target, so removing it cuts the path from these
        // views back to the activity. Nulling the fields then leaves this binding holding no view
        // either.
        balanceTextView.setOnClickListener(null);
        balanceTextView = null;
        integralTextView.setOnClickListener(null);
        integralTextView = null;
    }
}
