/*
 * Assigns the success screen's three view fields from the inflated layout and clears them again on
 * unbind, which may run only once.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class CashOnDeliverySuccessActivity_ViewBinding implements Unbinder {
    private CashOnDeliverySuccessActivity target;

    @UiThread
    public CashOnDeliverySuccessActivity_ViewBinding(CashOnDeliverySuccessActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted field
        // name goes into that error message.
        target.tvCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tvCost'", TextView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        target.btnIndex = Utils.findRequiredViewAsType(source, R.id.btn_go_index, "field 'btnIndex'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CashOnDeliverySuccessActivity target = this.target;
        // A second unbind throws because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCost = null;
        target.btnConfirm = null;
        target.btnIndex = null;
    }
}
