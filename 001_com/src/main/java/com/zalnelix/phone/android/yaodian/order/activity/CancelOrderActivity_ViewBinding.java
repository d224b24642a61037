/*
 * Connects CancelOrderActivity to its layout. The constructor looks up the required list view by
 * id and stores it in the activity's field, and unbind clears that field again.
 */
package com.zalnelix.phone.android.yaodian.order.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class CancelOrderActivity_ViewBinding implements Unbinder {
  private CancelOrderActivity target;

  @UiThread
  public CancelOrderActivity_ViewBinding(CancelOrderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or names a view that is
    // not a ListView.
    target.mCancelResultLv = Utils.findRequiredViewAsType(source, R.id.lv_cancel_result, "field 'mCancelResultLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelOrderActivity target = this.target;
    // A second unbind is rejected because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelResultLv = null;
  }
}
