/*
 * Binds Inquiry items to list rows that show a title, a name, a scan count, an optional image and
 * a ScoreView rating. The row's views are cached in a holder kept in the row's tag. Text fields
 * and the rating are written only when the item's value is non-empty. The image is loaded and
 * shown when imageUrl is non-empty, and set to GONE otherwise.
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
import com.zalnelix.phone.android.yaodian.employee.entity.Inquiry;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;

import java.util.List;

/**
 * @Description: 热门问诊adapter
 */
public class HotInquiryAdapter extends BaseAdapter {
    private Context context;
    private List<Inquiry> list;

    public HotInquiryAdapter(Context context, List<Inquiry> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // list must be non-null; size() is called on it directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they follow the slot rather than the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotInquiryItemHolder holder = null;
        if (convertView == null) {
            holder = new HotInquiryItemHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent; the list adds the returned row itself.
            convertView = inflater.inflate(R.layout.list_hot_inquiry_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.scanNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.realname = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rank = (ScoreView) convertView.findViewById(R.id.rank);
            convertView.setTag(holder);
        } else {
            holder = (HotInquiryItemHolder) convertView.getTag();
        }
        if (!StringUtils.isEmpty(list.get(position).title)) {
            holder.title.setText(list.get(position).title);
        }
        if (!StringUtils.isEmpty(list.get(position).realname)) {
            holder.realname.setText(list.get(position).realname);
        }
        if (!StringUtils.isEmpty(list.get(position).scanNum)) {
            holder.scanNum.setText(list.get(position).scanNum);
        }
        // Visibility is set on both branches. A reused row that had its image hidden becomes
        // visible again when the new item has a URL.
        if (!StringUtils.isEmpty(list.get(position).imageUrl)){
            holder.image.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImageNoScale(context, holder.image, list.get(position).imageUrl);
        }
        else
            holder.image.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(list.get(position).rank)) {
            // rank must be text that Float.parseFloat accepts, for example "4.5" becomes 4.5f. Any
            // other non-empty text throws NumberFormatException.
            holder.rank.setRank(Float.parseFloat(list.get(position).rank));
        }
        return convertView;
    }

    /**
     * Holds the five views of one row, stored as the row's tag.
     */
    private class HotInquiryItemHolder {
        ImageView image;
        TextView title;
        TextView realname;
        TextView scanNum;
        ScoreView rank;
    }
}
