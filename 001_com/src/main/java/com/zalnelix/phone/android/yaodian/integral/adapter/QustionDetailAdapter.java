/*
 * Shows the answers of one question read-only, with one freshly inflated row per Answer. Each row
 * shows the answerText label and then either the text answer or, when type is not "0", the answer
 * loaded as an image. In image mode, tapping an image gathers the answer values of the whole list,
 * in list order, into imageList. It then passes them, together with the tapped position, to
 * ActivityLauncher.showImagesFrom.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.entity.Answer;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class QustionDetailAdapter extends BaseAdapter {

    private List<Answer> list;
    private Context context;
    private String type;			//题型: 0：文字，1：图片
    /**
     * Shared by all rows and rebuilt on each tap, so it always mirrors the list as it is at the
     * time of the tap.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    public QustionDetailAdapter(Context context, List<Answer> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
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
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on each call, and the recycled view is not used.
        view = LayoutInflater.from(context).inflate(R.layout.item_question_detail, null);
        ViewHolder vh = new ViewHolder(view);
        vh.tvAnswerText.setText(list.get(position).answerText);
        if("0".equals(type)){			//文字问题
            vh.tvAnswer.setVisibility(View.VISIBLE);
            vh.ivQuestionImage.setVisibility(View.GONE);
            vh.tvAnswer.setText(list.get(position).answer);
        }else{					//图片问题
            vh.tvAnswer.setVisibility(View.GONE);
            vh.ivQuestionImage.setVisibility(View.VISIBLE);
            ImageLoader2.load(vh.ivQuestionImage, list.get(position).answer);
            vh.ivQuestionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing first keeps repeated taps from adding duplicates. With three
                    // answers and a tap on the second, imageList holds three entries and index 1
                    // is passed.
                    imageList.clear();
                    for (Answer image : list) {
                        imageList.add(image.answer);
                    }
                    ActivityLauncher.showImagesFrom(context, position, imageList, "wei");
                }
            });
        }

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tv_answer_text) TextView tvAnswerText;
        @BindView(R.id.tv_answer) TextView tvAnswer;					//文本答案
        @BindView(R.id.iv_question_image) PorterShapeImageView ivQuestionImage;		//题目是图片的时候 答案也是图片
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
