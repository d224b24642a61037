/*
 * Binds the row views of a pharmacist list item to the holder's fields and releases them later.
 * The constructor looks up each view by id inside the inflated row and stores it in the matching
 * holder field. unbind() clears those references again and can run only once per binding.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class PharmacistAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PharmacistAdapter.ViewHolder target;

    @UiThread
    public PharmacistAdapter$ViewHolder_ViewBinding(PharmacistAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from the row
        // layout or the view has another type, so a layout change surfaces at bind time instead of
        // as a later null.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvClassifyOne = Utils.findRequiredViewAsType(source, R.id.tv_classify_one, "field 'tvClassifyOne'", TextView.class);
        target.tvClassifyTwo = Utils.findRequiredViewAsType(source, R.id.tv_classify_two, "field 'tvClassifyTwo'", TextView.class);
        target.tvClassifyThree = Utils.findRequiredViewAsType(source, R.id.tv_classify_three, "field 'tvClassifyThree'", TextView.class);
        target.tvApplauseRate = Utils.findRequiredViewAsType(source, R.id.tv_applause_rate, "field 'tvApplauseRate'", TextView.class);
        target.tvPositionalTitles = Utils.findRequiredViewAsType(source, R.id.tv_positional_titles, "field 'tvPositionalTitles'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PharmacistAdapter.ViewHolder target = this.target;
        // The target is cleared before the fields are nulled, so a second unbind() finds null here
        // and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the holder's references to the row views, so a holder that
        // outlives its row does not keep them alive.
        target.tvName = null;
        target.tvClassifyOne = null;
        target.tvClassifyTwo = null;
        target.tvClassifyThree = null;
        target.tvApplauseRate = null;
        target.tvPositionalTitles = null;
        target.ivAvatar = null;
    }
}
