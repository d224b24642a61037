/*
 * Binds a ConversationZYActivity's overInputView to the view_over_input view inside a source view,
 * and releases that reference when unbound.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class ConversationZYActivity_ViewBinding implements Unbinder {
  private ConversationZYActivity target;

  @UiThread
  public ConversationZYActivity_ViewBinding(ConversationZYActivity target, View source) {
    this.target = target;

    // findRequiredView fails when the id is absent, so a layout lacking view_over_input stops
    // binding here.
    target.overInputView = Utils.findRequiredView(source, R.id.view_over_input, "field 'overInputView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationZYActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.overInputView = null;
  }
}
