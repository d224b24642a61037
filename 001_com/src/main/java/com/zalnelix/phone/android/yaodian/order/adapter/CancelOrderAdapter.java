/*
 * Shows a list of strings one per row. It inflates item_close_order_reason only when no recycled
 * row is offered, and sets the text on every bind. The list is read live, so changes show after
 * notifyDataSetChanged.
 */
package com.zalnelix.phone.android.yaodian.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;

import java.util.List;

/**
 * The reasons to pick from when cancelling an order or asking for a refund, one text a row.
 */
public class CancelOrderAdapter extends BaseAdapter {
    private Context context;
    private List<String> reasons;

    public CancelOrderAdapter(Context context, List<String> reasons) {
        this.context = context;
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        // reasons must not be null; its size is the row count.
        return reasons.size();
    }

    @Override
    public String getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since the strings have none of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The text is set on every bind because a recycled row still shows its previous reason.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_close_order_reason, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position));
        return convertView;
    }
}
