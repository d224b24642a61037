/*
 * Connects the six view fields of AuditResultsActivity to views in a layout and later disconnects
 * them. The constructor looks up each view by id and assigns it, cast to the field's type, to the
 * matching field. unbind sets those same fields to null and may be called only once.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;

public class AuditResultsActivity_ViewBinding implements Unbinder {
    private AuditResultsActivity target;

    @UiThread
    public AuditResultsActivity_ViewBinding(AuditResultsActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type makes the call throw.
        // The description string names the field in that error.
        target.mNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mNumberTv'", TextView.class);
        target.mDoWhatBt = Utils.findRequiredViewAsType(source, R.id.bt_do_what, "field 'mDoWhatBt'", Button.class);
        target.mGoHomeBt = Utils.findRequiredViewAsType(source, R.id.bt_go_home, "field 'mGoHomeBt'", Button.class);
        target.mShowTicket = Utils.findRequiredViewAsType(source, R.id.bt_show_ticket, "field 'mShowTicket'", Button.class);
        target.mPerfectInfo = Utils.findRequiredViewAsType(source, R.id.bt_perfect_info, "field 'mPerfectInfo'", Button.class);
        target.mUserGv = Utils.findRequiredViewAsType(source, R.id.gv_user, "field 'mUserGv'", GridViewForScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuditResultsActivity target = this.target;
        // target is cleared before the fields, so a second unbind finds null and throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNumberTv = null;
        target.mDoWhatBt = null;
        target.mGoHomeBt = null;
        target.mShowTicket = null;
        target.mPerfectInfo = null;
        target.mUserGv = null;
    }
}
