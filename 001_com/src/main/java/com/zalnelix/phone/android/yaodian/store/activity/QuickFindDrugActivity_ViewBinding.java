/*
 * Connects the six view fields of QuickFindDrugActivity to their views by id and clears them again
 * on unbind; ButterKnife.bind in the activity creates this object.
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

public class QuickFindDrugActivity_ViewBinding implements Unbinder {
    private QuickFindDrugActivity target;

    /**
     * Each lookup throws if its id is missing or the view has another type, so the layout must
     * contain all six views.
     */
    @UiThread
    public QuickFindDrugActivity_ViewBinding(QuickFindDrugActivity target, View source) {
        this.target = target;

        target.mGoodsLv = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'mGoodsLv'", PullToRefreshListView.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
        target.mDefaultRb = Utils.findRequiredViewAsType(source, R.id.rb_default, "field 'mDefaultRb'", RadioButton.class);
        target.mPriceRb = Utils.findRequiredViewAsType(source, R.id.rb_price, "field 'mPriceRb'", RadioButton.class);
        target.mDistanceRb = Utils.findRequiredViewAsType(source, R.id.rb_distance, "field 'mDistanceRb'", RadioButton.class);
        target.mServiceChargeRb = Utils.findRequiredViewAsType(source, R.id.rb_service_charge, "field 'mServiceChargeRb'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuickFindDrugActivity target = this.target;
        // A second unbind throws because the first call clears target; the activity's fields are
        // then nulled so they no longer hold the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGoodsLv = null;
        target.mRadioGroup = null;
        target.mDefaultRb = null;
        target.mPriceRb = null;
        target.mDistanceRb = null;
        target.mServiceChargeRb = null;
    }
}
