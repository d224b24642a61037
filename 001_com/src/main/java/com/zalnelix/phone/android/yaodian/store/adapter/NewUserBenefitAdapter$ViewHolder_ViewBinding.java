/*
 * Connects the fields of NewUserBenefitAdapter.ViewHolder to views in a row, found by id in the
 * source view, and clears them again on unbind. ButterKnife's findRequiredView and
 * findRequiredViewAsType throw when an id is missing or a view has the wrong type, so a layout
 * must contain all seven ids.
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

public class NewUserBenefitAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewUserBenefitAdapter.ViewHolder target;

  @UiThread
  public NewUserBenefitAdapter$ViewHolder_ViewBinding(NewUserBenefitAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.goodsImageIv = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'goodsImageIv'", ImageView.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'goodsNameTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceTv'", TextView.class);
    target.marketPriceV = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'marketPriceV'", TextView.class);
    target.lineV = Utils.findRequiredView(source, R.id.v_line, "field 'lineV'");
    target.rlMarketPrice = Utils.findRequiredView(source, R.id.rl_market_price, "field 'rlMarketPrice'");
    target.serviceTv = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'serviceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserBenefitAdapter.ViewHolder target = this.target;
    // Clearing target before the fields are set to null makes a second unbind throw instead of
    // running again quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsImageIv = null;
    target.goodsNameTv = null;
    target.priceTv = null;
    target.marketPriceV = null;
    target.lineV = null;
    target.rlMarketPrice = null;
    target.serviceTv = null;
  }
}
