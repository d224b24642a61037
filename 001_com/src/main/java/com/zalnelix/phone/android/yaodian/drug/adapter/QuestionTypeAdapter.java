/*
 * Shows question types as radio buttons whose checked state and text color come from a
 * position-keyed map supplied by the caller. getView recycles rows through a holder kept in the
 * view tag. For each position it sets the type name, checks the button when the map holds true for
 * that position, and picks one of two colors to match. The map is held by reference, so the caller
 * updates it and then refreshes the adapter. It needs a Boolean entry for every position in the
 * list.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.CommonQuestionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionTypeAdapter extends BaseAdapter {
    private Context context;

    /**
     * Keyed by list position, matching getView's position argument, not by any field of
     * CommonQuestionType.
     */
    private HashMap<Integer, Boolean> isSelected;

    private List<CommonQuestionType> questionTypes = new ArrayList<>();

    public QuestionTypeAdapter(Context context, List<CommonQuestionType> questionTypes, HashMap<Integer, Boolean> isSelected) {
        super();
        this.context = context;
        this.questionTypes = questionTypes;
        this.isSelected = isSelected;
    }

    @Override
    public int getCount() {
        return questionTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return questionTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionTypeViewHolder prodHolder;
        if (convertView == null) {
            prodHolder = new QuestionTypeViewHolder();
            // The context must be an Activity, since the inflater is taken from it through a cast.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_common_question_type, null);
            prodHolder.radioButton = (RadioButton) convertView.findViewById(R.id.tv_title);
            prodHolder.parentLayout = convertView.findViewById(R.id.layout_parent);
            convertView.setTag(prodHolder);
        } else {
            prodHolder = (QuestionTypeViewHolder) convertView.getTag();
        }
        CommonQuestionType questionType = questionTypes.get(position);
        prodHolder.radioButton.setText(questionType.typeName);
        // Checked state and text color are read from the same map entry, so within a row the two
        // always agree.
        prodHolder.radioButton.setChecked(isSelected.get(position));

        if (isSelected.get(position)) {
            prodHolder.radioButton.setTextColor(Color.parseColor("#2cadf0"));
        } else {
            prodHolder.radioButton.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    class QuestionTypeViewHolder {
        RadioButton radioButton;

        View parentLayout;
    }
}
