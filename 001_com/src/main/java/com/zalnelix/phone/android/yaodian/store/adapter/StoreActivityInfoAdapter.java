/*
 * Lists bargain activities, each with a name and a horizontal strip of that activity's drugs.
 * getView recycles rows through a ViewHolder bound by ButterKnife. Each bind gives the strip a new
 * BargainGoodsAdapter over the activity's drugList. Tapping a drug starts DrugDetailActivity with
 * that drug's id and store id. The list passed to the constructor is shared, so getCount and the
 * click handler both read it as it is at the time of the call.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.pubblico.view.HorizontalListView;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeDataNew;

import java.util.List;

public class StoreActivityInfoAdapter extends BaseAdapter {
    private Context context;
    private List<StoreHomeDataNew.BargainGoods> list;

    public StoreActivityInfoAdapter(Context context, List<StoreHomeDataNew.BargainGoods> list) {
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
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflation and binding happen only for a new row; recycled rows reuse the tagged holder
        // and only their contents are replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_activity_info, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvActivityName.setText(list.get(position).name);
        // A new nested adapter is set on each bind, so a recycled strip never keeps the previous
        // activity's drugs.
        viewHolder.lvActivityGoods.setAdapter(new BargainGoodsAdapter(context, list.get(position).drugList));

        viewHolder.lvActivityGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position picks the activity, and i picks the drug within that activity's
                // drugList, which is the same list the strip's adapter shows. Both ids are sent as
                // the extras "id" and "storeId".
                Intent intent = new Intent(context, DrugDetailActivity.class);
                intent.putExtra("id", list.get(position).drugList.get(i).drugId);
                intent.putExtra("storeId", list.get(position).drugList.get(i).storeId);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * ButterKnife.bind in the constructor fills these fields through the generated
     * StoreActivityInfoAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.tv_activity_name)
        TextView tvActivityName;
        @BindView(R.id.lv_activity_goods)
        HorizontalListView lvActivityGoods;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
