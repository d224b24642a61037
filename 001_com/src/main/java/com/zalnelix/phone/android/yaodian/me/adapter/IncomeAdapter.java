/*
 * Builds an income list for SectionListView, in which items of type 1 are month headers carrying a
 * total and are pinned while scrolling. All other items are single income records. Both kinds use
 * one layout, and getView shows either the month half or the record half depending on the item's
 * type.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.IncomeBreakdown;
import com.zalnelix.phone.android.yaodian.pubblico.view.PinnedSectionListview.SectionListView;

import java.util.List;

public class IncomeAdapter extends BaseAdapter implements SectionListView.PinnedSectionAdapter {

    private List<IncomeBreakdown.Income> list;
    private Context context;

    public IncomeAdapter(Context context, List<IncomeBreakdown.Income> list) {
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
    public int getItemViewType(int position) {
        // The item's type is returned directly as the view type; with a count of 2, ListView needs
        // it to be 0 or 1.
        return list.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only month headers, of view type 1, stay pinned at the top.
        return viewType == 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        IncomeHolder holder;
        if (view == null) {
            // Headers and records inflate the same layout, so the holder caches the views of both
            // halves and a recycled view can show either kind.
            holder = new IncomeHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_income, null);
            holder.dateView = (TextView) view.findViewById(R.id.tv_date);
            holder.orderNumberView = (TextView) view.findViewById(R.id.tv_order_number);
            holder.moneyView = (TextView) view.findViewById(R.id.tv_money);
            holder.monthView = (TextView) view.findViewById(R.id.tv_month);
            holder.incomeNameView = (TextView) view.findViewById(R.id.tv_income_name);
            holder.totalMoneyView = (TextView) view.findViewById(R.id.tv_total_money);
            holder.monthLayout = (RelativeLayout) view.findViewById(R.id.rl_month);
            holder.recordLayout = (RelativeLayout) view.findViewById(R.id.rl_record);
            view.setTag(holder);
        } else {
            holder = (IncomeHolder) view.getTag();
        }

        if (list.get(position).type == 1) { //收益列表：明细分组头部
            holder.monthLayout.setVisibility(View.VISIBLE);
            holder.recordLayout.setVisibility(View.GONE);
            String month = list.get(position).billMonth;
            // A short month such as "3" becomes "3月", while "本月" and any value longer than two
            // characters are kept as they are. A null billMonth on a header throws
            // NullPointerException at length().
            if (!"本月".equals(month) && month.length() <= 2) {
                month = month + "月";
            }
            holder.monthView.setText(month);
            // totalMoney is shown as given, without a currency sign.
            holder.totalMoneyView.setText(list.get(position).totalMoney);
        } else { //收益列表：明细列表
            holder.monthLayout.setVisibility(View.GONE);
            holder.recordLayout.setVisibility(View.VISIBLE);

            // Record rows read every field from incomeInfo, which must be non-null for items that
            // are not headers.
            holder.dateView.setText(list.get(position).incomeInfo.billDate);
            holder.orderNumberView.setText("订单号:" + list.get(position).incomeInfo.orderSn);
            // The amount is shown as given with a "+" in front, because every row is income.
            holder.moneyView.setText("+" + list.get(position).incomeInfo.amount);
            holder.incomeNameView.setText(list.get(position).incomeInfo.incomeNote);
        }

        return view;
    }

    /**
     * Holds both the header and the record views of one inflated row, because a row can become
     * either kind when it is recycled.
     */
    static class IncomeHolder {
        RelativeLayout monthLayout;
        RelativeLayout recordLayout;

        TextView dateView;
        TextView orderNumberView;
        TextView moneyView;
        TextView monthView;
        TextView incomeNameView;
        TextView totalMoneyView;
    }
}
