/*
 * Binds special-zone entries into cells showing a name, a description and an icon loaded by URL.
 * The public constructor uses item_special_up, while the package-private one takes any layout id;
 * that is how SpecialDownAdapter shares this binding with a different cell.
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
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeDataNew;

import java.util.List;

/**
 * The two large entries of a home special zone: name, description and picture.
 */
public class SpecialUpAdapter extends BaseAdapter {
    private Context context;
    private List<StoreHomeDataNew.SpecialInfo> list;
    /**
     * Layout inflated for every cell; it must hold views with the ids tv_name, tv_desc and
     * iv_icon, because getView looks up all three.
     */
    private int layoutId;

    public SpecialUpAdapter(Context context, List<StoreHomeDataNew.SpecialInfo> list) {
        this(context, list, R.layout.item_special_up);
    }

    /**
     * Package-private, so only classes in this package, such as SpecialDownAdapter, can pick the
     * layout.
     */
    SpecialUpAdapter(Context context, List<StoreHomeDataNew.SpecialInfo> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public StoreHomeDataNew.SpecialInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        StoreHomeDataNew.SpecialInfo info = getItem(position);
        ((TextView) ViewFinder.findView(convertView, R.id.tv_name)).setText(info.name);
        ((TextView) ViewFinder.findView(convertView, R.id.tv_desc)).setText(info.desc);
        // The default drawable serves as both the placeholder and the error image.
        ImageLoader2.loadWithPlaceholderAndError((ImageView) ViewFinder.findView(convertView, R.id.iv_icon), info.icon,
                R.drawable.icon_default, R.drawable.icon_default);
        return convertView;
    }
}
