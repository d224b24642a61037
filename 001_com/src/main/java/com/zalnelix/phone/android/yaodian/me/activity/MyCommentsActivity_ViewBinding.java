/*
 * ButterKnife binding for MyCommentsActivity: the constructor finds the required lv_my_comments
 * view in source and assigns it to the activity's lvMyComments field. unbind clears that field and
 * drops the target reference. A second call to unbind throws IllegalStateException because target
 * is already null.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

public class MyCommentsActivity_ViewBinding implements Unbinder {
  private MyCommentsActivity target;

  @UiThread
  public MyCommentsActivity_ViewBinding(MyCommentsActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the layout has no view with this id or if the view
    // has a different type.
    target.lvMyComments = Utils.findRequiredViewAsType(source, R.id.lv_my_comments, "field 'lvMyComments'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMyComments = null;
  }
}
