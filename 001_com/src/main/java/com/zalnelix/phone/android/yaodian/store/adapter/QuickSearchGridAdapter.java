/*
 * Shows the same QuickSearches cells as the list adapter, but as an AbsGridAdapter that can serve
 * them in two ways: getView with convertView recycling, and the onCreateViewHolder and
 * onBindViewHolder pair. Both ways inflate item_home_quick_search_new and fill the title, icon and
 * optional subtitle by the same rules, so a change to one path usually belongs in the other as
 * well. There is no row cap, and every entry in list gets a cell.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.hgv.AbsGridAdapter;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.store.entity.QuickSearches;

import java.util.List;

public class QuickSearchGridAdapter extends AbsGridAdapter<QuickSearches> {
    private Context context;
    private List<QuickSearches> list;

    public QuickSearchGridAdapter(Context context, List<QuickSearches> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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

        // Fields are set on every call, and the subtitle container is shown or hidden in both
        // branches, because a reused convertView keeps the previous cell's state.
        viewHolder.tvTitle.setText(list.get(position).name);
        com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2.load(viewHolder.ivIcon, list.get(position).icon);
        if (!TextUtils.isEmpty(list.get(position).desc)) {
            viewHolder.llSubTitle.setVisibility(View.VISIBLE);
            viewHolder.tvSubTitle.setText(list.get(position).desc);
        } else {
            viewHolder.llSubTitle.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onBindViewHolder(@NonNull AbsGridAdapter.ViewHolder holder, int position) {
        // The cast holds only for holders made by onCreateViewHolder below. A holder of another
        // AbsGridAdapter.ViewHolder subclass would throw ClassCastException.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(list.get(position).name);
        com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2.load(viewHolder.ivIcon, list.get(position).icon);
        if (!TextUtils.isEmpty(list.get(position).desc)) {
            viewHolder.llSubTitle.setVisibility(View.VISIBLE);
            viewHolder.tvSubTitle.setText(list.get(position).desc);
        } else {
            viewHolder.llSubTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // View.inflate with a null root returns the inflated layout itself, not attached to
        // parent. Here parent only supplies the context.
        View convertView = View.inflate(parent.getContext(), R.layout.item_home_quick_search_new, null);
        return new ViewHolder(convertView);
    }

    class ViewHolder extends AbsGridAdapter.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_sub_title)
        TextView tvSubTitle;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.ll_sub_title)
        LinearLayout llSubTitle;

        /**
         * super(view) must come first, as Java requires, so the base holder receives the view
         * before ButterKnife assigns the bound fields.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
