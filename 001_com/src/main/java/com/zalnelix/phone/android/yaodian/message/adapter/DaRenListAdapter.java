/*
 * Binds the caller's list of VEntity entries to rows showing name, job type, good-at text, avatar
 * and a flowing strip of category tags. getView reuses rows through a holder kept in the view tag.
 * It hides the bottom divider on the final row and rebuilds the tag views from each item's
 * category list on every bind. The list reference is shared with the caller, so the caller's later
 * edits show up after a refresh.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.entity.CategoryEntity;
import com.zalnelix.phone.android.yaodian.message.entity.VEntity;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 达人列表适配器
 */
public class DaRenListAdapter extends BaseAdapter {

    private List<VEntity> mData = new ArrayList<VEntity>();
    private Context context;  // 需要 传入 获取 布局填充器

    public DaRenListAdapter(Context context, List<VEntity> rowList) {
        this.context = context;
        this.mData = rowList;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder comes either from a fresh inflate, stored with setTag, or from the recycled
        // view's tag. Both paths must leave every field set, since the binding below uses all of
        // them.
        DaRenListViewHolder holder  = null;
        if (convertView == null) {
            holder = new DaRenListViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_search_master_result, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.intro = (TextView) convertView.findViewById(R.id.tv_intro);
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
            holder.tags = (FlowLayout) convertView.findViewById(R.id.layout_tags);
            holder.bottomLine = convertView.findViewById(R.id.line_bottom);
            convertView.setTag(holder);
        } else {
            holder = (DaRenListViewHolder) convertView.getTag();
        }

        // With a non-empty list, only the last position (size - 1) hides the divider. A 5-item
        // list therefore shows dividers under rows 0 to 3. Both branches set visibility because
        // rows are recycled.
        if (mData != null && mData.size() > 0) {
            if (position == mData.size() - 1)
                holder.bottomLine.setVisibility(View.GONE);
            else
                holder.bottomLine.setVisibility(View.VISIBLE);
            holder.name.setText(mData.get(position).getRealname());
            holder.rank.setText(mData.get(position).getJobType());
            // The same placeholder drawable id is passed for both image-state arguments of the
            // avatar load.
            ImageLoaderUtil.displayImageWithIds(context, holder.avatar, mData.get(position).getAvatar(), R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
            holder.intro.setText(mData.get(position).getGoodAt());
            // getCategoryList must not return null here, since size() is called on it directly.
            // Old tag views are removed first so a recycled row does not keep the previous item's
            // tags.
            if (mData.get(position).getCategoryList().size() > 0) {
                holder.tags.setVisibility(View.VISIBLE);
                holder.tags.removeAllViews();
                LayoutInflater mInflater = LayoutInflater.from(context);
                for (CategoryEntity item : mData.get(position).getCategoryList()) {
                    // Each tag is inflated with the FlowLayout as parent but not attached (false),
                    // so it gets layout params suited to that parent. It is added explicitly after
                    // styling.
                    TextView tagTV = (TextView) mInflater.inflate(R.layout.tv_user_tag, holder.tags, false);
                    int color = context.getResources().getColor(R.color.warmGreyFive);
                    // The tag's background is cast to GradientDrawable, so the tv_user_tag layout
                    // must use a shape drawable as its background. It gets a 1-pixel grey stroke
                    // and a white fill, and the text uses the same grey at 12sp.
                    GradientDrawable gd = (GradientDrawable) tagTV.getBackground();
                    gd.setStroke(1, color);
                    gd.setColor(context.getResources().getColor(R.color.white));
                    tagTV.setTextColor(color);
                    tagTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tagTV.setText(item.getCategoryName());
                    holder.tags.addView(tagTV);
                }
            } else {
                // Items with an empty category list hide the tag area entirely, which also clears
                // any tags left from a recycled row.
                holder.tags.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private class DaRenListViewHolder {
        TextView name;               // 姓名
        TextView rank;               // 等级
        TextView intro;              // 简介
        ImageView avatar;            // 头像
        FlowLayout tags;             // 标签
        View bottomLine;             // 底部分割线
    }
}
