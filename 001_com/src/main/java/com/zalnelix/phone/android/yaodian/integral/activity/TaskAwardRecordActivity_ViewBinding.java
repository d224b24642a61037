/*
 * Connects TaskAwardRecordActivity's lvTaskAwardRecord field to the lv_task_award_record view
 * under the given root, and clears that field on unbind. The lookup requires the view to exist and
 * to be a PullToRefreshListView.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

public class TaskAwardRecordActivity_ViewBinding implements Unbinder {
  private TaskAwardRecordActivity target;

  @UiThread
  public TaskAwardRecordActivity_ViewBinding(TaskAwardRecordActivity target, View source) {
    this.target = target;

    target.lvTaskAwardRecord = Utils.findRequiredViewAsType(source, R.id.lv_task_award_record, "field 'lvTaskAwardRecord'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskAwardRecordActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvTaskAwardRecord = null;
  }
}
