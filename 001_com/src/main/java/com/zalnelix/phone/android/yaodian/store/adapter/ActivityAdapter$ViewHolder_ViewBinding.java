/*
 * Wires and unwires the three child views of one ActivityAdapter row holder. The constructor looks
 * up each view by id in the inflated row and casts it to the expected type, and fails if one is
 * missing. unbind clears the same fields so the holder no longer refers to the views, and it may
 * run only once per binding.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.HorizontalListView;

public class ActivityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActivityAdapter.ViewHolder holder;

  @UiThread
  public ActivityAdapter$ViewHolder_ViewBinding(ActivityAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.tvActivityName = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'tvActivityName'", TextView.class);
    holder.ivActivityIcon = Utils.findRequiredViewAsType(source, R.id.iv_activity_icon, "field 'ivActivityIcon'", ImageView.class);
    holder.lvBargainGoods = Utils.findRequiredViewAsType(source, R.id.lv_bargain_goods, "field 'lvBargainGoods'", HorizontalListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAdapter.ViewHolder holder = this.holder;
    // A second unbind call finds the stored holder already nulled and throws instead of silently
    // doing nothing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvActivityName = null;
    holder.ivActivityIcon = null;
    holder.lvBargainGoods = null;
  }
}
