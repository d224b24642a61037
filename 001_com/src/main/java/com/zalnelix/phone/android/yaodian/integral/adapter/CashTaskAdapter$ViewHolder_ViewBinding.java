/*
 * Links the views of one CashTaskAdapter row holder to the views in a task row layout. It fills
 * eight fields, one per id, and unbind nulls the same eight again. Any id missing from the layout
 * makes the constructor fail, naming the field.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class CashTaskAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CashTaskAdapter.ViewHolder target;

  @UiThread
  public CashTaskAdapter$ViewHolder_ViewBinding(CashTaskAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tvPeriod'", TextView.class);
    target.tvJoin = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'tvJoin'", TextView.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    target.btnCollect = Utils.findRequiredViewAsType(source, R.id.btn_collect, "field 'btnCollect'", Button.class);
    target.ivTask = Utils.findRequiredViewAsType(source, R.id.iv_task, "field 'ivTask'", ImageView.class);
    // The divider is looked up as a plain View with no type check, unlike the typed lookups above.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CashTaskAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since target is cleared before the fields are nulled, which guards
    // against reusing a spent binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvReward = null;
    target.tvPeriod = null;
    target.tvJoin = null;
    target.tvCollect = null;
    target.btnCollect = null;
    target.ivTask = null;
    target.line = null;
  }
}
