/*
 * Adapts a list of drug entries into order rows: name with form, quantity, final price, an
 * original price struck through and shown only when it differs, a promotion badge chosen from the
 * first promotion's type, and up to two additional goods. Each row keeps its views in a holder
 * stored as its tag. Because rows are recycled, the badge and the additional goods area are hidden
 * first and shown again only when the current entry calls for them. setWeight resizes the two
 * additional goods slots depending on whether the promotion is type "400".
 */
package com.zalnelix.phone.android.yaodian.order.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.store.entity.AdditionalGoods;
import com.zalnelix.phone.android.yaodian.store.entity.DrugList;

import java.util.List;

public class OrderDrugAdapter extends BaseAdapter {

    private Context context;
    private List<DrugList> drugList;

    public OrderDrugAdapter(Context context, List<DrugList> drugList) {
        this.context = context;
        this.drugList = drugList;
    }

    @Override
    public int getCount() {
        return drugList.size();
    }

    @Override
    public DrugList getItem(int position) {
        return drugList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderDrugViewHolder viewHolder;
        // A new row is inflated and looked up once; a recycled one reuses the holder from its tag.
        if (convertView == null) {
            viewHolder = new OrderDrugViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_drug, null);

            viewHolder.drugNameView = (TextView) convertView.findViewById(R.id.tv_drugName);
            viewHolder.drugNumView = (TextView) convertView.findViewById(R.id.tv_drugNum);
            viewHolder.finalPriceView = (TextView) convertView.findViewById(R.id.tv_drugPrice);
            viewHolder.promotionImageView = (ImageView) convertView.findViewById(R.id.img_promotion);

            viewHolder.giftContainerView = convertView.findViewById(R.id.view_zengzu);
            viewHolder.additionalDrug1View = convertView.findViewById(R.id.view_drug1);
            viewHolder.additionalDrug2View = convertView.findViewById(R.id.view_drug2);
            viewHolder.additionalDrugName1View = (TextView) convertView.findViewById(R.id.tv_drugname1);
            viewHolder.additionalDrugName2View = (TextView) convertView.findViewById(R.id.tv_drugname2);
            viewHolder.additionalDrugNum1View = (TextView) convertView.findViewById(R.id.tv_drugNum1);
            viewHolder.additionalDrugNum2View = (TextView) convertView.findViewById(R.id.tv_drugNum2);
            viewHolder.originalPriceView = (TextView) convertView.findViewById(R.id.tv_drugOriginalPrice);
            viewHolder.addDrug1View = convertView.findViewById(R.id.view_addDrug1);
            viewHolder.addDrug2View = convertView.findViewById(R.id.view_addDrug2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderDrugViewHolder) convertView.getTag();
        }
        DrugList drugList = this.drugList.get(position);
        viewHolder.drugNameView.setText(drugList.cnName + " " + drugList.form);
        viewHolder.drugNumView.setText(drugList.drugNum);
        // The prices are compared as strings. For example, "20" against "15" shows "¥20" struck
        // through next to "¥15", while "20" against "20.00" also counts as different.
        if (drugList.goodsPrice.equals(drugList.goodsPriceFinal)) {
            viewHolder.originalPriceView.setVisibility(View.GONE);
        }else {
            viewHolder.originalPriceView.setVisibility(View.VISIBLE);
        }
        viewHolder.originalPriceView.setText("¥" + drugList.goodsPrice);
        // The strike-through is set even when the view is hidden, so a recycled row keeps the
        // style when it is shown again.
        viewHolder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.finalPriceView.setText("¥" + drugList.goodsPriceFinal);
        // Hidden first so a recycled row from a promoted drug does not keep its badge.
        viewHolder.promotionImageView.setVisibility(View.GONE);
        //促销
        if (drugList.promotions != null && drugList.promotions.size() > 0){
            viewHolder.promotionImageView.setVisibility(View.VISIBLE);
            // Only the first promotion picks the badge. A type other than "100" to "500" makes the
            // badge visible without setting its image here.
            String promotionsKind = drugList.promotions.get(0).promotionType;
            switch (promotionsKind) {
                case "100":
                    viewHolder.promotionImageView.setImageResource(R.drawable.icon_miao);
                    // Only type "100" also turns the final price red.
                    viewHolder.finalPriceView.setTextColor(context.getResources().getColor(R.color.redPrice));
                    break;
                case "200":
                    viewHolder.promotionImageView.setImageResource(R.drawable.icon_jiang);
                    break;
                case "300":
                    viewHolder.promotionImageView.setImageResource(R.drawable.icon_zhe);
                    break;
                case "400":
                    viewHolder.promotionImageView.setImageResource(R.drawable.icon_zeng);
                    break;
                case "500":
                    viewHolder.promotionImageView.setImageResource(R.drawable.icon_zu);
                    break;
            }
        }

        // The additional goods area is hidden by default and shown only when additionalGoods has
        // at least one item.
        viewHolder.giftContainerView.setVisibility(View.GONE);
        if (drugList.additionalGoods != null && drugList.additionalGoods.size() > 0) {
            viewHolder.giftContainerView.setVisibility(View.VISIBLE);
            if (drugList.additionalGoods.size() > 0) {
                viewHolder.additionalDrug1View.setVisibility(View.VISIBLE);
                // For type "400", the item is listed with its own quantity and its slot gets
                // weight 1. Otherwise it shows as "+name form" with a blank quantity and weight 0.
                if (drugList.promotions != null && drugList.promotions.size() > 0 && "400".equals(drugList.promotions.get(0).promotionType)){
                    setWeight(1,viewHolder.addDrug1View);
                    viewHolder.additionalDrugName1View.setText(drugList.additionalGoods.get(0).cnName+" "+ drugList.additionalGoods.get(0).form);
                    viewHolder.additionalDrugNum1View.setText(drugList.additionalGoods.get(0).drugNum);
                }else {
                    // This overrides the badge chosen by the switch; for example, a "300"
                    // promotion that has additional goods ends up showing icon_zu.
                    viewHolder.promotionImageView.setVisibility(View.VISIBLE);
                    viewHolder.promotionImageView.setImageResource(R.drawable.icon_zu);
                    setWeight(0,viewHolder.addDrug1View);
                    viewHolder.additionalDrugNum1View.setText("");
                    viewHolder.additionalDrugName1View.setText("+"+drugList.additionalGoods.get(0).cnName+" "+ drugList.additionalGoods.get(0).form);

                }

            } else {
                viewHolder.additionalDrug1View.setVisibility(View.GONE);
            }
            // The second slot appears only with at least two items; items past the second are not
            // shown.
            if (drugList.additionalGoods.size() > 1) {
                viewHolder.additionalDrug2View.setVisibility(View.VISIBLE);
                // Same rule as the first slot, but this branch leaves the badge untouched.
                if (drugList.promotions != null && drugList.promotions.size() > 0 && "400".equals(drugList.promotions.get(0).promotionType)) {//赠品活动
                    setWeight(1,viewHolder.addDrug2View);
                    viewHolder.additionalDrugNum2View.setText(drugList.additionalGoods.get(1).drugNum);
                    viewHolder.additionalDrugName2View.setText(drugList.additionalGoods.get(1).cnName+" "+drugList.additionalGoods.get(1).form);
                }else {
                    setWeight(0,viewHolder.addDrug2View);
                    viewHolder.additionalDrugNum2View.setText("");
                    viewHolder.additionalDrugName2View.setText("+" + drugList.additionalGoods.get(1).cnName+" "+drugList.additionalGoods.get(1).form);
                }
            } else {
                viewHolder.additionalDrug2View.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    /**
     * Replaces the view's layout params with new LinearLayout params, MATCH_PARENT in both
     * directions with the given weight, so any margins set earlier are dropped.
     */
    public void setWeight(float weight , View view){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,weight);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Caches the row's child views; addDrug1View and addDrug2View are the views whose weights
     * setWeight changes.
     */
    class OrderDrugViewHolder {
        TextView drugNameView;
        TextView drugNumView;
        TextView originalPriceView;
        TextView finalPriceView;
        ImageView promotionImageView;

        View giftContainerView;
        View additionalDrug1View;
        View additionalDrug2View;
        TextView additionalDrugName1View;
        TextView additionalDrugName2View;
        TextView additionalDrugNum1View;
        TextView additionalDrugNum2View;
        View addDrug1View;
        View addDrug2View;

    }

}
