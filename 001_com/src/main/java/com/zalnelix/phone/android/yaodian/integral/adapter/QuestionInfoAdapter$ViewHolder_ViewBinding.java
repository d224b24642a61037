/*
 * Fills the four view fields of a QuestionInfoAdapter.ViewHolder from one inflated answer row, and
 * empties them again in unbind. Each lookup goes through Utils.findRequiredViewAsType. That call
 * fails with the quoted field description when the id is missing from the row or belongs to a view
 * of another type.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zalnelix.phone.android.yaodian.R;

public class QuestionInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuestionInfoAdapter.ViewHolder holder;

  @UiThread
  public QuestionInfoAdapter$ViewHolder_ViewBinding(QuestionInfoAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.tvAnswerText = Utils.findRequiredViewAsType(view, R.id.tv_answer_text, "field 'tvAnswerText'", TextView.class);
    holder.tvAnswer = Utils.findRequiredViewAsType(view, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    holder.ivQuestionImage = Utils.findRequiredViewAsType(view, R.id.iv_question_image, "field 'ivQuestionImage'", PorterShapeImageView.class);
    holder.llAnswer = Utils.findRequiredViewAsType(view, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionInfoAdapter.ViewHolder holder = this.holder;
    // unbind works only once. The holder reference is cleared before the fields, so a second call
    // finds null and throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvAnswerText = null;
    holder.tvAnswer = null;
    holder.ivQuestionImage = null;
    holder.llAnswer = null;
  }
}
