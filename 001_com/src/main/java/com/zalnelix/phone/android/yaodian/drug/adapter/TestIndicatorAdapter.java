/*
 * Lists test indicators, with each row showing the entry's name, its inspectsNum followed by 项,
 * and an icon. Rows are recycled through a TestIndicatorHolder stored in the view tag. The icon is
 * loaded from the entry's img URL, or replaced by a bundled default image when img is null or
 * empty.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.InspectsList;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

public class TestIndicatorAdapter extends BaseAdapter {

    private Context context;
    private List<InspectsList> list;

    public TestIndicatorAdapter(Context context, List<InspectsList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the typed entry, so callers need no cast.
     */
    @Override
    public InspectsList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TestIndicatorHolder holder = null;
        // Child views are looked up once per inflated row and reused from the tag afterwards.
        if (convertView == null) {
            holder = new TestIndicatorHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_test_indicator, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.numView = (TextView) convertView.findViewById(R.id.tv_num);

            convertView.setTag(holder);
        } else {
            holder = (TestIndicatorHolder) convertView.getTag();
        }

        InspectsList indicator = list.get(position);
        holder.titleView.setText(indicator.name);
        // inspectsNum is concatenated as is; 12 gives "12项".
        holder.numView.setText(indicator.inspectsNum + "项");
        String iconUrl = indicator.img;
        // A null or empty img shows default_indicator, which also replaces any icon left by a
        // recycled row. Otherwise the loader shows icon_imgloading while loading and
        // icon_imgloaded_failed on failure.
        if (iconUrl != null && !iconUrl.equals("")) {
            ImageLoaderUtil.displayImageWithIds(context, holder.iconView, indicator.img, R.drawable
                    .icon_imgloading, R.drawable.icon_imgloaded_failed);
        } else {
            holder.iconView.setImageResource(R.drawable.default_indicator);
        }
        return convertView;
    }

    class TestIndicatorHolder {
        TextView titleView, numView;
        ImageView iconView;
    }
}
