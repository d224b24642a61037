/*
 * Connects the activity's five annotated fields to their views in the given root view, and clears
 * them again. Each lookup is required: a missing id or a view of the wrong type fails at bind time
 * and names the field in the error.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class AutoGoodsDetailActivity_ViewBinding implements Unbinder {
  private AutoGoodsDetailActivity target;

  @UiThread
  public AutoGoodsDetailActivity_ViewBinding(AutoGoodsDetailActivity target, View source) {
    this.target = target;

    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tvCost'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.btnSelfBuy = Utils.findRequiredViewAsType(source, R.id.btn_self_buy, "field 'btnSelfBuy'", Button.class);
    target.btnEditPrice = Utils.findRequiredViewAsType(source, R.id.btn_edit_price, "field 'btnEditPrice'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoGoodsDetailActivity target = this.target;
    // unbind can run only once. A second call throws, because target is nulled here before the
    // view fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutContent = null;
    target.tvCost = null;
    target.tvPrice = null;
    target.btnSelfBuy = null;
    target.btnEditPrice = null;
  }
}
