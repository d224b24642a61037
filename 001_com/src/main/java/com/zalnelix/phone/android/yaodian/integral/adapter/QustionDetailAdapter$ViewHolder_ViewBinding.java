/*
 * Fills the answer label, text answer and image views of a QustionDetailAdapter.ViewHolder from
 * one detail row, and clears them in unbind. Each lookup is required: a missing id, or a view of
 * another type, fails with the quoted field description. The image view must be a
 * PorterShapeImageView.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zalnelix.phone.android.yaodian.R;

public class QustionDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QustionDetailAdapter.ViewHolder holder;

  @UiThread
  public QustionDetailAdapter$ViewHolder_ViewBinding(QustionDetailAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.tvAnswerText = Utils.findRequiredViewAsType(view, R.id.tv_answer_text, "field 'tvAnswerText'", TextView.class);
    holder.tvAnswer = Utils.findRequiredViewAsType(view, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    holder.ivQuestionImage = Utils.findRequiredViewAsType(view, R.id.iv_question_image, "field 'ivQuestionImage'", PorterShapeImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QustionDetailAdapter.ViewHolder holder = this.holder;
    // The holder is cleared before the fields, so calling unbind twice throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvAnswerText = null;
    holder.tvAnswer = null;
    holder.ivQuestionImage = null;
  }
}
