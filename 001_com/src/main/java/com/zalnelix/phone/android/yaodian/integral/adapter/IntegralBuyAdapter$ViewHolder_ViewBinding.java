/*
 * Connects the six views of an IntegralBuyAdapter row holder to a goods row layout: four typed
 * views and two plain ones for the strike line and the market-price block. Unbind releases them
 * all and refuses a second call.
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

public class IntegralBuyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IntegralBuyAdapter.ViewHolder target;

  @UiThread
  public IntegralBuyAdapter$ViewHolder_ViewBinding(IntegralBuyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvPriceIntegral = Utils.findRequiredViewAsType(source, R.id.tv_price_integral, "field 'tvPriceIntegral'", TextView.class);
    target.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'tvMarketPrice'", TextView.class);
    target.ivGoodsImage = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'ivGoodsImage'", ImageView.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    // The holder field vMarketPrice is bound to the container id rl_market_price, not to a text
    // view. This is why the adapter can hide the whole market-price block at once.
    target.vMarketPrice = Utils.findRequiredView(source, R.id.rl_market_price, "field 'vMarketPrice'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralBuyAdapter.ViewHolder target = this.target;
    // Throws on repeat unbind, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoodsName = null;
    target.tvPriceIntegral = null;
    target.tvMarketPrice = null;
    target.ivGoodsImage = null;
    target.vLine = null;
    target.vMarketPrice = null;
  }
}
