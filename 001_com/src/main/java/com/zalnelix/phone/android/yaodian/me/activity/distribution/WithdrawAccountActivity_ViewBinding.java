/*
 * Binds WithdrawAccountActivity's view fields for ButterKnife. The constructor looks up each id in
 * the source view and assigns the result to the matching package-private field of the activity.
 * unbind clears the target reference and nulls every one of those fields; a second call throws.
 */
package com.zalnelix.phone.android.yaodian.me.activity.distribution;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class WithdrawAccountActivity_ViewBinding implements Unbinder {
  private WithdrawAccountActivity target;

  @UiThread
  public WithdrawAccountActivity_ViewBinding(WithdrawAccountActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is absent from source, naming the field in the
    // message; the TextView variants also check the type.
    target.tvStateBank = Utils.findRequiredViewAsType(source, R.id.tv_state_bank, "field 'tvStateBank'", TextView.class);
    target.tvGoBank = Utils.findRequiredViewAsType(source, R.id.tv_go_bank, "field 'tvGoBank'", TextView.class);
    target.rlBank = Utils.findRequiredView(source, R.id.rl_bind_bank, "field 'rlBank'");
    target.tvStateWx = Utils.findRequiredViewAsType(source, R.id.tv_state_wx, "field 'tvStateWx'", TextView.class);
    target.tvGoWx = Utils.findRequiredViewAsType(source, R.id.tv_go_wx, "field 'tvGoWx'", TextView.class);
    target.rlWx = Utils.findRequiredView(source, R.id.rl_bind_wx, "field 'rlWx'");
    target.tvStateALi = Utils.findRequiredViewAsType(source, R.id.tv_state_ali, "field 'tvStateALi'", TextView.class);
    target.tvGoAli = Utils.findRequiredViewAsType(source, R.id.tv_go_ali, "field 'tvGoAli'", TextView.class);
    target.rlAli = Utils.findRequiredView(source, R.id.rl_bind_ali, "field 'rlAli'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawAccountActivity target = this.target;
    // target is nulled on the first unbind, so calling it twice fails here rather than silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStateBank = null;
    target.tvGoBank = null;
    target.rlBank = null;
    target.tvStateWx = null;
    target.tvGoWx = null;
    target.rlWx = null;
    target.tvStateALi = null;
    target.tvGoAli = null;
    target.rlAli = null;
  }
}
