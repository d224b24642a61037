/*
 * Binds the radio group of ShareOrderActivity's layout to its radioGroup field when
 * ButterKnife.bind runs in onCreate, and clears it in unbind. The lookup fails if the id is
 * missing or is not a RadioGroup, and a second unbind throws IllegalStateException.
 */
package com.zalnelix.phone.android.yaodian.me.activity.wallet;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class ShareOrderActivity_ViewBinding implements Unbinder {
    private ShareOrderActivity target;

    @UiThread
    public ShareOrderActivity_ViewBinding(ShareOrderActivity target, View source) {
        this.target = target;

        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ShareOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioGroup = null;
    }
}
