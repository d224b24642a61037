/*
 * Connects the six views of ConsultationOpenActivity to their fields. The constructor looks up
 * each id in the source view and assigns the result to the activity's package-visible field.
 * Utils.findRequiredViewAsType throws if a view is missing or has the wrong type. unbind nulls
 * those fields and the stored target, so the activity no longer holds the views. A second unbind
 * call throws because the target is already null.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;

public class ConsultationOpenActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity being bound. It is non-null between construction and the first unbind.
   */
  private ConsultationOpenActivity target;

  @UiThread
  public ConsultationOpenActivity_ViewBinding(ConsultationOpenActivity target, View source) {
    this.target = target;

    target.mProtocolTv = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'mProtocolTv'", TextView.class);
    target.mExperieneceEt = Utils.findRequiredViewAsType(source, R.id.et_experience, "field 'mExperieneceEt'", EditText.class);
    target.mSkillEt = Utils.findRequiredViewAsType(source, R.id.et_skill, "field 'mSkillEt'", EditText.class);
    target.mSubmitBt = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'mSubmitBt'", Button.class);
    target.mProtocolTb = Utils.findRequiredViewAsType(source, R.id.tb_protocol, "field 'mProtocolTb'", ToggleButton.class);
    target.mCategoryGv = Utils.findRequiredViewAsType(source, R.id.gv_category, "field 'mCategoryGv'", GridViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultationOpenActivity target = this.target;
    // Clearing the target before the fields makes any repeated unbind fail at once, with nothing
    // half cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProtocolTv = null;
    target.mExperieneceEt = null;
    target.mSkillEt = null;
    target.mSubmitBt = null;
    target.mProtocolTb = null;
    target.mCategoryGv = null;
  }
}
