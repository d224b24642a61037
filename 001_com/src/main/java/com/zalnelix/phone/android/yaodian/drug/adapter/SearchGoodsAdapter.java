/*
 * Renders search-result goods rows in a list from a caller-supplied list of BigSearchInfo entries.
 * Rows are recycled: a new row gets a ViewHolder whose views are bound by ButterKnife, and a
 * reused row reads its holder back from the view tag. getView sets every optional section (name
 * tag, indication, service charge, market price, store tag, goods tags, store block) to either
 * shown or hidden, so a recycled row keeps no state from the item it showed before. hideStoreInfo
 * switches the store block off for rows rendered after the call.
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
import com.zalnelix.phone.android.yaodian.drug.entity.BigSearch;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商品列表适配器
 */

public class SearchGoodsAdapter extends BaseAdapter{
    private Context context;
    private List<BigSearch.BigSearchInfo> list;
    /**
     * Starts false and only hideStoreInfo changes it, to true, so the store block cannot be shown
     * again on this adapter.
     */
    private boolean isHideStoreInfo = false;
    public SearchGoodsAdapter(Context context, List<BigSearch.BigSearchInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so its size is read on every call.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored as the row's tag on first inflation, and recycled rows get it back
        // here without new view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_goods, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When a noun tag exists, the name is set through setIndentedText with 48, and the tag is
        // drawn green when nounColor is "1" and red for any other value, including null.
        if (!TextUtils.isEmpty(list.get(position).drugNoun)) {
            StringUtils.setIndentedText(context, holder.goodsNameTv, list.get(position).drugName, 48);
            holder.goodsTagTv.setVisibility(View.VISIBLE);
            holder.goodsTagTv.setText(list.get(position).drugNoun);
            holder.goodsTagTv.setBackgroundResource("1".equals(list.get(position).nounColor) ? R.drawable.shape_circlecorner_green_white : R.drawable.shape_circlecorner_red_white);
            holder.goodsTagTv.setTextColor(context.getResources().getColor("1".equals(list.get(position).nounColor) ? R.color.greenishTeal : R.color.redTwo));
        } else {
            holder.goodsTagTv.setVisibility(View.GONE);
            holder.goodsNameTv.setText(list.get(position).drugName);
        }
        if (TextUtils.isEmpty(list.get(position).indication)){
            holder.illustrationTv.setVisibility(View.GONE);
        } else {
            holder.illustrationTv.setVisibility(View.VISIBLE);
            holder.illustrationTv.setText(list.get(position).indication);
        }
        // Prices are prefixed with the currency sign U+00A5 and a space, so a goodsPrice of "12.5"
        // shows as "¥ 12.5".
        holder.priceTv.setText("\u00A5 " + list.get(position).goodsPrice);
        holder.storeNameTv.setText(list.get(position).storeName);
        ImageLoader2.loadWithPlaceholderAndError(holder.goodsImageIv, list.get(position).picPath, R.drawable.icon_default, R.drawable.icon_default);
        // The service charge is shown only when showService is exactly "1".
        if ("1".equals(list.get(position).showService)) {
            holder.serviceChargeTv.setVisibility(View.VISIBLE);
            holder.serviceChargeTv.setText(list.get(position).servicePrice);
        } else {
            holder.serviceChargeTv.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(list.get(position).marketPrice)) {
            holder.marketPriceV.setVisibility(View.GONE);
        } else {
            holder.marketPriceV.setVisibility(View.VISIBLE);
            holder.marketPriceTv.setText("\u00A5 " + list.get(position).marketPrice);
            // The price text is measured with unconstrained specs to get its natural width before
            // layout, so the line view can be sized from it.
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.marketPriceTv.measure(width, height);
            RelativeLayout.LayoutParams paramsLine = (RelativeLayout.LayoutParams) holder.lineV.getLayoutParams();
            // The line view is the measured text width plus 20 px, so a price 80 px wide gets a
            // 100 px line.
            paramsLine.width = holder.marketPriceTv.getMeasuredWidth() + 20;
            holder.lineV.setLayoutParams(paramsLine);
        }
        holder.rankTv.setText(list.get(position).storeRank);
        if (!TextUtils.isEmpty(list.get(position).storeTag)) {
            holder.optimizingMerchantsTv.setVisibility(View.VISIBLE);
            holder.optimizingMerchantsTv.setText(list.get(position).storeTag);
            // With a store tag visible, the store name's maximum width is set from
            // DensityUtil.getAvailableWidth with 210.
            holder.storeNameTv.setMaxWidth(DensityUtil.getAvailableWidth(context, 210.0F));
        } else {
            holder.optimizingMerchantsTv.setVisibility(View.GONE);
        }
        if (list.get(position).goodsTagList != null) {
            // The tags are copied into a new list so that recommendNum can be appended without
            // changing the entity's own list; for tags ["A","B"] with recommendNum "3", three
            // chips are shown.
            List<String> goodsTagList = new ArrayList<String>();
            goodsTagList.addAll(list.get(position).goodsTagList);
            if (!TextUtils.isEmpty(list.get(position).recommendNum)) {
                goodsTagList.add(list.get(position).recommendNum);
            }
            if (goodsTagList.size() > 0) {
                holder.goodsTagV.setVisibility(View.VISIBLE);
                // Tag views left over from a recycled row are removed before this item's tags are
                // inflated.
                holder.goodsTagFl.removeAllViews();
                for (String goodsTag: goodsTagList) {
                    // Each chip is inflated with the flow layout as parent but not attached, so it
                    // gets that layout's params, and is then added explicitly.
                    TextView tvGoodsTag = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_goods_tag, holder.goodsTagFl, false);
                    tvGoodsTag.setText(goodsTag);
                    holder.goodsTagFl.addView(tvGoodsTag);
                }
            } else {
                holder.goodsTagV.setVisibility(View.GONE);
            }
        } else {
            holder.goodsTagV.setVisibility(View.GONE);
        }
        if (!isHideStoreInfo) {
            holder.storeInfoV.setVisibility(View.VISIBLE);
        } else {
            holder.storeInfoV.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_goods_name)
        TextView goodsNameTv;
        @BindView(R.id.tv_illustration)
        TextView illustrationTv;
        @BindView(R.id.tv_price)
        TextView priceTv;
        @BindView(R.id.tv_store_name)
        TextView storeNameTv;
        @BindView(R.id.tv_service_charge)
        TextView serviceChargeTv;
        @BindView(R.id.tv_market_price)
        TextView marketPriceTv;
        @BindView(R.id.tv_rank)
        TextView rankTv;
        @BindView(R.id.tv_optimizing_merchants)
        TextView optimizingMerchantsTv;
        @BindView(R.id.tv_goods_tag)
        TextView goodsTagTv;
        @BindView(R.id.fl_goods_tag)
        FlowLayout goodsTagFl;
        @BindView(R.id.iv_goods_image)
        ImageView goodsImageIv;
        @BindView(R.id.rl_store)
        View storeInfoV;
        @BindView(R.id.v_line)
        View lineV;
        @BindView(R.id.ll_goods_tag)
        View goodsTagV;
        @BindView(R.id.rl_market_price)
        View marketPriceV;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their store block until
     * they are drawn again.
     */
    public void hideStoreInfo() {
        this.isHideStoreInfo = true;
    }
}
