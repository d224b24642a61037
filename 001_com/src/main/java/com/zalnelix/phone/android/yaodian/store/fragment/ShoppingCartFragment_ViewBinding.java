/*
 * Looks up eleven views of the shopping-cart layout by id and assigns them to fields of
 * ShoppingCartFragment, then nulls the same fields on unbind. Construction has to happen after the
 * layout is inflated, and unbind may run only once per binding.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

public class ShoppingCartFragment_ViewBinding implements Unbinder {
    private ShoppingCartFragment target;

    @UiThread
    public ShoppingCartFragment_ViewBinding(ShoppingCartFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view has another type, so the
        // layout must supply every one of these ids with the listed view class.
        target.mMessageNumTv = Utils.findRequiredViewAsType(source, R.id.tv_message_num, "field 'mMessageNumTv'", TextView.class);
        target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTotalPrice'", TextView.class);
        target.mPlaceOrderTv = Utils.findRequiredViewAsType(source, R.id.tv_place_order, "field 'mPlaceOrderTv'", TextView.class);
        target.mServiceChargeTv = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'mServiceChargeTv'", TextView.class);
        // Goods use an expandable pull-to-refresh list while recommended drugs use a flat one;
        // each class passed here has to match the field's declared type in the fragment.
        target.mGoodsInfoLv = Utils.findRequiredViewAsType(source, R.id.lv_goods_info, "field 'mGoodsInfoLv'", PullToRefreshExpandableListView.class);
        target.mRecommendDrugLv = Utils.findRequiredViewAsType(source, R.id.lv_recommend_drug, "field 'mRecommendDrugLv'", PullToRefreshListView.class);
        target.mCartEmptyLl = Utils.findRequiredViewAsType(source, R.id.ll_cart_empty, "field 'mCartEmptyLl'", LinearLayout.class);
        target.mCartGoodsLl = Utils.findRequiredViewAsType(source, R.id.ll_cart_goods, "field 'mCartGoodsLl'", LinearLayout.class);
        target.mMessageFl = Utils.findRequiredViewAsType(source, R.id.fl_message, "field 'mMessageFl'", FrameLayout.class);
        target.mTopHintRl = Utils.findRequiredViewAsType(source, R.id.rl_top_hint, "field 'mTopHintRl'", RelativeLayout.class);
        target.mPlaceOrderRl = Utils.findRequiredViewAsType(source, R.id.rl_place_order, "field 'mPlaceOrderRl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShoppingCartFragment target = this.target;
        // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same eleven fields set in the constructor, so the fragment no longer holds
        // views once its view is gone.
        target.mMessageNumTv = null;
        target.mTotalPrice = null;
        target.mPlaceOrderTv = null;
        target.mServiceChargeTv = null;
        target.mGoodsInfoLv = null;
        target.mRecommendDrugLv = null;
        target.mCartEmptyLl = null;
        target.mCartGoodsLl = null;
        target.mMessageFl = null;
        target.mTopHintRl = null;
        target.mPlaceOrderRl = null;
    }
}
