/*
 * Attaches sixteen child views of a market activity goods row to a
 * MarketActivityGoodsAdapter.ViewHolder, and unbind sets all sixteen fields back to null. The
 * constructor must run before unbind. unbind can run once; a second call throws because target is
 * already cleared.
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

public class MarketActivityGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MarketActivityGoodsAdapter.ViewHolder target;

  @UiThread
  public MarketActivityGoodsAdapter$ViewHolder_ViewBinding(
      MarketActivityGoodsAdapter.ViewHolder target, View source) {
    this.target = target;

    // A typed lookup throws an exception naming the field when the id is absent from the row or
    // the view found is not of the given class, so the row layout must provide every one of these
    // ids.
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
    // The untyped lookups for plain View fields only require that the id exists.
    target.storeInfoV = Utils.findRequiredView(source, R.id.rl_store, "field 'storeInfoV'");
    target.lineV = Utils.findRequiredView(source, R.id.v_line, "field 'lineV'");
    target.goodsTagV = Utils.findRequiredView(source, R.id.ll_goods_tag, "field 'goodsTagV'");
    target.marketPriceV = Utils.findRequiredView(source, R.id.rl_market_price, "field 'marketPriceV'");
    // goodsTagFl must be the project's FlowLayout, because the adapter adds tag views to it.
    target.goodsTagFl = Utils.findRequiredViewAsType(source, R.id.fl_goods_tag, "field 'goodsTagFl'", FlowLayout.class);
    target.dividerTop = Utils.findRequiredView(source, R.id.divider_top, "field 'dividerTop'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketActivityGoodsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the holder keeps no references to the row's views, so using the holder
    // again needs a new binding.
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
    target.goodsTagV = null;
    target.marketPriceV = null;
    target.goodsTagFl = null;
    target.dividerTop = null;
  }
}
