/*
 * Builds one editable row per answer for QuestionSetActivity, in either text mode or image mode.
 * When type is "0", each row shows a text input whose edits go straight to the activity's
 * setAnswer and are capped at MAX_NUM characters. Any other type shows an image slot: either an
 * add area, or the loaded image with a delete icon that calls clearAnswer; tapping the slot calls
 * setCurrentAnswerIndex. The adapter keeps no answer state of its own, because the activity owns
 * the list and it is read on every getView.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.activity.QuestionSetActivity;
import com.zalnelix.phone.android.yaodian.integral.entity.Answer;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.view.EditTextForScrollView;

import java.util.List;

public class QuestionAnswerAdapter extends BaseAdapter {

    /**
     * Character cap for a text answer; afterTextChanged rolls back any edit that makes the text
     * longer than this.
     */
    private static final int MAX_NUM = 200;

    private Context context;
    private List<Answer> list;
    /**
     * "0" selects text answers; any other value, including null, selects image answers.
     */
    private String type;


    public QuestionAnswerAdapter(Context context, List<Answer> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_question_answer, null);
        ViewHolder holder = new ViewHolder(convertView);

        // The label is built from the answer's id, not its position. For example, an answer with
        // id 2 shows "答案2：".
        holder.tvId.setText("答案" + list.get(position).id + "：");
        // An empty answer shows only a hint and leaves the field blank. A non-empty answer is put
        // in as text, and in image mode that text is the image URL.
        if (TextUtils.isEmpty(list.get(position).answer)) {
            holder.etAnswer.setHint("请输入答案" + list.get(position).id);
        } else {
            holder.etAnswer.setText(list.get(position).answer);
        }

        // Comparing against the literal "0" keeps a null type from throwing; a null type simply
        // falls into image mode.
        if ("0".equals(type)) {
            holder.rlAnswerWord.setVisibility(View.VISIBLE);
            holder.rlAnswerImage.setVisibility(View.GONE);
            holder.etAnswer.addTextChangedListener(new TextWatcher() {
                // Saved in beforeTextChanged so afterTextChanged can restore the text as it was
                // before an edit that breaks the cap.
                String previousText;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    previousText = s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // Every edit is first reported to the activity for this position, then checked
                // against the cap. The context must be a QuestionSetActivity, or the cast throws
                // on the first keystroke.
                @Override
                public void afterTextChanged(Editable s) {
                    ((QuestionSetActivity) context).setAnswer(position,s.toString());
                    if (s.length() > MAX_NUM) {
                        // Restoring the text fires this same watcher again, which reports the
                        // restored text to the activity. For example, pasting into a 195-character
                        // answer so it reaches 210 reverts it to the 195 characters.
                        holder.etAnswer.setText(previousText);
                        // setText leaves the cursor at the start, so it is moved to the end of the
                        // restored text.
                        holder.etAnswer.setSelection(holder.etAnswer.length());
                    }
                }
            });
        } else {
            holder.rlAnswerWord.setVisibility(View.GONE);
            holder.rlAnswerImage.setVisibility(View.VISIBLE);

            // With no image URL the add area is shown and the delete icon stays hidden. With a
            // URL, the delete icon appears only after the image has loaded.
            if (TextUtils.isEmpty(list.get(position).answer)) {
                holder.rlAdd.setVisibility(View.VISIBLE);
                holder.ivDeleteImage.setVisibility(View.GONE);
            } else {
                holder.rlAdd.setVisibility(View.GONE);
                // The same grey rounded shape serves as both placeholder and error image, so a
                // failed load looks like an empty slot.
                ImageLoader2.loadWithPlaceholderErrorListener(holder.ivQuestionImage, list.get(position).answer, R.drawable.shape_circlecorner_gray_radius4,
                        R.drawable.shape_circlecorner_gray_radius4, new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // The delete icon is shown and wired only once Glide reports the
                                // image ready, so a failed load leaves no way to clear it from
                                // this row.
                                holder.ivDeleteImage.setVisibility(View.VISIBLE);
                                holder.ivDeleteImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((QuestionSetActivity) context).clearAnswer(position);
                                    }
                                });
                                // Returning false lets Glide place the loaded image into the view
                                // itself.
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                                // Returning false lets Glide show the error drawable as usual.
                                return false;
                            }
                        });
            }
            // Tapping the image slot tells the activity which answer position the next image
            // should fill, whether or not an image is already there.
            holder.rlAnswerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((QuestionSetActivity) context).setCurrentAnswerIndex(position);
                }
            });
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_id)
        TextView tvId;
        @BindView(R.id.et_answer)
        EditTextForScrollView etAnswer;
        @BindView(R.id.iv_question_image)
        ImageView ivQuestionImage;
        @BindView(R.id.iv_delete_image)
        ImageView ivDeleteImage;
        @BindView(R.id.rl_answer_word)
        RelativeLayout rlAnswerWord;
        @BindView(R.id.rl_answer_image)
        RelativeLayout rlAnswerImage;
        @BindView(R.id.rl_add)
        RelativeLayout rlAdd;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
