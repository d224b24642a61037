/*
 * Hooks the thirteen views of an IntegralBuyGoodsAdapter row holder to the ids in a goods row
 * layout. Ten are typed text or image views, and three are plain Views: the store block, the
 * strike line and the market-price block. Unbind nulls each of them after clearing target, so a
 * holder is released exactly once.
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

public class IntegralBuyGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IntegralBuyGoodsAdapter.ViewHolder target;

  @UiThread
  public IntegralBuyGoodsAdapter$ViewHolder_ViewBinding(IntegralBuyGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'goodsNameTv'", TextView.class);
    target.illustrationTv = Utils.findRequiredViewAsType(source, R.id.tv_illustration, "field 'illustrationTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceTv'", TextView.class);
    target.storeNameTv = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'storeNameTv'", TextView.class);
    target.serviceChargeTv = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'serviceChargeTv'", TextView.class);
    target.marketPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'marketPriceTv'", TextView.class);
    target.rankTv = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'rankTv'", TextView.class);
    target.optimizingMerchantsTv = Utils.findRequiredViewAsType(source, R.id.tv_optimizing_merchants, "field 'optimizingMerchantsTv'", TextView.class);
    target.goodsTagTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_tag, "field 'goodsTagTv'", TextView.class);
    target.goodsImageIv = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'goodsImageIv'", ImageView.class);
    // Bound as plain Views because the adapter only toggles their visibility or resizes them, and
    // never sets text on them.
    target.storeInfoV = Utils.findRequiredView(source, R.id.rl_store, "field 'storeInfoV'");
    target.lineV = Utils.findRequiredView(source, R.id.v_line, "field 'lineV'");
    target.marketPriceV = Utils.findRequiredView(source, R.id.rl_market_price, "field 'marketPriceV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralBuyGoodsAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsNameTv = null;
    target.illustrationTv = null;
    target.priceTv = null;
    target.storeNameTv = null;
    target.serviceChargeTv = null;
    target.marketPriceTv = null;
    target.rankTv = null;
    target.optimizingMerchantsTv = null;
    target.goodsTagTv = null;
    target.goodsImageIv = null;
    target.storeInfoV = null;
    target.lineV = null;
    target.marketPriceV = null;
  }
}
