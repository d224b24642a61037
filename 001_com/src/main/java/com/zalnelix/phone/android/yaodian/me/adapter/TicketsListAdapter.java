/*
 * Binds a list of ZyTicketsItem to rows of item_zy_tickets, one voucher per row, and reuses
 * recycled rows. The list is kept by reference, so a caller that changes it must call
 * notifyDataSetChanged. A subclass overrides isHistory to turn the amount from red to grey for the
 * history list.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.ZyTicketsItem;

import java.util.List;

/**
 * The user's vouchers: amount, name, number, validity and how to use it.
 */
public class TicketsListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the caller, not copied: getCount and getView read it again on every layout pass.
     */
    private List<ZyTicketsItem> list;

    public TicketsListAdapter(Context context, List<ZyTicketsItem> list) {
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
     * Expired or used vouchers (the history list) are shown greyed.
     */
    protected boolean isHistory() {
        // The base class answers false, so the amount is red here; only a subclass that returns
        // true greys it.
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is used as it is, and every view below is set again, so nothing of the
        // row's previous voucher stays.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_zy_tickets, parent, false);
        }
        ZyTicketsItem item = list.get(position);
        TextView amountView = (TextView) view.findViewById(R.id.tv_coupon_amount);
        amountView.setText("¥" + item.getCouponAmount());
        // The colour is chosen on every bind, so a recycled row takes the colour of this list and
        // not of the row it showed before.
        amountView.setTextColor(context.getResources().getColor(isHistory() ? R.color.warmGreyTwo : R.color.redTwo));
        ((TextView) view.findViewById(R.id.tv_coupon_name)).setText(item.getCouponName());
        ((TextView) view.findViewById(R.id.tv_coupon_number)).setText("券号：" + item.getCouponNumber());
        ((TextView) view.findViewById(R.id.tv_coupon_date)).setText(item.getCouponBegin() + " 至 " + item.getCouponEnd());
        ((TextView) view.findViewById(R.id.tv_use_explain)).setText(item.getUseExplain());
        return view;
    }
}
