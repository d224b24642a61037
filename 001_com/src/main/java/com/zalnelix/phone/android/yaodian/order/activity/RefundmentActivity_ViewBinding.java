/*
 * Binds the activity's list field for ButterKnife: the constructor finds lv_refund_result in the
 * source view as a ListView and assigns it, and unbind sets it back to null.
 */
package com.zalnelix.phone.android.yaodian.order.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class RefundmentActivity_ViewBinding implements Unbinder {
    private RefundmentActivity target;

    @UiThread
    public RefundmentActivity_ViewBinding(RefundmentActivity target, View source) {
        this.target = target;

        target.mRefundResultLv = Utils.findRequiredViewAsType(source, R.id.lv_refund_result, "field 'mRefundResultLv'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RefundmentActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefundResultLv = null;
    }
}
