/*
 * Binds MyRightActivity's lvRightsExchangeRecord field to the lv_rights_exchange_record view,
 * throwing if it is missing or of another type; unbind clears the field.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

public class MyRightActivity_ViewBinding implements Unbinder {
    private MyRightActivity target;

    @UiThread
    public MyRightActivity_ViewBinding(MyRightActivity target, View source) {
        this.target = target;

        target.lvRightsExchangeRecord = Utils.findRequiredViewAsType(source, R.id.lv_rights_exchange_record, "field 'lvRightsExchangeRecord'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyRightActivity target = this.target;
        // A second unbind throws, since target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvRightsExchangeRecord = null;
    }
}
