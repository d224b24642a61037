/*
 * Feeds search-result goods into a list, with optional tag, indication, service charge, market
 * price and merchant tag, plus the store's name and rank. Row views are reused through the holder
 * kept in each view's tag. Because of this, getView sets each optional part to visible or gone on
 * every call. A single adapter-wide flag, switched on by hideStoreInfo, hides the store block on
 * every row drawn afterwards.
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
import com.zalnelix.phone.android.yaodian.drug.entity.BigSearch;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.List;

public class IntegralBuyGoodsAdapter extends BaseAdapter {
    private List<BigSearch.BigSearchInfo> list;
    private Context context;
    /**
     * Despite its comment, true means the store block is hidden. It starts false, so store info is
     * shown by default.
     */
    private boolean isHideStoreInfo =false; //是否显示店铺信息

    public IntegralBuyGoodsAdapter(Context context, List<BigSearch.BigSearchInfo> list) {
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
        ViewHolder holder;
        // The holder is created only for a newly inflated row and then read back from the tag. Any
        // new optional view must therefore be set in both branches, or a reused row keeps the
        // previous item's state.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_integral_buy_goods, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A non-empty drugNoun shows the tag and passes the name through
        // StringUtils.setIndentedText with 48. Without a tag, the name is set as plain text and
        // the tag is hidden.
        if (!TextUtils.isEmpty(list.get(position).drugNoun)) {
            StringUtils.setIndentedText(context, holder.goodsNameTv, list.get(position).drugName, 48);
            holder.goodsTagTv.setVisibility(View.VISIBLE);
            holder.goodsTagTv.setText(list.get(position).drugNoun);
            // nounColor "1" gives a green frame with teal text. Any other value, including null,
            // gives a red frame with red text.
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
        // The points part is appended only when jifen is non-empty. goodsPrice "30" with jifen
        // "50" shows "¥ 30+50" and the points word, while an empty jifen leaves just "¥ 30".
        holder.priceTv.setText("¥ " + list.get(position).goodsPrice);
        if (!TextUtils.isEmpty(list.get(position).jifen))
        holder.priceTv.append("+" + list.get(position).jifen + "积分");
        holder.storeNameTv.setText(list.get(position).storeName);
        ImageLoader2.loadWithPlaceholderAndError(holder.goodsImageIv, list.get(position).picPath, R.drawable.icon_default, R.drawable.icon_default);
        // The service charge is shown only when showService is exactly "1", and its text is used
        // as given.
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
            holder.marketPriceTv.setText("¥ " + list.get(position).marketPrice);
            // The text is measured with an UNSPECIFIED spec because its width must match the new
            // price text, even on a reused row. The strike line is then set 20 pixels wider, so a
            // 60-pixel price gets an 80-pixel line.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.marketPriceTv.measure(spec, spec);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.lineV.getLayoutParams();
            params.width = holder.marketPriceTv.getMeasuredWidth() + 20;
            holder.lineV.setLayoutParams(params);
        }
        holder.rankTv.setText(list.get(position).storeRank);
        if (!TextUtils.isEmpty(list.get(position).storeTag)) {
            holder.optimizingMerchantsTv.setVisibility(View.VISIBLE);
            holder.optimizingMerchantsTv.setText(list.get(position).storeTag);
            // When a merchant tag is shown, the store name's maximum width comes from
            // DensityUtil.getAvailableWidth with 210.0F.
            holder.storeNameTv.setMaxWidth(DensityUtil.getAvailableWidth(context, 210.0F));
        } else {
            holder.optimizingMerchantsTv.setVisibility(View.GONE);
        }
        // Read on every bind, so calling hideStoreInfo affects rows drawn after the call. Nothing
        // in this class sets the flag back to false.
        if(!isHideStoreInfo){
            holder.storeInfoV.setVisibility(View.VISIBLE);
        }else {
            holder.storeInfoV.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Hides store details for all rows drawn from now on, including reused ones. Rows already on
     * screen change only when they are drawn again.
     */
    public void hideStoreInfo(){
        isHideStoreInfo =true;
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
        @BindView(R.id.iv_goods_image)
        ImageView goodsImageIv;
        @BindView(R.id.rl_store)
        View storeInfoV;
        @BindView(R.id.v_line)
        View lineV;
        @BindView(R.id.rl_market_price)
        View marketPriceV;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }

}
