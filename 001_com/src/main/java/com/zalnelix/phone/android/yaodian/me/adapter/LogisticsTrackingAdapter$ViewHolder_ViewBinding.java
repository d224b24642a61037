/*
 * Wires the four views of one logistics-tracking row into a LogisticsTrackingAdapter.ViewHolder
 * and later releases them. The constructor looks each view up by id in the row, and each lookup
 * throws if the id is missing. unbind clears the fields, and because the stored target is dropped,
 * unbind may run only once.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class LogisticsTrackingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LogisticsTrackingAdapter.ViewHolder target;

  @UiThread
  public LogisticsTrackingAdapter$ViewHolder_ViewBinding(LogisticsTrackingAdapter.ViewHolder target, View source) {
    this.target = target;

    target.infoTv = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'infoTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTv'", TextView.class);
    target.timePointIv = Utils.findRequiredViewAsType(source, R.id.iv_time_point, "field 'timePointIv'", ImageView.class);
    // lineUpV is bound as a plain View with no cast, since the adapter only changes its visibility
    // and height.
    target.lineUpV = Utils.findRequiredView(source, R.id.v_line_up, "field 'lineUpV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsTrackingAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoTv = null;
    target.timeTv = null;
    target.timePointIv = null;
    target.lineUpV = null;
  }
}
