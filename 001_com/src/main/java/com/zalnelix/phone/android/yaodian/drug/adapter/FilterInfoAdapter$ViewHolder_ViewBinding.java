/*
 * Connects FilterInfoAdapter.ViewHolder fields to the item views by id and clears them again. The
 * constructor fills the three fields from the source view, and unbind nulls them and the target,
 * so a second unbind throws IllegalStateException.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class FilterInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterInfoAdapter.ViewHolder target;

  @UiThread
  public FilterInfoAdapter$ViewHolder_ViewBinding(FilterInfoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the string names the field in that error.
    target.filterInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_filter_info, "field 'filterInfoTv'", TextView.class);
    target.selectIv = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'selectIv'", ImageView.class);
    target.filterDetailV = Utils.findRequiredView(source, R.id.rl_filter_detail, "field 'filterDetailV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterInfoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterInfoTv = null;
    target.selectIv = null;
    target.filterDetailV = null;
  }
}
