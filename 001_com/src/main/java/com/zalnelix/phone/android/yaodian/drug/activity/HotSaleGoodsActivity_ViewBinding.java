/*
 * Binds the four views of HotSaleGoodsActivity from the given source view into its fields, and
 * unbind clears them again.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

public class HotSaleGoodsActivity_ViewBinding implements Unbinder {
    private HotSaleGoodsActivity target;

    @UiThread
    public HotSaleGoodsActivity_ViewBinding(HotSaleGoodsActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type makes
        // findRequiredViewAsType fail, naming the quoted field.
        target.lvHotSaleGoods = Utils.findRequiredViewAsType(source, R.id.lv_hot_sale_goods, "field 'lvHotSaleGoods'", PullToRefreshListView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.rbDefault = Utils.findRequiredViewAsType(source, R.id.rb_default, "field 'rbDefault'", RadioButton.class);
        target.rbPriceFirst = Utils.findRequiredViewAsType(source, R.id.rb_price_first, "field 'rbPriceFirst'", RadioButton.class);
    }


    @CallSuper
    @Override
    public void unbind() {
        HotSaleGoodsActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvHotSaleGoods = null;
        target.radioGroup = null;
        target.rbDefault = null;
        target.rbPriceFirst = null;
    }
}
