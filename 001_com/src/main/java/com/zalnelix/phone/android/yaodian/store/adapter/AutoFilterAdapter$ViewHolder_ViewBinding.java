/*
 * Binds the title and grid views of one AutoFilterAdapter row holder by id, and unbind clears both
 * fields and the stored holder. Construction fails if either view is missing or has another type,
 * and a second unbind throws IllegalStateException.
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

public class AutoFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AutoFilterAdapter.ViewHolder holder;

  @UiThread
  public AutoFilterAdapter$ViewHolder_ViewBinding(AutoFilterAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.title = Utils.findRequiredViewAsType(source, R.id.first_class_title, "field 'title'", TextView.class);
    holder.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", GridViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoFilterAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the stored holder first is what lets a repeated call be detected.
    this.holder = null;

    holder.title = null;
    holder.grid = null;
  }
}
