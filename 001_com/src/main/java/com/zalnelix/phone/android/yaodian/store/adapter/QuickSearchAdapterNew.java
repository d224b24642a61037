/*
 * Feeds a list of QuickSearches entries into an AdapterView, one row per entry with a title, an
 * icon and an optional subtitle. Rows are inflated from item_home_quick_search_new, and the inner
 * ViewHolder, filled through ButterKnife, is stored as the row's tag so that recycled rows skip
 * the view lookups. The expanded flag decides whether all entries or at most ten are shown, and
 * setExpanded redraws the list after changing it.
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

public class QuickSearchAdapterNew extends BaseAdapter {
    private Context context;
    private List<QuickSearches> list;
    /**
     * False unless set by the three-argument constructor or by setExpanded, so the two-argument
     * constructor starts collapsed.
     */
    private boolean expanded;

    public QuickSearchAdapterNew(Context context, List<QuickSearches> list) {
        this.context = context;
        this.list = list;
    }

    public QuickSearchAdapterNew(Context context, List<QuickSearches> list, boolean expanded) {
        this.context = context;
        this.list = list;
        this.expanded = expanded;
    }

    @Override
    public int getCount() {
        // Collapsed, the count is capped at ten: 7 entries give 7 and 15 give 10. Expanded, 15
        // entries give 15.
        if (expanded) {
            return list.size();
        }

        if (list.size() <= 10) {
            return list.size();
        }

        return 10;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_home_quick_search_new, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is rewritten on each call, including both visibility branches, because a
        // recycled convertView still carries the previous row's text and visibility.
        viewHolder.tvTitle.setText(list.get(position).name);
        ImageLoader2.load(viewHolder.ivIcon, list.get(position).icon);
        if (!TextUtils.isEmpty(list.get(position).desc)) {
            viewHolder.llSubTitle.setVisibility(View.VISIBLE);
            viewHolder.tvSubTitle.setText(list.get(position).desc);
        } else {
            viewHolder.llSubTitle.setVisibility(View.GONE);
        }

        return convertView;
    }

    public boolean getExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Makes the AdapterView call getCount again, so the row count switches between the capped
        // size and the full size at once.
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

        /**
         * ButterKnife.bind locates the binding class named after this holder plus _ViewBinding,
         * and that class assigns the four annotated fields.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
