/*
 * Binds the five views of a merchant goods row into the MerchantGoodsAdapter.ViewHolder fields
 * when it is constructed, and clears them again on unbind.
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

public class MerchantGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being bound. unbind sets it to null, and that null also marks that the
   * bindings are already gone.
   */
  private MerchantGoodsAdapter.ViewHolder target;

  @UiThread
  public MerchantGoodsAdapter$ViewHolder_ViewBinding(MerchantGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup takes the view by id from source and casts it to the given class. The quoted
    // field text names the field in the exception raised when that view is missing.
    target.tvDrugName = Utils.findRequiredViewAsType(source, R.id.tv_drug_name, "field 'tvDrugName'", TextView.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
    target.tvServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'tvServiceCharge'", TextView.class);
    target.tvRecommendNum = Utils.findRequiredViewAsType(source, R.id.tv_recommend_num, "field 'tvRecommendNum'", TextView.class);
    target.ivGoodsImage = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'ivGoodsImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantGoodsAdapter.ViewHolder target = this.target;
    // A second call to unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDrugName = null;
    target.tvGoodsPrice = null;
    target.tvServiceCharge = null;
    target.tvRecommendNum = null;
    target.ivGoodsImage = null;
  }
}
