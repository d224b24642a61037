/*
 * Shows health tools as rows of icon, name and description. getView inflates the row layout only
 * for a new row and keeps its three child views in a HealthToolViewHolder stored as the view's
 * tag. On each bind it copies the classPic, className and description of the HealthToolModelList
 * at that position into those views.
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
import com.zalnelix.phone.android.yaodian.store.entity.HealthToolModelList;

import java.util.List;

/*
 * 健康工具适配类
 */
public class HealthToolAdapter extends BaseAdapter {

    private Context context;
    private List<HealthToolModelList> healthToolModelList;

    public HealthToolAdapter(Context context, List<HealthToolModelList> list) {
        super();
        this.context = context;
        this.healthToolModelList = list;
    }

    @Override
    public int getCount() {
        return healthToolModelList.size();
    }

    @Override
    public HealthToolModelList getItem(int position) {
        return healthToolModelList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // All rows report id 0, so the id carries no position information.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HealthToolViewHolder holder;
        // Inflation and view lookups happen only for a new row. A recycled row reuses the holder
        // from its tag, which is present because this branch sets one on every row it creates.
        if (view == null) {
            holder = new HealthToolViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.home_healthtool_item, null);

            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.iconView = (ImageView) view.findViewById(R.id.img);
            holder.descriptionView = (TextView) view.findViewById(R.id.tv_description);

            view.setTag(holder);
        } else {
            holder = (HealthToolViewHolder) view.getTag();
        }
        final HealthToolModelList info = getItem(i);
        // The icon request and both text fields are set on every bind with no empty checks, so a
        // recycled row is rebound to the tool at its new position.
        ImageLoaderUtil.displayImageNoScale(context, holder.iconView, info.classPic);
        holder.titleView.setText(info.className);
        holder.descriptionView.setText(info.description);
        return view;
    }

    class HealthToolViewHolder {
        TextView titleView;
        ImageView iconView;
        TextView descriptionView;
    }
}
