/*
 * Looks up the tv_classify and gv_drug views in a row and assigns them to a
 * ClassifySecondAdapter.ViewHolder, failing if either is missing or has the wrong type. unbind
 * clears those fields and can succeed only once.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;

public class ClassifySecondAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClassifySecondAdapter.ViewHolder target;

  @UiThread
  public ClassifySecondAdapter$ViewHolder_ViewBinding(ClassifySecondAdapter.ViewHolder target, View source) {
    this.target = target;

    target.classifyTv = Utils.findRequiredViewAsType(source, R.id.tv_classify, "field 'classifyTv'", TextView.class);
    target.drugGv = Utils.findRequiredViewAsType(source, R.id.gv_drug, "field 'drugGv'", GridViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifySecondAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classifyTv = null;
    target.drugGv = null;
  }
}
