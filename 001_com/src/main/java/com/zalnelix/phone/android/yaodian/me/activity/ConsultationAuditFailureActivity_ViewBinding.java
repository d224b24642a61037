/*
 * Looks up the three views that ConsultationAuditFailureActivity uses by id and assigns them to
 * its fields, then clears them again on unbind.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class ConsultationAuditFailureActivity_ViewBinding implements Unbinder {
    private ConsultationAuditFailureActivity target;

    @UiThread
    public ConsultationAuditFailureActivity_ViewBinding(ConsultationAuditFailureActivity target, View source) {
        this.target = target;

        // Throws an exception naming the field if the id is missing from the layout or the view
        // has a different type.
        target.mContactUsTv = Utils.findRequiredViewAsType(source, R.id.tv_contact_us, "field 'mContactUsTv'", TextView.class);
        target.mAuditFailureReasonTv = Utils.findRequiredViewAsType(source, R.id.tv_audit_failure_reason, "field 'mAuditFailureReasonTv'", TextView.class);
        target.mReeditBt = Utils.findRequiredViewAsType(source, R.id.bt_reedit, "field 'mReeditBt'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConsultationAuditFailureActivity target = this.target;
        // A second unbind throws, because the first one has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContactUsTv = null;
        target.mAuditFailureReasonTv = null;
        target.mReeditBt = null;
    }
}
