/*
 * Binds the seven views of one CardTaskAdapter.ViewHolder row from an inflated item view and
 * clears them again. The constructor looks up each view by id and stores it in the holder's
 * fields. unbind nulls those same fields and drops its reference to the holder, so each binding
 * can be undone only once.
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

public class CardTaskAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind, which is how a repeated unbind is detected.
   */
  private CardTaskAdapter.ViewHolder viewHolder;

  @UiThread
  public CardTaskAdapter$ViewHolder_ViewBinding(CardTaskAdapter.ViewHolder viewHolder, View source) {
    this.viewHolder = viewHolder;
    // ButterKnife throws an exception naming the field if the id is missing from the row or the
    // view is not of the requested type.
    viewHolder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    viewHolder.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
    viewHolder.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tvPeriod'", TextView.class);
    viewHolder.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewHolder.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    viewHolder.ivTask = Utils.findRequiredViewAsType(source, R.id.iv_task, "field 'ivTask'", ImageView.class);
    // Looked up without a type check, so the holder keeps it as a plain View.
    viewHolder.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CardTaskAdapter.ViewHolder viewHolder = this.viewHolder;
    // A second unbind on the same binding ends here with an exception.
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are nulled, so any later call fails the check above.
    this.viewHolder = null;

    viewHolder.tvName = null;
    viewHolder.tvReward = null;
    viewHolder.tvPeriod = null;
    viewHolder.tvDelete = null;
    viewHolder.tvTop = null;
    viewHolder.ivTask = null;
    viewHolder.line = null;
  }
}
