/*
 * Connects the fields of PlaceOrderAdapter.ViewHolder to the views inside an order item row, and
 * disconnects them again. The constructor looks up thirteen views under source by id.
 * ButterKnife's Utils throws during that lookup if a required id is missing or a view has the
 * wrong type, and the quoted field description goes into the error. unbind nulls every field and
 * drops the target, so calling it a second time throws IllegalStateException.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;

public class PlaceOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  private PlaceOrderAdapter.ViewHolder target;

  @UiThread
  public PlaceOrderAdapter$ViewHolder_ViewBinding(PlaceOrderAdapter.ViewHolder target, View source) {
    this.target = target;

    target.drugNameTv = Utils.findRequiredViewAsType(source, R.id.tv_drug_name, "field 'drugNameTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceTv'", TextView.class);
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'numberTv'", TextView.class);
    target.tvGoodsTag = Utils.findRequiredViewAsType(source, R.id.tv_goods_tag, "field 'tvGoodsTag'", TextView.class);
    target.serviceChargeTv = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'serviceChargeTv'", TextView.class);
    target.drugTagTv = Utils.findRequiredViewAsType(source, R.id.tv_drug_tag, "field 'drugTagTv'", TextView.class);
    target.drugImageIv = Utils.findRequiredViewAsType(source, R.id.iv_drug_image, "field 'drugImageIv'", ImageView.class);
    target.lvCombinationGoods = Utils.findRequiredViewAsType(source, R.id.lv_combination_goods, "field 'lvCombinationGoods'", ListViewForScrollView.class);
    // Both disease containers are bound as plain View with no cast, because the adapter only
    // toggles their visibility.
    target.llCartDisease = Utils.findRequiredView(source, R.id.ll_cart_disease, "field 'llCartDisease'");
    target.llDiseaseList = Utils.findRequiredView(source, R.id.ll_disease_list, "field 'llDiseaseList'");
    target.rgReact = Utils.findRequiredViewAsType(source, R.id.rg_react, "field 'rgReact'", RadioGroup.class);
    // The layout id rg_uesd is the one that feeds the rgUsed field.
    target.rgUsed = Utils.findRequiredViewAsType(source, R.id.rg_uesd, "field 'rgUsed'", RadioGroup.class);
    target.flowDiseaseList = Utils.findRequiredViewAsType(source, R.id.flow_disease_list, "field 'flowDiseaseList'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceOrderAdapter.ViewHolder target = this.target;
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding stops pointing to the holder even
    // if a later step fails.
    this.target = null;

    target.drugNameTv = null;
    target.priceTv = null;
    target.numberTv = null;
    target.tvGoodsTag = null;
    target.serviceChargeTv = null;
    target.drugTagTv = null;
    target.drugImageIv = null;
    target.lvCombinationGoods = null;
    target.llCartDisease = null;
    target.llDiseaseList = null;
    target.rgReact = null;
    target.rgUsed = null;
    target.flowDiseaseList = null;
  }
}
