/*
 * Shows service categories as a grid of checkable cells, one Category per cell. Each bind sets the
 * cell's text from categoryName and its checked state from isSelected. A selection therefore lasts
 * only if the caller also updates isSelected on the Category. Otherwise the next bind restores the
 * old state.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.Category;

import java.util.List;

/**
 * Grid of service categories. Each cell is a CheckedTextView (R.id.tv) whose checked state the
 * screen toggles on a tap; the adapter only shows the name.
 */
public class CategoryGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference; the isSelected flags in these objects are the source of each cell's
     * checked state.
     */
    private List<Category> list;

    public CategoryGridAdapter(Context context, List<Category> list) {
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
     * Called again for visible cells after notifyDataSetChanged or scrolling, so toggling only the
     * view's checked state without changing isSelected is undone on the next bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category_grid, parent, false);
        }
        CheckedTextView textView = (CheckedTextView) convertView.findViewById(R.id.tv);
        textView.setText(list.get(position).categoryName);
        // Setting the state on every bind keeps a recycled cell from showing the check mark of the
        // category it held before.
        textView.setChecked(list.get(position).isSelected);
        return convertView;
    }
}
