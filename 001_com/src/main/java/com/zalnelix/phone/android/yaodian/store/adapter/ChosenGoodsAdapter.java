/*
 * Feeds a list of goods into a list-style view, one row per GoodsInfo, showing name, price, an
 * optional service charge, an optional recommendation count and a picture. getView reuses a row's
 * holder through the view tag, so the holder's fields are bound once at inflation and only their
 * contents change per position. The adapter keeps the list given to the constructor, not a copy,
 * so the caller's later changes show once the view is refreshed.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeDataNew;

import java.util.List;

public class ChosenGoodsAdapter extends BaseAdapter {

    private List<StoreHomeDataNew.GoodsInfo> list;
    private Context context;

    public ChosenGoodsAdapter(Context context, List<StoreHomeDataNew.GoodsInfo> list) {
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
        // The id is just the row position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows use the item_index_recommend_goods layout. Any recycled view passed in must carry
        // this holder type as its tag.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_recommend_goods, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvGoodsName.setText(list.get(position).drugName);
        // The price is shown as given with a yuan sign in front; for example, goodsPrice "12.50"
        // shows as ¥12.50.
        holder.tvGoodsPrice.setText("¥" + list.get(position).goodsPrice);
        // Only the exact string "1" shows the service charge, and any other value, including null,
        // hides it. Both branches set visibility so a recycled row never keeps the previous item's
        // state.
        if ("1".equals(list.get(position).showService)) {
            holder.tvServiceCharge.setVisibility(View.VISIBLE);
            holder.tvServiceCharge.setText(list.get(position).servicePrice);
        } else {
            holder.tvServiceCharge.setVisibility(View.GONE);
        }

        // A null or empty recommendNum hides the label instead of showing a blank one.
        if (!TextUtils.isEmpty(list.get(position).recommendNum)) {
            holder.tvRecommendNum.setVisibility(View.VISIBLE);
            holder.tvRecommendNum.setText(list.get(position).recommendNum);
        } else {
            holder.tvRecommendNum.setVisibility(View.GONE);
        }

        // The same default icon is used while loading and when loading fails.
        ImageLoader2.loadWithPlaceholderAndError(holder.ivGoodsImage, list.get(position).picPath,
                R.drawable.icon_default, R.drawable.icon_default);

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_goods_price)
        TextView tvGoodsPrice;
        @BindView(R.id.tv_service_charge)
        TextView tvServiceCharge;
        @BindView(R.id.tv_recommend_num)
        TextView tvRecommendNum;
        @BindView(R.id.iv_goods_image)
        ImageView ivGoodsImage;

        /**
         * ButterKnife fills the annotated fields from the given row view.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
