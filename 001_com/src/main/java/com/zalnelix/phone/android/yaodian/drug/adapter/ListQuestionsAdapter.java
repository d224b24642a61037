/*
 * Lists common questions, one title per row, with ArrayAdapter handling inflation and reuse of the
 * rows.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.CommonQuestion;

import java.util.List;

/**
 * 常见问题，每行一个问题标题
 */
public class ListQuestionsAdapter extends ArrayAdapter<CommonQuestion> {

    public ListQuestionsAdapter(Context context, List<CommonQuestion> list) {
        super(context, R.layout.lsit_item_common_question, R.id.tv_title, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter first fills tv_title with the item's toString(), which the next line
        // overwrites with the question title.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getItem(position).title);
        return view;
    }
}
