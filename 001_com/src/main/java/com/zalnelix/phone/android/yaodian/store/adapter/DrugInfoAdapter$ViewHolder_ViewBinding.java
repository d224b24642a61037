/*
 * Connects and releases the three views of a DrugInfoAdapter.ViewHolder. The constructor looks up
 * each id in the source view and assigns it to the matching holder field, and fails if a view is
 * missing or has the wrong type. unbind clears those fields.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;

public class DrugInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DrugInfoAdapter.ViewHolder target;

  @UiThread
  public DrugInfoAdapter$ViewHolder_ViewBinding(DrugInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvClassify = Utils.findRequiredViewAsType(source, R.id.tv_classify, "field 'tvClassify'", TextView.class);
    target.tvViewAll = Utils.findRequiredViewAsType(source, R.id.tv_view_all, "field 'tvViewAll'", TextView.class);
    target.gvGrugDetail = Utils.findRequiredViewAsType(source, R.id.gv_drug_detail, "field 'gvGrugDetail'", GridViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrugInfoAdapter.ViewHolder target = this.target;
    // Because target is cleared first, a second unbind call throws instead of quietly running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassify = null;
    target.tvViewAll = null;
    target.gvGrugDetail = null;
  }
}
