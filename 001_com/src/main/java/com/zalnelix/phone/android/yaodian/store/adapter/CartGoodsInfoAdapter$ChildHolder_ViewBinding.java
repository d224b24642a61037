/*
 * Links the views of one cart goods row to the fields of a CartGoodsInfoAdapter.ChildHolder, and
 * later releases them. ButterKnife.bind, called from the holder's constructor, finds this class
 * through the holder's class name. It then runs this constructor with the inflated row, which
 * assigns all twenty-one fields in one pass. unbind clears the same fields and may run only once;
 * the binding keeps the holder only between those two calls.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;

public class CartGoodsInfoAdapter$ChildHolder_ViewBinding implements Unbinder {
    /**
     * Holder that receives the views; it becomes null in unbind, and that null is how a second
     * unbind call is detected.
     */
    private CartGoodsInfoAdapter.ChildHolder target;

    /**
     * Each lookup searches the source view tree by id and throws if the id is missing or the view
     * is not of the stated class, naming the field from the description string. A layout that
     * lacks any of these ids therefore fails when the row is first inflated, not later through a
     * null field.
     */
    @UiThread
    public CartGoodsInfoAdapter$ChildHolder_ViewBinding(CartGoodsInfoAdapter.ChildHolder target, View source) {
        this.target = target;

        target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'goodsNameTv'", TextView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceTv'", TextView.class);
        target.serviceChargeTv = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'serviceChargeTv'", TextView.class);
        target.numberTv = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'numberTv'", TextView.class);
        target.invalidTv = Utils.findRequiredViewAsType(source, R.id.tv_invalid, "field 'invalidTv'", TextView.class);
        target.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'tvMarketPrice'", TextView.class);
        target.tvGoodsTag = Utils.findRequiredViewAsType(source, R.id.tv_goods_tag, "field 'tvGoodsTag'", TextView.class);
        target.tvDrugTag = Utils.findRequiredViewAsType(source, R.id.tv_drug_tag, "field 'tvDrugTag'", TextView.class);
        target.drugImageIv = Utils.findRequiredViewAsType(source, R.id.iv_drug_image, "field 'drugImageIv'", ImageView.class);
        target.selectIv = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'selectIv'", ImageView.class);
        target.deleteIv = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'deleteIv'", ImageView.class);
        target.invalidIv = Utils.findRequiredViewAsType(source, R.id.iv_invalid, "field 'invalidIv'", ImageView.class);
        target.subIv = Utils.findRequiredViewAsType(source, R.id.iv_sub, "field 'subIv'", ImageView.class);
        target.addIv = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'addIv'", ImageView.class);
        target.combinationGoodsLv = Utils.findRequiredViewAsType(source, R.id.lv_combination_goods, "field 'combinationGoodsLv'",
                ListViewForScrollView.class);
        target.goodsDetailLl = Utils.findRequiredViewAsType(source, R.id.ll_goods_detail, "field 'goodsDetailLl'", LinearLayout.class);
        target.subAddLl = Utils.findRequiredViewAsType(source, R.id.ll_sub_add, "field 'subAddLl'", LinearLayout.class);
        target.clearInvalidRl = Utils.findRequiredViewAsType(source, R.id.rl_clear_invalid, "field 'clearInvalidRl'", RelativeLayout.class);
        // These three fields are plain View, so only the presence of the view is checked, not its
        // class.
        target.vMarketPrice = Utils.findRequiredView(source, R.id.rl_market_price, "field 'vMarketPrice'");
        target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
        target.vPrice = Utils.findRequiredView(source, R.id.ll_price, "field 'vPrice'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CartGoodsInfoAdapter.ChildHolder target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is nulled before the holder is cleared, so any later unbind hits the check
        // above.
        this.target = null;

        // Dropping each reference lets the row views be collected even while the holder itself is
        // still reachable.
        target.goodsNameTv = null;
        target.priceTv = null;
        target.serviceChargeTv = null;
        target.numberTv = null;
        target.invalidTv = null;
        target.tvMarketPrice = null;
        target.tvGoodsTag = null;
        target.tvDrugTag = null;
        target.drugImageIv = null;
        target.selectIv = null;
        target.deleteIv = null;
        target.invalidIv = null;
        target.subIv = null;
        target.addIv = null;
        target.combinationGoodsLv = null;
        target.goodsDetailLl = null;
        target.subAddLl = null;
        target.clearInvalidRl = null;
        target.vMarketPrice = null;
        target.vLine = null;
        target.vPrice = null;
    }
}
