/*
 * Shows drug classes in a grid, one class name per cell, with ArrayAdapter handling inflation and
 * reuse of the cells.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugClass;

import java.util.List;

/**
 * 药品分类，每格一个分类名
 */
public class DrugClassAdapter extends ArrayAdapter<DrugClass> {

    public DrugClassAdapter(Context context, List<DrugClass> list) {
        super(context, R.layout.item_search_word_grid, R.id.tv_title, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter fills tv_title with the item's toString(), which the next line overwrites
        // with the class name.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getItem(position).drugClassName);
        return view;
    }
}
