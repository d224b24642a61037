/*
 * Lists special zones, each with a name, an icon and two nested grids of entries. getView reuses
 * rows through a ViewHolder bound by ButterKnife. It splits the zone's regionList so that the
 * first two entries fill the upper grid and the rest fill the lower one. A tap in either grid
 * opens that entry's url with an ACTION_VIEW intent. The nested adapters and click listeners are
 * rebuilt on every bind, so they always refer to the current zone.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeDataNew;

import java.util.ArrayList;
import java.util.List;

public class SpecialZoneAdapter extends BaseAdapter {
    private Context context;
    private List<StoreHomeDataNew.SpecialArea> list;

    public SpecialZoneAdapter(Context context, List<StoreHomeDataNew.SpecialArea> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated and bound only when there is nothing to recycle. Otherwise the
        // holder stored in the tag is reused, and every field below is reset for the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_special_zone, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvSpecialName.setText(list.get(position).regionName);
        ImageLoader2.load(viewHolder.ivSpecialIcon, list.get(position).regionIcon);

        final List<StoreHomeDataNew.SpecialInfo> upList = new ArrayList<>();
        final List<StoreHomeDataNew.SpecialInfo> downList = new ArrayList<>();

        // Index decides the grid. With 5 entries, indices 0 and 1 go up and 2 to 4 go down. With 2
        // or fewer, the lower grid gets an empty list.
        for (int i = 0; i < list.get(position).regionList.size(); i++) {
            if (i < 2) {
                upList.add(list.get(position).regionList.get(i));
            } else {
                downList.add(list.get(position).regionList.get(i));
            }
        }


        // Fresh adapters and listeners replace those from the recycled row's previous zone.
        viewHolder.gvSpecialUp.setAdapter(new SpecialUpAdapter(context, upList));
        viewHolder.gvSpecialUp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked index i is looked up in the same upList that was handed to the
                // grid's adapter. Any failure, such as a bad url or no app able to open it, is
                // printed and the tap does nothing.
                try {
                    Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(upList.get(i).url));
                    context.startActivity(intentWeb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        viewHolder.gvSpecialDown.setAdapter(new SpecialDownAdapter(context, downList));
        viewHolder.gvSpecialDown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Same handling as the upper grid, but indexes downList.
                    Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(downList.get(i).url));
                    context.startActivity(intentWeb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    /**
     * Fields are filled by the generated SpecialZoneAdapter$ViewHolder_ViewBinding when
     * ButterKnife.bind runs in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.tv_special_name)
        TextView tvSpecialName;
        @BindView(R.id.iv_special_icon)
        ImageView ivSpecialIcon;
        @BindView(R.id.gv_special_up)
        GridViewForScrollView gvSpecialUp;
        @BindView(R.id.gv_special_down)
        GridViewForScrollView gvSpecialDown;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
