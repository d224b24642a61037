/*
 * Connects the question-answer screen's layout to the QuestionAnswerActivity that owns it. The
 * constructor finds each view by id inside the source view and stores it in a field of the
 * activity. It also sends clicks from the submit, back and title-right views to the activity's
 * single OnClick method. unbind reverses all of this by clearing those fields and removing the
 * three click listeners, and it may run only once per instance.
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
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.view.Marquee.MarqueeView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;

import de.hdodenhof.circleimageview.CircleImageView;

public class QuestionAnswerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs. After that the field is null, which tells a second
   * unbind call that the bindings are already cleared.
   */
  private QuestionAnswerActivity target;

  /**
   * Only the three views that get click listeners are kept here, so unbind can detach those
   * listeners later. All other views are reachable only through the activity's fields.
   */
  private View viewTvSubmit;

  private View viewIvBack;

  private View viewTvTitleRight;

  @UiThread
  public QuestionAnswerActivity_ViewBinding(final QuestionAnswerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class. The quoted description is used only in that error message.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvQuestionSetter = Utils.findRequiredViewAsType(source, R.id.tv_question_setter, "field 'tvQuestionSetter'", TextView.class);
    target.tvQuestionIntegral = Utils.findRequiredViewAsType(source, R.id.tv_question_integral, "field 'tvQuestionIntegral'", TextView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    // tv_submit is both a field and a click source. It is found once as a plain View, then cast
    // for the field, and the same instance is kept in viewTvSubmit for unbind.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'OnClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewTvSubmit = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession. Every
    // accepted click goes to target.OnClick with the clicked view, so OnClick must tell the
    // sources apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.ivAvatarPhysician = Utils.findRequiredViewAsType(source, R.id.iv_avatar_physician, "field 'ivAvatarPhysician'", CircleImageView.class);
    target.svStarRank = Utils.findRequiredViewAsType(source, R.id.sv_star_rank, "field 'svStarRank'", ScoreView.class);
    target.gvAnswerRank = Utils.findRequiredViewAsType(source, R.id.gv_answer_rank, "field 'gvAnswerRank'", GridViewForScrollView.class);
    target.lvQuestionAnswer = Utils.findRequiredViewAsType(source, R.id.lv_question_answer, "field 'lvQuestionAnswer'", ListViewForScrollView.class);
    target.mvAward = Utils.findRequiredViewAsType(source, R.id.mv_award, "field 'mvAward'", MarqueeView.class);
    target.svBg = Utils.findRequiredViewAsType(source, R.id.sv_bg, "field 'svBg'", ScrollView.class);
    target.llQuestion = Utils.findRequiredViewAsType(source, R.id.ll_question, "field 'llQuestion'", LinearLayout.class);
    // iv_back has no field on the activity; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_right, "method 'OnClick'");
    viewTvTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is copied into a local before the field is nulled. This clears the bindings on
    // this call and makes any later call throw.
    QuestionAnswerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvQuestionSetter = null;
    target.tvQuestionIntegral = null;
    target.tvQuestion = null;
    target.tvSubmit = null;
    target.ivAvatarPhysician = null;
    target.svStarRank = null;
    target.gvAnswerRank = null;
    target.lvQuestionAnswer = null;
    target.mvAward = null;
    target.svBg = null;
    target.llQuestion = null;

    // Each anonymous listener captures the activity. Clearing the listeners stops these views from
    // keeping the activity reachable after unbind.
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvTitleRight.setOnClickListener(null);
    viewTvTitleRight = null;
  }
}
