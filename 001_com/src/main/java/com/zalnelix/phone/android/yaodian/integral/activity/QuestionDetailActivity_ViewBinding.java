/*
 * Looks up the five views of the question detail layout by id and assigns them to
 * QuestionDetailActivity's fields. unbind nulls those fields again and may run only once.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;

public class QuestionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. Null marks the bindings as cleared.
   */
  private QuestionDetailActivity target;

  @UiThread
  public QuestionDetailActivity_ViewBinding(QuestionDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has the wrong class. The
    // quoted text appears only in that error.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvRightAnswer = Utils.findRequiredViewAsType(source, R.id.tv_right_answer, "field 'tvRightAnswer'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.lvQuestionAnswer = Utils.findRequiredViewAsType(source, R.id.lv_question_answer, "field 'lvQuestionAnswer'", ListViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionDetailActivity target = this.target;
    // A second unbind call finds target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.tvRightAnswer = null;
    target.tvStatus = null;
    target.tvReason = null;
    target.lvQuestionAnswer = null;
  }
}
