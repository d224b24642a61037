/*
 * Lets a user write a question with four answer options, mark one or more options as correct, and
 * submit it to the server for review. On create, the views are bound, four blank answer rows and
 * four correct-answer toggles are built, and question-set info is fetched to fill an award marquee
 * and a reward link. Answer text reaches the rows through the public setAnswer, clearAnswer and
 * setCurrentAnswerIndex methods. In picture mode, a picked photo is compressed and uploaded, and
 * the returned URL goes into the row chosen last. Submitting checks the question, every answer and
 * the joined correct-answer string, sends them in one signed GET, then shows a dialog and resets
 * the form.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.integral.adapter.AnswerRightAdapter;
import com.zalnelix.phone.android.yaodian.integral.adapter.QuestionAnswerAdapter;
import com.zalnelix.phone.android.yaodian.integral.entity.Answer;
import com.zalnelix.phone.android.yaodian.integral.entity.AnswerRight;
import com.zalnelix.phone.android.yaodian.integral.entity.QuestionSet;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.ImageCompressor;
import com.zalnelix.phone.android.yaodian.pubblico.common.PhotoPicker;
import com.zalnelix.phone.android.yaodian.pubblico.entity.ImageInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.DownloadManager2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.KeyboardUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.RequestParams;
import com.zalnelix.phone.android.yaodian.pubblico.view.EditTextForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.view.Marquee.MarqueeView;
import com.zalnelix.phone.android.yaodian.pubblico.view.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Form state lives in fields that click handlers, dialogs and network callbacks all read and
 * overwrite: answers and rightAnswers back the two list adapters, questionType decides how rows
 * render, and rightAnswer caches the joined choice.
 */
@DeepLink({""})
public class QuestionSetActivity extends BaseActivity {

    
    @BindView(R.id.et_question)
    EditTextForScrollView etQuestion;
    
    
    @BindView(R.id.lv_question_answer)
    ListViewForScrollView lvQuestionAnswer;
    private QuestionSet questionSet;
    // Passed to QuestionAnswerAdapter when rows are rebuilt and sent with the submission, so it
    // must be set before initAnswers runs for the rows to render in the new mode.
    private String questionType = "0"; //题目类型 0=文字 1=图片
    // Row that the next uploaded photo URL is written into; read only when the upload returns, so
    // it must stay within 0..3 of answers.
    private int currentAnswerIndex;
    private QuestionAnswerAdapter questionAnswerAdapter;
    // onActivityResult forwards request codes 2001 to 2004 here, and setCurrentAnswerIndex resets
    // it before each new pick.
    private PhotoPicker photoPicker = new PhotoPicker(this, 4, 3, 0, 0);
    
    @BindView(R.id.sv_bg)
    ScrollView svBg;
    
    @BindView(R.id.ll_integral_award)
    LinearLayout llIntegralAward;
    @BindView(R.id.mv_award)
    MarqueeView mvAward;
    // Rebuilt by initAnswers as exactly four rows; submitQuestion reads indices 0 to 3 directly,
    // so the list must never shrink.
    private List<Answer> answers = new ArrayList<>();
    
    // Kept so an earlier success dialog is dismissed before a new one is built, and so the
    // dialog's buttons can dismiss it.
    private AlertDialog integralDialog;
    // Labels of the checked toggles joined by commas; null until the first toggle, which
    // TextUtils.isEmpty treats as empty.
    private String rightAnswer;
    @BindView(R.id.lv_answer_right)
    HorizontalListView lvAnswerRight;
    // Four toggles in the horizontal list, each with its own isChecked flag; replaced with fresh
    // objects on every rebuild.
    private List<AnswerRight> rightAnswers = new ArrayList<>();
    private AnswerRightAdapter answerRightAdapter;
    

    // Must run after setContentView, because binding fills the @BindView fields and every later
    // step here uses them.
    private void initView() {
        ButterKnife.bind(this);
        svBg.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                //Consume every touch on the scroll view itself
                return true;
            }
        });
        setupQuestionTextLimit();
        initAnswers();
        initRightAnswers();
    }

    // Creates a new adapter each time instead of notifying, so the current questionType reaches
    // the rows; clearing first keeps the count at four and discards any entered answers.
    private void initAnswers() {
        answers.clear();
        Answer answer = new Answer();
        answer.id = "";
        answers.add(answer);
        Answer answer1 = new Answer();
        answer1.id = "";
        answers.add(answer1);
        Answer answer2 = new Answer();
        answer2.id = "";
        answers.add(answer2);
        Answer answer3 = new Answer();
        answer3.id = "";
        answers.add(answer3);
        questionAnswerAdapter = new QuestionAnswerAdapter(context, answers, questionType);
        lvQuestionAnswer.setAdapter(questionAnswerAdapter);
    }
    
    // Fresh AnswerRight objects mean every checked flag starts false, but rightAnswer is not
    // recomputed here, so callers that rebuild must also clear it, as resetForm does.
    private void initRightAnswers() {
        rightAnswers.clear();
        AnswerRight a = new AnswerRight();
        a.answer = "";
        rightAnswers.add(a);
        AnswerRight b = new AnswerRight();
        b.answer = "";
        rightAnswers.add(b);
        AnswerRight c = new AnswerRight();
        c.answer = "";
        rightAnswers.add(c);
        AnswerRight d = new AnswerRight();
        d.answer = "";
        rightAnswers.add(d);
        answerRightAdapter = new AnswerRightAdapter(context, rightAnswers);
        lvAnswerRight.setAdapter(answerRightAdapter);
        lvAnswerRight.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped toggle, then rebuilds the whole string from scratch so order
                // always follows list position, not tap order.
                rightAnswers.get(position).isChecked = !rightAnswers.get(position).isChecked;
                rightAnswer = "";
                for (int i = 0; i < rightAnswers.size(); i++) {
                    if (rightAnswers.get(i).isChecked) {
                        // Each checked label is followed by a comma. With labels X and Z checked,
                        // this yields X,Z, before trimming.
                        rightAnswer += rightAnswers.get(i).answer+",";
                    }
                }
                // Drops the trailing comma, turning X,Z, into X,Z; with nothing checked the string
                // stays empty, and submit rejects it.
                if (!TextUtils.isEmpty(rightAnswer)) {
                    rightAnswer = rightAnswer.substring(0,rightAnswer.length()-1);
                }
                LogUtils.e("rightAnswer="+rightAnswer);
                answerRightAdapter.notifyDataSetChanged();
            }
        });
    }
    

    // Hides the content until the server answers; a network error leaves it hidden and offers a
    // retry that calls this method again.
    private void loadQuestionSet() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.putForwardQuestionUrl, getUserId2());
        showLoading();
        svBg.setVisibility(View.GONE);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                svBg.setVisibility(View.VISIBLE);
                String code = JsonResponseParser.getCode(result);
                switch (code) {
                    case "0":
                        // Only code 0 stores questionSet. On other codes it keeps its old value,
                        // null on first load, and the title-right link does nothing.
                        questionSet = JsonResponseParser.parse(result, QuestionSet.class);

                        // A null or empty message list hides the award strip instead of starting
                        // an empty marquee.
                        if (questionSet.messageList != null && questionSet.messageList.size() > 0) {
                            llIntegralAward.setVisibility(View.VISIBLE);
                            showAwardMessages(questionSet.messageList);
                        } else {
                            llIntegralAward.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
            
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                hideLoading();
                showNetworkError(new View.OnClickListener() {
                    public void onClick(View v) {
                        loadQuestionSet();
                    }
                });
            }
        });
    }
    

    // Caps the question at 200 characters by saving the text before each edit and restoring it
    // when an edit passes the limit. For example, pasting 50 characters into 180 gives 230, so the
    // whole paste is undone rather than cut to fit.
    private void setupQuestionTextLimit() {
        etQuestion.addTextChangedListener(new TextWatcher() {
            String previousText;
            
            public void afterTextChanged(Editable s) {
                if (s.length() > 200) {
                    // Restoring the saved text fires the watcher again with at most 200
                    // characters, so this does not loop; the cursor is then placed at the end.
                    etQuestion.setText(previousText);
                    etQuestion.setSelection(etQuestion.length());
                }
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                previousText = s.toString();
            }
            
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
        });
    }
    

    // Clears the question, the four answers and the correct-answer choice, but keeps questionType,
    // so the next question uses the same mode.
    private void resetForm() {
        etQuestion.setText("");
        initAnswers();
        initRightAnswers();
        rightAnswer = "";
    }
    
    @BindView(R.id.tv_answer_type)
    TextView tvAnswerType;
    @BindView(R.id.tv_question_num)
    TextView tvQuestionNum;
    
    // Shows a full-width bottom sheet for choosing text or picture answers; either choice rebuilds
    // the answer rows.
    private void showQuestionTypeDialog() {
        final Dialog dialog = new Dialog(activity, R.style.ShareDialogStyle);
        dialog.setContentView(R.layout.dialog_question_type);

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, together with the zeroed decor padding, lets the sheet span the screen edge
        // to edge at the bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        window.setAttributes(lp);

        TextView tvWordType = (TextView) dialog.findViewById(R.id.tv_word);
        TextView tvImageType = (TextView) dialog.findViewById(R.id.tv_image);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);

        // Switching mode discards typed answers because initAnswers makes new rows; the
        // correct-answer toggles and rightAnswer are left as they were.
        tvWordType.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                tvAnswerType.setText("");
                questionType = "0";
                initAnswers();
                dialog.dismiss();
            }
        });


        tvImageType.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                tvAnswerType.setText("");
                questionAnswerAdapter.notifyDataSetChanged();
                questionType = "1";
                initAnswers();
                dialog.dismiss();
            }
        });


        tvCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    

    // Builds the dialog shown after a successful submit; confirming clears the form and closes the
    // dialog, while the close icon finishes the activity.
    private void showSubmitSuccessDialog() {
        if (integralDialog != null) {
            integralDialog.dismiss();
        }
        integralDialog = new AlertDialog.Builder(activity).create();
        final View questionSetDialog = LayoutInflater.from(activity).inflate(R.layout.dialog_integral_question, null);
        TextView tvContent = (TextView) questionSetDialog.findViewById(R.id.tv_content);
        TextView tvConfirm = (TextView) questionSetDialog.findViewById(R.id.tv_confirm);
        ImageView ivClose = (ImageView) questionSetDialog.findViewById(R.id.iv_close);
        RelativeLayout rlCancel = (RelativeLayout) questionSetDialog.findViewById(R.id.rl_cancel);
        RelativeLayout rlConfirm = (RelativeLayout) questionSetDialog.findViewById(R.id.rl_confirm);
        
        // show comes before setContentView so the inflated layout replaces the AlertDialog's
        // default content.
        integralDialog.show();
        integralDialog.setContentView(questionSetDialog);
        tvContent.setText("题目提交成功，等待后台审核 审核通过后获得奖励");
        tvConfirm.setText("");
        rlCancel.setVisibility(View.GONE);
        rlConfirm.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                resetForm();
                integralDialog.dismiss();
            }
        });
        ivClose.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
    

    // Validates in order (question text, each of the four answers, then the correct-answer choice)
    // and stops at the first failure with a toast, so no request is sent for an incomplete form.
    private void submitQuestion() {
        String question = etQuestion.getText().toString().trim();
        if (TextUtils.isEmpty(question)) {
            ToastUtils.show("");
            return;
        }
        // In picture mode, each answer is the uploaded image URL, so a row counts as filled only
        // after its upload succeeded.
        for (int j = 0; j < answers.size(); j++) {
            if (TextUtils.isEmpty(answers.get(j).answer)) {
                ToastUtils.show("");
                return;
            }
        }
        if (TextUtils.isEmpty(rightAnswer)) {
            ToastUtils.show("");
            return;
        }
        String answer1= answers.get(0).answer;
        String answer2 = answers.get(1).answer;
        String answer3 = answers.get(2).answer;
        String answer4 = answers.get(3).answer;
        MobclickAgent.onEvent(context, "clickputForwardQuestiontijiao");
        // Every field goes into the signed URL of a single GET request, in this fixed order after
        // the user id.
        String url = ApiUrls.buildSignedUrl(ApiUrls.examinaQuestionUrl, getUserId2() , question, questionType, answer1, answer2, answer3, answer4, rightAnswer);
        ProgressDialogUtils.showLoading(this);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(result);
                switch (code) {
                    case "0":
                        showSubmitSuccessDialog();
                        // The form is cleared right away, so it is already blank behind the
                        // dialog; the dialog's confirm button resets it again.
                        resetForm();
                        break;
                    default:
                        ToastUtils.show(JsonResponseParser.getMsg(result));
                        break;
                }
            }
            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                e.printStackTrace();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }
    
    // One handler for the five clickable views bound to this method.
    @OnClick({R.id.iv_back, R.id.tv_title_right, R.id.ll_question_set_record, R.id.tv_submit, R.id.rl_choose_answer_type})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_choose_answer_type:
                openAnswerTypeChooser();
                break;
                

            case R.id.tv_title_right:
                // Opens the reward page only once loadQuestionSet has stored a questionSet that
                // carries a non-empty URL.
                if (questionSet != null && !TextUtils.isEmpty(questionSet.integralUrl)) {
                    ActivityLauncher.openWebNoShare(context, "", questionSet.integralUrl);
                }
                break;
            case R.id.ll_question_set_record:
                Intent intent = new Intent(context, QuestionSetRecordActivity.class);
                startActivity(intent);
                break;
                

            case R.id.tv_submit:
                submitQuestion();
                break;

            default:
                break;
        }
    }
    
    // On a finger-down outside the focused edit field, this hides the keyboard and drops focus,
    // then dispatches normally. Other actions take the window-then-onTouchEvent path.
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            
            if (isOutsideEditTouch(v, event)) {
                KeyboardUtils.hideKeyboard(v);
                v.clearFocus();
            }
            return super.dispatchTouchEvent(event);
        }
        
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and the current row keeps its earlier answer.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // These four codes belong to the photo picker; anything else is left alone.
            case 2001:
            case 2002:
            case 2003:
            case 2004:
                handlePickerResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView binds views, and the views must exist before
        // loadQuestionSet toggles svBg.
        setContentView(R.layout.activity_question_set);
        initView();
        loadQuestionSet();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so each visible period is recorded as one page view.
        MobclickAgent.onPageEnd("");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("");
    }
    

    private void openAnswerTypeChooser() {
        KeyboardUtils.hideKeyboard(etQuestion);
        showQuestionTypeDialog();
    }
    
    // Empties one row and redraws the list; submit is then refused until that row is filled again.
    // position must be 0..3.
    public void clearAnswer(int position) {
        answers.get(position).answer = "";
        questionAnswerAdapter.notifyDataSetChanged();
    }

    // for answer type "photo"
    public void setCurrentAnswerIndex(int index) {
        // Call this before starting a pick, so the upload result is written into this row.
        photoPicker.reset();
        currentAnswerIndex = index;
    }

    // Unlike clearAnswer, this does not notify the adapter, so the list is not redrawn by this
    // call.
    public void setAnswer(int index, String content) {
        answers.get(index).answer = content;
    }
    

    // Feeds the marquee one line per message, in list order, using each message's information
    // text.
    private void showAwardMessages(final List<QuestionSet.MessageInfo> messages) {
        
        mvAward.setFlipInterval(1000);
        
        List<String> info = new ArrayList<>();
        
        for (QuestionSet.MessageInfo messageInfo : messages) {
            info.add(messageInfo.information);
        }
        
        mvAward.showNotices(info);
    }
    

    private void handlePickerResult(int requestCode, int resultCode, Intent data) {
        photoPicker.handleResult(requestCode, resultCode, data, new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onPhotoPicked(final File file) {

                ProgressDialogUtils.showLoading(activity);
                LogUtils.e("==="+file.getPath());

                // Each pick is compressed into the same temp file name in the cache directory, so
                // a new pick overwrites the previous file.
                File tempFile = ImageCompressor.compress(file.getPath(), StorageUtils.getTempCacheDir() + "tempImg.jpg", 1000);
                LogUtils.e("tempFile="+tempFile);
                RequestParams params = new RequestParams();
                params.put("type", DownloadManager2.questionDir);

                HttpClient2.upload(ApiUrls.getUploadImageBaseUrl(), tempFile, params, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("result="+result);
                        ProgressDialogUtils.dismissLoading();
                        String code = JsonResponseParser.getCode(result);
                        switch (code) {
                            case "0":
                                ImageInfo upload = JsonResponseParser.parse(result, ImageInfo.class);
                                // currentAnswerIndex is read when the upload finishes, not when it
                                // started, so a row change in between sends the URL to the newer
                                // row.
                                answers.get(currentAnswerIndex).answer = upload.imgUrl;
                                questionAnswerAdapter.notifyDataSetChanged();
                                break;
                            // Non-zero codes only close the loading dialog, and the row stays
                            // unchanged without a message.
                            default:
                                break;
                        }
                    }
                    
                    @Override
                    public void onError(Exception e) {
                        ProgressDialogUtils.dismissLoading();
                        ToastUtils.showRes(R.string.upload_image_error);
                    }
                });
            }
        });
    }
}
