/*
 * Shows one question the user has submitted: its text, the correct answer it set, its review
 * status with any points awarded, an optional reason, and four answer options in a list. onCreate
 * binds the views and then calls loadDetail. loadDetail finds the question id and requests the
 * detail over HTTP. A successful response is parsed into questionDetail, which showDetail then
 * reads to fill the views. If the request fails while the device is offline, a retry action runs
 * loadDetail again.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.integral.adapter.QustionDetailAdapter;
import com.zalnelix.phone.android.yaodian.integral.entity.Answer;
import com.zalnelix.phone.android.yaodian.integral.entity.QuestionDetail;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * The {questionsId} path segment reaches this activity as an extra under "questionsId", which
 * loadDetail reads when the deep-link flag is set.
 */
@DeepLink("zhangyao://teltanex.cn/questionsInfo/{questionsId}")
public class QuestionDetailActivity extends BaseActivity {

  @BindView(R.id.tv_question) TextView tvQuestion;
  @BindView(R.id.tv_right_answer) TextView tvRightAnswer;
  @BindView(R.id.tv_status) TextView tvStatus;
  @BindView(R.id.tv_reason) TextView tvReason;
  @BindView(R.id.lv_question_answer) ListViewForScrollView lvQuestionAnswer;
  /**
   * This stays null until a response with code "0" is parsed. showDetail is called only after that
   * assignment.
   */
  private QuestionDetail questionDetail;

  private void initView() {
    // The bind call must come before any use of the @BindView fields, which stay null until then.
    ButterKnife.bind(this);
    showBackButton();
    showTitle("题目详情");
  }

  private void showDetail() {
    tvQuestion.setText(questionDetail.questionInfo.question);
    tvRightAnswer.setText("设置正确答案：" + questionDetail.questionInfo.correctAnswer);
    // Only the status strings "0", "1" and "2" are handled. Any other value leaves tvStatus with
    // its layout text and color.
    switch (questionDetail.questionInfo.status) {
      case "0":
        tvStatus.setText("审核中");
        tvStatus.setTextColor(context.getResources().getColor(R.color.greenishTeal));
        break;
      case "1":
        tvStatus.setText("审核通过 奖励" + questionDetail.questionInfo.jifen + "积分");
        tvStatus.setTextColor(context.getResources().getColor(R.color.greenishTeal));
        break;
      case "2":
        tvStatus.setText("审核不通过");
        tvStatus.setTextColor(context.getResources().getColor(R.color.redTwo));
        break;
    }
    // TextUtils.isEmpty is true for both null and "". In either case the reason view is hidden
    // instead of being shown empty.
    if (!TextUtils.isEmpty(questionDetail.questionInfo.reason)) {
      tvReason.setVisibility(View.VISIBLE);
      tvReason.setText(questionDetail.questionInfo.reason);
    } else {
      tvReason.setVisibility(View.GONE);
    }
    // Labels A to D are paired with answerList entries 0 to 3. answerList must have at least four
    // entries, or get throws IndexOutOfBoundsException; any entries past the fourth are not shown.
    List<Answer> answers = new ArrayList<>();
    Answer answer = new Answer();
    answer.answerText = "答案A:";
    answer.answer = questionDetail.questionInfo.answerList.get(0);
    answers.add(answer);
    answer = new Answer();
    answer.answerText = "答案B:";
    answer.answer = questionDetail.questionInfo.answerList.get(1);
    answers.add(answer);
    answer = new Answer();
    answer.answerText = "答案C:";
    answer.answer = questionDetail.questionInfo.answerList.get(2);
    answers.add(answer);
    answer = new Answer();
    answer.answerText = "答案D:";
    answer.answer = questionDetail.questionInfo.answerList.get(3);
    answers.add(answer);
    // The question type is passed to the adapter along with the rows, so the adapter can vary the
    // display by type.
    QustionDetailAdapter adapter =
        new QustionDetailAdapter(this, answers, questionDetail.questionInfo.type);
    lvQuestionAnswer.setAdapter(adapter);
  }

  private void loadDetail() {
    String QuestionId;
    Intent intent = getIntent();
    // If the flag is true, the id comes from the deep-link extras. Otherwise it comes from the
    // "QuestionId" extra that the launching code provides.
    boolean isDeepLink = intent.getBooleanExtra("is_deep_link_flag", false);
    if (isDeepLink) {
      Bundle data = intent.getExtras();
      QuestionId = data.getString("questionsId");
    } else {
      QuestionId = getIntent().getStringExtra("QuestionId");
    }
    // The request URL is signed from the current user id together with the question id.
    String url = ApiUrls.buildSignedUrl(ApiUrls.userQuestionDetailUrl, getUserId2(), QuestionId);
    showLoading();
    HttpClient2.get2(url, new HttpCallback() {
      @Override
      public void onSuccess(String result) {
        hideLoading();
        // Only code "0" is acted on. For any other code the loading indicator is hidden and
        // nothing is shown.
        String code = JsonResponseParser.getCode(result);
        switch (code) {
          case "0": // 获取数据成功
            questionDetail = JsonResponseParser.parse(result, QuestionDetail.class);
            showDetail();
            break;
        }
      }

      @Override
      public void onError(Exception e) {
        e.printStackTrace();
        hideLoading();
        // The network-error view with retry appears only when the device is offline. Errors while
        // connected are only logged. Retry repeats loadDetail in full, including finding the id
        // again.
        if (!NetworkUtils.isNetworkAvailable(context)) {
          showNetworkError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              loadDetail();
            }
          });
        }
      }
    });
  }

  /**
   * The content view must be set before the views are bound, and binding must finish before
   * loadDetail. Otherwise the response callback would reach showDetail with null views.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_question_detail);
    initView();
    loadDetail();
  }
}
