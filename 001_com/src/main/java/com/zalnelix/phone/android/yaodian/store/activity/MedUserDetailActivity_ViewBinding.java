/*
 * Connects MedUserDetailActivity's annotated view fields to the views in its layout, and clears
 * them again. The constructor looks up each field by its resource ID in the given source view and
 * assigns it straight into the activity's package-visible fields. unbind sets them all back to
 * null and drops the target, and it can succeed only once.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;

public class MedUserDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; it also serves as the marker that the bindings have
   * not yet been cleared.
   */
  private MedUserDetailActivity target;

  @UiThread
  public MedUserDetailActivity_ViewBinding(MedUserDetailActivity target, View source) {
    this.target = target;

    // findRequiredView throws an exception naming the quoted field if the ID is not found under
    // source, so every listed ID must exist in the layout the activity sets.
    target.llRelatedDisease = Utils.findRequiredView(source, R.id.ll_related_disease, "field 'llRelatedDisease'");
    target.llSymptom = Utils.findRequiredView(source, R.id.ll_symptom, "field 'llSymptom'");
    target.llProof = Utils.findRequiredView(source, R.id.ll_proof, "field 'llProof'");
    target.llRecipe = Utils.findRequiredView(source, R.id.ll_recipe, "field 'llRecipe'");
    target.llHospital = Utils.findRequiredView(source, R.id.ll_hospital, "field 'llHospital'");
    // The AsType variant also checks the found view against the given class, so a layout element
    // of another type fails here rather than at its first use.
    target.flowDisease = Utils.findRequiredViewAsType(source, R.id.flow_disease_list, "field 'flowDisease'", FlowLayout.class);
    target.tvSymptom = Utils.findRequiredViewAsType(source, R.id.tv_symptom, "field 'tvSymptom'", TextView.class);
    target.gvProof = Utils.findRequiredViewAsType(source, R.id.gv_proof, "field 'gvProof'", GridViewForScrollView.class);
    target.gvRecipe = Utils.findRequiredViewAsType(source, R.id.gv_recipe, "field 'gvRecipe'", GridViewForScrollView.class);
    target.gvHospital = Utils.findRequiredViewAsType(source, R.id.gv_hospital, "field 'gvHospital'", GridViewForScrollView.class);
    target.tvUserRelation = Utils.findRequiredViewAsType(source, R.id.tv_user_relation, "field 'tvUserRelation'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserCardId = Utils.findRequiredViewAsType(source, R.id.tv_user_card_id, "field 'tvUserCardId'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvUserGender = Utils.findRequiredViewAsType(source, R.id.tv_user_gender, "field 'tvUserGender'", TextView.class);
    target.tvUserWeight = Utils.findRequiredViewAsType(source, R.id.tv_user_weight, "field 'tvUserWeight'", TextView.class);
    target.tvUserHistory = Utils.findRequiredViewAsType(source, R.id.tv_user_history, "field 'tvUserHistory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedUserDetailActivity target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set to null to release its view; the activity must not touch these fields
    // after unbinding.
    target.llRelatedDisease = null;
    target.llSymptom = null;
    target.llProof = null;
    target.llRecipe = null;
    target.llHospital = null;
    target.flowDisease = null;
    target.tvSymptom = null;
    target.gvProof = null;
    target.gvRecipe = null;
    target.gvHospital = null;
    target.tvUserRelation = null;
    target.tvUserName = null;
    target.tvUserCardId = null;
    target.tvUserPhone = null;
    target.tvUserGender = null;
    target.tvUserWeight = null;
    target.tvUserHistory = null;
  }
}
