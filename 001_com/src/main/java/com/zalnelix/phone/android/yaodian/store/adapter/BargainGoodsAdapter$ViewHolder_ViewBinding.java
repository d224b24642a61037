/*
 * Binds the nine view fields of a BargainGoodsAdapter.ViewHolder to children of a row view by
 * resource id, then clears them on unbind. The constructor fills every field at once, and unbind
 * nulls those same fields; unbind may run only once per instance.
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

public class BargainGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. Unbind sets it to null, which marks this binding as cleared.
   */
  private BargainGoodsAdapter.ViewHolder target;

  @UiThread
  public BargainGoodsAdapter$ViewHolder_ViewBinding(BargainGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the requested
    // type. The row layout must therefore contain all nine ids.
    target.tvDrugName = Utils.findRequiredViewAsType(source, R.id.tv_drug_name, "field 'tvDrugName'", TextView.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
    target.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'tvMarketPrice'", TextView.class);
    target.tvServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'tvServiceCharge'", TextView.class);
    target.tvRecommendNum = Utils.findRequiredViewAsType(source, R.id.tv_recommend_num, "field 'tvRecommendNum'", TextView.class);
    target.tvFreeShipping = Utils.findRequiredViewAsType(source, R.id.tv_free_shipping, "field 'tvFreeShipping'", TextView.class);
    target.vMarketPrice = Utils.findRequiredView(source, R.id.rl_market_price, "field 'vMarketPrice'");
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.ivGoodsImage = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'ivGoodsImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BargainGoodsAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDrugName = null;
    target.tvGoodsPrice = null;
    target.tvMarketPrice = null;
    target.tvServiceCharge = null;
    target.tvRecommendNum = null;
    target.tvFreeShipping = null;
    target.vMarketPrice = null;
    target.vLine = null;
    target.ivGoodsImage = null;
  }
}
