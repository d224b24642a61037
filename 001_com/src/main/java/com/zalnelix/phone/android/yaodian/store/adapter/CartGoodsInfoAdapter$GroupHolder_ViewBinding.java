/*
 * Connects the five views of a store header layout to a CartGoodsInfoAdapter.GroupHolder, found by
 * ButterKnife.bind through the holder's class name. The constructor looks each view up by id and
 * fails at once if one is missing or of the wrong class. unbind clears the same fields once and
 * throws on a repeat call.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;

public class CartGoodsInfoAdapter$GroupHolder_ViewBinding implements Unbinder {
    private CartGoodsInfoAdapter.GroupHolder target;

    @UiThread
    public CartGoodsInfoAdapter$GroupHolder_ViewBinding(CartGoodsInfoAdapter.GroupHolder target, View source) {
        this.target = target;

        target.drugStoreTv = Utils.findRequiredViewAsType(source, R.id.tv_drug_store, "field 'drugStoreTv'", TextView.class);
        target.goodsDetailLv = Utils.findRequiredViewAsType(source, R.id.lv_goods_detail, "field 'goodsDetailLv'",
                ListViewForScrollView.class);
        target.selectIv = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'selectIv'", ImageView.class);
        target.drugStoreRl = Utils.findRequiredViewAsType(source, R.id.rl_drug_store, "field 'drugStoreRl'", RelativeLayout.class);
        // topV needs only to exist, so it is looked up without a class check.
        target.topV = Utils.findRequiredView(source, R.id.v_top, "field 'topV'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CartGoodsInfoAdapter.GroupHolder target = this.target;
        // target is null only after an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drugStoreTv = null;
        target.goodsDetailLv = null;
        target.selectIv = null;
        target.drugStoreRl = null;
        target.topV = null;
    }
}
