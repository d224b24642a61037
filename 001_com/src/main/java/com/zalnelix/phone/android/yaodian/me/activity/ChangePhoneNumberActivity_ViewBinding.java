/*
 * Connects the four annotated fields of ChangePhoneNumberActivity to views found by id under the
 * given source view, and sets them back to null in unbind.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.TimeButton;

public class ChangePhoneNumberActivity_ViewBinding implements Unbinder {
  private ChangePhoneNumberActivity target;

  @UiThread
  public ChangePhoneNumberActivity_ViewBinding(ChangePhoneNumberActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id and casts the view to the given class. The quoted
    // field name appears in the error it raises when a view is missing or has another type.
    target.mPhoneNumberEt = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mPhoneNumberEt'", EditText.class);
    target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mCodeEt'", EditText.class);
    target.mGetCodeBt = Utils.findRequiredViewAsType(source, R.id.bt_get_code, "field 'mGetCodeBt'", TimeButton.class);
    target.mChangeBt = Utils.findRequiredViewAsType(source, R.id.bt_change, "field 'mChangeBt'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePhoneNumberActivity target = this.target;
    // A second unbind throws because target is nulled on the first call. The fields are cleared
    // through the local copy taken before that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNumberEt = null;
    target.mCodeEt = null;
    target.mGetCodeBt = null;
    target.mChangeBt = null;
  }
}
