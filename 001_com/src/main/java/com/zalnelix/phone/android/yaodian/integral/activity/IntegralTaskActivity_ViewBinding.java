/*
 * Binds the three view fields of IntegralTaskActivity from a source view and clears them again in
 * unbind. Because unbind sets target to null, a second call on the same instance throws
 * IllegalStateException.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;

public class IntegralTaskActivity_ViewBinding implements Unbinder {
  private IntegralTaskActivity target;

  @UiThread
  public IntegralTaskActivity_ViewBinding(IntegralTaskActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type; the quoted field name
    // goes into that error message.
    target.svMain = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'svMain'", PullToRefreshScrollView.class);
    target.lvTaskDaily = Utils.findRequiredViewAsType(source, R.id.lv_task_daily, "field 'lvTaskDaily'", ListViewForScrollView.class);
    target.lvTaskNewbie = Utils.findRequiredViewAsType(source, R.id.lv_task_newbie, "field 'lvTaskNewbie'", ListViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralTaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind call fail the check above.
    this.target = null;

    target.svMain = null;
    target.lvTaskDaily = null;
    target.lvTaskNewbie = null;
  }
}
