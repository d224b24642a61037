/*
 * Binds PrescriptionListActivity's single pull-to-refresh list field to the recyclerList view and
 * clears it again when unbind is called.
 */
package com.zalnelix.phone.android.yaodian.prescription.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

public class PrescriptionListActivity_ViewBinding implements Unbinder {
  private PrescriptionListActivity target;

  @UiThread
  public PrescriptionListActivity_ViewBinding(PrescriptionListActivity target, View source) {
    this.target = target;

    // The lookup is required and typed, so a layout whose recyclerList is missing or is not a
    // PullToRefreshListView throws an IllegalStateException that names this field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerList, "field 'recyclerView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionListActivity target = this.target;
    // A second unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
