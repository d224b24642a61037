/*
 * Binds the nine views of a ZeroGoodsAdapter.ViewHolder from an inflated row, and unbind clears
 * them again. Each lookup requires its id to exist in source. Seven views are checked against
 * their widget type, while lineV and rlMarketPrice are taken as plain views. unbind may run only
 * once per binding.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class ZeroGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ZeroGoodsAdapter.ViewHolder target;

  @UiThread
  public ZeroGoodsAdapter$ViewHolder_ViewBinding(ZeroGoodsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'goodsNameTv'", TextView.class);
    target.tvLimitNum = Utils.findRequiredViewAsType(source, R.id.tv_limit_num, "field 'tvLimitNum'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceTv'", TextView.class);
    target.marketPriceV = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'marketPriceV'", TextView.class);
    target.tvDeliverPrice = Utils.findRequiredViewAsType(source, R.id.tv_deliver_price, "field 'tvDeliverPrice'", TextView.class);
    target.goodsImageIv = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'goodsImageIv'", ImageView.class);
    // Taken as a plain view; the adapter later casts its layout params to
    // RelativeLayout.LayoutParams, which depends on its parent in the layout rather than on this
    // lookup.
    target.lineV = Utils.findRequiredView(source, R.id.v_line, "field 'lineV'");
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", Button.class);
    target.rlMarketPrice = Utils.findRequiredView(source, R.id.rl_market_price, "field 'rlMarketPrice'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ZeroGoodsAdapter.ViewHolder target = this.target;
    // Throws when bindings were already cleared, so a second unbind fails instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsNameTv = null;
    target.tvLimitNum = null;
    target.priceTv = null;
    target.marketPriceV = null;
    target.tvDeliverPrice = null;
    target.goodsImageIv = null;
    target.lineV = null;
    target.btnBuy = null;
    target.rlMarketPrice = null;
  }
}
