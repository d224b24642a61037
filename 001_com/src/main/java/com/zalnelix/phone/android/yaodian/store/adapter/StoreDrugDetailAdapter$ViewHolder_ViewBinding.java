/*
 * Butter Knife binding for StoreDrugDetailAdapter.ViewHolder. The constructor looks up four
 * required children of the row and assigns them to the holder's fields, and unbind nulls them.
 * findRequiredViewAsType throws when an id is missing or has the wrong type, naming the field in
 * its message.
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

public class StoreDrugDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StoreDrugDetailAdapter.ViewHolder target;

  @UiThread
  public StoreDrugDetailAdapter$ViewHolder_ViewBinding(StoreDrugDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'goodsNameTv'", TextView.class);
    target.goodsPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'goodsPriceTv'", TextView.class);
    target.serviceChargeTv = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'serviceChargeTv'", TextView.class);
    target.goodsImageIv = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'goodsImageIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreDrugDetailAdapter.ViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsNameTv = null;
    target.goodsPriceTv = null;
    target.serviceChargeTv = null;
    target.goodsImageIv = null;
  }
}
