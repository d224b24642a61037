/*
 * Binds HealthClass items to list rows, each showing an image, title, name, scan count and time.
 * The row's views are cached in a holder stored as the row's tag, so recycled rows skip
 * findViewById. getView rewrites all five views on every call, which lets any recycled row be
 * handed to any position.
 */
package com.zalnelix.phone.android.yaodian.employee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.employee.entity.HealthClass;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.List;

/**
 * @Description: 更多健康课堂内的adapter
 */
public class HealthClassAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null: getCount, getItem and getView call it without a null check.
     */
    private List<HealthClass> list;

    public HealthClassAdapter(Context context, List<HealthClass> list) {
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
        // Ids are plain positions, so an id follows the slot rather than the item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HealthClassItemHolder holder = null;
        // Only a brand-new row is inflated and has its views looked up; after that, the holder is
        // attached as the tag.
        if (convertView == null) {
            holder = new HealthClassItemHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent; the list adds the returned row itself.
            convertView = inflater.inflate(R.layout.list_health_class_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.scanNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.realname = (TextView) convertView.findViewById(R.id.tv_employee_name);
            convertView.setTag(holder);
        }
        // Read back from the tag on both paths, so new and recycled rows are bound the same way
        // below.
        holder = (HealthClassItemHolder) convertView.getTag();
        // Each field is written when it is non-empty. A blank field clears the view, so a recycled
        // row does not keep the previous item's data.
        if (!StringUtils.isEmpty(list.get(position).title)) {
            holder.title.setText(list.get(position).title);
        } else {
            holder.title.setText("");
        }
        if (!StringUtils.isEmpty(list.get(position).realname)) {
            holder.realname.setText(list.get(position).realname);
        } else {
            holder.realname.setText("");
        }
        if (!StringUtils.isEmpty(list.get(position).scanNum)) {
            holder.scanNum.setText(list.get(position).scanNum);
        } else {
            holder.scanNum.setText("");
        }
        if (!StringUtils.isEmpty(list.get(position).time)) {
            holder.time.setText(list.get(position).time);
        } else {
            holder.time.setText("");
        }
        // A non-empty imageUrl is loaded without scaling; otherwise the drawable is set to null so
        // no earlier image stays visible.
        if (!StringUtils.isEmpty(list.get(position).imageUrl)) {
            ImageLoaderUtil.displayImageNoScale(context, holder.image, list.get(position).imageUrl);
        } else {
            holder.image.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * Holds the five views of one row. It lives in the row's tag for as long as the row is reused.
     */
    private class HealthClassItemHolder {
        ImageView image;
        TextView title;
        TextView realname;
        TextView scanNum;
        TextView time;
    }
}
