/*
 * Binds each view field of PrescriptionDetailActivity to the widget with the matching id inside a
 * given root view, and clears those fields again on unbind. The constructor looks up every id
 * once, in order, through ButterKnife's Utils, which fails fast when a required view is missing
 * or, for typed lookups, of the wrong class. Unbind then nulls the same fields and drops the
 * target. The two methods must stay in step: a field added to the constructor needs a matching
 * null in unbind, or the activity keeps that view reachable after unbinding. Binding and unbinding
 * are meant for the UI thread, and unbind may run only once.
 */
package com.zalnelix.phone.android.yaodian.prescription.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;

public class PrescriptionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null here means the bindings were already
   * released, which is what the guard in unbind checks.
   */
  private PrescriptionDetailActivity target;

  /**
   * The source view is searched for every id. Each lookup is required, so if a layout lacks any of
   * these ids, or has a different widget class for a typed field, an IllegalStateException naming
   * that field is thrown and the fields after it stay unassigned.
   */
  @UiThread
  public PrescriptionDetailActivity_ViewBinding(PrescriptionDetailActivity target, View source) {
    // Stored before any lookup so that unbind can later reach the same activity.
    this.target = target;

    // Seven numbered image views, seven numbered plain views and seven numbered text views are
    // bound in three runs, and the number in each field name matches the number in its id.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
    target.imageView5 = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'imageView5'", ImageView.class);
    target.imageView6 = Utils.findRequiredViewAsType(source, R.id.imageView6, "field 'imageView6'", ImageView.class);
    target.imageView7 = Utils.findRequiredViewAsType(source, R.id.imageView7, "field 'imageView7'", ImageView.class);
    // Plain View lookups use findRequiredView, which has no class check, so any widget type with
    // this id satisfies them.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
    target.view5 = Utils.findRequiredView(source, R.id.view5, "field 'view5'");
    target.view6 = Utils.findRequiredView(source, R.id.view6, "field 'view6'");
    target.view7 = Utils.findRequiredView(source, R.id.view7, "field 'view7'");
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
    target.textView6 = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'textView6'", TextView.class);
    target.textView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView7'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    // Field names and ids differ in spelling here and below, for example tvTimeCount comes from
    // tv_time_count, so renaming an id in the layout means changing the R.id reference, not the
    // field.
    target.tvTimeCount = Utils.findRequiredViewAsType(source, R.id.tv_time_count, "field 'tvTimeCount'", TextView.class);
    target.tvOrderSn = Utils.findRequiredViewAsType(source, R.id.tvOrderSn, "field 'tvOrderSn'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderTime, "field 'tvOrderTime'", TextView.class);
    target.tvOrderPhone = Utils.findRequiredViewAsType(source, R.id.tvOrderPhone, "field 'tvOrderPhone'", TextView.class);
    // llFailureReason, layoutDeliver, layoutPrice and layoutBottom are bound as plain View, so the
    // layout may use any container class for them.
    target.llFailureReason = Utils.findRequiredView(source, R.id.ll_failure_reason, "field 'llFailureReason'");
    target.tvFailureReason = Utils.findRequiredViewAsType(source, R.id.tv_failure_reason, "field 'tvFailureReason'", TextView.class);
    target.layoutDeliver = Utils.findRequiredView(source, R.id.layout_deliver, "field 'layoutDeliver'");
    target.tvDeliverName = Utils.findRequiredViewAsType(source, R.id.tv_deliver_name, "field 'tvDeliverName'", TextView.class);
    target.tvExpSn = Utils.findRequiredViewAsType(source, R.id.tv_exp_sn, "field 'tvExpSn'", TextView.class);
    target.btnLogistics = Utils.findRequiredViewAsType(source, R.id.btn_logistics, "field 'btnLogistics'", Button.class);
    target.btnCopy = Utils.findRequiredViewAsType(source, R.id.btn_copy, "field 'btnCopy'", Button.class);
    // The description string carries the field name rather than the id, so a missing
    // iv_order_prescription is reported as ivPrescription.
    target.ivPrescription = Utils.findRequiredViewAsType(source, R.id.iv_order_prescription, "field 'ivPrescription'", ImageView.class);
    target.tvNeedCook = Utils.findRequiredViewAsType(source, R.id.tv_need_cook, "field 'tvNeedCook'", TextView.class);
    target.tvIsPregnant = Utils.findRequiredViewAsType(source, R.id.tv_is_pregnant, "field 'tvIsPregnant'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvDeliveryTip = Utils.findRequiredViewAsType(source, R.id.tvDeliveryTip, "field 'tvDeliveryTip'", TextView.class);
    target.btnContact = Utils.findRequiredViewAsType(source, R.id.btn_contact, "field 'btnContact'", Button.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvUserAddress = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'tvUserAddress'", TextView.class);
    target.layoutPrice = Utils.findRequiredView(source, R.id.layout_price, "field 'layoutPrice'");
    // This lookup only succeeds if the layout uses the app's ListViewForScrollView; a plain
    // ListView under this id throws.
    target.mOrderGoodsLv = Utils.findRequiredViewAsType(source, R.id.lv_order_goods, "field 'mOrderGoodsLv'", ListViewForScrollView.class);
    target.tvGoodPrice = Utils.findRequiredViewAsType(source, R.id.tv_good_price, "field 'tvGoodPrice'", TextView.class);
    target.tvCookPrice = Utils.findRequiredViewAsType(source, R.id.tv_cook_price, "field 'tvCookPrice'", TextView.class);
    target.tvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tvTotalNum'", TextView.class);
    target.tvTotalGoodPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_good_price, "field 'tvTotalGoodPrice'", TextView.class);
    target.tvDeliverPrice = Utils.findRequiredViewAsType(source, R.id.tv_deliver_price, "field 'tvDeliverPrice'", TextView.class);
    target.tvTotalCookPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_cook_price, "field 'tvTotalCookPrice'", TextView.class);
    // The six title views come from ids ending in _text, such as tv_good_text for tvGoodTitle.
    // They are separate from the value views bound just above them.
    target.tvGoodTitle = Utils.findRequiredViewAsType(source, R.id.tv_good_text, "field 'tvGoodTitle'", TextView.class);
    target.tvCookTitle = Utils.findRequiredViewAsType(source, R.id.tv_cook_text, "field 'tvCookTitle'", TextView.class);
    target.tvTotalNumTitle = Utils.findRequiredViewAsType(source, R.id.tv_total_num_text, "field 'tvTotalNumTitle'", TextView.class);
    target.tvTotalGoodTitle = Utils.findRequiredViewAsType(source, R.id.tv_total_good_text, "field 'tvTotalGoodTitle'", TextView.class);
    target.tvDeliverPriceTitle = Utils.findRequiredViewAsType(source, R.id.tv_deliver_text, "field 'tvDeliverPriceTitle'", TextView.class);
    target.tvTotalCookPriceTitle = Utils.findRequiredViewAsType(source, R.id.tv_total_cook_text, "field 'tvTotalCookPriceTitle'", TextView.class);
    target.layoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom'");
    target.tvPayText = Utils.findRequiredViewAsType(source, R.id.tv_pay_text, "field 'tvPayText'", TextView.class);
    target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
    // Both action buttons must be Button instances in the layout, since the typed lookup casts to
    // Button.
    target.btnGoPay = Utils.findRequiredViewAsType(source, R.id.btn_go_pay, "field 'btnGoPay'", Button.class);
    target.btnConfirmReceipt = Utils.findRequiredViewAsType(source, R.id.btn_confirm_receipt, "field 'btnConfirmReceipt'", Button.class);
  }

  /**
   * The first call releases the bindings; any later call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied into a local so this.target can be cleared first while the local still
    // reaches the activity.
    PrescriptionDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the views means that any further call to unbind hits the guard
    // above instead of nulling the fields again.
    this.target = null;

    // Every field assigned in the constructor is nulled here in the same order, which removes the
    // activity's references to the view tree.
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.imageView5 = null;
    target.imageView6 = null;
    target.imageView7 = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.view4 = null;
    target.view5 = null;
    target.view6 = null;
    target.view7 = null;
    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
    target.textView4 = null;
    target.textView5 = null;
    target.textView6 = null;
    target.textView7 = null;
    target.tvStatus = null;
    target.tvTimeCount = null;
    target.tvOrderSn = null;
    target.tvOrderTime = null;
    target.tvOrderPhone = null;
    target.llFailureReason = null;
    target.tvFailureReason = null;
    target.layoutDeliver = null;
    target.tvDeliverName = null;
    target.tvExpSn = null;
    target.btnLogistics = null;
    target.btnCopy = null;
    target.ivPrescription = null;
    target.tvNeedCook = null;
    target.tvIsPregnant = null;
    target.tvRemark = null;
    target.tvDeliveryTip = null;
    target.btnContact = null;
    target.tvUserName = null;
    target.tvUserPhone = null;
    target.tvUserAddress = null;
    target.layoutPrice = null;
    target.mOrderGoodsLv = null;
    target.tvGoodPrice = null;
    target.tvCookPrice = null;
    target.tvTotalNum = null;
    target.tvTotalGoodPrice = null;
    target.tvDeliverPrice = null;
    target.tvTotalCookPrice = null;
    target.tvGoodTitle = null;
    target.tvCookTitle = null;
    target.tvTotalNumTitle = null;
    target.tvTotalGoodTitle = null;
    target.tvDeliverPriceTitle = null;
    target.tvTotalCookPriceTitle = null;
    target.layoutBottom = null;
    target.tvPayText = null;
    target.tvPayPrice = null;
    target.btnGoPay = null;
    // This is the last field assigned in the constructor, so the two lists end together.
    target.btnConfirmReceipt = null;
  }
}
