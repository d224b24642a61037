/*
 * Binds the five views that StoreClassifyDrugActivity annotates with @BindView: the constructor
 * looks each one up by id in the source view and assigns it to the activity's field, and unbind
 * clears those fields again.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

public class StoreClassifyDrugActivity_ViewBinding implements Unbinder {
  private StoreClassifyDrugActivity target;

  @UiThread
  public StoreClassifyDrugActivity_ViewBinding(StoreClassifyDrugActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not of the given class; the
    // quoted field name goes into that error message.
    target.mGoodsLv = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'mGoodsLv'", PullToRefreshListView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.mServiceChargeRb = Utils.findRequiredViewAsType(source, R.id.rb_service_charge, "field 'mServiceChargeRb'", RadioButton.class);
    target.mPriceRb = Utils.findRequiredViewAsType(source, R.id.rb_price, "field 'mPriceRb'", RadioButton.class);
    target.mSalesVolumeRb = Utils.findRequiredViewAsType(source, R.id.rb_sales_volume, "field 'mSalesVolumeRb'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreClassifyDrugActivity target = this.target;
    // Clearing target makes unbind single-use; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsLv = null;
    target.mRadioGroup = null;
    target.mServiceChargeRb = null;
    target.mPriceRb = null;
    target.mSalesVolumeRb = null;
  }
}
