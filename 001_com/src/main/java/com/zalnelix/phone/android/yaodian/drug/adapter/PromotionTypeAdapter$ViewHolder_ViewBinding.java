/*
 * Binds the two views of a PromotionTypeAdapter.ViewHolder from an inflated item view and clears
 * them again on unbind. The constructor looks up each id with findRequiredViewAsType, which fails
 * with a message naming the field when a view is missing or has the wrong type. unbind can run
 * once; a second call finds holder null and throws IllegalStateException.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class PromotionTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PromotionTypeAdapter.ViewHolder holder;

    @UiThread
    public PromotionTypeAdapter$ViewHolder_ViewBinding(PromotionTypeAdapter.ViewHolder holder, View view) {
        this.holder = holder;
        holder.tvPromotionName = Utils.findRequiredViewAsType(view, R.id.tv_promotion_name, "field 'tvPromotionName'", TextView.class);
        holder.ivIsSelected = Utils.findRequiredViewAsType(view, R.id.iv_is_selected, "field 'ivIsSelected'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PromotionTypeAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.tvPromotionName = null;
        holder.ivIsSelected = null;
    }
}
