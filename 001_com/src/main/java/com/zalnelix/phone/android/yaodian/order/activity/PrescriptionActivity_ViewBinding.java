/*
 * Connects PrescriptionActivity to its layout. The constructor looks up eight text views, the
 * image grid and the text-details container by id and assigns them to the activity's fields, and
 * unbind sets the same ten fields back to null. The activity reads these fields only after this
 * binding has run.
 */
package com.zalnelix.phone.android.yaodian.order.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class PrescriptionActivity_ViewBinding implements Unbinder {
  private PrescriptionActivity target;

  @UiThread
  public PrescriptionActivity_ViewBinding(PrescriptionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or names a view of another
    // class.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mAgeTv'", TextView.class);
    target.mSexTv = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mSexTv'", TextView.class);
    target.mHospitalTv = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'mHospitalTv'", TextView.class);
    target.mSubjectTv = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'mSubjectTv'", TextView.class);
    target.mDoctorTv = Utils.findRequiredViewAsType(source, R.id.tv_doctor, "field 'mDoctorTv'", TextView.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDateTv'", TextView.class);
    target.mIdNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_id_number, "field 'mIdNumberTv'", TextView.class);
    target.mPrescriptionGv = Utils.findRequiredViewAsType(source, R.id.gv_prescription, "field 'mPrescriptionGv'", GridView.class);
    // The details container is fetched as a plain View with no type check, since the activity only
    // toggles its visibility.
    target.mPrescriptionV = Utils.findRequiredView(source, R.id.ll_prescription, "field 'mPrescriptionV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionActivity target = this.target;
    // unbind works once; target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mAgeTv = null;
    target.mSexTv = null;
    target.mHospitalTv = null;
    target.mSubjectTv = null;
    target.mDoctorTv = null;
    target.mDateTv = null;
    target.mIdNumberTv = null;
    target.mPrescriptionGv = null;
    target.mPrescriptionV = null;
  }
}
