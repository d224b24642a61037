/*
 * Connects PrescriptionSubmitSuccessActivity's two button fields to views in a given view tree and
 * clears them again. The constructor fills btnConfirm and btnIndex by id. unbind drops the target
 * and then nulls both fields.
 */
package com.zalnelix.phone.android.yaodian.prescription.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class PrescriptionSubmitSuccessActivity_ViewBinding implements Unbinder {
  private PrescriptionSubmitSuccessActivity target;

  @UiThread
  public PrescriptionSubmitSuccessActivity_ViewBinding(PrescriptionSubmitSuccessActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view is not a Button, so the
    // layout must hold both ids.
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.btnIndex = Utils.findRequiredViewAsType(source, R.id.btn_go_index, "field 'btnIndex'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionSubmitSuccessActivity target = this.target;
    // The target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConfirm = null;
    target.btnIndex = null;
  }
}
