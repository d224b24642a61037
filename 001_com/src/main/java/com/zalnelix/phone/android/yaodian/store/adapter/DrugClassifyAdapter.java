/*
 * Fills a grid with the names of a store's second-level drug classes, one item_store_drug_classify
 * cell each, reading straight from the list passed in.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.store.entity.StoreDataInfo;

import java.util.List;

/**
 * The grid of a store's drug classes on its detail page, one class name a cell.
 */
public class DrugClassifyAdapter extends BaseAdapter {
    private Context context;
    private List<StoreDataInfo.ClassifyTwo> list;

    public DrugClassifyAdapter(Context context, List<StoreDataInfo.ClassifyTwo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public StoreDataInfo.ClassifyTwo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means the grid has no cell to reuse, so one is inflated against the
        // parent without being attached, which keeps its layout params.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_drug_classify, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).name);
        return convertView;
    }
}
