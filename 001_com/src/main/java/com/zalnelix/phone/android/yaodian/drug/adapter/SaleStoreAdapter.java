/*
 * Lists stores by name and distance text, recycling rows through a holder kept in the view tag.
 * Each getView call hides the icon image and shows the distance view before setting the text. A
 * recycled row therefore ends in the same visibility state whatever the layout's defaults are. The
 * arrow image is looked up but left as the layout defines it.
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
import com.zalnelix.phone.android.yaodian.store.entity.SaleStoreList;

import java.util.List;

public class SaleStoreAdapter extends BaseAdapter {

    private List<SaleStoreList> list;

    private Context context;

    public SaleStoreAdapter(Context context, List<SaleStoreList> list) {
        super();
        this.list = list;
        this.context = context;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SaleStoreViewHolder viewHolder;
        // With no row to recycle, inflate coupon_and_store_item and cache its views; otherwise the
        // holder comes back from the tag, which is cast, so recycled views must come from this
        // adapter.
        if (convertView == null) {
            viewHolder = new SaleStoreViewHolder();
            LayoutInflater inflater;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.coupon_and_store_item, null);
            viewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.img_arrow);
            viewHolder.distanceText = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.img_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SaleStoreViewHolder) convertView.getTag();
        }

        // Set on every call, covering both fresh and recycled rows, so this list always shows
        // distance and never the icon regardless of the layout's own defaults.
        viewHolder.iconImage.setVisibility(View.GONE);
        viewHolder.distanceText.setVisibility(View.VISIBLE);

        SaleStoreList item = list.get(position);
        // distance is displayed exactly as stored in the item; no unit or formatting is added
        // here.
        viewHolder.distanceText.setText(item.distance);
        viewHolder.titleText.setText(item.storeName);

        return convertView;
    }

    class SaleStoreViewHolder {

        TextView titleText;

        TextView distanceText;

        ImageView arrowImage;

        ImageView iconImage;

    }
}
