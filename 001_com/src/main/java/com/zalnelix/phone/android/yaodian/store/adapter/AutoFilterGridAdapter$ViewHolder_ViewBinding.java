/*
 * Finds the single title view of an AutoFilterGridAdapter cell holder by id when constructed, and
 * clears it on unbind. A missing or mistyped view makes the constructor fail, and a second unbind
 * throws IllegalStateException because the stored holder is already null.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class AutoFilterGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AutoFilterGridAdapter.ViewHolder holder;

  @UiThread
  public AutoFilterGridAdapter$ViewHolder_ViewBinding(AutoFilterGridAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.title = Utils.findRequiredViewAsType(source, R.id.second_class_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoFilterGridAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.title = null;
  }
}
