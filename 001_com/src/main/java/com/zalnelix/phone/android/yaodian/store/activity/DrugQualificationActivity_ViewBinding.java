/*
 * Connects DrugQualificationActivity's fields to the views in its layout. The constructor looks up
 * each required view by id in the source view and stores it in the activity's package-visible
 * field, typed as the specific widget where the field needs one. unbind reverses this by setting
 * the same thirteen fields back to null. The stored target also acts as a flag: unbind clears it
 * first, so a second call throws IllegalStateException.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScrollableLayout.ScrollableLayout;
import com.youth.banner.Banner;

public class DrugQualificationActivity_ViewBinding implements Unbinder {
  private DrugQualificationActivity target;

  @UiThread
  public DrugQualificationActivity_ViewBinding(DrugQualificationActivity target, View source) {
    this.target = target;

    target.mStoreNameTv = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'mStoreNameTv'", TextView.class);
    target.mHighOpinionTv = Utils.findRequiredViewAsType(source, R.id.tv_high_opinion, "field 'mHighOpinionTv'", TextView.class);
    target.mStorePhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_store_phone, "field 'mStorePhoneTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
    target.mBusinessHoursTv = Utils.findRequiredViewAsType(source, R.id.tv_business_hours, "field 'mBusinessHoursTv'", TextView.class);
    target.mSpecialServicesTv = Utils.findRequiredViewAsType(source, R.id.tv_special_services, "field 'mSpecialServicesTv'", TextView.class);
    target.mStoreLogoIv = Utils.findRequiredViewAsType(source, R.id.iv_store_logo, "field 'mStoreLogoIv'", ImageView.class);
    target.mStoreInfoVp = Utils.findRequiredViewAsType(source, R.id.vp_store_info, "field 'mStoreInfoVp'", ViewPager.class);
    target.mStoreInfoTl = Utils.findRequiredViewAsType(source, R.id.tl_store_info, "field 'mStoreInfoTl'", SlidingTabLayout.class);
    target.mStoreSl = Utils.findRequiredViewAsType(source, R.id.sl_store, "field 'mStoreSl'", ScrollableLayout.class);
    target.mStoreBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mStoreBanner'", Banner.class);
    // These two rows are bound as plain View, because the activity only sets click listeners on
    // them.
    target.mStorePhoneV = Utils.findRequiredView(source, R.id.rl_store_phone, "field 'mStorePhoneV'");
    target.mAddressV = Utils.findRequiredView(source, R.id.rl_address, "field 'mAddressV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local so the bindings can still be cleared after this.target is set
    // to null.
    DrugQualificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, the activity's null checks on mStoreBanner in onResume and onStop
    // keep the lifecycle hooks from using a released view.
    target.mStoreNameTv = null;
    target.mHighOpinionTv = null;
    target.mStorePhoneTv = null;
    target.mAddressTv = null;
    target.mBusinessHoursTv = null;
    target.mSpecialServicesTv = null;
    target.mStoreLogoIv = null;
    target.mStoreInfoVp = null;
    target.mStoreInfoTl = null;
    target.mStoreSl = null;
    target.mStoreBanner = null;
    target.mStorePhoneV = null;
    target.mAddressV = null;
  }
}
