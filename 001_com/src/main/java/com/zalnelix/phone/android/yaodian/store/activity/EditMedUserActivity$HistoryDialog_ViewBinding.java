/*
 * Binds the history dialog's views into the dialog's fields and later clears them. The constructor
 * looks up each view by resource id in the given source view and casts it to the field's type.
 * Utils.findRequiredViewAsType throws if an id is missing, and its message names the field. unbind
 * then nulls every field and the stored target, so the dialog no longer holds the views. A second
 * unbind finds the target already null and throws IllegalStateException, so unbind may be called
 * only once per binding.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;

public class EditMedUserActivity$HistoryDialog_ViewBinding implements Unbinder {
  private EditMedUserActivity.HistoryDialog target;

  @UiThread
  public EditMedUserActivity$HistoryDialog_ViewBinding(EditMedUserActivity.HistoryDialog target,
      View source) {
    this.target = target;

    target.rgDisease = Utils.findRequiredViewAsType(source, R.id.rg_disease, "field 'rgDisease'", RadioGroup.class);
    target.rgDrug = Utils.findRequiredViewAsType(source, R.id.rg_drug, "field 'rgDrug'", RadioGroup.class);
    target.rgFamily = Utils.findRequiredViewAsType(source, R.id.rg_family, "field 'rgFamily'", RadioGroup.class);
    target.rgLiver = Utils.findRequiredViewAsType(source, R.id.rg_liver, "field 'rgLiver'", RadioGroup.class);
    target.rgKidney = Utils.findRequiredViewAsType(source, R.id.rg_kidney, "field 'rgKidney'", RadioGroup.class);
    target.rgPregnant = Utils.findRequiredViewAsType(source, R.id.rg_pregnant, "field 'rgPregnant'", RadioGroup.class);
    // The three flow layouts receive the entry chips and the add buttons that the activity inserts
    // and removes while it runs.
    target.flowDisease = Utils.findRequiredViewAsType(source, R.id.flow_disease_history, "field 'flowDisease'", FlowLayout.class);
    target.flowDrug = Utils.findRequiredViewAsType(source, R.id.flow_drug_history, "field 'flowDrug'", FlowLayout.class);
    target.flowFamily = Utils.findRequiredViewAsType(source, R.id.flow_family_history, "field 'flowFamily'", FlowLayout.class);
    target.btnConfirmHistory = Utils.findRequiredViewAsType(source, R.id.btn_confirm_history, "field 'btnConfirmHistory'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMedUserActivity.HistoryDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    target.rgDisease = null;
    target.rgDrug = null;
    target.rgFamily = null;
    target.rgLiver = null;
    target.rgKidney = null;
    target.rgPregnant = null;
    target.flowDisease = null;
    target.flowDrug = null;
    target.flowFamily = null;
    target.btnConfirmHistory = null;
  }
}
