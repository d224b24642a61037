/*
 * Fills the activity's three @BindView fields with the views found by their ids, each checked as
 * present and of the declared type, and unbind clears those fields again. A second unbind throws,
 * because the activity reference is nulled on the first call.
 */
package com.zalnelix.phone.android.yaodian.prescription.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class PrescriptionConfirmPayActivity_ViewBinding implements Unbinder {
    private PrescriptionConfirmPayActivity activity;

    @UiThread
    public PrescriptionConfirmPayActivity_ViewBinding(PrescriptionConfirmPayActivity activity, View view) {
        this.activity = activity;
        // Views are looked up inside the given view, which for ButterKnife.bind(this) in initView
        // is the activity's window decor view.
        activity.tvFinalPrice = Utils.findRequiredViewAsType(view, R.id.tv_final_pay, "field 'tvFinalPrice'", TextView.class);
        activity.btnConfirmPay = Utils.findRequiredViewAsType(view, R.id.btn_confirm_pay, "field 'btnConfirmPay'", Button.class);
        activity.lvPayWay = Utils.findRequiredViewAsType(view, R.id.list_pay, "field 'lvPayWay'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrescriptionConfirmPayActivity activity = this.activity;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.tvFinalPrice = null;
        activity.btnConfirmPay = null;
        activity.lvPayWay = null;
    }
}
