/*
 * Lists the answer choices of one question for a list view, with one freshly inflated row per
 * AnswerRight. Each row shows the item's answerText label, then its answer either as text or, when
 * type is not "0", loaded as an image. Rows whose isChecked is true get the green background and
 * colours. Tapping a row's llAnswer area passes its position to the OnAnswerClickListener given to
 * the constructor. The adapter only reads isChecked and never changes it, so a new selection shows
 * up only once the list asks for its rows again.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.entity.AnswerRight;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

public class QuestionInfoAdapter extends BaseAdapter {

    private List<AnswerRight> list;
    private Context context;
    private String type;			//题型: 0：文字，1：图片

    public QuestionInfoAdapter(Context context, List<AnswerRight> list, String type, OnAnswerClickListener action) {
        this.type = type;
        this.context = context;
        this.list = list;
        this.action = action;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Inflates and binds a new row on every call and ignores the recycled view, so nothing
        // from an earlier row carries over. Because the parent passed is null, the layout_
        // attributes of the row's root are not applied.
        view = LayoutInflater.from(context).inflate(R.layout.item_question_info, null);
        ViewHolder vh = new ViewHolder(view);
        vh.tvAnswerText.setText(list.get(position).answerText);
        vh.llAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onAnswerClick(position);
            }
        });
        if(list.get(position).isChecked){
            vh.tvAnswerText.setBackgroundResource(R.drawable.shape_circlecorner_green_radius3);
            vh.tvAnswerText.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            vh.tvAnswerText.setBackgroundResource(R.drawable.shape_circlecorner_gray_white_radius3);
            vh.tvAnswerText.setTextColor(context.getResources().getColor(R.color.greyishBrown));
        }
        // A null type, or any value other than "0", takes the image branch.
        if("0".equals(type)){			//文字问题
            vh.tvAnswer.setVisibility(View.VISIBLE);
            vh.ivQuestionImage.setVisibility(View.GONE);
            vh.tvAnswer.setText(list.get(position).answer);
            if(list.get(position).isChecked){
                vh.tvAnswer.setTextColor(context.getResources().getColor(R.color.greenishTeal));
            }else{
                vh.tvAnswer.setTextColor(context.getResources().getColor(R.color.greyishBrown));
            }
        }else{					//图片问题
            vh.tvAnswer.setVisibility(View.GONE);
            vh.ivQuestionImage.setVisibility(View.VISIBLE);
            ImageLoader2.load(vh.ivQuestionImage, list.get(position).answer);
        }

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tv_answer_text) TextView tvAnswerText;
        @BindView(R.id.tv_answer) TextView tvAnswer;					//文本答案
        @BindView(R.id.iv_question_image) PorterShapeImageView ivQuestionImage;		//题目是图片的时候 答案也是图片
        @BindView(R.id.ll_answer) LinearLayout llAnswer;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
    /**
     * Set only by the constructor. A null listener throws when a row is tapped.
     */
    private OnAnswerClickListener action;
    public interface OnAnswerClickListener {
        void onAnswerClick(int position);
    }
}
