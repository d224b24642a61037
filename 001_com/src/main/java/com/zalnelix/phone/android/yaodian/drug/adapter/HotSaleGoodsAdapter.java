/*
 * Binds a list of hot-selling goods to list rows, one GoodsInfo per row. getView reuses a recycled
 * row together with the ViewHolder stored in its tag, or else inflates a new row and tags it with
 * a new holder that ButterKnife fills. Each bind writes the name, price and image. It then fills
 * three optional parts: the market price with a line sized to the price text, the service charge,
 * and the recommend count. Every optional part sets its visibility in both branches, because a
 * reused row may still show the previous item's state.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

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

/**
 * 商家热销
 */
public class HotSaleGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<StoreHomeDataNew.GoodsInfo> list;

    public HotSaleGoodsAdapter(Context context, List<StoreHomeDataNew.GoodsInfo> list) {
        this.context = context;
        // The list is kept by reference, not copied, so it must be non-null, and getCount, getItem
        // and getView all read its current contents.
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
        // The id is only the position, so an id does not follow its item if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_recommend_goods, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvGoodsName.setText(list.get(position).drugName);
        holder.tvGoodsPrice.setText("\u00A5 " + list.get(position).goodsPrice);
        ImageLoader2.loadWithPlaceholderAndError(holder.ivGoodsImage, list.get(position).picPath, R.drawable.icon_default, R.drawable.icon_default);
        // A null or empty market price hides the block with INVISIBLE rather than GONE, so the row
        // keeps the space the block would take.
        if (TextUtils.isEmpty(list.get(position).marketPrice)) {
            holder.vMarketPrice.setVisibility(View.INVISIBLE);
        } else {
            holder.vMarketPrice.setVisibility(View.VISIBLE);
            holder.tvMarketPrice.setText("\u00A5 " + list.get(position).marketPrice);
            // UNSPECIFIED with size 0 asks the text view for its natural width, independent of its
            // current layout, so the value is usable even before the row has been laid out.
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.tvMarketPrice.measure(width, height);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.vLine.getLayoutParams();
            // The line is 20 pixels wider than the text: a measured width of 80 gives 100. The
            // cast requires vLine's parent to be a RelativeLayout.
            layoutParams.width = holder.tvMarketPrice.getMeasuredWidth() + 20;
            holder.vLine.setLayoutParams(layoutParams);
        }
        // Only the exact string "1" shows the service charge; null, empty or any other value hides
        // it.
        if ("1".equals(list.get(position).showService)) {
            holder.tvServiceCharge.setVisibility(View.VISIBLE);
            holder.tvServiceCharge.setText(list.get(position).servicePrice);
        } else {
            holder.tvServiceCharge.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(list.get(position).recommendNum)) {
            holder.tvRecommendNum.setVisibility(View.VISIBLE);
            holder.tvRecommendNum.setText(list.get(position).recommendNum);
        } else {
            holder.tvRecommendNum.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_goods_price)
        TextView tvGoodsPrice;
        @BindView(R.id.tv_market_price)
        TextView tvMarketPrice;
        @BindView(R.id.tv_service_charge)
        TextView tvServiceCharge;
        @BindView(R.id.tv_recommend_num)
        TextView tvRecommendNum;
        @BindView(R.id.iv_goods_image)
        ImageView ivGoodsImage;
        @BindView(R.id.v_line)
        View vLine;
        @BindView(R.id.rl_market_price)
        View vMarketPrice;

        public ViewHolder(View view) {
            // ButterKnife fills the annotated fields from this view, so every annotated id must
            // exist in the inflated row.
            ButterKnife.bind(this, view);
        }
    }
}
