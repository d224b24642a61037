/*
 * Connects the four fields of QuickSearchAdapter.ViewHolder to views in a quick-search row by id,
 * and disconnects them in unbind. The lookup throws if a view is missing or has the wrong type. A
 * second unbind throws IllegalStateException because the target is already cleared.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class QuickSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuickSearchAdapter.ViewHolder target;

  @UiThread
  public QuickSearchAdapter$ViewHolder_ViewBinding(QuickSearchAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.llSubTitle = Utils.findRequiredViewAsType(source, R.id.ll_sub_title, "field 'llSubTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickSearchAdapter.ViewHolder target = this.target;
    // Detects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubTitle = null;
    target.ivIcon = null;
    target.llSubTitle = null;
  }
}
