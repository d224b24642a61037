/*
 * Adapter for the prize records of points tasks. Each row shows the task title, when it was won
 * and the flash-sale price text, plus a completion mark only when isComplete is exactly "1". Rows
 * are rebuilt on every getView.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.entity.TaskAwardRecord;

import java.util.List;

/**
 * The prize records of the points tasks: the task, when it was won, the flash-sale price, and a mark
 * when the task is complete ("1").
 */
public class TaskAwardRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Caller-owned list read on each call.
     */
    private List<TaskAwardRecord.AwardRecord> list;

    public TaskAwardRecordAdapter(Context context, List<TaskAwardRecord.AwardRecord> list) {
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
        // Position is the id, so it is not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated without a parent and without reusing convertView, so every call makes a new
        // row.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_task_award_record, null);
        ViewHolder holder = new ViewHolder(convertView);
        TaskAwardRecord.AwardRecord record = list.get(position);
        holder.tvAwardTitle.setText(record.title);
        holder.tvAwardTime.setText(record.addTime);
        // Sales text is set as the server sent it, with no currency formatting added here.
        holder.tvAwardSales.setText(record.sales);
        // Any value other than "1", including null, hides the mark with GONE, so it takes no
        // space.
        holder.ivAwardComplete.setVisibility("1".equals(record.isComplete) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Holds the four views of a freshly inflated row.
     */
    static class ViewHolder {
        TextView tvAwardTitle;
        TextView tvAwardTime;
        TextView tvAwardSales;
        ImageView ivAwardComplete;

        public ViewHolder(View itemView) {
            tvAwardTitle = (TextView) itemView.findViewById(R.id.tv_award_title);
            tvAwardTime = (TextView) itemView.findViewById(R.id.tv_award_time);
            tvAwardSales = (TextView) itemView.findViewById(R.id.tv_award_sales);
            ivAwardComplete = (ImageView) itemView.findViewById(R.id.iv_award_complete);
        }
    }
}
