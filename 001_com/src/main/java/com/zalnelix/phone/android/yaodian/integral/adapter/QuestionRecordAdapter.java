/*
 * Lists submitted question records, one row each with the record's addTime, its question text and
 * a review status line. Rows are recycled. A new row is inflated, and its ViewHolder stored as the
 * view tag, only when convertView is null; otherwise the tag is read back. The time and question
 * texts are rewritten for the new position on every call.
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
import com.zalnelix.phone.android.yaodian.integral.entity.QuestionRecord;

import java.util.List;

public class QuestionRecordAdapter extends BaseAdapter{
    private Context context;
    private List<QuestionRecord.QuestionRecordInfo> list;

    public QuestionRecordAdapter(Context context, List<QuestionRecord.QuestionRecordInfo> list) {
        super();
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question_record, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else {
            // The tag is cast without a check, so this relies on every convertView having been
            // created by this method.
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tvTime.setText(list.get(position).addTime);
        vh.tvContent.setText(list.get(position).question);
        // Status "0" and "1" are shown in green and "2" in red. For "1" with jifen 5, the line
        // reads "审核通过 奖励5积分". A null status throws NullPointerException from the string switch,
        // and any other value sets nothing.
        switch (list.get(position).status) {
            case "0":
                vh.tvStatus.setText("审核中");
                vh.tvStatus.setTextColor(context.getResources().getColor(R.color.greenishTeal));
                break;
            case "1":
                vh.tvStatus.setText("审核通过" + " 奖励" + list.get(position).jifen + "积分");
                vh.tvStatus.setTextColor(context.getResources().getColor(R.color.greenishTeal));
                break;
            case "2":
                vh.tvStatus.setText("审核不通过");
                vh.tvStatus.setTextColor(context.getResources().getColor(R.color.redTwo));
                break;
            default:
                break;
        }
        return convertView;
    }


    static class ViewHolder {
        @BindView(R.id.tv_time) TextView tvTime;
        @BindView(R.id.tv_content) TextView tvContent;
        @BindView(R.id.tv_status) TextView tvStatus;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
