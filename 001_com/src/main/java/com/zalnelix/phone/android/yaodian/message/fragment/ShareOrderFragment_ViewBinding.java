/*
 * Binds ShareOrderFragment.mOrderLv to the lv_order view and clears it again on unbind. It pairs
 * with ButterKnife.bind in onCreateView and unbinder.unbind in onDestroyView.
 */
package com.zalnelix.phone.android.yaodian.message.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

public class ShareOrderFragment_ViewBinding implements Unbinder {
    private ShareOrderFragment target;

    @UiThread
    public ShareOrderFragment_ViewBinding(ShareOrderFragment target, View source) {
        this.target = target;

        // Finds lv_order in the inflated root and casts it. The quoted field name is used in the
        // error when the view is missing or of another type.
        target.mOrderLv = Utils.findRequiredViewAsType(source, R.id.lv_order, "field 'mOrderLv'",
                PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareOrderFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOrderLv = null;
    }
}
