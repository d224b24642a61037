/*
 * Lists StoreDataInfo.DrugDetailInfo items as rows showing the drug name, a price prefixed with a
 * yen sign, a service charge and a picture. Rows are recycled through a ViewHolder stored as the
 * view's tag. Butter Knife fills the holder's fields through the matching generated binding class.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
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
import com.zalnelix.phone.android.yaodian.store.entity.StoreDataInfo;

import java.util.List;

public class StoreDrugDetailAdapter extends BaseAdapter {
    private List<StoreDataInfo.DrugDetailInfo> list;
    private Context context;

    public StoreDrugDetailAdapter(Context context, List<StoreDataInfo.DrugDetailInfo> list) {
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
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_store_drug_detail, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.goodsNameTv.setText(list.get(i).cnName);
        holder.goodsPriceTv.setText("¥ " + list.get(i).goodsPrice);
        // The service-charge text is always set, but it is shown only when showService is exactly
        // "1"; null or any other value hides it.
        holder.serviceChargeTv.setText(list.get(i).servicePrice);
        if ("1".equals(list.get(i).showService)) {
            holder.serviceChargeTv.setVisibility(View.VISIBLE);
        }else {
            holder.serviceChargeTv.setVisibility(View.GONE);
        }
        // The same default drawable serves as both placeholder and error image.
        ImageLoader2.loadWithPlaceholderAndError(holder.goodsImageIv, list.get(i).picPath, R.drawable.icon_default, R.drawable.icon_default);
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tv_goods_name)
        TextView goodsNameTv;
        @BindView(R.id.tv_goods_price)
        TextView goodsPriceTv;
        @BindView(R.id.tv_service_charge)
        TextView serviceChargeTv;
        @BindView(R.id.iv_goods_image)
        ImageView goodsImageIv;

        public ViewHolder(View view) {
            // Binding happens once per inflated row; recycled rows reuse the bound fields.
            ButterKnife.bind(this, view);
        }
    }
}
