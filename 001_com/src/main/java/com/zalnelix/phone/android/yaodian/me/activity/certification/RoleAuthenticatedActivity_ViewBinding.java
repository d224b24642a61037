/*
 * Assigns and clears the view fields of RoleAuthenticatedActivity for ButterKnife. The constructor
 * looks up every annotated view under source by id and stores it in the matching activity field;
 * unbind later sets each of those fields to null and drops the reference to the activity. One
 * instance serves one activity and can be unbound only once.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

public class RoleAuthenticatedActivity_ViewBinding implements Unbinder {
  private RoleAuthenticatedActivity target;

  @UiThread
  public RoleAuthenticatedActivity_ViewBinding(RoleAuthenticatedActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id has no view under source or the view is not of the stated
    // class; the quoted field name is used in that error message.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mSexTv = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mSexTv'", TextView.class);
    target.mBirthdayTv = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mBirthdayTv'", TextView.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mPhoneNumber'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
    target.mWorkplace = Utils.findRequiredViewAsType(source, R.id.tv_workplace, "field 'mWorkplace'", TextView.class);
    target.mReferralCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_referral_code, "field 'mReferralCodeTv'", TextView.class);
    target.mCertificateNameTv = Utils.findRequiredViewAsType(source, R.id.tv_certificate_name, "field 'mCertificateNameTv'", TextView.class);
    target.mReeditBt = Utils.findRequiredViewAsType(source, R.id.bt_reedit, "field 'mReeditBt'", Button.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", CircleImageView.class);
    target.mCertificateIv = Utils.findRequiredViewAsType(source, R.id.iv_certificate, "field 'mCertificateIv'", ImageView.class);
    // The certificate container is only needed as a View, so its class is not checked.
    target.mCertificateV = Utils.findRequiredView(source, R.id.ll_certificate, "field 'mCertificateV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RoleAuthenticatedActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is set to null on the
    // first call before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mSexTv = null;
    target.mBirthdayTv = null;
    target.mPhoneNumber = null;
    target.mAddressTv = null;
    target.mWorkplace = null;
    target.mReferralCodeTv = null;
    target.mCertificateNameTv = null;
    target.mReeditBt = null;
    target.mAvatarIv = null;
    target.mCertificateIv = null;
    target.mCertificateV = null;
  }
}
