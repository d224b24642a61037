/*
 * Shows the sales ranking as a list, one row per Chartposition.Ranking. Each bind writes the place
 * number, the name and the two price strings into a reused row. The place number comes from the
 * position, so the caller must pass the list already sorted by rank.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.Chartposition;

import java.util.List;

/**
 * The sales ranking of the service income page: place, name, order amount and service fee.
 */
public class SalesRankAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, used by reference and in its given order.
     */
    private List<Chartposition.Ranking> list;

    public SalesRankAdapter(Context context, List<Chartposition.Ranking> list) {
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

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sales_rank, parent, false);
        }
        // Place is position + 1, so the first entry shows "1" and the tenth shows "10", whatever
        // the entry itself contains.
        Chartposition.Ranking ranking = list.get(position);
        ((TextView) view.findViewById(R.id.tv_rank)).setText(String.valueOf(position + 1));
        ((TextView) view.findViewById(R.id.tv_name)).setText(ranking.realname);
        ((TextView) view.findViewById(R.id.tv_order_price)).setText(ranking.orderPrice);
        ((TextView) view.findViewById(R.id.tv_service_price)).setText(ranking.servicePrice);
        // The prices are shown exactly as the strings arrive, with no formatting or currency sign
        // added.
        return view;
    }
}
