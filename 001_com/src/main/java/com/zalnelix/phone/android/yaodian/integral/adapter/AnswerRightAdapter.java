/*
 * Presents a list of AnswerRight entries in an AdapterView, one row per entry. Each row shows the
 * entry's answer text. Checked entries are drawn on a green background with white text, and
 * unchecked ones on a gray background with brownish text. The adapter keeps the caller's list
 * itself rather than a copy, so getCount and getView always read its current contents.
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

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.entity.AnswerRight;

import java.util.List;

public class AnswerRightAdapter extends BaseAdapter {
    private List<AnswerRight> list;
    private Context context;

    public AnswerRightAdapter(Context context,List<AnswerRight> list) {
        this.context = context;
        this.list = list;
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
        // Row ids are plain positions, so an id names a slot in the list rather than a particular
        // entry.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Every call inflates and binds a brand-new row, and the view passed in is ignored, so no
        // state from an earlier row can leak into this one.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_answer_right, null);
        ViewHolder holder = new ViewHolder(itemView);
        holder.tvAnswer.setText(list.get(position).answer);
        if (list.get(position).isChecked) {
            holder.tvAnswer.setBackgroundResource(R.drawable.shape_circlecorner_green_radius3);
            holder.tvAnswer.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tvAnswer.setBackgroundResource(R.drawable.shape_circlecorner_gray_white_radius3);
            holder.tvAnswer.setTextColor(context.getResources().getColor(R.color.greyishBrown));
        }

        return itemView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_answer)
        TextView tvAnswer;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
