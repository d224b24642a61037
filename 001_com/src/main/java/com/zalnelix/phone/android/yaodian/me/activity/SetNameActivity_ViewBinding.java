/*
 * Fills SetNameActivity's etName and ivClear from the given view by id and clears them again on
 * unbind.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class SetNameActivity_ViewBinding implements Unbinder {
  private SetNameActivity target;

  @UiThread
  public SetNameActivity_ViewBinding(SetNameActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id and casts the view; the quoted field name appears in
    // the error raised when the view is missing.
    target.etName = Utils.findRequiredViewAsType(source, R.id.editText_name, "field 'etName'", EditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.ic_clear, "field 'ivClear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetNameActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.ivClear = null;
  }
}
