/*
 * Lists the indicators found by a search, one name per row, with ArrayAdapter handling inflation
 * and reuse of the rows.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.InspectsTwoList;

import java.util.List;

/**
 * 化验指标的搜索结果，每行一个指标名
 */
public class SearchIndicatorAdapter extends ArrayAdapter<InspectsTwoList> {

    public SearchIndicatorAdapter(Context context, List<InspectsTwoList> list) {
        super(context, R.layout.item_search_indicator, R.id.tv_title, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter first fills tv_title with the item's toString(), which the next line
        // overwrites with the indicator name.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getItem(position).name);
        return view;
    }
}
