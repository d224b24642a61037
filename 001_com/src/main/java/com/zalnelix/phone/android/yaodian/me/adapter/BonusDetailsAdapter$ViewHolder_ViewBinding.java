/*
 * Looks up the views of one BonusDetailsAdapter row by id, checks each against its expected class,
 * and stores them in the row's ViewHolder; unbind clears them again. The month-header group and
 * the record group are bound into the same holder, because one layout contains both.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

public class BonusDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder under binding; it is null after unbind, which makes a second call throw.
   */
  private BonusDetailsAdapter.ViewHolder holder;

  @UiThread
  public BonusDetailsAdapter$ViewHolder_ViewBinding(BonusDetailsAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.tvMonth = Utils.findRequiredViewAsType(view, R.id.tv_month, "field 'tvMonth'", TextView.class);
    holder.tvTotalBonus = Utils.findRequiredViewAsType(view, R.id.tv_total_bonus, "field 'tvTotalBonus'", TextView.class);
    holder.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
    holder.tvBonusInfo = Utils.findRequiredViewAsType(view, R.id.tv_bonus_info, "field 'tvBonusInfo'", TextView.class);
    holder.tvDate = Utils.findRequiredViewAsType(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    holder.tvMoney = Utils.findRequiredViewAsType(view, R.id.tv_money, "field 'tvMoney'", TextView.class);
    // The view at iv_avatar must be a CircleImageView; any other view type at this id fails the
    // bind.
    holder.ivAvatar = Utils.findRequiredViewAsType(view, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    // Both containers are required, because the adapter switches between them on every row.
    holder.rlMonth = Utils.findRequiredViewAsType(view, R.id.rl_month, "field 'rlMonth'", RelativeLayout.class);
    holder.rlRecord = Utils.findRequiredViewAsType(view, R.id.rl_record, "field 'rlRecord'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BonusDetailsAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // This is set to null before the fields, so the guard above rejects any later unbind.
    this.holder = null;

    holder.tvMonth = null;
    holder.tvTotalBonus = null;
    holder.tvName = null;
    holder.tvBonusInfo = null;
    holder.tvDate = null;
    holder.tvMoney = null;
    holder.ivAvatar = null;
    holder.rlMonth = null;
    holder.rlRecord = null;
  }
}
