/*
 * Adapter for the sign-in points history. Each row shows four fields of a RecordInfo straight from
 * the server text, without formatting or checks. The list is held by reference, so callers change
 * it and then call notifyDataSetChanged.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.entity.SignInRecord;

import java.util.List;

/**
 * The sign-in points history: what earned the points, the date, the points and when they expire.
 */
public class SignInRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list; nothing here copies or sorts it.
     */
    private List<SignInRecord.RecordInfo> list;

    public SignInRecordAdapter(Context context, List<SignInRecord.RecordInfo> list) {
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
        // Position is the id, so ids shift when records are added in front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated each time and convertView is not reused. A null parent means the
        // root's layout_ attributes are not applied.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_in_record, null);
        // Used only within this call; not kept as a tag.
        ViewHolder holder = new ViewHolder(convertView);
        SignInRecord.RecordInfo record = list.get(position);
        // Values are set as given; a null field shows an empty view.
        holder.tvRecordContent.setText(record.content);
        holder.tvRecordTime.setText(record.addTime);
        holder.tvRecordJifen.setText(record.jifen);
        // Shown even when blank; this adapter does not hide the view.
        holder.tvRecordExpire.setText(record.expireTime);
        return convertView;
    }

    /**
     * Looks up the four text views of one row once.
     */
    static class ViewHolder {
        TextView tvRecordContent;
        TextView tvRecordTime;
        TextView tvRecordJifen;
        TextView tvRecordExpire;

        public ViewHolder(View itemView) {
            tvRecordContent = (TextView) itemView.findViewById(R.id.tv_record_content);
            tvRecordTime = (TextView) itemView.findViewById(R.id.tv_record_time);
            tvRecordJifen = (TextView) itemView.findViewById(R.id.tv_record_jifen);
            tvRecordExpire = (TextView) itemView.findViewById(R.id.tv_record_expire);
        }
    }
}
