/*
 * Lists selectable delivery times and shows a check image on each entry whose isChecked is true.
 * The first row is labelled as immediate dispatch, with its time given as the estimated arrival,
 * while later rows show their time alone. Rows are recycled through a TimeHolder kept in each
 * row's tag.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.store.entity.TimeEntity;

import java.util.List;

/**
 * 配送时间
 */

public class TimeAdapter extends BaseAdapter {
    private Context        context;
    private List<TimeEntity> timeData;

    public TimeAdapter(Context context, List<TimeEntity> timeData) {
        this.context = context;
        this.timeData = timeData;
    }

    @Override
    public int getCount() {
        return timeData.size();
    }

    @Override
    public TimeEntity getItem(int position) {
        return timeData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeHolder holder;
        if (convertView == null) {
            holder = new TimeHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.order_time_select_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        }
        // The holder is read back from the tag on both paths, so new and recycled rows use the
        // holder stored when the row was first inflated.
        holder = (TimeHolder) convertView.getTag();
        TimeEntity entity = getItem(position);
        // Position decides the label, not the entity: whatever TimeEntity sits at index 0 gets the
        // immediate wording, e.g. a time of 12:30 shows as 立即送出(大约 12:30 送达).
        if (position == 0) {
            holder.title.setText("立即送出" + "(大约 " + entity.time + " 送达)");
        } else {
            holder.title.setText(entity.time);
        }

        // Visibility is set on both branches so a recycled row does not keep a stale check; GONE
        // also frees the image's space.
        if (entity.isChecked()) {
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        return convertView;
    }

    class TimeHolder {
        TextView  title;
        ImageView image;
    }
}
