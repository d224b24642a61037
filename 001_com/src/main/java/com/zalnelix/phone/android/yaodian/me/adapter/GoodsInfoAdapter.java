/*
 * Shows the goods of one order as ListView rows: name, specification, maker, unit price, quantity
 * shown twice, a line total and an optional service fee. The goods image is loaded through
 * ImageLoaderUtil. Views are cached in a holder kept in each row's tag, so findViewById runs only
 * when a row is first inflated.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.OrderDetail;
import com.zalnelix.phone.android.yaodian.pubblico.util.DecimalUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

public class GoodsInfoAdapter extends BaseAdapter {

    private List<OrderDetail.OrderGoods> list;
    private Context context;

    public GoodsInfoAdapter(Context context, List<OrderDetail.OrderGoods> list) {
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
    public View getView(int position, View view, ViewGroup parent) {
        // A new row inflates item_goods_info and saves all nine views in a holder; a recycled row
        // takes the holder back from its tag.
        GoodsInfoHolder holder;
        if (view == null) {
            holder = new GoodsInfoHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_goods_info, null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_goods_name);
            holder.specView = (TextView) view.findViewById(R.id.tv_specifications);
            holder.manufacturerView = (TextView) view.findViewById(R.id.tv_manufacturer);
            holder.priceView = (TextView) view.findViewById(R.id.tv_goods_price);
            holder.totalQuantityView = (TextView) view.findViewById(R.id.tv_total_quantity);
            holder.totalAmountView = (TextView) view.findViewById(R.id.tv_total_amount);
            holder.serviceChargeView = (TextView) view.findViewById(R.id.tv_service_charge);
            holder.quantityView = (TextView) view.findViewById(R.id.tv_quantity);
            holder.goodsImageView = (ImageView) view.findViewById(R.id.iv_goods_image);
            view.setTag(holder);
        } else {
            holder = (GoodsInfoHolder) view.getTag();
        }

        holder.nameView.setText(list.get(position).goodsName);
        holder.specView.setText(list.get(position).specInfo);
        holder.manufacturerView.setText(list.get(position).companyName);
        // The price is shown as given, prefixed with ¥; no formatting is applied here.
        holder.priceView.setText("¥" + list.get(position).goodsPrice);//商品单价
        // The same goodsNum appears twice, as "共计N件" and as "xN".
        holder.totalQuantityView.setText("共计" + list.get(position).goodsNum + "件");//商品数量
        holder.quantityView.setText("x" + list.get(position).goodsNum);//商品数量
        // The line total is DecimalUtil.multiply2 applied to the unit price and the count, shown
        // after "总计:¥".
        holder.totalAmountView.setText("总计:¥" + DecimalUtil.multiply2(list.get(position).goodsPrice, list.get(position).goodsNum));//商品总额
        // The fee view shows only when showService is exactly "1"; null or any other value hides
        // it. Writing "1".equals keeps a null flag from throwing.
        if ("1".equals(list.get(position).showService)) {
            holder.serviceChargeView.setVisibility(View.VISIBLE);
            // servicePrice is shown as is, with no currency prefix or label added.
            holder.serviceChargeView.setText(list.get(position).servicePrice);// 服务费
        } else {
            holder.serviceChargeView.setVisibility(View.GONE);
        }
        // R.drawable.icon_default is passed for both drawable arguments of the image load.
        ImageLoaderUtil.displayImageWithIds(context, holder.goodsImageView, list.get(position).goodsImage, R.drawable.icon_default, R.drawable.icon_default);
        return view;
    }

    /**
     * Static holder with no reference to the adapter; it caches the nine views of one row.
     */
    static class GoodsInfoHolder {
        TextView nameView;
        TextView specView;
        TextView manufacturerView;
        TextView priceView;
        TextView totalQuantityView;
        TextView totalAmountView;
        TextView serviceChargeView;
        TextView quantityView;
        ImageView goodsImageView;
    }
}
