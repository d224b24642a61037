/*
 * Shows merchant goods in an adapter-backed list, one GoodsInfo entry per row: image, drug name,
 * price, and optionally a service charge and a recommend count. Rows are recycled through a
 * ViewHolder stored as the row view's tag, and Butter Knife fills the holder's fields in its
 * constructor.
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

public class MerchantGoodsAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held as given, not copied, and getCount and getView read it on every call.
     */
    private List<StoreHomeDataNew.GoodsInfo> list;

    public MerchantGoodsAdapter(Context context, List<StoreHomeDataNew.GoodsInfo> list) {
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
        // The row position doubles as the id, so an id does not follow its item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and given a holder tag only when no recycled view is offered.
        // Otherwise the tag from the earlier inflation is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_merchant_goods, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoader2.loadWithPlaceholderAndError(viewHolder.ivGoodsImage, list.get(position).picPath, R.drawable.icon_default, R.drawable.icon_default);
        viewHolder.tvDrugName.setText(list.get(position).drugName);
        // The price is shown after a yuan sign and a space, so a goodsPrice of 12.5 displays as ¥
        // 12.5.
        viewHolder.tvGoodsPrice.setText("¥ " + list.get(position).goodsPrice);
        // Visibility is set in both branches because a recycled row keeps whatever state the
        // previous item left. Only a showService of "1" reveals the charge, and any other value
        // hides it.
        if ("1".equals(list.get(position).showService)) {
            viewHolder.tvServiceCharge.setVisibility(View.VISIBLE);
            viewHolder.tvServiceCharge.setText(list.get(position).servicePrice);
        } else {
            viewHolder.tvServiceCharge.setVisibility(View.GONE);
        }
        // An empty or null recommendNum hides the count.
        if (!TextUtils.isEmpty(list.get(position).recommendNum)) {
            viewHolder.tvRecommendNum.setVisibility(View.VISIBLE);
            viewHolder.tvRecommendNum.setText(list.get(position).recommendNum);
        } else {
            viewHolder.tvRecommendNum.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_goods_image)
        ImageView ivGoodsImage;
        @BindView(R.id.tv_drug_name)
        TextView tvDrugName;
        @BindView(R.id.tv_goods_price)
        TextView tvGoodsPrice;
        @BindView(R.id.tv_service_charge)
        TextView tvServiceCharge;
        @BindView(R.id.tv_recommend_num)
        TextView tvRecommendNum;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
