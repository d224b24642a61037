/*
 * Binds the seven view fields of a BargainGoodsAdapterNew.ViewHolder to children of a row view by
 * resource id and clears them on unbind. Unlike the other holder binding, it has no
 * recommend-count or free-shipping view.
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

public class BargainGoodsAdapterNew$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. It becomes null after unbind.
   */
  private BargainGoodsAdapterNew.ViewHolder target;

  @UiThread
  public BargainGoodsAdapterNew$ViewHolder_ViewBinding(BargainGoodsAdapterNew.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has the wrong type. The row
    // layout therefore needs all seven ids.
    target.tvDrugName = Utils.findRequiredViewAsType(source, R.id.tv_drug_name, "field 'tvDrugName'", TextView.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
    target.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'tvMarketPrice'", TextView.class);
    target.tvServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'tvServiceCharge'", TextView.class);
    target.vMarketPrice = Utils.findRequiredView(source, R.id.rl_market_price, "field 'vMarketPrice'");
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.ivGoodsImage = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'ivGoodsImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BargainGoodsAdapterNew.ViewHolder target = this.target;
    // Rejects a second unbind, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDrugName = null;
    target.tvGoodsPrice = null;
    target.tvMarketPrice = null;
    target.tvServiceCharge = null;
    target.vMarketPrice = null;
    target.vLine = null;
    target.ivGoodsImage = null;
  }
}
