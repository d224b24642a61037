/*
 * Binds each MedOrderGood of the list to one row of item_med_order_goods, reusing recycled rows.
 * The list reference is stored as given, so changes made to it appear after notifyDataSetChanged.
 */
package com.zalnelix.phone.android.yaodian.prescription.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.prescription.entity.MedOrderGood;

import java.util.List;

/**
 * The medicines of a prescription order: name, price and number with its unit.
 */
public class MedOrderGoodsListAdapter extends BaseAdapter {
    private Context context;
    private List<MedOrderGood> list;

    public MedOrderGoodsListAdapter(Context context, List<MedOrderGood> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MedOrderGood getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation happens only when there is no recycled row. attachToRoot is false because
            // the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_med_order_goods, parent, false);
        }
        // All three texts are set on every call, because a reused row still shows the previous
        // item.
        MedOrderGood good = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(good.getGoodsName());
        ((TextView) convertView.findViewById(R.id.tv_goods_price)).setText("¥" + good.getGoodsPrice());
        ((TextView) convertView.findViewById(R.id.tv_goods_num)).setText("x" + good.getGoodsNum() + good.getUnit());
        return convertView;
    }
}
