/*
 * Binds the seven views of one answer row to QuestionAnswerAdapter.ViewHolder: the label, the text
 * input, the image with its delete icon, and the three containers that switch between text mode
 * and image mode. Each view is looked up by id and cast, with a failure if one is missing. unbind
 * clears all seven fields and can run only once.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.EditTextForScrollView;

public class QuestionAnswerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuestionAnswerAdapter.ViewHolder target;

  @UiThread
  public QuestionAnswerAdapter$ViewHolder_ViewBinding(QuestionAnswerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    // The answer input is cast to EditTextForScrollView, so the layout must declare that exact
    // view class for this id.
    target.etAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'etAnswer'", EditTextForScrollView.class);
    target.ivQuestionImage = Utils.findRequiredViewAsType(source, R.id.iv_question_image, "field 'ivQuestionImage'", ImageView.class);
    target.ivDeleteImage = Utils.findRequiredViewAsType(source, R.id.iv_delete_image, "field 'ivDeleteImage'", ImageView.class);
    target.rlAnswerWord = Utils.findRequiredViewAsType(source, R.id.rl_answer_word, "field 'rlAnswerWord'", RelativeLayout.class);
    target.rlAnswerImage = Utils.findRequiredViewAsType(source, R.id.rl_answer_image, "field 'rlAnswerImage'", RelativeLayout.class);
    target.rlAdd = Utils.findRequiredViewAsType(source, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionAnswerAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvId = null;
    target.etAnswer = null;
    target.ivQuestionImage = null;
    target.ivDeleteImage = null;
    target.rlAnswerWord = null;
    target.rlAnswerImage = null;
    target.rlAdd = null;
  }
}
