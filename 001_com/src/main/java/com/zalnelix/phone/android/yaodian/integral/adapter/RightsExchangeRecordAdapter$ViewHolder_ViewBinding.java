/*
 * Fills the six views of a RightsExchangeRecordAdapter.ViewHolder from one exchange record row,
 * and sets them back to null in unbind. The six are the title, points, creation-time and
 * expiry-time texts plus the status and question icons. Each lookup is required and fails with the
 * quoted field description when the id is absent or the view has another type.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class RightsExchangeRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RightsExchangeRecordAdapter.ViewHolder holder;

  @UiThread
  public RightsExchangeRecordAdapter$ViewHolder_ViewBinding(RightsExchangeRecordAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvIntegral = Utils.findRequiredViewAsType(view, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    holder.tvCreateTime = Utils.findRequiredViewAsType(view, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    holder.tvExpireTime = Utils.findRequiredViewAsType(view, R.id.tv_expire_time, "field 'tvExpireTime'", TextView.class);
    holder.ivStatus = Utils.findRequiredViewAsType(view, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    holder.ivQuestion = Utils.findRequiredViewAsType(view, R.id.iv_question, "field 'ivQuestion'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RightsExchangeRecordAdapter.ViewHolder holder = this.holder;
    // holder is nulled before the fields are, so unbind works once and a second call throws
    // IllegalStateException.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvTitle = null;
    holder.tvIntegral = null;
    holder.tvCreateTime = null;
    holder.tvExpireTime = null;
    holder.ivStatus = null;
    holder.ivQuestion = null;
  }
}
