/*
 * Connects each layout view of MakeUpByPrescriptionActivity to its field by id, and later clears
 * those fields. The constructor looks up twelve views in the given source view, casting the typed
 * ones to their class; unbind releases them and may run only once per binding.
 */
package com.zalnelix.phone.android.yaodian.prescription.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class MakeUpByPrescriptionActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks this binding as cleared.
   */
  private MakeUpByPrescriptionActivity target;

  /**
   * Required lookups throw an exception naming the field when an id is absent from source, so
   * every id here must exist in the layout.
   */
  @UiThread
  public MakeUpByPrescriptionActivity_ViewBinding(MakeUpByPrescriptionActivity target, View source) {
    this.target = target;

    target.layoutAddPrescription = Utils.findRequiredView(source, R.id.layout_add_prescription, "field 'layoutAddPrescription'");
    target.layoutAddView = Utils.findRequiredView(source, R.id.layout_add_view, "field 'layoutAddView'");
    target.ivPrescriptionImage = Utils.findRequiredViewAsType(source, R.id.iv_prescription_image, "field 'ivPrescriptionImage'", ImageView.class);
    target.btnNeedCook = Utils.findRequiredViewAsType(source, R.id.switch_need_cook, "field 'btnNeedCook'", ToggleButton.class);
    target.btnIsPregnant = Utils.findRequiredViewAsType(source, R.id.switch_is_pregnant, "field 'btnIsPregnant'", ToggleButton.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.layoutAddAddress = Utils.findRequiredView(source, R.id.layout_add_address, "field 'layoutAddAddress'");
    target.rlDeliveryAddress = Utils.findRequiredView(source, R.id.rl_delivery_address, "field 'rlDeliveryAddress'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_delivery_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_delivery_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_delivery_address, "field 'tvAddress'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeUpByPrescriptionActivity target = this.target;
    // The target reference is dropped before the fields are nulled, so a second call throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutAddPrescription = null;
    target.layoutAddView = null;
    target.ivPrescriptionImage = null;
    target.btnNeedCook = null;
    target.btnIsPregnant = null;
    target.etRemark = null;
    target.layoutAddAddress = null;
    target.rlDeliveryAddress = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.btnSubmit = null;
  }
}
