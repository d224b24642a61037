/*
 * Connects the five view fields of a SelectRoleAdapter.ViewHolder to views found by id inside a
 * row, and later clears them. The constructor looks each view up in source. unbind nulls each
 * field along with the stored target.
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

public class SelectRoleAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SelectRoleAdapter.ViewHolder target;

    @UiThread
    public SelectRoleAdapter$ViewHolder_ViewBinding(SelectRoleAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from source or the view has the wrong
        // type. The row layout must therefore contain all five views.
        target.roleNameTv = Utils.findRequiredViewAsType(source, R.id.tv_role_name, "field 'roleNameTv'", TextView.class);
        target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'descriptionTv'", TextView.class);
        target.headPortraitIv = Utils.findRequiredViewAsType(source, R.id.iv_head_portrait, "field 'headPortraitIv'", ImageView.class);
        target.selectIv = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'selectIv'", ImageView.class);
        target.vLeft = Utils.findRequiredView(source, R.id.layout_left, "field 'vLeft'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectRoleAdapter.ViewHolder target = this.target;
        // The first unbind sets target to null, so a second call sees null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.roleNameTv = null;
        target.descriptionTv = null;
        target.headPortraitIv = null;
        target.selectIv = null;
        target.vLeft = null;
    }
}
