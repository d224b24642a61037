/*
 * Shows recommended stores as list rows, each with a store header and a nested grid of that
 * store's drugs. Tapping the header opens StoreDetailActivity with the store id. Tapping a grid
 * cell opens DrugDetailActivity with that drug's id and store id. Rows are recycled through a
 * ButterKnife ViewHolder, and listeners and the grid adapter are set again on every bind.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.store.activity.StoreDetailActivity;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeDataNew;

import java.util.List;

public class OptimizingMerchantsAdapter extends BaseAdapter {
    private Context context;
    private List<StoreHomeDataNew.OptimalStore> list;
    /**
     * When the value is 1, getView makes each row's divider visible.
     */
    private int flag;

    public OptimizingMerchantsAdapter(Context context, List<StoreHomeDataNew.OptimalStore> list, int flag) {
        this.context = context;
        this.list = list;
        this.flag = flag;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            // A new row is inflated and its holder is kept as the tag; recycled rows reuse that
            // holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_optimizing_merchants, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoader2.loadWithPlaceholderAndError(viewHolder.ivStoreImage, list.get(position).storePic, R.drawable.icon_default, R.drawable
                .icon_default);
        viewHolder.tvStoreName.setText(list.get(position).storename);
        viewHolder.tvCity.setText(list.get(position).city);
        // The recommend count and the rank each show only when non-empty; otherwise they are set
        // to GONE, so a recycled row never keeps a stale value.
        if (!TextUtils.isEmpty(list.get(position).recommendNum)) {
            viewHolder.tvRecommendNum.setVisibility(View.VISIBLE);
            viewHolder.tvRecommendNum.setText(list.get(position).recommendNum);
        } else {
            viewHolder.tvRecommendNum.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(list.get(position).rank)) {
            viewHolder.tvRank.setVisibility(View.VISIBLE);
            viewHolder.tvRank.setText(list.get(position).rank);
        } else {
            viewHolder.tvRank.setVisibility(View.GONE);
        }
        // Only the presence of a tag matters: it shows or hides the label, and the tag text is not
        // displayed.
        if (!TextUtils.isEmpty(list.get(position).tag)) {
            viewHolder.tvOptimizingMerchants.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvOptimizingMerchants.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, so the captured position always matches the
        // store this view now shows.
        viewHolder.llStoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StoreDetailActivity.class);
                intent.putExtra("storeId", list.get(position).storeId);
                context.startActivity(intent);
            }
        });
        // Each bind gives the grid a new MerchantGoodsAdapter over this store's drugList.
        viewHolder.gvMerchantGoods.setAdapter(new MerchantGoodsAdapter(context, list.get(position).drugList));
        viewHolder.gvMerchantGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                Intent intent = new Intent(context, DrugDetailActivity.class);
                // Here index is the cell within the inner grid and position is the outer store
                // row, so the drug comes from that store's drugList.
                intent.putExtra("id", list.get(position).drugList.get(index).drugId);
                intent.putExtra("storeId", list.get(position).drugList.get(index).storeId);
                context.startActivity(intent);
            }
        });
        // Only flag 1 changes the divider here, making it visible; for other values the divider
        // keeps whatever visibility it already has.
        if (flag == 1) {
            viewHolder.vDidider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_store_image)
        ImageView ivStoreImage;
        @BindView(R.id.tv_store_name)
        TextView tvStoreName;
        @BindView(R.id.tv_city)
        TextView tvCity;
        @BindView(R.id.tv_recommend_num)
        TextView tvRecommendNum;
        @BindView(R.id.tv_rank)
        TextView tvRank;
        @BindView(R.id.tv_optimizing_merchants)
        TextView tvOptimizingMerchants;
        @BindView(R.id.gv_merchant_goods)
        GridViewForScrollView gvMerchantGoods;
        @BindView(R.id.ll_store_info)
        View llStoreInfo;
        @BindView(R.id.v_divider)
        View vDidider;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
