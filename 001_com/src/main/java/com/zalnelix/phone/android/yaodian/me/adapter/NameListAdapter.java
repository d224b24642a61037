/*
 * Feeds a list view with one row per Recommend.RecommendInfo, showing an avatar, a real name, a
 * certification status label and up to four role tag icons. Rows are recycled through a
 * NameListHolder in the row tag. Each call loads the avatar through ImageLoader2 with the default
 * user photo as placeholder, then derives the status text and colour from certStatus. All tag
 * icons are hidden first and then re-shown from the entry's showTagList, so a recycled row never
 * keeps the tags of its previous entry.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.Recommend;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

public class NameListAdapter extends BaseAdapter {
    private Context context;
    private List<Recommend.RecommendInfo> list;

    public NameListAdapter(Context context, List<Recommend.RecommendInfo> list) {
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
        NameListHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_name_list, null);
            holder = new NameListHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            holder.apothecaryImage = (ImageView) convertView.findViewById(R.id.iv_apothecary);
            holder.physicianImage = (ImageView) convertView.findViewById(R.id.iv_physician);
            holder.assistantImage = (ImageView) convertView.findViewById(R.id.iv_assistant);
            holder.certifiedImage = (ImageView) convertView.findViewById(R.id.iv_certified);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_avatar);

            convertView.setTag(holder);
        } else {
            holder = (NameListHolder) convertView.getTag();
        }

        // The placeholder shows while the image loads, replacing the previous entry's avatar on a
        // recycled row.
        ImageLoader2.loadWithPlaceholder(holder.avatarImage, list.get(position).avatar,
                R.drawable.icon_userphoto_default_60);
        holder.nameText.setText(list.get(position).realname);

        // Default label, kept for certStatus "2" and any unknown value; only "0" and "1" replace
        // it. It ends with a trailing space.
        String statusStr = "认证失败 ";
        // certStatus must be non-null, since a switch on a null string throws. "0" uses
        // brownishGreyTwo, "1" uses mango, and all other values use orangeRed with the default
        // label.
        switch (list.get(position).certStatus) {
            case "0":
                holder.statusText.setTextColor(context.getResources().getColor(R.color.brownishGreyTwo));
                statusStr = "已认证";
                break;

            case "1":
                holder.statusText.setTextColor(context.getResources().getColor(R.color.mango));
                statusStr = "审核中";
                break;

            case "2":
                holder.statusText.setTextColor(context.getResources().getColor(R.color.orangeRed));
                break;

            default:
                holder.statusText.setTextColor(context.getResources().getColor(R.color.orangeRed));
                break;
        }
        holder.statusText.setText(statusStr);

        // Reset step before the tag loop; without it a reused row would keep the icons turned on
        // for an earlier entry.
        holder.apothecaryImage.setVisibility(View.GONE);
        holder.physicianImage.setVisibility(View.GONE);
        holder.assistantImage.setVisibility(View.GONE);
        holder.certifiedImage.setVisibility(View.GONE);

        // Each categoryId from "1" to "4" turns on one icon. A repeated id sets the same icon
        // again, and unknown ids are skipped. For example, tags "2" and "4" show only the
        // physician and certified icons. showTagList must be non-null.
        for (int i = 0; i < list.get(position).showTagList.size(); i++) {
            switch (list.get(position).showTagList.get(i).categoryId) {
                case "1":
                    holder.apothecaryImage.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    holder.physicianImage.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    holder.assistantImage.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    holder.certifiedImage.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        return convertView;
    }

    /**
     * Static, so the holder keeps no reference to the adapter; its fields are filled once at
     * inflation.
     */
    static class NameListHolder {
        TextView nameText;
        TextView statusText;
        ImageView avatarImage;
        ImageView apothecaryImage;
        ImageView physicianImage;
        ImageView assistantImage;
        ImageView certifiedImage;
    }
}
