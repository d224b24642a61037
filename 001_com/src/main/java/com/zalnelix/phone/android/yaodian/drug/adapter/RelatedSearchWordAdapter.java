/*
 * Shows related search words in a grid, one word per cell, with ArrayAdapter handling inflation
 * and reuse of the cells.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.RelatedSearchWord;

import java.util.List;

/**
 * 相关搜索词，每格一个词
 */
public class RelatedSearchWordAdapter extends ArrayAdapter<RelatedSearchWord> {

    public RelatedSearchWordAdapter(Context context, List<RelatedSearchWord> list) {
        super(context, R.layout.item_search_word_grid, R.id.tv_title, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter first fills tv_title with the item's toString(), which the next line
        // overwrites with keyWord.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getItem(position).keyWord);
        return view;
    }
}
