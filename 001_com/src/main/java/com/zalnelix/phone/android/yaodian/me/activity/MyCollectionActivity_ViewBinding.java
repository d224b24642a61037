/*
 * Binds MyCollectionActivity's tab strip and view pager from the layout and clears them again on
 * unbind. Both lookups are required and typed, so a missing id or a view of another class throws
 * during construction. A second unbind throws IllegalStateException because target is already
 * null.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalnelix.phone.android.yaodian.R;

public class MyCollectionActivity_ViewBinding implements Unbinder {
  private MyCollectionActivity target;

  @UiThread
  public MyCollectionActivity_ViewBinding(MyCollectionActivity target, View source) {
    this.target = target;

    target.mCollectionTl = Utils.findRequiredViewAsType(source, R.id.tl_collection, "field 'mCollectionTl'", SlidingTabLayout.class);
    target.mCollectionVp = Utils.findRequiredViewAsType(source, R.id.vp_collection, "field 'mCollectionVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollectionTl = null;
    target.mCollectionVp = null;
  }
}
