/*
 * Binds the three views of a TreatmentCourseAdapter.ViewHolder from a row view, and unbind clears
 * them again. The constructor looks up each id in source and fails if a view is missing or of the
 * wrong type. unbind nulls the holder fields and may run only once.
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

public class TreatmentCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TreatmentCourseAdapter.ViewHolder target;

  @UiThread
  public TreatmentCourseAdapter$ViewHolder_ViewBinding(TreatmentCourseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvActivityName = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'tvActivityName'", TextView.class);
    target.tvActivityDescription = Utils.findRequiredViewAsType(source, R.id.tv_activity_description, "field 'tvActivityDescription'", TextView.class);
    target.ivActivityImage = Utils.findRequiredViewAsType(source, R.id.iv_activity_image, "field 'ivActivityImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TreatmentCourseAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later unbind call fails fast.
    this.target = null;

    target.tvActivityName = null;
    target.tvActivityDescription = null;
    target.ivActivityImage = null;
  }
}
