/*
 * Connects BindAliActivity's @BindView fields to views in a layout, and ButterKnife.bind(this) in
 * that activity resolves to this class. The constructor looks up each id under source, checks its
 * type and assigns it to the matching field, and unbind sets every one back to null. unbind may
 * run only once, because it clears target and throws IllegalStateException on a second call.
 */
package com.zalnelix.phone.android.yaodian.me.activity.distribution;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class BindAliActivity_ViewBinding implements Unbinder {

  private BindAliActivity target;

  @UiThread
  public BindAliActivity_ViewBinding(BindAliActivity target, View source) {
    this.target = target;

    // The quoted field description is used in the error raised when a view is missing or has the
    // wrong type, so a bad layout fails here instead of leaving a null field.
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mNameEt'", EditText.class);
    target.mIdEt = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'mIdEt'", EditText.class);
    target.mCardNumberEt = Utils.findRequiredViewAsType(source, R.id.et_card_number, "field 'mCardNumberEt'", EditText.class);
    target.mSaveBt = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'mSaveBt'", Button.class);
    target.mDeleteBt = Utils.findRequiredViewAsType(source, R.id.bt_delete, "field 'mDeleteBt'", Button.class);
    target.mDeleteIv = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mDeleteIv'", ImageView.class);
    // Looked up without a type check, since the field is a plain View.
    target.mTopHintV = Utils.findRequiredView(source, R.id.rl_top_hint, "field 'mTopHintV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAliActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEt = null;
    target.mIdEt = null;
    target.mCardNumberEt = null;
    target.mSaveBt = null;
    target.mDeleteBt = null;
    target.mDeleteIv = null;
    target.mTopHintV = null;
  }
}
