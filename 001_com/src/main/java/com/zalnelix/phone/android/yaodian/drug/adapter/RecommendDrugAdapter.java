/*
 * Renders recommended drug rows for the drug detail page. getView inflates and looks up a fresh
 * row on every call. It fills the name with an optional colored label, the image, the final price,
 * up to two gift or combo goods lines, a promotion badge with a per-order limit, the indication,
 * tag chips, the service fee, and a market price with a line view sized to that text. Clicking a
 * row opens drug detail through ActivityLauncher with the row's drugId, plus the storeId and
 * recommendChemist given to the constructor, so those two values travel on to the next page.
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

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;
import com.zalnelix.phone.android.yaodian.store.entity.DrugDetailData;
import com.zalnelix.phone.android.yaodian.store.entity.DrugList;

import java.util.ArrayList;
import java.util.List;

/**
 * 只在药品详情显示组合药品的适配器
 * 
 */
public class RecommendDrugAdapter extends BaseAdapter {

    private Context context;

    private ActionCallback action;

    private List<DrugList> list;

    // 点击商品进入药品详情,店铺ID随着传递
    private String storeId;

    // 装有推荐专家的信息
    private DrugDetailData.RecommendChemist recommendChemist;

    /**
     * storeId and recommendChemist stay fixed for the adapter's lifetime and are handed unchanged
     * to every row's click target.
     */
    public RecommendDrugAdapter(Context context, List<DrugList> list, String storeId, DrugDetailData.RecommendChemist recommendChemist) {
        super();
        this.context = context;
        this.list = list;
        this.storeId = storeId;
        this.recommendChemist = recommendChemist;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        // convertView is ignored and no holder goes into the tag, so each row starts from the
        // layout's own defaults and only the fields set below change.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_goods, null);
        GoodsViewHolder vHolder = new GoodsViewHolder();

        vHolder.goodsNameText = (TextView) convertView.findViewById(R.id.tv_goods_name);
        vHolder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
        vHolder.serviceChargeText = (TextView) convertView.findViewById(R.id.tv_service_charge);
        vHolder.limitNumText = (TextView) convertView.findViewById(R.id.tv_limitNum);
        vHolder.drugNamePack2Text = (TextView) convertView.findViewById(R.id.tv_drugNamePack2);
        vHolder.indicationText = (TextView) convertView.findViewById(R.id.tv_indication);
        vHolder.marketPriceText = (TextView) convertView.findViewById(R.id.tv_market_price);
        vHolder.drugNamePack1Text = (TextView) convertView.findViewById(R.id.tv_drugNamePack1);
        vHolder.goodsTagText = (TextView) convertView.findViewById(R.id.tv_goods_tag);

        vHolder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_goods_image);
        vHolder.promotionImage = (ImageView) convertView.findViewById(R.id.img_promotion);

        vHolder.drug2Layout = convertView.findViewById(R.id.view_drug2);
        vHolder.giftComboLayout = convertView.findViewById(R.id.view_zengzu);

        vHolder.marketPriceLayout = (RelativeLayout) convertView.findViewById(R.id.rl_market_price);
        vHolder.marketPriceLine = convertView.findViewById(R.id.v_line);
        vHolder.drug1Layout = convertView.findViewById(R.id.view_drug1);

        vHolder.goodsTagLayout = convertView.findViewById(R.id.ll_goods_tag);
        vHolder.goodsTagFlow = (FlowLayout) convertView.findViewById(R.id.fl_goods_tag);

        // Captured as final for the click listener, which runs later and must open the item bound
        // at this position.
        final DrugList drugItem = getItem(i);

        // With a non-empty drugNoun, the name goes through StringUtils.setIndentedText with 48 and
        // the label is shown. When nounColor is "1" the label uses the green drawable and color;
        // any other value, null included, uses the red ones.
        if (!TextUtils.isEmpty(list.get(i).drugNoun)) {
            StringUtils.setIndentedText(context, vHolder.goodsNameText, list.get(i).drugName, 48);
            vHolder.goodsTagText.setVisibility(View.VISIBLE);
            vHolder.goodsTagText.setText(list.get(i).drugNoun);
            vHolder.goodsTagText.setBackgroundResource("1".equals(list.get(i).nounColor) ? R.drawable.shape_circlecorner_green_white
                    : R.drawable.shape_circlecorner_red_white);
            vHolder.goodsTagText.setTextColor(context.getResources().getColor("1".equals(list.get(i).nounColor) ? R.color.greenishTeal : R.color.redTwo));
        } else {
            vHolder.goodsTagText.setVisibility(View.GONE);
            vHolder.goodsNameText.setText(list.get(i).drugName);
        }
        // Image and price are set only when present; an empty value leaves the freshly inflated
        // view with the layout's default content.
        if (!TextUtils.isEmpty(getItem(i).picPath)) {
            ImageLoader2.loadWithPlaceholderAndError(vHolder.goodsImage, list.get(i).picPath, R.drawable.icon_default, R.drawable.icon_default);
        }

        if (!TextUtils.isEmpty(getItem(i).goodsPriceFinal)) {
            vHolder.priceText.setText("¥ " + getItem(i).goodsPriceFinal);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.openDrugDetailWithChemist(context, "", drugItem.drugId, storeId, recommendChemist);
            }
        });

        // The gift/combo block and the promotion badge start hidden and are shown below only when
        // the item's data calls for them.
        vHolder.giftComboLayout.setVisibility(View.GONE);
        vHolder.promotionImage.setVisibility(View.GONE);
        // With extra goods, both line slots are hidden, then revealed one per entry: one entry
        // shows only the first line, two or more show both, and entries past the second are not
        // displayed. Each line is prefixed 赠 when the first promotion's type is "400" and 组 for
        // any other type.
        if (drugItem.additionalGoods != null && drugItem.additionalGoods.size() > 0) {
            vHolder.giftComboLayout.setVisibility(View.VISIBLE);
            vHolder.drug1Layout.setVisibility(View.GONE);
            vHolder.drug2Layout.setVisibility(View.GONE);

            if (drugItem.additionalGoods.size() > 0) {
                if ("400"
                        .equals(drugItem.promotions.get(0).promotionType)) {
                    vHolder.drugNamePack1Text.setText(
                            "赠 " + drugItem.additionalGoods.get(0).cnName + " " + drugItem.additionalGoods.get(0).form);
                } else {
                    vHolder.drugNamePack1Text.setText(
                            "组 " + drugItem.additionalGoods.get(0).cnName + " " + drugItem.additionalGoods.get(0).form);
                }

                vHolder.drug1Layout.setVisibility(View.VISIBLE);
            }

            if (drugItem.additionalGoods.size() > 1) {
                if ("400"
                        .equals(drugItem.promotions.get(0).promotionType)) {
                    vHolder.drugNamePack2Text.setText(
                            "赠 " + drugItem.additionalGoods.get(1).cnName + " " + drugItem.additionalGoods.get(1).form);
                } else {
                    vHolder.drugNamePack2Text.setText(
                            "组 " + drugItem.additionalGoods.get(1).cnName + " " + drugItem.additionalGoods.get(1).form);
                }
                vHolder.drug2Layout.setVisibility(View.VISIBLE);
            }
        }

        /* 限购数量展示 */
        vHolder.limitNumText.setVisibility(View.GONE);
        // The indication line is shown only when the text is non-empty; otherwise the view is
        // removed from layout with GONE.
        if (TextUtils.isEmpty(drugItem.indication)) {
            vHolder.indicationText.setVisibility(View.GONE);
        } else {
            vHolder.indicationText.setVisibility(View.VISIBLE);
            vHolder.indicationText.setText(drugItem.indication);

        }
        // Only the first promotion drives the limit text and the badge. A per-order limit of "0"
        // or "" keeps the limit text hidden; any other value such as "2" shows 每单限2份.
        if (drugItem.promotions != null && drugItem.promotions.size() > 0) {
            if ("0".equals(drugItem.promotions.get(0).promotionLimitPerOrder)
                    || "".equals(drugItem.promotions.get(0).promotionLimitPerOrder)) {
                vHolder.limitNumText.setVisibility(View.GONE);
            } else {
                vHolder.limitNumText.setVisibility(View.VISIBLE);
                vHolder.limitNumText.setText("每单限" + drugItem.promotions.get(0).promotionLimitPerOrder + "份");
            }
            DrugList.Promotions promotions = drugItem.promotions.get(0);

            vHolder.promotionImage.setVisibility(View.VISIBLE);
            // The badge is made visible before this switch, so a type outside the five cases keeps
            // it visible with whatever image the layout supplies.
            switch (promotions.promotionType) {
                // 秒
                case "100":
                    vHolder.promotionImage.setImageResource(R.drawable.icon_miao);
                    break;
                // 降
                case "200":
                    vHolder.promotionImage.setImageResource(R.drawable.icon_jiang);
                    break;
                // 折
                case "300":
                    vHolder.promotionImage.setImageResource(R.drawable.icon_zhe);
                    break;
                // 赠
                case "400":
                    vHolder.promotionImage.setImageResource(R.drawable.icon_zeng);
                    break;
                // 组
                case "500":
                    vHolder.promotionImage.setImageResource(R.drawable.icon_zu);
                    break;
                default:
                    break;
            }
        }

        // 标签的设置
        List<String> tagList = new ArrayList<String>();
        // Chips are goodsTagList followed by recommendNum when non-empty: two tags plus a
        // recommendNum give three chips. addAll needs goodsTagList to be non-null.
        tagList.addAll(list.get(i).goodsTagList);
        if (!TextUtils.isEmpty(list.get(i).recommendNum)) {
            tagList.add(list.get(i).recommendNum);
        }
        if (tagList.size() > 0) {
            vHolder.goodsTagLayout.setVisibility(View.VISIBLE);
            // Clears the flow, then adds one chip per tag. Inflating with the flow as parent but
            // attachToRoot false gives each chip the flow's layout params without attaching it
            // before addView.
            vHolder.goodsTagFlow.removeAllViews();
            TextView tv;
            for (String tagText : tagList) {
                tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_goods_tag, vHolder.goodsTagFlow, false);
                tv.setText(tagText);
                vHolder.goodsTagFlow.addView(tv);
            }
        } else {
            vHolder.goodsTagLayout.setVisibility(View.GONE);
        }

        // 显示服务费用
        if ("1".equals(drugItem.showService)) {
            // Reached only when showService is exactly "1"; servicePrice is shown as given, with
            // no formatting here.
            vHolder.serviceChargeText.setVisibility(View.VISIBLE);
            vHolder.serviceChargeText.setText(drugItem.servicePrice);
        } else {
            vHolder.serviceChargeText.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(list.get(i).marketPrice)) {
            vHolder.marketPriceLayout.setVisibility(View.GONE);
        } else {
            vHolder.marketPriceLayout.setVisibility(View.VISIBLE);
            vHolder.marketPriceText.setText("¥ " + list.get(i).marketPrice);

            // The new row is not laid out yet, so the price text is measured with an unspecified
            // spec to get its natural width. The line view is then sized to that width plus 20
            // pixels: text measuring 100 pixels gives a 120-pixel line.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            vHolder.marketPriceText.measure(w, w);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vHolder.marketPriceLine.getLayoutParams();
            params.width = vHolder.marketPriceText.getMeasuredWidth() + 20;
            vHolder.marketPriceLine.setLayoutParams(params);
        }

        return convertView;

    }

    /**
     * Stores the callback; ActionCallback declares no methods, so the stored value exposes nothing
     * to call.
     */
    public void setAction(ActionCallback action) {
        this.action = action;
    }

    public interface ActionCallback {

    }

    /**
     * Covariant override returning DrugList, which lets getView read item fields from getItem
     * without a cast.
     */
    @Override
    public DrugList getItem(int position) {
        return list.get(position);
    }

    /**
     * Holds the lookups for one freshly inflated row; a new holder is made on each getView call.
     */
    class GoodsViewHolder {

        TextView drugNamePack1Text;

        TextView drugNamePack2Text;

        TextView indicationText;

        TextView serviceChargeText;

        TextView goodsNameText;

        TextView priceText;

        TextView limitNumText;

        TextView marketPriceText;

        TextView goodsTagText;

        FlowLayout goodsTagFlow;

        View goodsTagLayout;

        View giftComboLayout;

        View drug1Layout;

        View drug2Layout;

        View marketPriceLine;

        View marketPriceLayout;

        ImageView goodsImage;

        ImageView promotionImage;
    }
}
