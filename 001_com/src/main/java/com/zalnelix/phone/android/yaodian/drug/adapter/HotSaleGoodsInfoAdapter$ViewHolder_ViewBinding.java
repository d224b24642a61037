/*
 * Attaches the three child views of a hot-sale group row to a HotSaleGoodsInfoAdapter.ViewHolder
 * and clears them again on unbind. Each lookup throws if its id is missing, and for the title and
 * the grid it also throws if the view has the wrong type.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;

public class HotSaleGoodsInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HotSaleGoodsInfoAdapter.ViewHolder target;

  @UiThread
  public HotSaleGoodsInfoAdapter$ViewHolder_ViewBinding(HotSaleGoodsInfoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recommendGoodsGv = Utils.findRequiredViewAsType(source, R.id.gv_recommend_goods, "field 'recommendGoodsGv'", GridViewForScrollView.class);
    target.vTitle = Utils.findRequiredView(source, R.id.rl_title, "field 'vTitle'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSaleGoodsInfoAdapter.ViewHolder target = this.target;
    // Clearing target first makes any later unbind call throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recommendGoodsGv = null;
    target.vTitle = null;
  }
}
