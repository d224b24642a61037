/*
 * Binds the five views of a chosen-goods row holder to the widgets of an inflated row, and later
 * clears them. The constructor looks up each view by id in the source view and stores it in the
 * holder's field. unbind nulls those same fields and may run only once per binding.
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

public class ChosenGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChosenGoodsAdapter.ViewHolder target;

  @UiThread
  public ChosenGoodsAdapter$ViewHolder_ViewBinding(ChosenGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type. The
    // row layout must therefore contain all five ids with these widget types.
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
    target.tvServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'tvServiceCharge'", TextView.class);
    target.tvRecommendNum = Utils.findRequiredViewAsType(source, R.id.tv_recommend_num, "field 'tvRecommendNum'", TextView.class);
    target.ivGoodsImage = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'ivGoodsImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChosenGoodsAdapter.ViewHolder target = this.target;
    // A second call throws rather than passing quietly, because the target reference is cleared
    // before the holder's fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoodsName = null;
    target.tvGoodsPrice = null;
    target.tvServiceCharge = null;
    target.tvRecommendNum = null;
    target.ivGoodsImage = null;
  }
}
