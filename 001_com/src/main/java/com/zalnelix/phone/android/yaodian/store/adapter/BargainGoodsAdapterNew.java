/*
 * Turns StoreHomeDataNew.GoodsInfo entries into goods rows using the item_bargain_goods_new
 * layout. Position lookups read the caller's list directly. getView builds a row, binds it through
 * ViewHolder, then sets the name and price, an optional market price with a line view sized to it,
 * an optional service charge, and the picture. Unlike BargainGoodsAdapter, it shows no recommend
 * count or tag.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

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
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.store.entity.StoreHomeDataNew;

import java.util.List;

public class BargainGoodsAdapterNew extends BaseAdapter{

    /**
     * Must be non-null, since getCount calls size on it. The constructor keeps the caller's list
     * itself, not a copy.
     */
    private List<StoreHomeDataNew.GoodsInfo> list;
    private Context context;

    public BargainGoodsAdapterNew(Context context, List<StoreHomeDataNew.GoodsInfo> list) {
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row and keeps its holder as the view tag.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_bargain_goods_new, null);
        ViewHolder holder = new ViewHolder(contentView);
        contentView.setTag(holder);
        holder.tvDrugName.setText(list.get(i).drugName);
        holder.tvGoodsPrice.setText(list.get(i).goodsPrice);

        if (TextUtils.isEmpty(list.get(i).marketPrice)) {
            holder.vMarketPrice.setVisibility(View.GONE);
        } else {
            holder.vMarketPrice.setVisibility(View.VISIBLE);
            holder.tvMarketPrice.setText(list.get(i).marketPrice);
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.tvMarketPrice.measure(width, width);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.vLine.getLayoutParams();
            params.width = holder.tvMarketPrice.getMeasuredWidth() + 40;
            holder.vLine.setLayoutParams(params);
        }

        // Only the exact string "1" shows the charge. Null or any other value hides it.
        if ("1".equals(list.get(i).showService)) {
            holder.tvServiceCharge.setVisibility(View.VISIBLE);
            holder.tvServiceCharge.setText(list.get(i).servicePrice);
        } else {
            holder.tvServiceCharge.setVisibility(View.GONE);
        }


        // icon_default serves as both the placeholder and the error image.
        ImageLoader2.loadWithPlaceholderAndError(holder.ivGoodsImage,
                list.get(i).picPath, R.drawable.icon_default, R.drawable.icon_default);
        return contentView;
    }

    /**
     * The matching _ViewBinding class sets these fields when ButterKnife.bind runs in the
     * constructor.
     */
    static class ViewHolder {
        @BindView(R.id.tv_drug_name)
        TextView tvDrugName;
        @BindView(R.id.tv_goods_price)
        TextView tvGoodsPrice;
        @BindView(R.id.tv_market_price)
        TextView tvMarketPrice;
        @BindView(R.id.tv_service_charge)
        TextView tvServiceCharge;
        @BindView(R.id.rl_market_price)
        View vMarketPrice;
        @BindView(R.id.v_line)
        View vLine;
        @BindView(R.id.iv_goods_image)
        ImageView ivGoodsImage;

        public ViewHolder(View view) {
            ButterKnife.bind(this,
                    view);
        }
    }
}
