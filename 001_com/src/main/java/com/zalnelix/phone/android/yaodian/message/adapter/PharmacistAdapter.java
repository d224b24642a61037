/*
 * Shows a list of pharmacists, one row per entry, in an AdapterView. The row shows name, job
 * title, rating, avatar and up to three category labels. getView inflates a row only when no
 * recycled view is offered and keeps its views in a ViewHolder stored as the row's tag. The
 * ViewHolder is filled by ButterKnife.bind, which uses the binding class above.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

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
import com.zalnelix.phone.android.yaodian.message.entity.Pharmacist;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

public class PharmacistAdapter extends BaseAdapter {

    private Context context;

    /**
     * The caller's list is kept as is, so changes the caller makes to it appear after the caller
     * asks the adapter to refresh.
     */
    private List<Pharmacist.PharmacistInfo> list;

    public PharmacistAdapter(Context context, List<Pharmacist.PharmacistInfo> list) {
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
        ViewHolder holder;
        if (convertView == null) {

            // The row is inflated without a parent, so the layout parameters of its root come from
            // the list and not from the XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pharmacist, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(list.get(position).realname);
        holder.tvPositionalTitles.setText(list.get(position).jobType);
        holder.tvApplauseRate.setText(list.get(position).avgRank);
        // All three labels are hidden first because a recycled row may still show labels from a
        // pharmacist with more categories.
        holder.tvClassifyOne.setVisibility(View.GONE);
        holder.tvClassifyTwo.setVisibility(View.GONE);
        holder.tvClassifyThree.setVisibility(View.GONE);
        // Only indexes 0 to 2 have a case, so categories after the third are skipped. For example,
        // with two categories, labels one and two become visible and label three stays hidden.
        for (int i = 0; i < list.get(position).categoryList.size(); i++) {
            switch (i) {
                case 0:
                    holder.tvClassifyOne.setVisibility(View.VISIBLE);
                    holder.tvClassifyOne.setText(list.get(position).categoryList.get(i).categoryName);
                    break;
                case 1:
                    holder.tvClassifyTwo.setVisibility(View.VISIBLE);
                    holder.tvClassifyTwo.setText(list.get(position).categoryList.get(i).categoryName);
                    break;
                case 2:
                    holder.tvClassifyThree.setVisibility(View.VISIBLE);
                    holder.tvClassifyThree.setText(list.get(position).categoryList.get(i).categoryName);
                    break;
            }
        }

        // The loading drawable appears as a placeholder until the avatar image at the given
        // address loads.
        ImageLoader2.loadWithPlaceholder(holder.ivAvatar, list.get(position).avatar, R.drawable.icon_userphoto_loading);
        return convertView;
    }

    /**
     * Keeps a row's views so a recycled row does not repeat its lookups.
     */
    static class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_classify_one)
        TextView tvClassifyOne;
        @BindView(R.id.tv_classify_two)
        TextView tvClassifyTwo;
        @BindView(R.id.tv_classify_three)
        TextView tvClassifyThree;
        @BindView(R.id.tv_applause_rate)
        TextView tvApplauseRate;
        @BindView(R.id.tv_positional_titles)
        TextView tvPositionalTitles;
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
