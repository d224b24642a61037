/*
 * Binds and releases the two views that LogisticsTrackingActivity declares with @BindView. The
 * constructor finds each id in source and assigns the typed view to the activity's field. unbind
 * nulls the target and both fields, and a second call throws.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class LogisticsTrackingActivity_ViewBinding implements Unbinder {
  private LogisticsTrackingActivity target;

  @UiThread
  public LogisticsTrackingActivity_ViewBinding(LogisticsTrackingActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or has the wrong type, and the quoted field name goes into that
    // message.
    target.mCustomerServiceIv = Utils.findRequiredViewAsType(source, R.id.iv_customer_service, "field 'mCustomerServiceIv'", ImageView.class);
    target.mLogisticsTrackingLv = Utils.findRequiredViewAsType(source, R.id.lv_logistics_tracking, "field 'mLogisticsTrackingLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsTrackingActivity target = this.target;
    // Clearing target first makes unbind one-shot, and the local copy still allows both fields to
    // be nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomerServiceIv = null;
    target.mLogisticsTrackingLv = null;
  }
}
