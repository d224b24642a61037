/*
 * Connects each view field of CashTaskActivity to its view in the inflated layout and later
 * releases them. ButterKnife.bind(this) in the activity's initView creates this binder with the
 * activity's view tree as the source, so every field below is set before initView uses it. The
 * constructor and unbind must cover the same fields, and unbind may be called only once.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;

public class CashTaskActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear the fields; it is set to null there so that a second unbind is
   * detected.
   */
  private CashTaskActivity target;

  /**
   * Looks up every id under source. findRequiredView throws an exception naming the quoted field
   * when an id is absent, so a layout missing any of these views stops binding at that line.
   */
  @UiThread
  public CashTaskActivity_ViewBinding(CashTaskActivity target, View source) {
    this.target = target;

    target.layoutTaskStep = Utils.findRequiredView(source, R.id.layout_task_step, "field 'layoutTaskStep'");
    target.layoutIncomeInfo = Utils.findRequiredView(source, R.id.layout_income_info, "field 'layoutIncomeInfo'");
    // The AsType variant also casts to TextView, so an id that belongs to a view of another class
    // fails here rather than at the first setText.
    target.tvTotalRead = Utils.findRequiredViewAsType(source, R.id.tv_total_read, "field 'tvTotalRead'", TextView.class);
    target.tvTotalJifen = Utils.findRequiredViewAsType(source, R.id.tv_total_jifen, "field 'tvTotalJifen'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvYesterdayRead = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_read, "field 'tvYesterdayRead'", TextView.class);
    target.tvYesterdayJifen = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_jifen, "field 'tvYesterdayJifen'", TextView.class);
    target.tvYesterdayAmount = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_amount, "field 'tvYesterdayAmount'", TextView.class);
    target.tvStepReward1 = Utils.findRequiredViewAsType(source, R.id.tv_step_reward_1, "field 'tvStepReward1'", TextView.class);
    target.tvStepReward2 = Utils.findRequiredViewAsType(source, R.id.tv_step_reward_2, "field 'tvStepReward2'", TextView.class);
    target.tvStepReward3 = Utils.findRequiredViewAsType(source, R.id.tv_step_reward_3, "field 'tvStepReward3'", TextView.class);
    target.tvStepReward4 = Utils.findRequiredViewAsType(source, R.id.tv_step_reward_4, "field 'tvStepReward4'", TextView.class);
    target.tvStepReward5 = Utils.findRequiredViewAsType(source, R.id.tv_step_reward_5, "field 'tvStepReward5'", TextView.class);
    target.tvStepName1 = Utils.findRequiredViewAsType(source, R.id.tv_step_name_1, "field 'tvStepName1'", TextView.class);
    target.tvStepName2 = Utils.findRequiredViewAsType(source, R.id.tv_step_name_2, "field 'tvStepName2'", TextView.class);
    target.tvStepName3 = Utils.findRequiredViewAsType(source, R.id.tv_step_name_3, "field 'tvStepName3'", TextView.class);
    target.tvStepName4 = Utils.findRequiredViewAsType(source, R.id.tv_step_name_4, "field 'tvStepName4'", TextView.class);
    target.tvStepName5 = Utils.findRequiredViewAsType(source, R.id.tv_step_name_5, "field 'tvStepName5'", TextView.class);
    // The buttons, points and connector lines need only View, so no class check is done for them.
    target.button0 = Utils.findRequiredView(source, R.id.button0, "field 'button0'");
    target.button1 = Utils.findRequiredView(source, R.id.button1, "field 'button1'");
    target.button2 = Utils.findRequiredView(source, R.id.button2, "field 'button2'");
    target.button3 = Utils.findRequiredView(source, R.id.button3, "field 'button3'");
    target.button4 = Utils.findRequiredView(source, R.id.button4, "field 'button4'");
    target.point0 = Utils.findRequiredView(source, R.id.point0, "field 'point0'");
    target.point1 = Utils.findRequiredView(source, R.id.point1, "field 'point1'");
    target.point2 = Utils.findRequiredView(source, R.id.point2, "field 'point2'");
    target.point3 = Utils.findRequiredView(source, R.id.point3, "field 'point3'");
    target.point4 = Utils.findRequiredView(source, R.id.point4, "field 'point4'");
    target.line1_left = Utils.findRequiredView(source, R.id.line1_left, "field 'line1_left'");
    target.line1_right = Utils.findRequiredView(source, R.id.line1_right, "field 'line1_right'");
    target.line2_left = Utils.findRequiredView(source, R.id.line2_left, "field 'line2_left'");
    target.line2_right = Utils.findRequiredView(source, R.id.line2_right, "field 'line2_right'");
    target.line3_left = Utils.findRequiredView(source, R.id.line3_left, "field 'line3_left'");
    target.line3_right = Utils.findRequiredView(source, R.id.line3_right, "field 'line3_right'");
    target.line4_left = Utils.findRequiredView(source, R.id.line4_left, "field 'line4_left'");
    target.line4_right = Utils.findRequiredView(source, R.id.line4_right, "field 'line4_right'");
    // The list must be a ListViewForScrollView in the layout, or the cast check fails.
    target.lvTask = Utils.findRequiredViewAsType(source, R.id.lv_task, "field 'lvTask'", ListViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashTaskActivity target = this.target;
    // A second call fails loudly rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binder drops its reference to the activity even if the
    // binder itself stays reachable.
    this.target = null;

    // Nulls every bound view so the activity no longer holds them; after this, any method call on
    // these fields from the activity throws NullPointerException.
    target.layoutTaskStep = null;
    target.layoutIncomeInfo = null;
    target.tvTotalRead = null;
    target.tvTotalJifen = null;
    target.tvTotalAmount = null;
    target.tvYesterdayRead = null;
    target.tvYesterdayJifen = null;
    target.tvYesterdayAmount = null;
    target.tvStepReward1 = null;
    target.tvStepReward2 = null;
    target.tvStepReward3 = null;
    target.tvStepReward4 = null;
    target.tvStepReward5 = null;
    target.tvStepName1 = null;
    target.tvStepName2 = null;
    target.tvStepName3 = null;
    target.tvStepName4 = null;
    target.tvStepName5 = null;
    target.button0 = null;
    target.button1 = null;
    target.button2 = null;
    target.button3 = null;
    target.button4 = null;
    target.point0 = null;
    target.point1 = null;
    target.point2 = null;
    target.point3 = null;
    target.point4 = null;
    target.line1_left = null;
    target.line1_right = null;
    target.line2_left = null;
    target.line2_right = null;
    target.line3_left = null;
    target.line3_right = null;
    target.line4_left = null;
    target.line4_right = null;
    target.lvTask = null;
  }
}
