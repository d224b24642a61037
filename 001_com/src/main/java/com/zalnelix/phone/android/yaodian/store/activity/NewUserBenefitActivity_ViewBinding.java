/*
 * Connects the activity's two view fields to views found by id in the given root, and clears them
 * again on unbind.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

public class NewUserBenefitActivity_ViewBinding implements Unbinder {
  private NewUserBenefitActivity target;

  @UiThread
  public NewUserBenefitActivity_ViewBinding(NewUserBenefitActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the expected type; the field description names the field in
    // the failure message.
    target.mGoodsLv = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'mGoodsLv'", PullToRefreshListView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserBenefitActivity target = this.target;
    // A second unbind has no target left and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsLv = null;
    target.tvTips = null;
  }
}
