/*
 * Connects a HotSaleGoodsAdapter.ViewHolder to the views of one inflated row. The constructor
 * looks up eight child views by resource id and stores them in the holder's fields, and unbind
 * later sets those same fields back to null. Construction has to come first, and unbind can run
 * only once per binding.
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

public class HotSaleGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HotSaleGoodsAdapter.ViewHolder target;

  @UiThread
  public HotSaleGoodsAdapter$ViewHolder_ViewBinding(HotSaleGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the row or the
    // view found has a different type, so the row layout must contain all eight ids.
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
    target.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'tvMarketPrice'", TextView.class);
    target.tvServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'tvServiceCharge'", TextView.class);
    target.tvRecommendNum = Utils.findRequiredViewAsType(source, R.id.tv_recommend_num, "field 'tvRecommendNum'", TextView.class);
    target.ivGoodsImage = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'ivGoodsImage'", ImageView.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.vMarketPrice = Utils.findRequiredView(source, R.id.rl_market_price, "field 'vMarketPrice'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSaleGoodsAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoodsName = null;
    target.tvGoodsPrice = null;
    target.tvMarketPrice = null;
    target.tvServiceCharge = null;
    target.tvRecommendNum = null;
    target.ivGoodsImage = null;
    target.vLine = null;
    target.vMarketPrice = null;
  }
}
