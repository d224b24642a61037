/*
 * Shows each string of the data list as a row with a checkbox, and keeps each row's checked state
 * in the map that the caller supplies, keyed by row position. The map is exposed through the
 * public field, so the caller can read the choices back after the user toggles boxes. getView
 * inflates a new row on every call and binds the text and checked state from the list and the map.
 * It then attaches a listener that writes later toggles back into the same map.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;

import java.util.List;
import java.util.Map;

public class SelectMenuAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Shared with the caller, not copied. Every position from 0 to getCount() - 1 needs an entry
     * here, because getView unboxes the stored Boolean when it sets the checkbox.
     */
    public Map<Integer, Boolean> isSelected;
    private List<String> mData;

    public SelectMenuAdapter(Context context, List<String> data, Map<Integer, Boolean> isSelected) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.isSelected = isSelected;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // No convertView reuse: each call builds a fresh holder and row, so a listener never
        // survives from an earlier position.
        MenuItemHolder holder = new MenuItemHolder();
        convertView = mInflater.inflate(R.layout.store_pop_select_item, null);
        holder.menuText = (TextView) convertView.findViewById(R.id.tv_menu);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
        convertView.setTag(holder);

        holder.menuText.setText(mData.get(position));
        holder.checkBox.setChecked(isSelected.get(position));
        // The listener is attached after the initial setChecked, so only the user's later toggles
        // are written into the map, under the position captured for this row.
        holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSelected.put(position, isChecked);
                LogUtils.e("isChecked: " + position);

            }
        });

        return convertView;
    }

    public final class MenuItemHolder {
        public CheckBox checkBox;
        public TextView menuText;
    }

}
