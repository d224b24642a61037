/*
 * Assigns and clears the view fields of RoleAuthenticationActivity, the editing screen that
 * RoleAuthenticatedActivity opens, for ButterKnife. The constructor resolves 21 views under source
 * by id and writes them straight into the activity's fields; unbind writes null to those same 21
 * fields and forgets the activity. The two lists must stay in step: a field added to one and not
 * the other is either never set or keeps its view after unbinding.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

public class RoleAuthenticationActivity_ViewBinding implements Unbinder {
  private RoleAuthenticationActivity target;

  @UiThread
  public RoleAuthenticationActivity_ViewBinding(RoleAuthenticationActivity target, View source) {
    // The activity's fields are assigned directly, so they must be visible to this class from the
    // same package.
    this.target = target;

    // Each typed lookup throws if the id has no view under source or the view is not the given
    // class; for example et_workplace is accepted as any TextView, which includes an EditText.
    target.mPhoneNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mPhoneNumberTv'", TextView.class);
    target.mBirthdayTv = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mBirthdayTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
    target.mCertificateNameTv = Utils.findRequiredViewAsType(source, R.id.tv_certificate_name, "field 'mCertificateNameTv'", TextView.class);
    target.mDisclaimerTv = Utils.findRequiredViewAsType(source, R.id.tv_disclaimer, "field 'mDisclaimerTv'", TextView.class);
    target.mAvatarDescriptionTv = Utils.findRequiredViewAsType(source, R.id.tv_avatar_description, "field 'mAvatarDescriptionTv'", TextView.class);
    target.mSubmitBt = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'mSubmitBt'", Button.class);
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mNameEt'", EditText.class);
    target.mWorkplaceEt = Utils.findRequiredViewAsType(source, R.id.et_workplace, "field 'mWorkplaceEt'", TextView.class);
    target.mReferralCodeEt = Utils.findRequiredViewAsType(source, R.id.et_referral_code, "field 'mReferralCodeEt'", EditText.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", CircleImageView.class);
    target.mCertificateIv = Utils.findRequiredViewAsType(source, R.id.iv_certificate, "field 'mCertificateIv'", ImageView.class);
    target.mSexRg = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'mSexRg'", RadioGroup.class);
    target.mMaleRb = Utils.findRequiredViewAsType(source, R.id.rb_male, "field 'mMaleRb'", RadioButton.class);
    target.mFemaleRb = Utils.findRequiredViewAsType(source, R.id.rb_female, "field 'mFemaleRb'", RadioButton.class);
    target.mProtocolTb = Utils.findRequiredViewAsType(source, R.id.tb_protocol, "field 'mProtocolTb'", ToggleButton.class);
    // The five container views from here down are bound as plain View, so any view class carrying
    // those ids is accepted.
    target.mCertificateV = Utils.findRequiredView(source, R.id.ll_certificate, "field 'mCertificateV'");
    target.mAvatarV = Utils.findRequiredView(source, R.id.rl_avatar, "field 'mAvatarV'");
    target.mBirthdayV = Utils.findRequiredView(source, R.id.rl_birthday, "field 'mBirthdayV'");
    target.mAddressV = Utils.findRequiredView(source, R.id.rl_address, "field 'mAddressV'");
    target.layoutStore = Utils.findRequiredView(source, R.id.layout_store, "field 'layoutStore'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RoleAuthenticationActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views the activity held; nothing else on the activity is
    // changed.
    target.mPhoneNumberTv = null;
    target.mBirthdayTv = null;
    target.mAddressTv = null;
    target.mCertificateNameTv = null;
    target.mDisclaimerTv = null;
    target.mAvatarDescriptionTv = null;
    target.mSubmitBt = null;
    target.mNameEt = null;
    target.mWorkplaceEt = null;
    target.mReferralCodeEt = null;
    target.mAvatarIv = null;
    target.mCertificateIv = null;
    target.mSexRg = null;
    target.mMaleRb = null;
    target.mFemaleRb = null;
    target.mProtocolTb = null;
    target.mCertificateV = null;
    target.mAvatarV = null;
    target.mBirthdayV = null;
    target.mAddressV = null;
    target.layoutStore = null;
  }
}
