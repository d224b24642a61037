/*
 * Generated ButterKnife binding for MyIntegralActivity: the constructor finds the two @BindView
 * views in source and assigns them to the activity's fields, and unbind clears those fields again.
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

public class MyIntegralActivity_ViewBinding implements Unbinder {
  private MyIntegralActivity target;

  @UiThread
  public MyIntegralActivity_ViewBinding(MyIntegralActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.lvMyIntegral = Utils.findRequiredViewAsType(source, R.id.lv_my_integral, "field 'lvMyIntegral'", PullToRefreshListView.class);
    target.rlIntegralEmpty = Utils.findRequiredViewAsType(source, R.id.rl_integral_empty, "field 'rlIntegralEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyIntegralActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMyIntegral = null;
    target.rlIntegralEmpty = null;
  }
}
