/*
 * Binds a list of AutoNav entries into cells inflated from item_auto_navigator, each showing the
 * entry's icon loaded by URL and its name. The adapter keeps a reference to the list it was given
 * rather than a copy, so the caller changes what is shown by editing that list and notifying the
 * adapter.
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
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.store.entity.AutoNav;

import java.util.List;

/**
 * The off-peak goods navigator: one cell per entry, its icon over its name.
 */
public class AutoNavigatorAdapter extends BaseAdapter {
    private Context context;
    private List<AutoNav> list;

    public AutoNavigatorAdapter(Context context, List<AutoNav> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AutoNav getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, and both the icon and the name are set again below,
        // so it never keeps the previous entry's content.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_auto_navigator, parent, false);
        }
        AutoNav nav = getItem(position);
        ImageView icon = ViewFinder.findView(convertView, R.id.iv_icon);
        TextView name = ViewFinder.findView(convertView, R.id.tv_name);
        // The same default drawable serves as the placeholder while loading and as the fallback on
        // failure.
        ImageLoader2.loadWithPlaceholderAndError(icon, nav.icon, R.drawable.icon_default, R.drawable.icon_default);
        name.setText(nav.name);
        return convertView;
    }
}
