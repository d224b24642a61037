/*
 * Shows a navigation entry's goods in item_index_recommend_goods rows, reusing
 * ChosenGoodsAdapter.ViewHolder to hold each row's views. Each row shows the drug name, the price
 * with a ¥ prefix and the picture loaded from picPath. The service charge appears only when
 * showService is "1", and the recommend count only when it is not empty.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.store.entity.NavigateInfo;

import java.util.List;

/**
 * The goods of a home navigation entry, in the rows of the home page's recommended goods
 * (item_index_recommend_goods, bound like ChosenGoodsAdapter's).
 */
public class NavigateGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<NavigateInfo.NavigateGoods> list;

    public NavigateGoodsAdapter(Context context, List<NavigateInfo.NavigateGoods> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NavigateInfo.NavigateGoods getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChosenGoodsAdapter.ViewHolder holder;
        // The holder is made once per inflated row and stored as its tag, so recycled rows skip
        // the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_recommend_goods, null);
            holder = new ChosenGoodsAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChosenGoodsAdapter.ViewHolder) convertView.getTag();
        }
        NavigateInfo.NavigateGoods goods = getItem(position);
        holder.tvGoodsName.setText(goods.drugName);
        holder.tvGoodsPrice.setText("¥" + goods.goodsPrice);
        // Each optional field is shown or hidden in both branches, so a recycled row never keeps
        // the previous goods' charge or count; for example, showService "0" hides the charge
        // whatever text it held.
        if ("1".equals(goods.showService)) {
            holder.tvServiceCharge.setVisibility(View.VISIBLE);
            holder.tvServiceCharge.setText(goods.servicePrice);
        } else {
            holder.tvServiceCharge.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats both null and "" as absent, so either hides the count.
        if (!TextUtils.isEmpty(goods.recommendNum)) {
            holder.tvRecommendNum.setVisibility(View.VISIBLE);
            holder.tvRecommendNum.setText(goods.recommendNum);
        } else {
            holder.tvRecommendNum.setVisibility(View.GONE);
        }
        ImageLoader2.loadWithPlaceholderAndError(holder.ivGoodsImage, goods.picPath, R.drawable.icon_default,
                R.drawable.icon_default);
        return convertView;
    }
}
