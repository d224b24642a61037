/*
 * Looks up each of the eight review-row views by id in the source view and stores it in the
 * matching DrugReviewAdapter.ViewHolder field. unbind then sets those same fields back to null.
 * findRequiredViewAsType fails with an exception naming the field when a view is missing or has
 * the wrong type, so the layout must contain every id used here. The holder reference is cleared
 * on unbind, so a second unbind throws IllegalStateException instead of running again.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class DrugReviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DrugReviewAdapter.ViewHolder holder;

  @UiThread
  public DrugReviewAdapter$ViewHolder_ViewBinding(DrugReviewAdapter.ViewHolder target,
      View source) {
    this.holder = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvReviewPerson = Utils.findRequiredViewAsType(source, R.id.tv_review_person, "field 'tvReviewPerson'", TextView.class);
    target.tvGiveLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_give_like_num, "field 'tvGiveLikeNum'", TextView.class);
    target.ivGiveLike = Utils.findRequiredViewAsType(source, R.id.iv_give_like, "field 'ivGiveLike'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.llGiveLike = Utils.findRequiredViewAsType(source, R.id.ll_give_like, "field 'llGiveLike'", LinearLayout.class);
    target.flTag = Utils.findRequiredViewAsType(source, R.id.fl_tag, "field 'flTag'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrugReviewAdapter.ViewHolder holder = this.holder;
    // Clearing the holder before the fields makes unbind run once; a repeated call reaches this
    // check and throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvTime = null;
    holder.tvContent = null;
    holder.tvReviewPerson = null;
    holder.tvGiveLikeNum = null;
    holder.ivGiveLike = null;
    holder.ivAvatar = null;
    holder.llGiveLike = null;
    holder.flTag = null;
  }
}
