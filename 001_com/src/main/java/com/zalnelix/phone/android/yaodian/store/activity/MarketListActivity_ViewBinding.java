/*
 * Generated ButterKnife binding that fills MarketListActivity's list field from the layout and
 * clears it in unbind.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

public class MarketListActivity_ViewBinding implements Unbinder {
    private MarketListActivity target;

    @UiThread
    public MarketListActivity_ViewBinding(MarketListActivity target, View source) {
        this.target = target;

        target.mGoodsLv = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'mGoodsLv'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MarketListActivity target = this.target;
        // target is nulled on the first unbind, so calling it twice throws instead of clearing the
        // binding again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGoodsLv = null;
    }
}
