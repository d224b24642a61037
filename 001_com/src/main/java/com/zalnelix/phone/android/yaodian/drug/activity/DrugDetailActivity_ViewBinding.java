/*
 * Binds DrugDetailActivity's view-pager and tab-layout fields to the views with matching ids in
 * the source view; Butterknife's findRequiredViewAsType throws if a view is missing or of the
 * wrong type. unbind clears both fields and the stored target.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.MyViewPager;

public class DrugDetailActivity_ViewBinding implements Unbinder {
    private DrugDetailActivity target;

    @UiThread
    public DrugDetailActivity_ViewBinding(DrugDetailActivity target, View source) {
        this.target = target;

        target.mDrugDetailVp = Utils.findRequiredViewAsType(source, R.id.vp_drug_detail, "field 'mDrugDetailVp'", MyViewPager.class);
        target.mDrugDetailTl = Utils.findRequiredViewAsType(source, R.id.tl_drug_detail, "field 'mDrugDetailTl'", SlidingTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DrugDetailActivity target = this.target;
        // A second unbind call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDrugDetailVp = null;
        target.mDrugDetailTl = null;
    }
}
