/*
 * Fills the six view fields of a PrescriptionListAdapter row holder from one row view and releases
 * them on unbind. The constructor looks up each view by id and casts it to its declared type.
 * unbind first drops the holder reference, then sets all six fields to null.
 */
package com.zalnelix.phone.android.yaodian.prescription.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class PrescriptionListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PrescriptionListAdapter.ViewHolder target;

  @UiThread
  public PrescriptionListAdapter$ViewHolder_ViewBinding(PrescriptionListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the row layout lacks the id or the view has another type, so the row
    // layout must hold all six ids with these types or binding the row fails.
    target.tvOrderSn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'tvOrderSn'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.btnOrderDetail = Utils.findRequiredViewAsType(source, R.id.btn_order_detail, "field 'btnOrderDetail'", Button.class);
    target.btnLogistics = Utils.findRequiredViewAsType(source, R.id.btn_logistics, "field 'btnLogistics'", Button.class);
    target.btnConfirmReceipt = Utils.findRequiredViewAsType(source, R.id.btn_confirm_receipt, "field 'btnConfirmReceipt'", Button.class);
    target.btnPayNow = Utils.findRequiredViewAsType(source, R.id.btn_pay_now, "field 'btnPayNow'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionListAdapter.ViewHolder target = this.target;
    // unbind works once per binding: target is nulled before the fields are cleared, so a repeat
    // call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderSn = null;
    target.tvOrderStatus = null;
    target.btnOrderDetail = null;
    target.btnLogistics = null;
    target.btnConfirmReceipt = null;
    target.btnPayNow = null;
  }
}
