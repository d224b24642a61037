/*
 * Shows quick-search shortcuts, each with a title, an icon and an optional subtitle. Unless
 * expanded is true, the list shows at most the first eight entries. getCount alone decides how
 * many rows appear, and getView reads the list by position directly. setExpanded switches the mode
 * and redraws, so a caller can toggle between the short view and the full view.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.store.entity.QuickSearches;

import java.util.List;

/**
 * 快捷搜索适配器
 */
public class QuickSearchAdapter extends BaseAdapter {

    private List<QuickSearches> list;
    private Context context;
    /**
     * False with the two-argument constructor, which starts in the collapsed mode.
     */
    private boolean expanded;

    public QuickSearchAdapter(Context context, List<QuickSearches> list) {
        this.context = context;
        this.list = list;
    }

    public QuickSearchAdapter(Context context, List<QuickSearches> list, boolean expanded) {
        this.context = context;
        this.list = list;
        this.expanded = expanded;
    }

    @Override
    public int getCount() {
        if (expanded) {
            return list.size();
        } else {
            // The collapsed mode caps the count at eight. For example, 12 entries show 8, while 5
            // entries show all 5.
            return list.size() <= 8 ? list.size() : 8;
        }
    }

    @Override
    public QuickSearches getItem(int position) {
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
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_home_quick_search, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(list.get(position).name);
        ImageLoader2.load(holder.ivIcon, list.get(position).icon);

        // A null or empty desc hides the whole subtitle container, not just the text.
        if (!TextUtils.isEmpty(list.get(position).desc)) {
            holder.llSubTitle.setVisibility(View.VISIBLE);
            holder.tvSubTitle.setText(list.get(position).desc);
        } else {
            holder.llSubTitle.setVisibility(View.GONE);
        }
        return convertView;
    }

    public boolean getExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Redrawing makes the list call getCount again, so the row count follows the new mode.
        notifyDataSetChanged();
    }

    class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_sub_title)
        TextView tvSubTitle;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.ll_sub_title)
        LinearLayout llSubTitle;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
