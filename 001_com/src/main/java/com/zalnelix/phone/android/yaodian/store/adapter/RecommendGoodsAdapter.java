/*
 * Turns a list of StoreHomeDataNew.GoodsInfo into rows of the item_home_recommend_goods layout.
 * Each row shows a name, a price, an optional struck market price, an optional service charge, an
 * optional recommend count and a picture. Each row's ViewHolder is filled by ButterKnife when the
 * row is first inflated and is kept as the row's tag for reuse. Every optional part is shown or
 * hidden on each call, which keeps recycled rows from showing stale values.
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

public class RecommendGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<StoreHomeDataNew.GoodsInfo> list;

    public RecommendGoodsAdapter(Context context, List<StoreHomeDataNew.GoodsInfo> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_recommend_goods, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvGoodsName.setText(list.get(position).drugName);
        viewHolder.tvGoodsPrice.setText("¥ " + list.get(position).goodsPrice);
        // An empty or null marketPrice hides the whole market price block, including the line
        // drawn over it, rather than just the text.
        if (TextUtils.isEmpty(list.get(position).marketPrice)) {
            viewHolder.vMarketPrice.setVisibility(View.GONE);
        } else {
            viewHolder.vMarketPrice.setVisibility(View.VISIBLE);
            viewHolder.tvMarketPrice.setText("¥ " + list.get(position).marketPrice);

            // size the strike-through line to the measured width of the market price
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // UNSPECIFIED lets the text report its natural width without waiting for a layout
            // pass, which may not yet have run for a freshly inflated row.
            viewHolder.tvMarketPrice.measure(measureSpec, measureSpec);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.vLine.getLayoutParams();
            // The line is 20 px wider than the text: a measured width of 80 gives a line of 100.
            // The cast requires vLine to sit directly in a RelativeLayout.
            layoutParams.width = 20 + viewHolder.tvMarketPrice.getMeasuredWidth();
            viewHolder.vLine.setLayoutParams(layoutParams);
        }

        // Only the exact string 1 shows the service charge. A null value or any other value hides
        // it.
        if ("1".equals(list.get(position).showService)) {
            viewHolder.tvServiceCharge.setVisibility(View.VISIBLE);
            viewHolder.tvServiceCharge.setText(list.get(position).servicePrice);
        } else {
            viewHolder.tvServiceCharge.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(list.get(position).recommendNum)) {
            viewHolder.tvRecommendNum.setVisibility(View.VISIBLE);
            viewHolder.tvRecommendNum.setText(list.get(position).recommendNum);
        } else {
            viewHolder.tvRecommendNum.setVisibility(View.GONE);
        }

        // icon_default serves both as the placeholder while the image loads and as the image shown
        // when loading fails.
        ImageLoader2.loadWithPlaceholderAndError(viewHolder.ivGoodsImage, list.get(position).picPath, R.drawable.icon_default, R.drawable.icon_default);

        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter or its list.
     */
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
            ButterKnife.bind(this, view);
        }
    }
}
