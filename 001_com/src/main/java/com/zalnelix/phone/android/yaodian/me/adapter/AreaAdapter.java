/*
 * Feeds a grid of function tiles from a list of CertificationArea entries. Each entry supplies an
 * image resource id and a label. getView reuses a recycled tile when it gets one, but looks up the
 * two children on every bind because no holder is kept.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.CertificationArea;

import java.util.List;

/**
 * The function tiles of the certified users' area: icon over name.
 */
public class AreaAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; edits to it appear after notifyDataSetChanged.
     */
    private List<CertificationArea> list;

    public AreaAdapter(Context context, List<CertificationArea> list) {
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
     * The icon is set with setImageResource, so the icon field must be a drawable resource id
     * rather than a URL. Both values are overwritten on every bind, so recycled tiles show only
     * the current entry.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_certification_area, parent, false);
        }
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(list.get(position).icon);
        ((TextView) view.findViewById(R.id.tv_function)).setText(list.get(position).function);
        return view;
    }
}
