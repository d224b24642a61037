/*
 * Looks up each view field of a SearchGoodsAdapter.ViewHolder in an inflated search-result row by
 * resource id and assigns it in the constructor, then clears those same fields in unbind. The
 * constructor must run before the holder's views are used, and unbind may be called only once.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;

public class SearchGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Bound holder; it is non-null from construction until unbind, and null afterwards marks the
   * bindings as cleared.
   */
  private SearchGoodsAdapter.ViewHolder holder;

  @UiThread
  public SearchGoodsAdapter$ViewHolder_ViewBinding(SearchGoodsAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'goodsNameTv'", TextView.class);
    holder.illustrationTv = Utils.findRequiredViewAsType(source, R.id.tv_illustration, "field 'illustrationTv'", TextView.class);
    holder.priceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceTv'", TextView.class);
    holder.storeNameTv = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'storeNameTv'", TextView.class);
    holder.serviceChargeTv = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'serviceChargeTv'", TextView.class);
    holder.marketPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'marketPriceTv'", TextView.class);
    holder.rankTv = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'rankTv'", TextView.class);
    holder.optimizingMerchantsTv = Utils.findRequiredViewAsType(source, R.id.tv_optimizing_merchants, "field 'optimizingMerchantsTv'", TextView.class);
    holder.goodsTagTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_tag, "field 'goodsTagTv'", TextView.class);
    holder.goodsImageIv = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'goodsImageIv'", ImageView.class);
    holder.storeInfoV = Utils.findRequiredView(source, R.id.rl_store, "field 'storeInfoV'");
    holder.lineV = Utils.findRequiredView(source, R.id.v_line, "field 'lineV'");
    holder.goodsTagV = Utils.findRequiredView(source, R.id.ll_goods_tag, "field 'goodsTagV'");
    holder.marketPriceV = Utils.findRequiredView(source, R.id.rl_market_price, "field 'marketPriceV'");
    holder.goodsTagFl = Utils.findRequiredViewAsType(source, R.id.fl_goods_tag, "field 'goodsTagFl'", FlowLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // The holder is copied to a local and the field is nulled before the holder's fields are
    // cleared, so a second unbind call hits the null check and throws instead of silently doing
    // nothing.
    SearchGoodsAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    // Every field assigned in the constructor is reset here, so the holder keeps no references to
    // the row's views once unbound.
    holder.goodsNameTv = null;
    holder.illustrationTv = null;
    holder.priceTv = null;
    holder.storeNameTv = null;
    holder.serviceChargeTv = null;
    holder.marketPriceTv = null;
    holder.rankTv = null;
    holder.optimizingMerchantsTv = null;
    holder.goodsTagTv = null;
    holder.goodsImageIv = null;
    holder.storeInfoV = null;
    holder.lineV = null;
    holder.goodsTagV = null;
    holder.marketPriceV = null;
    holder.goodsTagFl = null;
  }
}
