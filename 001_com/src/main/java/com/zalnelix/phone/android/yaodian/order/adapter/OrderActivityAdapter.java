/*
 * Adapts a list of activity entries for a ListView, each row showing an icon, the activity name
 * and its price after "¥ ". Rows are recycled: a new row is inflated once and its views cached in
 * a holder stored as the row's tag, and each call then fills that holder from the entry at the
 * given position. The list is held by reference, so changes to it show after the adapter is
 * notified.
 */
package com.zalnelix.phone.android.yaodian.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.store.entity.YdActivityList;

import java.util.List;

/**
 * 订单活动列表适配器
 */

public class OrderActivityAdapter extends BaseAdapter {

    private Context context;
    private List<YdActivityList> ydActivityList;

    public OrderActivityAdapter(Context context, List<YdActivityList> ydActivityList) {
        this.context = context;
        this.ydActivityList = ydActivityList;
    }

    @Override
    public int getCount() {
        return ydActivityList.size();
    }

    @Override
    public YdActivityList getItem(int position) {
        return ydActivityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderActivityViewHolder viewHolder;
        // Views are inflated and looked up only for a new row; a recycled row already carries its
        // holder in its tag.
        if (convertView == null) {
            viewHolder = new OrderActivityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_activity, null);

            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.img);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderActivityViewHolder) convertView.getTag();
        }
        // This local shadows the field and is the single entry for this row.
        YdActivityList ydActivityList = this.ydActivityList.get(position);
        ImageLoaderUtil.displayImageNoScale(context, (View) viewHolder.iconView, ydActivityList.icon);
        viewHolder.nameView.setText(ydActivityList.activityName);
        // For example, an activityPrice of "12.5" shows as "¥ 12.5".
        viewHolder.priceView.setText("¥ " + ydActivityList.activityPrice);
        return convertView;
    }


    /**
     * Caches the three child views so recycled rows skip findViewById.
     */
    class OrderActivityViewHolder {
        TextView nameView;
        TextView priceView;
        ImageView iconView;
    }
}
