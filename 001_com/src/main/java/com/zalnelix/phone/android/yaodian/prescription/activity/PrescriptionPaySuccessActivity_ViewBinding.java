/*
 * Binds the two buttons of PrescriptionPaySuccessActivity by id and clears them on unbind. Each
 * lookup is required and typed as Button, so a missing or differently typed view throws an
 * IllegalStateException that names the field.
 */
package com.zalnelix.phone.android.yaodian.prescription.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class PrescriptionPaySuccessActivity_ViewBinding implements Unbinder {
  private PrescriptionPaySuccessActivity target;

  @UiThread
  public PrescriptionPaySuccessActivity_ViewBinding(PrescriptionPaySuccessActivity target, View source) {
    this.target = target;

    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.btnIndex = Utils.findRequiredViewAsType(source, R.id.btn_go_index, "field 'btnIndex'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionPaySuccessActivity target = this.target;
    // Guards against a second unbind, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields assigned in the constructor are nulled so the activity no longer holds its
    // buttons.
    target.btnConfirm = null;
    target.btnIndex = null;
  }
}
