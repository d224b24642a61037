/*
 * Binds the tvTag field of a TagListAdapter.ViewHolder to the R.id.tv_tag TextView in its row.
 * Utils.findRequiredViewAsType fails if that view is absent or of another type.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class TagListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TagListAdapter.ViewHolder target;

    @UiThread
    public TagListAdapter$ViewHolder_ViewBinding(TagListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TagListAdapter.ViewHolder target = this.target;
        // A second unbind throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTag = null;
    }
}
