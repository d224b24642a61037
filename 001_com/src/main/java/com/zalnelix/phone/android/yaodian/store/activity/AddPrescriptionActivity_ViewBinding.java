/*
 * Connects the views of an AddPrescriptionActivity to its fields and later detaches them, in the
 * Butter Knife generated-binding form. The constructor looks up each view by id inside the given
 * source view and writes it straight into the matching field of the activity. The unbind method
 * clears those same fields and drops the activity reference. Build it once after the layout is
 * inflated and call unbind at most once, since a second call throws.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.view.EditTextForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;

public class AddPrescriptionActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private AddPrescriptionActivity target;

  @UiThread
  public AddPrescriptionActivity_ViewBinding(AddPrescriptionActivity target, View source) {
    this.target = target;

    // The typed lookup also casts, so a view of the wrong class for its field fails with
    // IllegalStateException at bind time rather than a ClassCastException later.
    target.scMain = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'scMain'", ScrollView.class);
    // Untyped lookups return a plain View, so these fields are only used through View methods.
    target.rlAddMedUser = Utils.findRequiredView(source, R.id.rl_add_med_user, "field 'rlAddMedUser'");
    target.clMedUserInfo = Utils.findRequiredView(source, R.id.cl_med_user_info, "field 'clMedUserInfo'");
    target.tvMedUserName = Utils.findRequiredViewAsType(source, R.id.tv_med_user_name, "field 'tvMedUserName'", TextView.class);
    target.tvMedUserId = Utils.findRequiredViewAsType(source, R.id.tv_med_user_id, "", TextView.class);
    target.tvRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'tvRelation'", TextView.class);
    target.rgAddPrescription = Utils.findRequiredViewAsType(source, R.id.rg_add_prescription, "field 'rgAddPrescription'", RadioGroup.class);
    target.flParent = Utils.findRequiredView(source, R.id.fl_parent, "field 'flParent'");
    target.llUploadImage = Utils.findRequiredView(source, R.id.ll_upload_image, "field 'llUploadImage'");
    target.tvUploadImageTitle = Utils.findRequiredViewAsType(source, R.id.tv_upload_image_title, "field 'tvUploadImageTitle'", TextView.class);
    target.gvUploadImage = Utils.findRequiredViewAsType(source, R.id.gv_upload_image, "field 'gvUploadImage'", GridViewForScrollView.class);
    target.llCheckOnline = Utils.findRequiredView(source, R.id.ll_check_online, "field 'llCheckOnline'");
    target.flowDiseaseList = Utils.findRequiredViewAsType(source, R.id.flow_disease_list, "field 'flowDiseaseList'", FlowLayout.class);
    target.etDisease = Utils.findRequiredViewAsType(source, R.id.et_disease, "field 'etDisease'", EditTextForScrollView.class);
    target.tvDiseaseNum = Utils.findRequiredViewAsType(source, R.id.tv_disease_num, "field 'tvDiseaseNum'", TextView.class);
    target.gvUploadImageOnline = Utils.findRequiredViewAsType(source, R.id.gv_upload_image_online, "field 'gvUploadImageOnline'", GridViewForScrollView.class);
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPrescriptionActivity target = this.target;
    // Guards against a second unbind, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the activity release its view tree; any use of these fields after
    // unbind sees null.
    target.scMain = null;
    target.rlAddMedUser = null;
    target.clMedUserInfo = null;
    target.tvMedUserName = null;
    target.tvMedUserId = null;
    target.tvRelation = null;
    target.rgAddPrescription = null;
    target.flParent = null;
    target.llUploadImage = null;
    target.tvUploadImageTitle = null;
    target.gvUploadImage = null;
    target.llCheckOnline = null;
    target.flowDiseaseList = null;
    target.etDisease = null;
    target.tvDiseaseNum = null;
    target.gvUploadImageOnline = null;
    target.cbAgree = null;
    target.tvAgreement = null;
    target.btnNext = null;
  }
}
