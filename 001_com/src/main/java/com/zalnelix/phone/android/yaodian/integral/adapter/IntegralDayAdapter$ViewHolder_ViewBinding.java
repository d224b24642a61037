/*
 * Binds the four views of one sign-in day row to the fields of IntegralDayAdapter.ViewHolder and
 * releases them again. The constructor looks each view up by id in the inflated row and casts it
 * to the field's type, failing if one is absent. unbind clears those fields and may run only once
 * per binding.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class IntegralDayAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind, which also uses it as a flag that the bindings are still
   * live.
   */
  private IntegralDayAdapter.ViewHolder target;

  @UiThread
  public IntegralDayAdapter$ViewHolder_ViewBinding(IntegralDayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvIntegralDaily = Utils.findRequiredViewAsType(source, R.id.tv_integral_daily, "field 'tvIntegralDaily'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tv_badge, "field 'tvBadge'", TextView.class);
    target.rlIntegral = Utils.findRequiredViewAsType(source, R.id.rl_integral, "field 'rlIntegral'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralDayAdapter.ViewHolder target = this.target;
    // A null target means an earlier unbind already ran, so a second call fails here rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIntegralDaily = null;
    target.tvDay = null;
    target.tvBadge = null;
    target.rlIntegral = null;
  }
}
