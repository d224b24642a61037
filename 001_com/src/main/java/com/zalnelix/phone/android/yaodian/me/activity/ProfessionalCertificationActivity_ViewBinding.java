/*
 * Binds the views of the professional certification screen into fields of a
 * ProfessionalCertificationActivity and clears them again. The constructor looks up each view by
 * id inside the given source view and assigns it to the matching field. unbind then nulls the same
 * fields and can succeed only once.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class ProfessionalCertificationActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity's fields; unbind sets it to null, which marks the
   * bindings as cleared.
   */
  private ProfessionalCertificationActivity target;

  @UiThread
  public ProfessionalCertificationActivity_ViewBinding(ProfessionalCertificationActivity target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class fails here, and the
    // quoted field name goes into the error message, so the layout and the fields must agree.
    target.tvLicense = Utils.findRequiredViewAsType(source, R.id.tv_license, "field 'tvLicense'", TextView.class);
    target.rlStore = Utils.findRequiredViewAsType(source, R.id.rl_store, "field 'rlStore'", RelativeLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.rlLevel = Utils.findRequiredViewAsType(source, R.id.rl_level, "field 'rlLevel'", RelativeLayout.class);
    target.tvStore = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStore'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvCertTitle = Utils.findRequiredViewAsType(source, R.id.tv_cert_title, "field 'tvCertTitle'", TextView.class);
    // Fetched as a plain View with no type check, so any widget class under this id is accepted.
    target.llCertification = Utils.findRequiredView(source, R.id.ll_certification, "field 'llCertification'");
    target.imgCert = Utils.findRequiredViewAsType(source, R.id.img_certification, "field 'imgCert'", ImageView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfessionalCertificationActivity target = this.target;
    // A second call finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The nulled fields must match the fields assigned in the constructor, so that none keeps a
    // view reachable after unbinding.
    target.tvLicense = null;
    target.rlStore = null;
    target.rlTitle = null;
    target.rlLevel = null;
    target.tvStore = null;
    target.tvTitle = null;
    target.tvLevel = null;
    target.tvCertTitle = null;
    target.llCertification = null;
    target.imgCert = null;
    target.btnCommit = null;
    target.checkBox = null;
  }
}
