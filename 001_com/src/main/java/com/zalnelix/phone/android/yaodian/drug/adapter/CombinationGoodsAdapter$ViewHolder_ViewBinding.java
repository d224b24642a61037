/*
 * Finds the thirteen views of a combination-goods row by id and assigns them to a
 * CombinationGoodsAdapter.ViewHolder. A missing view makes the constructor fail with the field's
 * name in the message, and findRequiredViewAsType also checks the view's type. unbind nulls the
 * same thirteen fields and drops the held target, so it can succeed once per binding.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;

public class CombinationGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CombinationGoodsAdapter.ViewHolder target;

  @UiThread
  public CombinationGoodsAdapter$ViewHolder_ViewBinding(CombinationGoodsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
    target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
    target.tvGoodsInvalid = Utils.findRequiredViewAsType(source, R.id.tv_goods_invalid, "field 'tvGoodsInvalid'", TextView.class);
    target.ivGoodsImage = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'ivGoodsImage'", ImageView.class);
    // vPrice, llCartDisease and llDiseaseList are held as plain View, so findRequiredView checks
    // only that each exists.
    target.vPrice = Utils.findRequiredView(source, R.id.rl_price, "field 'vPrice'");
    target.llCartDisease = Utils.findRequiredView(source, R.id.ll_cart_disease, "field 'llCartDisease'");
    target.llDiseaseList = Utils.findRequiredView(source, R.id.ll_disease_list, "field 'llDiseaseList'");
    target.tvIsReact = Utils.findRequiredViewAsType(source, R.id.tv_is_react, "field 'tvIsReact'", TextView.class);
    target.tvIsUsed = Utils.findRequiredViewAsType(source, R.id.tv_is_used, "field 'tvIsUsed'", TextView.class);
    target.rgReact = Utils.findRequiredViewAsType(source, R.id.rg_react, "field 'rgReact'", RadioGroup.class);
    // The used group is found under the id rg_uesd, the same id the ViewHolder annotation names
    // for rgUsed.
    target.rgUsed = Utils.findRequiredViewAsType(source, R.id.rg_uesd, "field 'rgUsed'", RadioGroup.class);
    target.flowDiseaseList = Utils.findRequiredViewAsType(source, R.id.flow_disease_list, "field 'flowDiseaseList'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CombinationGoodsAdapter.ViewHolder target = this.target;
    // Clearing target before the fields are nulled means a second call sees null and throws
    // IllegalStateException instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoodsName = null;
    target.tvGoodsPrice = null;
    target.tvGoodsNum = null;
    target.tvGoodsInvalid = null;
    target.ivGoodsImage = null;
    target.vPrice = null;
    target.llCartDisease = null;
    target.llDiseaseList = null;
    target.tvIsReact = null;
    target.tvIsUsed = null;
    target.rgReact = null;
    target.rgUsed = null;
    target.flowDiseaseList = null;
  }
}
