/*
 * Connects the four views of RecommendDrugActivity's layout to its fields and clears them again;
 * ButterKnife.bind(this) in onCreate creates this binding. The constructor looks each id up in
 * source and casts the view to the field's type, failing if a view is missing. unbind nulls the
 * fields, so a second unbind throws IllegalStateException.
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

public class RecommendDrugActivity_ViewBinding implements Unbinder {
    private RecommendDrugActivity target;

    @UiThread
    public RecommendDrugActivity_ViewBinding(RecommendDrugActivity target, View source) {
        this.target = target;

        // The quoted field name is used only in the error raised when the id is absent or has
        // another type.
        target.mRecommendDrugLv = Utils.findRequiredViewAsType(source, R.id.lv_recommed_drug, "field 'mRecommendDrugLv'", PullToRefreshListView.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
        target.mServiceChargeFirstRb = Utils.findRequiredViewAsType(source, R.id.rb_service_charge_first, "field 'mServiceChargeFirstRb'", RadioButton.class);
        target.mPriceFirstRb = Utils.findRequiredViewAsType(source, R.id.rb_price_first, "field 'mPriceFirstRb'", RadioButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RecommendDrugActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecommendDrugLv = null;
        target.mRadioGroup = null;
        target.mServiceChargeFirstRb = null;
        target.mPriceFirstRb = null;
    }
}
