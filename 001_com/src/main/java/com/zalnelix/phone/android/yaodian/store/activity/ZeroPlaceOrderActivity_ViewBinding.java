/*
 * Connects ZeroPlaceOrderActivity to its layout. The constructor looks up each bound id in source
 * and writes the view into the matching field of target. The three address rows and rlBalance use
 * findRequiredView and stay plain Views, because the activity only sets their visibility or click
 * listener. The other fields use findRequiredViewAsType, which also checks that the view is the
 * declared TextView, CheckBox, ImageView or Button. A missing id or a wrong type fails at
 * construction, and the message names the field. unbind drops target first and then nulls every
 * field, so the activity no longer holds its views. A second call finds target null and throws
 * IllegalStateException.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class ZeroPlaceOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. The constructor sets it and unbind clears it; unbind also uses its null
   * state to detect a repeated call.
   */
  private ZeroPlaceOrderActivity target;

  @UiThread
  public ZeroPlaceOrderActivity_ViewBinding(ZeroPlaceOrderActivity target, View source) {
    this.target = target;

    target.rlDeliveryAddress = Utils.findRequiredView(source, R.id.rl_delivery_address, "field 'rlDeliveryAddress'");
    target.rlDeliveryAddressDetail = Utils.findRequiredView(source, R.id.rl_delivery_address_detail, "field 'rlDeliveryAddressDetail'");
    target.mSelectDeliveryAddressLl = Utils.findRequiredView(source, R.id.ll_select_delivery_address, "field 'mSelectDeliveryAddressLl'");
    target.tvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'tvDelivery'", TextView.class);
    target.mDeliveryNameTv = Utils.findRequiredViewAsType(source, R.id.tv_delivery_name, "field 'mDeliveryNameTv'", TextView.class);
    target.mDeliveryPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_delivery_phone, "field 'mDeliveryPhoneTv'", TextView.class);
    target.mDeliveryAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_delivery_address, "field 'mDeliveryAddressTv'", TextView.class);
    target.mSelectDeliveryAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_select_delivery_address, "field 'mSelectDeliveryAddressTv'", TextView.class);
    target.mTotalPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTotalPriceTv'", TextView.class);
    target.mExpressPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_express_price, "field 'mExpressPriceTv'", TextView.class);
    target.mObligationTv = Utils.findRequiredViewAsType(source, R.id.tv_obligation, "field 'mObligationTv'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    // checkBox is typed as CheckBox so that the activity can attach its OnCheckedChangeListener.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.ivGoodsImage = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'ivGoodsImage'", ImageView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.rlBalance = Utils.findRequiredView(source, R.id.rl_balance, "field 'rlBalance'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ZeroPlaceOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here. A field added to or removed from one
    // list must be changed in the other as well.
    target.rlDeliveryAddress = null;
    target.rlDeliveryAddressDetail = null;
    target.mSelectDeliveryAddressLl = null;
    target.tvDelivery = null;
    target.mDeliveryNameTv = null;
    target.mDeliveryPhoneTv = null;
    target.mDeliveryAddressTv = null;
    target.mSelectDeliveryAddressTv = null;
    target.mTotalPriceTv = null;
    target.mExpressPriceTv = null;
    target.mObligationTv = null;
    target.tvBalance = null;
    target.checkBox = null;
    target.ivGoodsImage = null;
    target.tvGoodsName = null;
    target.btnConfirm = null;
    target.rlBalance = null;
  }
}
