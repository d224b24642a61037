/*
 * Binds the view fields of CombinationMoreAdapter.ViewHolder to the views of one inflated row, and
 * later releases them, under the ButterKnife Unbinder contract. The constructor runs when
 * ButterKnife.bind is called for a row, and unbind clears every field the constructor set.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.view.CollapsibleTextView.ExpandTextView;

public class CombinationMoreAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled here. unbind sets this to null so that a second unbind can
   * be detected.
   */
  private CombinationMoreAdapter.ViewHolder target;

  @UiThread
  public CombinationMoreAdapter$ViewHolder_ViewBinding(CombinationMoreAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class.
    // Utils.findRequiredViewAsType throws if the id is absent or the type differs, and puts the
    // quoted field name in the message. So a layout that lacks one of these ids fails at bind
    // time, not later as a null field.
    target.tvCombinationName = Utils.findRequiredViewAsType(source, R.id.tv_combination_name, "field 'tvCombinationName'", TextView.class);
    target.tvCombinationDescription = Utils.findRequiredViewAsType(source, R.id.tv_combination_description, "field 'tvCombinationDescription'", ExpandTextView.class);
    target.tvCombinationTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_combination_total_price, "field 'tvCombinationTotalPrice'", TextView.class);
    target.tvCombinationSavePrice = Utils.findRequiredViewAsType(source, R.id.tv_combination_save_price, "field 'tvCombinationSavePrice'", TextView.class);
    target.tvCombinationOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_combination_original_price, "field 'tvCombinationOriginalPrice'", TextView.class);
    target.tvCombinationServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_combination_service_charge, "field 'tvCombinationServiceCharge'", TextView.class);
    target.tvCombinationBuy = Utils.findRequiredViewAsType(source, R.id.tv_combination_buy, "field 'tvCombinationBuy'", TextView.class);
    // The strike-through line is kept as a plain View, so it gets no type check.
    target.vCombinationOriginalPriceLine = Utils.findRequiredView(source, R.id.v_combination_original_price_line, "field 'vCombinationOriginalPriceLine'");
    target.gvCombination = Utils.findRequiredViewAsType(source, R.id.gv_combination, "field 'gvCombination'", GridViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CombinationMoreAdapter.ViewHolder target = this.target;
    // unbind may run only once per binding; a repeat call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views, the same set the
    // constructor assigned.
    target.tvCombinationName = null;
    target.tvCombinationDescription = null;
    target.tvCombinationTotalPrice = null;
    target.tvCombinationSavePrice = null;
    target.tvCombinationOriginalPrice = null;
    target.tvCombinationServiceCharge = null;
    target.tvCombinationBuy = null;
    target.vCombinationOriginalPriceLine = null;
    target.gvCombination = null;
  }
}
