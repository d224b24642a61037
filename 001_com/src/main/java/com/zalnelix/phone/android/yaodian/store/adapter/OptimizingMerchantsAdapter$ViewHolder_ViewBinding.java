/*
 * Connects the nine fields of OptimizingMerchantsAdapter.ViewHolder to views in a row, found by id
 * in the source view, and clears them on unbind. ButterKnife's findRequiredView and
 * findRequiredViewAsType throw when an id is missing or has the wrong view type, so the row layout
 * must contain every id used here. unbind may run once per binding.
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
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;

public class OptimizingMerchantsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OptimizingMerchantsAdapter.ViewHolder target;

  @UiThread
  public OptimizingMerchantsAdapter$ViewHolder_ViewBinding(OptimizingMerchantsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvRecommendNum = Utils.findRequiredViewAsType(source, R.id.tv_recommend_num, "field 'tvRecommendNum'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.tvOptimizingMerchants = Utils.findRequiredViewAsType(source, R.id.tv_optimizing_merchants, "field 'tvOptimizingMerchants'", TextView.class);
    target.ivStoreImage = Utils.findRequiredViewAsType(source, R.id.iv_store_image, "field 'ivStoreImage'", ImageView.class);
    // The goods grid must be a GridViewForScrollView, or the typed lookup throws.
    target.gvMerchantGoods = Utils.findRequiredViewAsType(source, R.id.gv_merchant_goods, "field 'gvMerchantGoods'", GridViewForScrollView.class);
    target.llStoreInfo = Utils.findRequiredView(source, R.id.ll_store_info, "field 'llStoreInfo'");
    target.vDidider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDidider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OptimizingMerchantsAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStoreName = null;
    target.tvCity = null;
    target.tvRecommendNum = null;
    target.tvRank = null;
    target.tvOptimizingMerchants = null;
    target.ivStoreImage = null;
    target.gvMerchantGoods = null;
    target.llStoreInfo = null;
    target.vDidider = null;
  }
}
