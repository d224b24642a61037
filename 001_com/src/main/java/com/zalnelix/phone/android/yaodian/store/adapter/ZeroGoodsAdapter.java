/*
 * Lists zero-price goods offers, each row showing a name, delivery fee, daily purchase limit,
 * image and an optional market price. When a market price is present, the row measures the price
 * text and sets the line view to that width plus a fixed margin. The buy button passes the row's
 * drugId to the OnBuyListener given through setBtnClick, which must be set before any buy button
 * is tapped.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.ZeroGoods;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

/**
 * 功能：0元购
 */

public class ZeroGoodsAdapter extends BaseAdapter {

    private List<ZeroGoods> list;
    private Context context;
    /**
     * Stays null until setBtnClick runs; the buy handler calls it without a check.
     */
    private OnBuyListener btnClick;

    public interface OnBuyListener {
        /**
         * Receives the drugId of the row whose buy button was tapped.
         */
        void onBuy(String drugId);
    }

    public ZeroGoodsAdapter(Context context, List<ZeroGoods> list) {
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
        // Position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zero_goods, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.goodsNameTv.setText(list.get(position).drugName);
        // Fee and limit are placed into fixed text as given, e.g. a deliverPrice of 6 shows as
        // 运费6元.
        holder.tvDeliverPrice.setText("运费" + list.get(position).deliverPrice + "元");
        holder.tvLimitNum.setText("今日限购数量：" + list.get(position).limitNum);
        ImageLoader2.loadWithPlaceholderAndError(holder.goodsImageIv, list.get(position).picPath, R.drawable.icon_default,
                R.drawable.icon_default);
        // A new listener is set on every bind, so a recycled row's button reports the position it
        // now shows, not the one it was inflated for.
        holder.btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClick.onBuy(list.get(position).drugId);
            }
        });
        // An empty or null goodsPrice hides the whole market-price area; visibility is set on both
        // branches so recycled rows show the right state.
        if (TextUtils.isEmpty(list.get(position).goodsPrice)) {
            holder.rlMarketPrice.setVisibility(View.GONE);
        } else {
            holder.rlMarketPrice.setVisibility(View.VISIBLE);
            holder.marketPriceV.setText("¥ " + list.get(position).goodsPrice);
            // UNSPECIFIED specs with size 0 let the text report its natural width before layout
            // has run.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.marketPriceV.measure(w, h);
            RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) holder.lineV.getLayoutParams();
            // Width is the measured text width plus 20 pixels, e.g. text measuring 84 px gives a
            // 104 px line; the cast above requires lineV's parent to be a RelativeLayout.
            lineLayoutParams.width = holder.marketPriceV.getMeasuredWidth() + 20;
            holder.lineV.setLayoutParams(lineLayoutParams);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_goods_name)
        TextView  goodsNameTv;
        @BindView(R.id.tv_price)
        TextView  priceTv;
        @BindView(R.id.tv_market_price)
        TextView  marketPriceV;
        @BindView(R.id.tv_limit_num)
        TextView  tvLimitNum;
        @BindView(R.id.tv_deliver_price)
        TextView  tvDeliverPrice;
        @BindView(R.id.iv_goods_image)
        ImageView goodsImageIv;
        @BindView(R.id.v_line)
        View lineV;
        @BindView(R.id.btn_buy)
        Button btnBuy;
        @BindView(R.id.rl_market_price)
        View rlMarketPrice;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Replaces any earlier listener; rows already shown use the new one because the click handler
     * reads this field at click time.
     */
    public void setBtnClick(OnBuyListener btnClick) {
        this.btnClick = btnClick;
    }
}
