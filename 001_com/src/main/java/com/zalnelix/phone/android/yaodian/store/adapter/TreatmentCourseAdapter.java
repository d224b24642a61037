/*
 * Shows a list of activity entries, each with a name, a description and an icon loaded with a
 * default placeholder and error image. The row layout depends on the list size: a single entry
 * uses item_treatment_course_one and any other size uses item_treatment_course. ButterKnife binds
 * each row's views into a ViewHolder that is stored in the row tag for reuse.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeDataNew;

import java.util.List;

/**
 * 功能：诊疗课程适配器
 */

public class TreatmentCourseAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes to the caller's list show after notifyDataSetChanged.
     */
    private List<StoreHomeDataNew.ActivityInfo> list;
    private Context context;

    public TreatmentCourseAdapter(Context context, List<StoreHomeDataNew.ActivityInfo> list) {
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
        // Position doubles as the id, so ids do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The layout is chosen only when a row is inflated; a recycled row keeps its layout
            // even if the list size has since moved to or from one.
            if (list.size() == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_treatment_course_one, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_treatment_course, null);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvActivityName.setText(list.get(position).name);
        holder.tvActivityDescription.setText(list.get(position).desc);
        // Placeholder and error both use icon_default, so an empty or failing icon still shows the
        // default image.
        ImageLoader2.loadWithPlaceholderAndError(holder.ivActivityImage, list.get(position).icon, R.drawable.icon_default,
                R.drawable.icon_default);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_activity_name)
        TextView  tvActivityName;
        @BindView(R.id.tv_activity_description)
        TextView  tvActivityDescription;
        @BindView(R.id.iv_activity_image)
        ImageView ivActivityImage;

        /**
         * Binding requires all three ids in the inflated view, so both row layouts must contain
         * them.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
