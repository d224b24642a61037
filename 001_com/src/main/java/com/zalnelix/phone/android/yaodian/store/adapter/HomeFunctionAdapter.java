/*
 * Adapts a list of home function entries into views that each show a name and an icon. getView
 * inflates the item layout only for a new view and caches the title and icon views in a
 * HomeFunctionViewHolder held as the view's tag. On every bind it sets the name and loads the icon
 * URL of the Functions entry at that position.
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
import com.zalnelix.phone.android.yaodian.store.entity.Functions;

import java.util.List;

public class HomeFunctionAdapter extends BaseAdapter {

    private Context context;
    private List<Functions> functions;

    public HomeFunctionAdapter(Context context, List<Functions> functions) {
        this.context = context;
        this.functions = functions;
    }

    @Override
    public int getCount() {
        return functions.size();
    }

    @Override
    public Functions getItem(int i) {
        return functions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        HomeFunctionViewHolder holder;
        if (view == null) {
            holder = new HomeFunctionViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.home_home_function_item, null);

            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.iconView = (ImageView) view.findViewById(R.id.img_icon);
            view.setTag(holder);
        } else {
            holder = (HomeFunctionViewHolder) view.getTag();
        }
        // Reads the backing list directly instead of calling getItem, which returns the same
        // entry. Name and icon are rebound each time, so a recycled view shows the entry now at
        // this position.
        final Functions info = functions.get(position);
        holder.titleView.setText(info.name);
        ImageLoaderUtil.displayImageNoScale(context, holder.iconView, info.icon);
        return view;
    }

    class HomeFunctionViewHolder {
        TextView titleView;
        ImageView iconView;
    }
}
