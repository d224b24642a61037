/*
 * Lists points-mall goods, each row showing name, cash-plus-points price, an optional
 * struck-through market price and a product image. A fresh row view is inflated for every
 * position. The market-price block is shown only when a market price exists. Its line view is then
 * sized from the measured width of the price text, so the line spans the whole figure.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.entity.IntegralMall;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

public class IntegralBuyAdapter extends BaseAdapter {
    private List<IntegralMall.IntegralGoods> list;
    private Context context;

    public IntegralBuyAdapter(Context context, List<IntegralMall.IntegralGoods> list) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_integral_buy, null);
        ViewHolder holder = new ViewHolder(itemView);
        holder.tvGoodsName.setText(list.get(position).drugName);
        // The price always joins cash and points. For example, goodsPrice "12.5" and jifen "100"
        // give "¥ 12.5+100" followed by the points word.
        holder.tvPriceIntegral.setText("¥ " + list.get(position).goodsPrice
                + "+" + list.get(position).jifen + "积分");
        // An empty or null marketPrice hides the whole market-price block. In that case the line
        // width is not computed.
        if (TextUtils.isEmpty(list.get(position).marketPrice)) {
            holder.vMarketPrice.setVisibility(View.GONE);
        } else {
            holder.vMarketPrice.setVisibility(View.VISIBLE);
            holder.tvMarketPrice.setText("¥ " + list.get(position).marketPrice);
            // The text view has just been inflated and has never been laid out, so its width would
            // read 0. Measuring with an UNSPECIFIED spec gives the text's natural width instead.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.tvMarketPrice.measure(spec, spec);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.vLine.getLayoutParams();
            params.width = holder.tvMarketPrice.getMeasuredWidth() + 20;
            holder.vLine.setLayoutParams(params);
        }
        // The default icon serves both while the picture loads and when loading fails.
        ImageLoader2.loadWithPlaceholderAndError(holder.ivGoodsImage,
                list.get(position).picPath, R.drawable.icon_default, R.drawable.icon_default);
        return itemView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_price_integral)
        TextView tvPriceIntegral;
        @BindView(R.id.tv_market_price)
        TextView tvMarketPrice;
        @BindView(R.id.iv_goods_image)
        ImageView ivGoodsImage;
        @BindView(R.id.v_line)
        View vLine;
        @BindView(R.id.rl_market_price)
        View vMarketPrice;

        public ViewHolder(final View view) {
            ButterKnife.bind(this, view);
        }
    }
}
