/*
 * ButterKnife binding for ShroffAccountActivity: the constructor looks up each bound id in the
 * source view and assigns it to the matching field, and unbind clears them again. The lookups use
 * the required variants, which fail when an id is missing or, for the typed ones, of the wrong
 * type.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class ShroffAccountActivity_ViewBinding implements Unbinder {
  private ShroffAccountActivity target;

  @UiThread
  public ShroffAccountActivity_ViewBinding(ShroffAccountActivity target, View source) {
    this.target = target;

    target.mBankAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_bank_address, "field 'mBankAddressTv'", TextView.class);
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mNameEt'", EditText.class);
    target.mIdEt = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'mIdEt'", EditText.class);
    target.mBankNameEt = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'mBankNameEt'", EditText.class);
    target.mCardNumberEt = Utils.findRequiredViewAsType(source, R.id.et_card_number, "field 'mCardNumberEt'", EditText.class);
    target.mSaveBt = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'mSaveBt'", Button.class);
    target.mDeleteIv = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mDeleteIv'", ImageView.class);
    target.mTopHintV = Utils.findRequiredView(source, R.id.rl_top_hint, "field 'mTopHintV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShroffAccountActivity target = this.target;
    // Unbinding works once; target is nulled next, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBankAddressTv = null;
    target.mNameEt = null;
    target.mIdEt = null;
    target.mBankNameEt = null;
    target.mCardNumberEt = null;
    target.mSaveBt = null;
    target.mDeleteIv = null;
    target.mTopHintV = null;
  }
}
