/*
 * Binds search result goods to the rows of a market activity list, one BigSearchInfo per row.
 * getView reuses a recycled row's ViewHolder or inflates and tags a new one, then fills the row
 * field by field: the name with an optional coloured tag, the indication, price, image and service
 * charge. It also fills the market price with a sized line, the store name, rank and merchant tag,
 * a flow of tag chips, and the store block. Every optional part sets its visibility in both
 * branches, because a reused row may still carry the last item's state.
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

public class MarketActivityGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<BigSearch.BigSearchInfo> list;
    /**
     * A one-way switch: only hideStoreInfo sets it and nothing clears it, so once it is set every
     * later bind hides storeInfoV.
     */
    private boolean isHideStoreInfo = false;

    public MarketActivityGoodsAdapter(Context context, List<BigSearch.BigSearchInfo> list) {
        this.context = context;
        // Kept by reference without a copy, and it must be non-null because getCount reads its
        // size.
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_market_activity_goods, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With a noun tag, the name goes through StringUtils.setIndentedText with 48 and the tag
        // is shown. Without one, the name is set directly and the tag is hidden.
        if (!TextUtils.isEmpty(list.get(position).drugNoun)) {
            StringUtils.setIndentedText(context, holder.goodsNameTv, list.get(position).drugName, 48);
            holder.goodsTagTv.setVisibility(View.VISIBLE);
            holder.goodsTagTv.setText(list.get(position).drugNoun);
            // nounColor "1" picks the green background and green text; any other value, null
            // included, picks red. Both lines use the same test, so background and text always
            // match.
            holder.goodsTagTv.setBackgroundResource("1".equals(list.get(position).nounColor) ? R.drawable.shape_circlecorner_green_white : R.drawable.shape_circlecorner_red_white);
            holder.goodsTagTv.setTextColor(context.getResources().getColor("1".equals(list.get(position).nounColor) ? R.color.greenishTeal : R.color.redTwo));
        } else {
            holder.goodsTagTv.setVisibility(View.GONE);
            holder.goodsNameTv.setText(list.get(position).drugName);
        }
        if (TextUtils.isEmpty(list.get(position).indication)) {
            holder.illustrationTv.setVisibility(View.GONE);
        } else {
            holder.illustrationTv.setVisibility(View.VISIBLE);
            holder.illustrationTv.setText(list.get(position).indication);
        }
        holder.priceTv.setText("\u00A5 " + list.get(position).goodsPrice);
        holder.storeNameTv.setText(list.get(position).storeName);
        ImageLoader2.loadWithPlaceholderAndError(holder.goodsImageIv, list.get(position).picPath, R.drawable.icon_default, R.drawable.icon_default);
        if ("1".equals(list.get(position).showService)) {
            holder.serviceChargeTv.setVisibility(View.VISIBLE);
            holder.serviceChargeTv.setText(list.get(position).servicePrice);
        } else {
            holder.serviceChargeTv.setVisibility(View.GONE);
        }
        // Unlike HotSaleGoodsAdapter, an empty market price hides the block with GONE, so it takes
        // no space.
        if (TextUtils.isEmpty(list.get(position).marketPrice)) {
            holder.marketPriceV.setVisibility(View.GONE);
        } else {
            holder.marketPriceV.setVisibility(View.VISIBLE);
            holder.marketPriceTv.setText("\u00A5 " + list.get(position).marketPrice);
            // Measuring with UNSPECIFIED gives the text's natural width before layout. The line
            // then gets that width plus 20 pixels, so 64 becomes 84. lineV must sit in a
            // RelativeLayout for the cast to succeed.
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.marketPriceTv.measure(width, height);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.lineV.getLayoutParams();
            layoutParams.width = holder.marketPriceTv.getMeasuredWidth() + 20;
            holder.lineV.setLayoutParams(layoutParams);
        }
        holder.rankTv.setText(list.get(position).storeRank);
        if (!TextUtils.isEmpty(list.get(position).storeTag)) {
            holder.optimizingMerchantsTv.setVisibility(View.VISIBLE);
            holder.optimizingMerchantsTv.setText(list.get(position).storeTag);
            // When a store tag is shown, storeNameTv is capped at the width
            // DensityUtil.getAvailableWidth returns for 210.0F.
            int width = DensityUtil.getAvailableWidth(context, 210.0F);
            holder.storeNameTv.setMaxWidth(width);
        } else {
            holder.optimizingMerchantsTv.setVisibility(View.GONE);
        }
        // A null goodsTagList hides the whole tag block, even when recommendNum is set.
        if (list.get(position).goodsTagList != null) {
            // The tags are copied into a new list, so appending recommendNum leaves the item's own
            // goodsTagList unchanged. For example, tags A and B plus a recommendNum of 5 give
            // three chips.
            List<String> tags = new ArrayList<>();
            tags.addAll(list.get(position).goodsTagList);
            if (!TextUtils.isEmpty(list.get(position).recommendNum)) {
                tags.add(list.get(position).recommendNum);
            }
            // The size is 0 when goodsTagList is empty and recommendNum is null or empty; the
            // block is then hidden.
            if (tags.size() > 0) {
                holder.goodsTagV.setVisibility(View.VISIBLE);
                // Old chips are removed first; otherwise a reused row would add the new tags after
                // the previous item's tags.
                holder.goodsTagFl.removeAllViews();
                for (String tag : tags) {
                    // Inflating with the FlowLayout as parent but attachToRoot false gives the
                    // chip layout params from that parent without adding it, so addView below adds
                    // it exactly once.
                    TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_goods_tag, holder.goodsTagFl, false);
                    textView.setText(tag);
                    holder.goodsTagFl.addView(textView);
                }
            } else {
                holder.goodsTagV.setVisibility(View.GONE);
            }
        } else {
            holder.goodsTagV.setVisibility(View.GONE);
        }
        if (isHideStoreInfo) {
            holder.storeInfoV.setVisibility(View.GONE);
        } else {
            holder.storeInfoV.setVisibility(View.VISIBLE);
        }
        holder.dividerTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Affects only rows bound after the call; rows already on screen change when getView runs for
     * them again.
     */
    public void hideStoreInfo() {
        isHideStoreInfo = true;
    }

    static class ViewHolder {
        @BindView(R.id.tv_goods_name)
        TextView goodsNameTv;//商品名
        @BindView(R.id.tv_illustration)
        TextView illustrationTv;//商品说明
        @BindView(R.id.tv_price)
        TextView priceTv;//商品价格
        @BindView(R.id.tv_store_name)
        TextView storeNameTv;//商家名
        @BindView(R.id.tv_service_charge)
        TextView serviceChargeTv;//服务费
        @BindView(R.id.tv_market_price)
        TextView marketPriceTv;
        @BindView(R.id.tv_rank)
        TextView rankTv;
        @BindView(R.id.tv_optimizing_merchants)
        TextView optimizingMerchantsTv;
        @BindView(R.id.tv_goods_tag)
        TextView goodsTagTv;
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
        @BindView(R.id.fl_goods_tag)
        FlowLayout goodsTagFl;
        @BindView(R.id.divider_top)
        View dividerTop;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
