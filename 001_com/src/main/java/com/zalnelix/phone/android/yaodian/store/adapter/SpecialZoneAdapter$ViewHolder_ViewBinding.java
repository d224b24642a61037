/*
 * Binds the four views of one special zone row to the fields of SpecialZoneAdapter.ViewHolder,
 * looking each one up by id in the given row view. unbind clears those fields again and can
 * succeed only once per binding.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;

public class SpecialZoneAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SpecialZoneAdapter.ViewHolder target;

  @UiThread
  public SpecialZoneAdapter$ViewHolder_ViewBinding(SpecialZoneAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the row or the view has another
    // type. The quoted field name is used in that error message.
    target.tvSpecialName = Utils.findRequiredViewAsType(source, R.id.tv_special_name, "field 'tvSpecialName'", TextView.class);
    target.ivSpecialIcon = Utils.findRequiredViewAsType(source, R.id.iv_special_icon, "field 'ivSpecialIcon'", ImageView.class);
    target.gvSpecialUp = Utils.findRequiredViewAsType(source, R.id.gv_special_up, "field 'gvSpecialUp'", GridViewForScrollView.class);
    target.gvSpecialDown = Utils.findRequiredViewAsType(source, R.id.gv_special_down, "field 'gvSpecialDown'", GridViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialZoneAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSpecialName = null;
    target.ivSpecialIcon = null;
    target.gvSpecialUp = null;
    target.gvSpecialDown = null;
  }
}
