/*
 * Connects ZeroListActivity to its layout. The constructor finds lv_goods in source, checks that
 * it is a PullToRefreshListView, and stores it in mGoodsLv. unbind clears that field again. It
 * works only once: a second call finds target null and throws.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

public class ZeroListActivity_ViewBinding implements Unbinder {
  private ZeroListActivity target;

  @UiThread
  public ZeroListActivity_ViewBinding(ZeroListActivity target, View source) {
    this.target = target;

    target.mGoodsLv = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'mGoodsLv'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZeroListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsLv = null;
  }
}
