/*
 * Runs the daily quiz: it loads today's question, shows four options labelled A to D, lets the
 * user toggle choices and submit once, then shows a result dialog. loadDaily fetches an
 * AnswerDaily into dailyInfo. showQuestion then fills the views, sets userAnswers from any earlier
 * answer, builds the option list and its adapter, and draws the rank grid. Option taps come back
 * through onAnswerClick, which rebuilds selectedAnswers as comma-joined labels. submitAnswer sends
 * that string and, once the server accepts it, fills userAnswers, after which taps and submits are
 * ignored. dailyInfo is shared by most methods and stays null until a code "0" reply.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.integral.adapter.AnswerRankAdapter;
import com.zalnelix.phone.android.yaodian.integral.adapter.QuestionInfoAdapter;
import com.zalnelix.phone.android.yaodian.integral.entity.AnswerDaily;
import com.zalnelix.phone.android.yaodian.integral.entity.AnswerResult;
import com.zalnelix.phone.android.yaodian.integral.entity.AnswerRight;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.MyIntegralActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.Marquee.MarqueeView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日答题
 */
@DeepLink("zhangyao://teltanex.cn/answerQuestions")
public class QuestionAnswerActivity extends BaseActivity implements QuestionInfoAdapter.OnAnswerClickListener {

    @BindView(R.id.mv_award)
    MarqueeView mvAward;
    @BindView(R.id.sv_bg)
    ScrollView svBg;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.gv_answer_rank)
    GridViewForScrollView gvAnswerRank;
    @BindView(R.id.ll_question)
    LinearLayout llQuestion;
    @BindView(R.id.iv_avatar_physician)
    CircleImageView ivAvatarPhysician;
    @BindView(R.id.tv_question_setter)
    TextView tvQuestionSetter;
    @BindView(R.id.sv_star_rank)
    ScoreView svStarRank;
    @BindView(R.id.tv_question_integral)
    TextView tvQuestionIntegral;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.lv_question_answer)
    ListViewForScrollView lvQuestionAnswer;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Null until loadDaily gets a code "0" reply; showQuestion, showRankList and submitAnswer all
     * read it without a null check.
     */
    private AnswerDaily dailyInfo;

    private AnswerRankAdapter rankAdapter;
    private QuestionInfoAdapter answerAdapter;

    /**
     * Built by showQuestion with exactly four entries, in A, B, C, D order, and shared with
     * answerAdapter.
     */
    private List<AnswerRight> answerOptions;
    /**
     * Comma-joined labels of the checked options in A to D order, such as "A,C"; an empty string
     * means nothing is checked, and submitAnswer then does nothing.
     */
    private String selectedAnswers = "";
    /**
     * Filled from the server's userAnswer when the question loads, and from the submitted answer
     * once it is accepted. Non-empty means today's question was already answered, and it blocks
     * option taps and submitting.
     */
    private String[] userAnswers = new String[0];//用户已经提交的答案（选项）
    private AlertDialog resultDialog;

    private void initView() {
        ButterKnife.bind(this);
    }

    private void showRankList() {
        List<AnswerDaily.AnswerRank> ranks = new ArrayList<>();
        // Each board is added only when its isShow is "1", always in the order most answers, most
        // correct, question setter, and the title from the server is replaced. If none is shown,
        // the grid gets an empty adapter.
        if ("1".equals(dailyInfo.mostAnswer.isShow)) {
            dailyInfo.mostAnswer.title = "答题最多";
            ranks.add(dailyInfo.mostAnswer);
        }
        if ("1".equals(dailyInfo.mostCorrect.isShow)) {
            dailyInfo.mostCorrect.title = "答对最多";
            ranks.add(dailyInfo.mostCorrect);
        }
        if ("1".equals(dailyInfo.mostQuestion.isShow)) {
            dailyInfo.mostQuestion.title = "出题达人";
            ranks.add(dailyInfo.mostQuestion);
        }
        rankAdapter = new AnswerRankAdapter(context, ranks);
        gvAnswerRank.setAdapter(rankAdapter);
    }

    private void showQuestion() {
        // The award marquee is filled even when today's question is hidden.
        showAwardMessages(dailyInfo.messageList);
        if ("1".equals(dailyInfo.isShow)) {//显示当日题目
            llQuestion.setVisibility(View.VISIBLE);
            tvDate.setText(dailyInfo.today);
            // A sourceType of "0" shows the setter's avatar and name; any other value hides both.
            if ("0".equals(dailyInfo.questionInfo.sourceType)) {
                ivAvatarPhysician.setVisibility(View.VISIBLE);
                tvQuestionSetter.setVisibility(View.VISIBLE);
                ImageLoader2.load(ivAvatarPhysician, dailyInfo.questionInfo.avatar);
                tvQuestionSetter.setText("由" + dailyInfo.questionInfo.examiner + "出题");
            } else {
                ivAvatarPhysician.setVisibility(View.GONE);
                tvQuestionSetter.setVisibility(View.GONE);
            }
            tvQuestionIntegral.setText(dailyInfo.questionInfo.jifen + "积分");
            // rank must be numeric text such as "3.5"; Float.parseFloat throws
            // NumberFormatException on anything else.
            svStarRank.setRank(Float.parseFloat(dailyInfo.questionInfo.rank));
            if (!TextUtils.isEmpty(dailyInfo.questionInfo.extraText)) {
                // When extraText is present it is appended to the question, and the joined text
                // goes to highlightText together with extraText.
                String str = dailyInfo.questionInfo.question + dailyInfo.questionInfo.extraText;
                tvQuestion.setText(StringUtils.highlightText(str, dailyInfo.questionInfo.extraText));
            } else {
                tvQuestion.setText(dailyInfo.questionInfo.question);
            }
            if (!TextUtils.isEmpty(dailyInfo.questionInfo.userAnswer)) {
                // An earlier answer such as "A,C" splits into {"A", "C"}, and the submit button
                // turns grey with the already-answered text.
                userAnswers = dailyInfo.questionInfo.userAnswer.split(",");
                tvSubmit.setText("今日已答题，明日再来");
                tvSubmit.setBackgroundResource(R.drawable.shape_circlecorner_grey_radius19);
            }
            answerOptions = new ArrayList<>();
            String[] labels = new String[]{"A", "B", "C", "D"};
            // Exactly four options are built, so answerList must hold at least four entries or
            // get(i) throws. An option starts checked when its label is in userAnswers; with
            // {"B"}, only B is checked.
            for (int i = 0; i < 4; i++) {
                AnswerRight option = new AnswerRight();
                option.answerText = labels[i];
                option.answer = dailyInfo.questionInfo.answerList.get(i);
                for (int j = 0; j < userAnswers.length; j++) {
                    if (labels[i].equals(userAnswers[j])) {
                        option.isChecked = true;
                        break;
                    }
                }
                answerOptions.add(option);
            }
            answerAdapter = new QuestionInfoAdapter(this, answerOptions, dailyInfo.questionInfo.type, this);
            lvQuestionAnswer.setAdapter(answerAdapter);
        } else {//隐藏当日题目
            llQuestion.setVisibility(View.GONE);
        }

        showRankList();
    }

    /**
     * 获取每日题目
     */
    private void loadDaily() {

        String url = ApiUrls.buildSignedUrl(ApiUrls.answerDailyUrl, getUserId2());
        showLoading();
        // The content stays hidden until a reply arrives; after an error it remains hidden, with
        // only the network error view offered.
        svBg.setVisibility(View.GONE);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {

                hideLoading();
                svBg.setVisibility(View.VISIBLE);
                String code = JsonResponseParser.getCode(response);
                // A code other than "0" shows the empty scroll view without filling any question
                // views.
                switch (code) {
                    case "0":
                        dailyInfo = JsonResponseParser.parse(response, AnswerDaily.class);
                        showQuestion();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                hideLoading();
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDaily();
                        }
                    });
                }
            }
        });
    }

    private void submitAnswer() {
        //已答题或者未选答案
        if (TextUtils.isEmpty(selectedAnswers) || userAnswers.length > 0) {
            return;
        }
        MobclickAgent.onEvent(context, "clickanswerDailytijiao");
        // The request carries the user id, the question id and the joined labels, for example
        // "A,C".
        String url = ApiUrls.buildSignedUrl(ApiUrls.referUserAnswerUrl, getUserId2(), dailyInfo.questionInfo.questionId, selectedAnswers);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {

                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(response);
                switch (code) {
                    case "0":
                        AnswerResult result = JsonResponseParser.parse(response, AnswerResult.class);
                        // The stored question data and userAnswers are both updated.
                        dailyInfo.questionInfo.userAnswer = selectedAnswers;
                        userAnswers = selectedAnswers.split(",");
                        tvSubmit.setText("今日已答题，明日再来");
                        tvSubmit.setBackgroundResource(R.drawable.shape_circlecorner_grey_radius19);
                        showResult(result);
                        break;

                    // On a rejected submit the server message is shown and userAnswers stays
                    // empty, so the user can change the choice and submit again.
                    default:
                        ToastUtils.show(JsonResponseParser.getMsg(response));
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                ProgressDialogUtils.dismissLoading();
                // A failed request leaves the selection and the lock state as they were, so the
                // same answer can be submitted again.
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_submit, R.id.tv_title_right})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_right://活动规则
                if (dailyInfo != null && !TextUtils.isEmpty(dailyInfo.integralUrl)) {
                    ActivityLauncher.openWebNoShare(context, "活动规则", dailyInfo.integralUrl);
                }
                break;
            case R.id.tv_submit:
                submitAnswer();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_answer);
        initView();
        loadDaily();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("每日答题");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("每日答题");
    }

    @Override
    public void onAnswerClick(int position) {
        // Once today's answer exists, whether loaded or just submitted, option taps are ignored.
        if (userAnswers.length > 0) {//已答过题
            return;
        }
        // The tapped option is toggled and the string is rebuilt from scratch. With A and C
        // checked the loop gives "A,C,", and the trim below leaves "A,C".
        answerOptions.get(position).isChecked = !answerOptions.get(position).isChecked;
        selectedAnswers = "";
        for (AnswerRight ar : answerOptions) {
            if (ar.isChecked) {
                selectedAnswers += ar.answerText + ",";
            }
        }
        if (!TextUtils.isEmpty(selectedAnswers)) {
            // Drops the trailing comma and turns the button green; with nothing checked it goes
            // back to grey.
            selectedAnswers = selectedAnswers.substring(0, selectedAnswers.length() - 1);
            tvSubmit.setBackgroundResource(R.drawable.shape_circlecorner_green_radius19);
        } else {
            tvSubmit.setBackgroundResource(R.drawable.shape_circlecorner_grey_radius19);
        }
        answerAdapter.notifyDataSetChanged();
    }

    private void showAwardMessages(List<AnswerDaily.MessageInfo> messages) {
        mvAward.setFlipInterval(1000);
        List<String> msg = new ArrayList<>();
        // messages must not be null; each entry adds its information text to the marquee.
        for (AnswerDaily.MessageInfo mi : messages) {
            msg.add(mi.information);
        }

        mvAward.showNotices(msg);
    }

    private void showResult(AnswerResult result) {
        // Dismisses any earlier result dialog before building a new one, so at most one stays on
        // screen.
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
        resultDialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_integral_question, null);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        RelativeLayout rlCancel = view.findViewById(R.id.rl_cancel);
        RelativeLayout rlConfirm = view.findViewById(R.id.rl_confirm);
        // The custom layout is set after show(), because AlertDialog installs its own layout when
        // it is first shown.
        resultDialog.show();
        resultDialog.setContentView(view);
        // isCorrect "1" means a correct answer: the confirm button opens the points page. Any
        // other value shows the correct answer, and confirm opens the task screen.
        if ("1".equals(result.isCorrect)) {//答对了
            tvContent.setText("恭喜您答对了，棒棒哒！ " + result.jifen + "积分已发放到您的账户");
            tvConfirm.setText("查看我的积分");
            tvCancel.setText("我来出题");
            rlConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateTo(MyIntegralActivity.class);
                    resultDialog.dismiss();

                }
            });
        } else {//答错了
            tvContent.setText("答错了，正确答案是" + result.correctAnswer + " 机会天天有，明天继续答");
            tvConfirm.setText("做任务赚积分");
            tvCancel.setText("我来出题");
            rlConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateTo(IntegralTaskActivity.class);
                    resultDialog.dismiss();
                }
            });
        }
        // In both cases the cancel button opens the question-setting screen, and the close icon
        // only dismisses the dialog.
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(QuestionSetActivity.class);
                resultDialog.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultDialog.dismiss();
            }
        });
    }
}
