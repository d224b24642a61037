/*
 * Shows store activities as icon and name rows in a list that appears to repeat without end.
 * getCount reports Integer.MAX_VALUE when there are two or more activities. getView then maps each
 * position back into the real list with a modulo, so position n shows activity n % size. Rows are
 * recycled through a holder stored in the view tag. getItem takes a real list index, so any index
 * from the view is reduced before it is used.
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
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.store.entity.YdActivityList;

import java.util.List;

/**
 * 门店尾部活动adapter
 */
public class StoreActivityAdapter extends BaseAdapter {

    private Context context;
    private List<YdActivityList> ydActivityList;

    public StoreActivityAdapter(Context context, List<YdActivityList> ydActivityList) {
        this.context = context;
        this.ydActivityList = ydActivityList;
    }

    @Override
    public int getCount() {
        // An empty list shows nothing and a single activity is shown once. Otherwise the count is
        // Integer.MAX_VALUE, so the list appears to repeat without end.
        return (ydActivityList.size() <= 1) ? ydActivityList.size() : Integer.MAX_VALUE;
    }

    @Override
    public YdActivityList getItem(int i) {
        // Expects an index inside the real list; getView reduces the position first because raw
        // positions can exceed the list size.
        return ydActivityList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        AfficheHolder holder;
        // Views and the holder are created only when nothing is recycled; later calls just rebind
        // icon and text.
        if (convertView == null) {
            holder = new AfficheHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_store_affiche, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);

            convertView.setTag(holder);
        } else {
            holder = (AfficheHolder) convertView.getTag();
        }

        // Wraps the position into the list. With 3 activities, position 7 shows activity 1. Only
        // positions that exist are requested, so an empty list never reaches this division.
        final YdActivityList item = getItem(position % ydActivityList.size());
        ImageLoaderUtil.displayImageNoScale(context, (View) holder.icon, item.icon);
        holder.contentText.setText(item.activityName);
        return convertView;
    }

    class AfficheHolder {
        ImageView icon;
        TextView contentText;
    }
}
