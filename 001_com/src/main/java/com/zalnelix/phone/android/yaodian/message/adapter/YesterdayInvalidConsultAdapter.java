/*
 * Binds consultations marked invalid to rows showing the nickname, the date and the reason behind
 * a fixed label prefix. Rows are recycled through a holder in the view tag. getView inflates and
 * finds the three text views only when convertView is null, then sets all three texts on every
 * call so a reused row shows the current record.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.YesterdayInvalidConsultEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 被标记无效咨询列表
 *
 */
public class YesterdayInvalidConsultAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list, which is used directly. It must be
     * non-null, and its changes appear after notifyDataSetChanged.
     */
    private List<YesterdayInvalidConsultEntity> invalidList= new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;

    public YesterdayInvalidConsultAdapter(Context context,List<YesterdayInvalidConsultEntity> invalidList){
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.invalidList = invalidList;
    }

    @Override
    public int getCount() {
        return invalidList.size();
    }

    @Override
    public Object getItem(int position) {
        return invalidList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YesterdayInvalidConsultHolder holder = null;
        if (convertView == null) {
            holder = new YesterdayInvalidConsultHolder();
            convertView = layoutInflater.inflate(R.layout.yesterday_invalid_consult_layout, null);
            holder.userNameView = (TextView) convertView.findViewById(R.id.yic_user_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.yic_time);
            holder.reasonView = (TextView) convertView.findViewById(R.id.yic_reason);

            if (convertView != null) {
                convertView.setTag(holder);
            } else {
                return new View(context);
            }
        } else {
            holder = (YesterdayInvalidConsultHolder) convertView.getTag();
        }


        YesterdayInvalidConsultEntity entity = invalidList.get(position);
        holder.userNameView.setText(entity.getNickname());
        holder.timeView.setText(entity.getDate());
        holder.reasonView.setText("原因：" + entity.getReason());

        return convertView;
    }

    /**
     * Cached child views of one row, created once per inflated view.
     */
    class YesterdayInvalidConsultHolder {
        TextView userNameView;
        TextView timeView;
        TextView reasonView;
    }

}
