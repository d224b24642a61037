/*
 * Connects a BindWxActivity to the views of its layout. The constructor looks up each view by id
 * under the given root view and stores it in the matching activity field. unbind later clears
 * those fields and drops the activity reference.
 */
package com.zalnelix.phone.android.yaodian.me.activity.distribution;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class BindWxActivity_ViewBinding implements Unbinder {
  private BindWxActivity target;

  @UiThread
  public BindWxActivity_ViewBinding(BindWxActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, so
    // binding fails at once instead of leaving a null field.
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mNameEt'", EditText.class);
    target.mIdEt = Utils.findRequiredViewAsType(source, R.id.et_id, "", EditText.class);
    target.mSaveBt = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'mSaveBt'", Button.class);
    target.mDeleteBt = Utils.findRequiredViewAsType(source, R.id.bt_delete, "field 'mDeleteBt'", Button.class);
    target.mDeleteIv = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mDeleteIv'", ImageView.class);
    target.mTopHintV = Utils.findRequiredView(source, R.id.rl_top_hint, "field 'mTopHintV'");
    target.tvWxAccount = Utils.findRequiredViewAsType(source, R.id.tv_wx_account, "field 'tvWxAccount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindWxActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once; target is nulled before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEt = null;
    target.mIdEt = null;
    target.mSaveBt = null;
    target.mDeleteBt = null;
    target.mDeleteIv = null;
    target.mTopHintV = null;
    target.tvWxAccount = null;
  }
}
