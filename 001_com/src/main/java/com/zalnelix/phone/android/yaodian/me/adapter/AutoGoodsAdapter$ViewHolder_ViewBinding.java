/*
 * Binds the views of one AutoGoodsAdapter row to the fields of its ViewHolder, and later clears
 * them. The constructor looks up each view by id through ButterKnife's Utils; the field
 * description passed with each id names the field in the error raised when a required view is
 * missing. unbind nulls every field and may run only once per binding.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class AutoGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder currently bound; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private AutoGoodsAdapter.ViewHolder holder;

  @UiThread
  public AutoGoodsAdapter$ViewHolder_ViewBinding(AutoGoodsAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    // Each lookup also checks the view against the given class, so an id that points at another
    // view type fails here rather than at first use.
    holder.ivGoods = Utils.findRequiredViewAsType(view, R.id.iv_goods_image, "field 'ivGoods'", ImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(view, R.id.tv_goods_name, "field 'tvName'", TextView.class);
    holder.tvGoodsTag = Utils.findRequiredViewAsType(view, R.id.tv_goods_tag, "field 'tvGoodsTag'", TextView.class);
    holder.tvForm = Utils.findRequiredViewAsType(view, R.id.tv_form, "field 'tvForm'", TextView.class);
    holder.tvIndication = Utils.findRequiredViewAsType(view, R.id.tv_indication, "field 'tvIndication'", TextView.class);
    holder.tvCompany = Utils.findRequiredViewAsType(view, R.id.tv_company, "field 'tvCompany'", TextView.class);
    holder.tvFeature = Utils.findRequiredViewAsType(view, R.id.tv_feature, "field 'tvFeature'", TextView.class);
    holder.tvCost = Utils.findRequiredViewAsType(view, R.id.tv_cost, "field 'tvCost'", TextView.class);
    holder.tvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
    holder.btnEditPrice = Utils.findRequiredViewAsType(view, R.id.btn_edit_price, "field 'btnEditPrice'", Button.class);
    holder.btnSelfBuy = Utils.findRequiredViewAsType(view, R.id.btn_self_buy, "field 'btnSelfBuy'", Button.class);
    // layoutDivider is kept as a plain View, so its lookup makes no type check.
    holder.layoutDivider = Utils.findRequiredView(view, R.id.layout_divider, "field 'layoutDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoGoodsAdapter.ViewHolder holder = this.holder;
    // A second unbind throws instead of silently doing nothing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so the holder no longer counts as bound even
    // while its fields are being reset.
    this.holder = null;

    // Dropping the view references lets the row views be released even if the holder object is
    // still referenced.
    holder.ivGoods = null;
    holder.tvName = null;
    holder.tvGoodsTag = null;
    holder.tvForm = null;
    holder.tvIndication = null;
    holder.tvCompany = null;
    holder.tvFeature = null;
    holder.tvCost = null;
    holder.tvPrice = null;
    holder.btnEditPrice = null;
    holder.btnSelfBuy = null;
    holder.layoutDivider = null;
  }
}
