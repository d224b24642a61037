/*
 * Fills the five views of a TaskAwardAdapter.ViewHolder from one task card, and sets them to null
 * in unbind. The five are four text views and the RelativeLayout that carries the card background.
 * Every lookup is required and fails with the quoted field description when the id is missing or
 * the view is of another type.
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

public class TaskAwardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TaskAwardAdapter.ViewHolder holder;

  @UiThread
  public TaskAwardAdapter$ViewHolder_ViewBinding(TaskAwardAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.tvIntegralOut = Utils.findRequiredViewAsType(view, R.id.tv_integral_out, "field 'tvIntegralOut'", TextView.class);
    holder.tvIntegralIn = Utils.findRequiredViewAsType(view, R.id.tv_integral_in, "field 'tvIntegralIn'", TextView.class);
    holder.tvSalesTask = Utils.findRequiredViewAsType(view, R.id.tv_sales_task, "field 'tvSalesTask'", TextView.class);
    holder.tvOperate = Utils.findRequiredViewAsType(view, R.id.tv_operate, "field 'tvOperate'", TextView.class);
    holder.rlTaskAward = Utils.findRequiredViewAsType(view, R.id.rl_task_award, "field 'rlTaskAward'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskAwardAdapter.ViewHolder holder = this.holder;
    // unbind can run only once. The holder field is cleared first, so a second call throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvIntegralOut = null;
    holder.tvIntegralIn = null;
    holder.tvSalesTask = null;
    holder.tvOperate = null;
    holder.rlTaskAward = null;
  }
}
