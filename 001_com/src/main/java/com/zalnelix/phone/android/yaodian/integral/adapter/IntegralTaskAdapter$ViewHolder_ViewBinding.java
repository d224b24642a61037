/*
 * Binds the four text views of one task row to IntegralTaskAdapter.ViewHolder by id, casting each
 * one and failing if any is absent. unbind later nulls them all and throws if called a second
 * time.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class IntegralTaskAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IntegralTaskAdapter.ViewHolder target;

  @UiThread
  public IntegralTaskAdapter$ViewHolder_ViewBinding(IntegralTaskAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTask = Utils.findRequiredViewAsType(source, R.id.tv_task, "field 'tvTask'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvOperate = Utils.findRequiredViewAsType(source, R.id.tv_operate, "field 'tvOperate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralTaskAdapter.ViewHolder target = this.target;
    // The first unbind sets target to null, so this check turns a repeated unbind into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTask = null;
    target.tvIntegral = null;
    target.tvContent = null;
    target.tvOperate = null;
  }
}
