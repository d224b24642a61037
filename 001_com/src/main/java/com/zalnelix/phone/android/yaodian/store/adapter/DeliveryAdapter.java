/*
 * Shows the express options in rows from order_deliver_item, with a title that joins the company
 * name and fee: expName "A" and fee "8" give "A ¥8". A row whose isDefault is "1" shows its check
 * icon and a greenish-teal title, while the others hide the icon and use greyish brown. The list
 * is held by reference, so changing which entry is the default and notifying the adapter moves the
 * mark.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.store.entity.ExpressInfo;

import java.util.List;

/**
 * The express companies to choose from when placing an order: name and fee, the chosen one
 * (isDefault "1") marked like DeliverTypeAdapter marks its default.
 */
public class DeliveryAdapter extends BaseAdapter {
    private Context context;
    private List<ExpressInfo.Express> list;

    public DeliveryAdapter(Context context, List<ExpressInfo.Express> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ExpressInfo.Express getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_deliver_item, parent, false);
        }
        ExpressInfo.Express express = getItem(position);
        TextView title = ViewFinder.findView(convertView, R.id.tv_title);
        ImageView icon = ViewFinder.findView(convertView, R.id.img);
        View line = ViewFinder.findView(convertView, R.id.v_line);
        title.setText(express.expName + " ¥" + express.fee);
        // Both branches set visibility and colour, so a recycled row never keeps the previous
        // row's mark.
        if ("1".equals(express.isDefault)) {
            icon.setVisibility(View.VISIBLE);
            title.setTextColor(context.getResources().getColor(R.color.greenishTeal));
        } else {
            icon.setVisibility(View.GONE);
            title.setTextColor(context.getResources().getColor(R.color.greyishBrown));
        }
        // The divider is hidden only under the last row: with three entries, position 2 equals
        // size - 1 and hides it.
        line.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
