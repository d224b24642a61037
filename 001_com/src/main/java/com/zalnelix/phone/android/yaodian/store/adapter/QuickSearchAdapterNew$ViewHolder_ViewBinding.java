/*
 * Connects a QuickSearchAdapterNew.ViewHolder to the views of one inflated row and later detaches
 * it. The constructor looks up four child views of source by id and writes them straight into the
 * holder's fields, so those fields must stay non-private. unbind nulls the same fields and may run
 * only once per binding.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class QuickSearchAdapterNew$ViewHolder_ViewBinding implements Unbinder {
  private QuickSearchAdapterNew.ViewHolder target;

  @UiThread
  public QuickSearchAdapterNew$ViewHolder_ViewBinding(QuickSearchAdapterNew.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
    // naming the field in the message, so a layout missing one of these ids fails here rather than
    // at first use.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.llSubTitle = Utils.findRequiredViewAsType(source, R.id.ll_sub_title, "field 'llSubTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickSearchAdapterNew.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubTitle = null;
    target.ivIcon = null;
    target.llSubTitle = null;
  }
}
