/*
 * Binds the four views of HealthAdvisoryActivity to its annotated fields and clears them again.
 * The constructor finds each view by id in the source view and casts it. unbind nulls the fields
 * and drops the target, so a second call throws.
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

public class HealthAdvisoryActivity_ViewBinding implements Unbinder {
  private HealthAdvisoryActivity target;

  @UiThread
  public HealthAdvisoryActivity_ViewBinding(HealthAdvisoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the given field, if the id is missing or the view is
    // another type.
    target.mRightBottomTv = Utils.findRequiredViewAsType(source, R.id.tv_right_bottom, "field 'mRightBottomTv'", TextView.class);
    target.mTitleMoreIv = Utils.findRequiredViewAsType(source, R.id.iv_title_more, "field 'mTitleMoreIv'", ImageView.class);
    target.mHealthAdvisoryVp = Utils.findRequiredViewAsType(source, R.id.vp_health_advisory, "field 'mHealthAdvisoryVp'", ViewPager.class);
    target.mHealthAdvisoryTl = Utils.findRequiredViewAsType(source, R.id.tl_health_advisory, "field 'mHealthAdvisoryTl'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthAdvisoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before nulling the fields makes unbind work only once.
    this.target = null;

    target.mRightBottomTv = null;
    target.mTitleMoreIv = null;
    target.mHealthAdvisoryVp = null;
    target.mHealthAdvisoryTl = null;
  }
}
