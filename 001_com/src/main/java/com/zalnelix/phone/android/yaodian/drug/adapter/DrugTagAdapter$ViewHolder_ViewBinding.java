/*
 * Holds the ButterKnife binding for DrugTagAdapter.ViewHolder. The constructor finds the required
 * tv_tag_name TextView in the row and assigns it to the holder, and unbind clears that field
 * again.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class DrugTagAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DrugTagAdapter.ViewHolder target;

  @UiThread
  public DrugTagAdapter$ViewHolder_ViewBinding(DrugTagAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTagName = Utils.findRequiredViewAsType(source, R.id.tv_tag_name, "field 'tvTagName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrugTagAdapter.ViewHolder target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTagName = null;
  }
}
