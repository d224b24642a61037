/*
 * Binds the record activity's pull-to-refresh list to its field, throwing if the layout lacks that
 * id or the view has another type, and clears the field on unbind.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

public class IntegralSignInRecordActivity_ViewBinding implements Unbinder {
    private IntegralSignInRecordActivity target;

    @UiThread
    public IntegralSignInRecordActivity_ViewBinding(IntegralSignInRecordActivity target, View source) {
        this.target = target;

        target.lvSignInRecord = Utils.findRequiredViewAsType(source, R.id.lv_sign_in_record, "field 'lvSignInRecord'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntegralSignInRecordActivity target = this.target;
        // Unbinding twice throws because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvSignInRecord = null;
    }
}
