/*
 * Fills the activity's six view fields from the layout views with the matching ids and clears them
 * again. The constructor looks up each view in source, failing if one is missing or of another
 * type. unbind nulls the fields and its own target reference, so a second call throws
 * IllegalStateException.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

public class TreatmentCourseActivity_ViewBinding implements Unbinder {
  private TreatmentCourseActivity target;

  @UiThread
  public TreatmentCourseActivity_ViewBinding(TreatmentCourseActivity target, View source) {
    this.target = target;

    // The field description is used in the error message when the view is missing or has the wrong
    // type.
    target.mGoodsLv = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'mGoodsLv'", PullToRefreshListView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.mDefaultRb = Utils.findRequiredViewAsType(source, R.id.rb_default, "field 'mDefaultRb'", RadioButton.class);
    target.mPriceRb = Utils.findRequiredViewAsType(source, R.id.rb_price, "field 'mPriceRb'", RadioButton.class);
    target.mDistanceRb = Utils.findRequiredViewAsType(source, R.id.rb_distance, "field 'mDistanceRb'", RadioButton.class);
    target.mServiceChargeRb = Utils.findRequiredViewAsType(source, R.id.rb_service_charge, "field 'mServiceChargeRb'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TreatmentCourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above instead of touching the
    // activity.
    this.target = null;

    target.mGoodsLv = null;
    target.mRadioGroup = null;
    target.mDefaultRb = null;
    target.mPriceRb = null;
    target.mDistanceRb = null;
    target.mServiceChargeRb = null;
  }
}
