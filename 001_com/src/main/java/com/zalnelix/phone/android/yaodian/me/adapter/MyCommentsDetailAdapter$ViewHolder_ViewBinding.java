/*
 * Binds the six views of one comment-detail row into a MyCommentsDetailAdapter.ViewHolder:
 * creation time, status, comment text, the rejection-reason text and its container, and the
 * FlowLayout that holds tag chips. Each lookup throws if the id is missing from the inflated
 * layout or the view is not of the field's type. unbind clears the fields and the stored target,
 * and a second call throws. The detail adapter builds a new holder for every row, and each holder
 * binds once in its constructor.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;

public class MyCommentsDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyCommentsDetailAdapter.ViewHolder target;

  @UiThread
  public MyCommentsDetailAdapter$ViewHolder_ViewBinding(MyCommentsDetailAdapter.ViewHolder target,
                                                        View view) {
    this.target = target;

    target.tvCreateTime = Utils.findRequiredViewAsType(view, R.id.tv_create_time, "field 'tvCreateTime'",
        TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(view, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvMyComments = Utils.findRequiredViewAsType(view, R.id.tv_my_comments, "field 'tvMyComments'",
        TextView.class);
    target.tvNotPassReason = Utils.findRequiredViewAsType(view, R.id.tv_not_pass_reason,
        "field 'tvNotPassReason'", TextView.class);
    target.flGoodsTag = Utils.findRequiredViewAsType(view, R.id.fl_goods_tag, "field 'flGoodsTag'",
        FlowLayout.class);
    target.llNotPassReason = Utils.findRequiredViewAsType(view, R.id.ll_not_pass_reason,
        "field 'llNotPassReason'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentsDetailAdapter.ViewHolder target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvCreateTime = null;
    target.tvStatus = null;
    target.tvMyComments = null;
    target.tvNotPassReason = null;
    target.flGoodsTag = null;
    target.llNotPassReason = null;
  }
}
