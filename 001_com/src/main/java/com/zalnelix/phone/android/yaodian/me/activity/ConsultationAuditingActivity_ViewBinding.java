/*
 * Assigns the two views that ConsultationAuditingActivity uses and clears them on unbind; calling
 * unbind twice throws.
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

public class ConsultationAuditingActivity_ViewBinding implements Unbinder {
    private ConsultationAuditingActivity target;

    @UiThread
    public ConsultationAuditingActivity_ViewBinding(ConsultationAuditingActivity target, View source) {
        this.target = target;

        // Throws an exception naming the field if the id is missing or the view has a different
        // type.
        target.mContactUsTv = Utils.findRequiredViewAsType(source, R.id.tv_contact_us, "field 'mContactUsTv'", TextView.class);
        target.mGoMineBt = Utils.findRequiredViewAsType(source, R.id.bt_go_mine, "field 'mGoMineBt'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConsultationAuditingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContactUsTv = null;
        target.mGoMineBt = null;
    }
}
