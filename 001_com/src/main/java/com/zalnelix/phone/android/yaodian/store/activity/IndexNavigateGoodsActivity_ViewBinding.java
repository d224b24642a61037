/*
 * Generated ButterKnife binding that ButterKnife.bind(this) uses to fill
 * IndexNavigateGoodsActivity's four view fields from the inflated layout and to clear them again
 * in unbind.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.view.widget.RoundImageView;

public class IndexNavigateGoodsActivity_ViewBinding implements Unbinder {
    private IndexNavigateGoodsActivity target;

    @UiThread
    public IndexNavigateGoodsActivity_ViewBinding(IndexNavigateGoodsActivity target, View source) {
        this.target = target;

        // Each lookup requires the view id to exist in the layout and to match the field type;
        // otherwise ButterKnife throws, naming the field in the quoted description.
        target.mLayoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'mLayoutParent'", PullToRefreshScrollView.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", RoundImageView.class);
        target.gvGoods = Utils.findRequiredViewAsType(source, R.id.gv_goods, "field 'gvGoods'", GridViewForScrollView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexNavigateGoodsActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing the
        // bindings again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutParent = null;
        target.ivHead = null;
        target.gvGoods = null;
        target.tabLayout = null;
    }
}
