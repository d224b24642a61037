/*
 * Binds the views of EditMedUserActivity's layout into that activity's fields with ButterKnife and
 * clears them again on unbind. The constructor looks up each of the 20 views by id in the given
 * source view and casts all but llHistory to the field's declared widget type. unbind sets the
 * same fields back to null. One instance binds one target and can be unbound only once.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class EditMedUserActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; once it is null, the binding counts as already cleared.
   */
  private EditMedUserActivity target;

  @UiThread
  public EditMedUserActivity_ViewBinding(EditMedUserActivity target, View source) {
    this.target = target;

    // Each lookup is a required one, so a missing id or a view of the wrong class fails at bind
    // time. The error message quotes the field name, and the field is not left null.
    target.rgRelation = Utils.findRequiredViewAsType(source, R.id.rg_relation, "field 'rgRelation'", RadioGroup.class);
    target.rbSelf = Utils.findRequiredViewAsType(source, R.id.rb_self, "field 'rbSelf'", RadioButton.class);
    target.rbFamily = Utils.findRequiredViewAsType(source, R.id.rb_family, "field 'rbFamily'", RadioButton.class);
    target.rbFriend = Utils.findRequiredViewAsType(source, R.id.rb_friend, "field 'rbFriend'", RadioButton.class);
    target.rbPatient = Utils.findRequiredViewAsType(source, R.id.rb_patient, "field 'rbPatient'", RadioButton.class);
    target.rbOther = Utils.findRequiredViewAsType(source, R.id.rb_other, "field 'rbOther'", RadioButton.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etId = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'etId'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.rgGender = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'rgGender'", RadioGroup.class);
    target.etWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'etWeight'", EditText.class);
    // llHistory is looked up without a type check, so any view class carrying this id is accepted.
    target.llHistory = Utils.findRequiredView(source, R.id.ll_history, "field 'llHistory'");
    target.tvHistoryHint = Utils.findRequiredViewAsType(source, R.id.tv_history_hint, "field 'tvHistoryHint'", TextView.class);
    target.tvHistoryDisease = Utils.findRequiredViewAsType(source, R.id.tv_history_disease, "field 'tvHistoryDisease'", TextView.class);
    target.tvHistoryDrug = Utils.findRequiredViewAsType(source, R.id.tv_history_drug, "field 'tvHistoryDrug'", TextView.class);
    target.tvHistoryFamily = Utils.findRequiredViewAsType(source, R.id.tv_history_family, "field 'tvHistoryFamily'", TextView.class);
    target.tvLiver = Utils.findRequiredViewAsType(source, R.id.tv_liver, "field 'tvLiver'", TextView.class);
    target.tvKidney = Utils.findRequiredViewAsType(source, R.id.tv_kidney, "field 'tvKidney'", TextView.class);
    target.tvPregnant = Utils.findRequiredViewAsType(source, R.id.tv_pregnant, "field 'tvPregnant'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMedUserActivity target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so the binding stops referencing the activity.
    this.target = null;

    // Every field assigned in the constructor is set to null here, so the activity keeps no view
    // references after unbinding.
    target.rgRelation = null;
    target.rbSelf = null;
    target.rbFamily = null;
    target.rbFriend = null;
    target.rbPatient = null;
    target.rbOther = null;
    target.etName = null;
    target.etId = null;
    target.etPhone = null;
    target.rgGender = null;
    target.etWeight = null;
    target.llHistory = null;
    target.tvHistoryHint = null;
    target.tvHistoryDisease = null;
    target.tvHistoryDrug = null;
    target.tvHistoryFamily = null;
    target.tvLiver = null;
    target.tvKidney = null;
    target.tvPregnant = null;
    target.btnSave = null;
  }
}
