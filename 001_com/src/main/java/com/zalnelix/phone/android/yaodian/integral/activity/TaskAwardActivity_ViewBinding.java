/*
 * Connects TaskAwardActivity's tvTitle, lvTaskAward and svMain fields to the views with those ids
 * under the given root. It also routes clicks on ll_task_award_record to the activity's OnClick
 * method. unbind clears the three fields, detaches the click listener, and may run only once.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;

public class TaskAwardActivity_ViewBinding implements Unbinder {
  private TaskAwardActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View recordButton;

  @UiThread
  public TaskAwardActivity_ViewBinding(final TaskAwardActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvTaskAward = Utils.findRequiredViewAsType(source, R.id.lv_task_award, "field 'lvTaskAward'", ListViewForScrollView.class);
    target.svMain = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'svMain'", PullToRefreshScrollView.class);
    recordButton = Utils.findRequiredView(source, R.id.ll_task_award_record, "method 'OnClick'");
    // A debouncing listener, so rapid repeated taps are filtered out before they reach OnClick.
    recordButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskAwardActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.lvTaskAward = null;
    target.svMain = null;

    recordButton.setOnClickListener(null);
    recordButton = null;
  }
}
