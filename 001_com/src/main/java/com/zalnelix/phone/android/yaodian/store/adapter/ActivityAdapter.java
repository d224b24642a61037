/*
 * Feeds a list of bargain-goods activity groups to a list view, one row per group showing its
 * name, its icon and a horizontal strip of its drugs. Each row reuses a tagged ViewHolder whose
 * fields ButterKnife fills. The strip gets a fresh BargainGoodsAdapter over the group's drugList,
 * and tapping a drug in the strip opens DrugDetailActivity.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.view.HorizontalListView;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeDataNew;

import java.util.List;

public class ActivityAdapter extends BaseAdapter {
    private List<StoreHomeDataNew.BargainGoods> list;
    private Context context;

    public ActivityAdapter(Context context, List<StoreHomeDataNew.BargainGoods> list) {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled: only a null convertView is inflated and tagged with a new holder, so
        // every reused view must already carry a ViewHolder tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_info, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvActivityName.setText(list.get(position).name);
        ImageLoader2.load(holder.ivActivityIcon, list.get(position).icon);
        // A new inner adapter and a new listener are set on every call, replacing whatever the
        // recycled row last showed for another group.
        holder.lvBargainGoods.setAdapter(new BargainGoodsAdapter(context, list.get(position).drugList));
        holder.lvBargainGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                Intent intent = new Intent(context, DrugDetailActivity.class);
                intent.putExtra("id", list.get(position).drugList.get(position1).drugId);
                intent.putExtra("storeId", list.get(position).drugList.get(position1).storeId);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_activity_name)
        TextView tvActivityName;
        @BindView(R.id.iv_activity_icon)
        ImageView ivActivityIcon;
        @BindView(R.id.lv_bargain_goods)
        HorizontalListView lvBargainGoods;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
