/*
 * Turns a list of StoreHomeDataNew.GoodsInfo entries, supplied by the caller, into goods rows.
 * getCount, getItem and getItemId read straight from that list by position. getView builds a row,
 * binds its views through ViewHolder, then sets text, visibility and the image for that entry. The
 * optional fields (market price, service charge, recommend count and tag) hide their view when the
 * entry has no value.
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

public class BargainGoodsAdapter extends BaseAdapter {

    /**
     * Must be non-null, since getCount calls size on it. The constructor keeps the caller's list
     * itself, not a copy.
     */
    private List<StoreHomeDataNew.GoodsInfo> list;
    private Context context;

    public BargainGoodsAdapter(Context context, List<StoreHomeDataNew.GoodsInfo> list) {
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
        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row and stores its holder as the view tag.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_bargain_goods, null);
        ViewHolder holder = new ViewHolder(contentView);
        contentView.setTag(holder);
        holder.tvDrugName.setText(list.get(i).drugName);
        holder.tvGoodsPrice.setText(list.get(i).goodsPrice);

        // TextUtils.isEmpty treats null and "" alike, so either one hides the whole market-price
        // block.
        if (TextUtils.isEmpty(list.get(i).marketPrice)) {
            holder.vMarketPrice.setVisibility(View.GONE);
        } else {
            holder.vMarketPrice.setVisibility(View.VISIBLE);
            holder.tvMarketPrice.setText(list.get(i).marketPrice);
            // Measures the text with no width limit, which gives its natural width before the row
            // is laid out.
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.tvMarketPrice.measure(width, width);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.vLine.getLayoutParams();
            // The line is sized to the text width plus 40 pixels. For example, a price measuring
            // 120 px gives a 160 px line. The cast above assumes vLine sits inside a
            // RelativeLayout.
            params.width = holder.tvMarketPrice.getMeasuredWidth() + 40;
            holder.vLine.setLayoutParams(params);
        }

        // Only the exact string "1" shows the service charge. Null or any other value hides it.
        if ("1".equals(list.get(i).showService)) {
            holder.tvServiceCharge.setVisibility(View.VISIBLE);
            holder.tvServiceCharge.setText(list.get(i).servicePrice);
        } else {
            holder.tvServiceCharge.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(list.get(i).recommendNum)) {
            holder.tvRecommendNum.setVisibility(View.VISIBLE);
            holder.tvRecommendNum.setText(list.get(i).recommendNum);
        } else {
            holder.tvRecommendNum.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(list.get(i).tag)) {
            holder.tvFreeShipping.setVisibility(View.VISIBLE);
            holder.tvFreeShipping.setText(list.get(i).tag);
        } else {
            holder.tvFreeShipping.setVisibility(View.GONE);
        }

        // icon_default is used both while the image loads and when loading fails.
        ImageLoader2.loadWithPlaceholderAndError(holder.ivGoodsImage,
                list.get(i).picPath, R.drawable.icon_default, R.drawable.icon_default);
        return contentView;
    }

    /**
     * The matching _ViewBinding class fills these fields when the constructor calls
     * ButterKnife.bind.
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
        @BindView(R.id.tv_recommend_num)
        TextView tvRecommendNum;
        @BindView(R.id.tv_free_shipping)
        TextView tvFreeShipping;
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
