/*
 * Connects QuestionSetActivity to its layout: the constructor looks up eight views into the
 * activity's fields and wires five clickable views to the activity's OnClick method, and unbind
 * undoes both.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.view.EditTextForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.view.Marquee.MarqueeView;
import com.zalnelix.phone.android.yaodian.pubblico.view.HorizontalListView;

public class QuestionSetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private QuestionSetActivity target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View ivBackView;

  private View tvTitleRightView;

  private View llQuestionSetRecordView;

  private View tvSubmitView;

  private View rlChooseAnswerTypeView;

  /**
   * Each required lookup throws when its id is absent from the layout, so every bound id must
   * exist in the layout.
   */
  @UiThread
  public QuestionSetActivity_ViewBinding(QuestionSetActivity target, View source) {
    this.target = target;

    View view;
    target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
    target.tvAnswerType = Utils.findRequiredViewAsType(source, R.id.tv_answer_type, "field 'tvAnswerType'", TextView.class);
    target.etQuestion = Utils.findRequiredViewAsType(source, R.id.et_question, "field 'etQuestion'", EditTextForScrollView.class);
    target.svBg = Utils.findRequiredViewAsType(source, R.id.sv_bg, "", ScrollView.class);
    target.mvAward = Utils.findRequiredViewAsType(source, R.id.mv_award, "field 'mvAward'", MarqueeView.class);
    target.lvQuestionAnswer = Utils.findRequiredViewAsType(source, R.id.lv_question_answer, "field 'lvQuestionAnswer'", ListViewForScrollView.class);
    target.lvAnswerRight = Utils.findRequiredViewAsType(source, R.id.lv_answer_right, "field 'lvAnswerRight'", HorizontalListView.class);
    target.llIntegralAward = Utils.findRequiredViewAsType(source, R.id.ll_integral_award, "field 'llIntegralAward'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
    ivBackView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous click is
    // handled, so a fast double tap on submit calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_right, "method 'OnClick'");
    tvTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_question_set_record, "method 'OnClick'");
    llQuestionSetRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'OnClick'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_choose_answer_type, "method 'OnClick'");
    rlChooseAnswerTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  /**
   * Clears the activity's view fields and detaches all five listeners; calling it twice throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    QuestionSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind fails at the check above instead
    // of touching released views.
    this.target = null;

    target.tvQuestionNum = null;
    target.tvAnswerType = null;
    target.etQuestion = null;
    target.svBg = null;
    target.mvAward = null;
    target.lvQuestionAnswer = null;
    target.lvAnswerRight = null;
    target.llIntegralAward = null;

    // Detaching listeners stops the views from calling back into an activity whose bindings are
    // gone.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;
    llQuestionSetRecordView.setOnClickListener(null);
    llQuestionSetRecordView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    rlChooseAnswerTypeView.setOnClickListener(null);
    rlChooseAnswerTypeView = null;
  }
}
