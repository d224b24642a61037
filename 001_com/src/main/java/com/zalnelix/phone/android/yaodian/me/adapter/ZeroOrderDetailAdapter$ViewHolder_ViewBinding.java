/*
 * Connects a ZeroOrderDetailAdapter.ViewHolder to its row in the form ButterKnife's Unbinder
 * expects. The constructor looks up each view by id in the row's root view and stores it on the
 * holder's fields. unbind nulls those fields and can run only once.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class ZeroOrderDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a repeated unbind is detected.
     */
    private ZeroOrderDetailAdapter.ViewHolder target;

    @UiThread
    public ZeroOrderDetailAdapter$ViewHolder_ViewBinding(ZeroOrderDetailAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException when the id is absent from the
        // layout or the view is of another type. The quoted field name is included in that
        // message.
        target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
        target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
        target.tvGoodsNumber = Utils.findRequiredViewAsType(source, R.id.tv_goods_number, "field 'tvGoodsNumber'", TextView.class);
        target.tvGoodsTag = Utils.findRequiredViewAsType(source, R.id.tv_goods_tag, "field 'tvGoodsTag'", TextView.class);
        target.tvServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'tvServiceCharge'", TextView.class);
        target.tvDrugTag = Utils.findRequiredViewAsType(source, R.id.tv_drug_tag, "field 'tvDrugTag'", TextView.class);
        target.ivGoodsImage = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'ivGoodsImage'", ImageView.class);
        // vGoodsInfo is declared as a plain View, so only its presence is required and no type
        // cast is checked.
        target.vGoodsInfo = Utils.findRequiredView(source, R.id.ll_goods_info, "field 'vGoodsInfo'");
    }

    @CallSuper
    @Override
    public void unbind() {
        ZeroOrderDetailAdapter.ViewHolder target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the holder's references to the row's views.
        target.tvGoodsName = null;
        target.tvGoodsPrice = null;
        target.tvGoodsNumber = null;
        target.tvGoodsTag = null;
        target.tvServiceCharge = null;
        target.tvDrugTag = null;
        target.ivGoodsImage = null;
        target.vGoodsInfo = null;
    }
}
