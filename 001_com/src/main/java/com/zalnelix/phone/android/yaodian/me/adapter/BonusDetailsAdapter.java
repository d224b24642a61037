/*
 * Feeds a pinned-section list of income data where each entry is either a month header or a single
 * income record. Both kinds are drawn from one row layout by showing one of its two groups.
 * getItemViewType returns the entry's own type, so the list recycles rows per kind. Header rows
 * show a month label and a total; record rows show a name, a note, a date, an amount with a plus
 * sign, and an avatar.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.BonusDetails;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;
import com.zalnelix.phone.android.yaodian.pubblico.view.PinnedSectionListview.SectionListView.PinnedSectionAdapter;

import java.util.List;

/**
 * One list mixes month header rows (type 1) and income record rows. It also serves as the section
 * adapter for SectionListView.
 */
public class BonusDetailsAdapter extends BaseAdapter implements PinnedSectionAdapter {
    private Context context;
    private List<BonusDetails.Income> list;

    public BonusDetailsAdapter(Context context, List<BonusDetails.Income> list) {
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

    /**
     * The entry's type doubles as the view type, so it must be 0 or 1: ListView expects view types
     * from 0 to getViewTypeCount() - 1.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Both kinds share one layout, so a recycled row of either type carries a holder with all
        // the views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bonus_details, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each branch sets the visibility of both containers, because a recycled view may have
        // shown the other kind.
        if (list.get(position).type == 1) {
            holder.rlMonth.setVisibility(View.VISIBLE);
            holder.rlRecord.setVisibility(View.GONE);
            String month = list.get(position).billMonth;
            // "本月" is kept as it is; a label of at most two characters gets "月" appended, so "3"
            // becomes "3月" and "11" becomes "11月"; longer labels are shown unchanged. billMonth
            // must not be null, since length() is called on it.
            holder.tvMonth.setText("本月".equals(month) ? month : (month.length() <= 2 ? month + "月" : month));
            holder.tvTotalBonus.setText(list.get(position).totalMoney);
        } else {
            holder.rlMonth.setVisibility(View.GONE);
            holder.rlRecord.setVisibility(View.VISIBLE);
            // Record rows need incomeInfo to be non-null; header rows never read it.
            holder.tvName.setText(list.get(position).incomeInfo.realname);
            holder.tvBonusInfo.setText(list.get(position).incomeInfo.incomeNote);
            holder.tvDate.setText(list.get(position).incomeInfo.billDate);
            // The amount is shown with a leading plus, so "20" becomes "+20".
            holder.tvMoney.setText("+" + list.get(position).incomeInfo.amount);
            ImageLoader2.loadWithPlaceholder(holder.ivAvatar,list.get(position).incomeInfo.avatar,R.drawable.icon_userphoto_default_60);
        }
        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        return position == 1;
    }

    /**
     * Holds the views of both row kinds; ButterKnife.bind fills them from the ids in the
     * constructor.
     */
    static class ViewHolder {
        @BindView(R.id.tv_month)
        TextView tvMonth;
        @BindView(R.id.tv_total_bonus)
        TextView tvTotalBonus;
        @BindView(R.id.rl_month)
        RelativeLayout rlMonth;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_bonus_info)
        TextView tvBonusInfo;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_money)
        TextView tvMoney;
        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.rl_record)
        RelativeLayout rlRecord;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
