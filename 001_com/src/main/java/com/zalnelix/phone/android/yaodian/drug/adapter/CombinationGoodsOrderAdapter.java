/*
 * Shows the goods of a placed combination order read-only, reusing the item_combination_goods row
 * layout. For each OrderGoods it fills name with spec, price, quantity and picture. For
 * prescription items (OTC "0"), it draws every recorded disease as a checked box and prints the
 * stored used and reaction answers as text, hiding the radio groups. Nothing is kept between binds
 * and nothing outside the adapter is told of changes.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.order.entity.OrderListInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;

import java.util.List;

public class CombinationGoodsOrderAdapter extends BaseAdapter {
    private List<OrderListInfo.OrderGoods> list;
    private Context context;

    public CombinationGoodsOrderAdapter(Context context, List<OrderListInfo.OrderGoods> list) {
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflated only when no row is offered for reuse; a reused row gets its holder from the
        // tag and must have its fields set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_combination_goods, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // specInfo is appended to goodsName with no separator, so both show as one run of text.
        holder.tvGoodsName.setText(list.get(position).goodsName + list.get(position).specInfo);
        holder.tvGoodsPrice.setText("¥ " + list.get(position).goodsPrice);
        holder.tvGoodsNum.setText("x " + list.get(position).goodsNum);
        ImageLoader2.loadWithPlaceholderAndError(holder.ivGoodsImage, list.get(position).goodsImage, R
                .drawable.icon_default, R.drawable.icon_default);

        // Any OTC value other than "0", null included, hides the whole disease block.
        if ("0".equals(list.get(position).OTC)) {//处方药显示
            holder.llCartDisease.setVisibility(View.VISIBLE);

            if (list.get(position).disease != null && list.get(position).disease.size() > 0) {//所患疾病
                holder.llDiseaseList.setVisibility(View.VISIBLE);

                LayoutInflater infalter = LayoutInflater.from(context);
                // A reused row drops the earlier item's boxes before the new ones are added.
                holder.flowDiseaseList.removeAllViews();
                for (final String disease : list.get(position).disease) {
                    @SuppressLint("InflateParams") final CheckBox checkBox = (CheckBox) infalter.inflate(R.layout
                            .cb_disease, holder.flowDiseaseList, false);
                    checkBox.setText(disease);
                    // Every stored disease starts checked with white text. The listener is
                    // attached afterwards, so this initial state triggers nothing.
                    checkBox.setChecked(true);
                    checkBox.setTextColor(context.getResources().getColor(R.color.white));
                    // Toggling changes only the text colour and stores nothing, so the next bind
                    // shows the box checked again.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                checkBox.setTextColor(context.getResources().getColor(R.color.white));
                            } else {
                                checkBox.setTextColor(context.getResources().getColor(R.color.blackFive));
                            }
                        }
                    });
                    holder.flowDiseaseList.addView(checkBox);
                }
            } else {
                holder.llDiseaseList.setVisibility(View.GONE);
            }

            // The radio groups are hidden and the answers shown as text instead: "1" reads as yes
            // and any other value as no. equals is called on isUsed and isReaction, so both must
            // be non-null.
            holder.rgReact.setVisibility(View.GONE);
            holder.rgUsed.setVisibility(View.GONE);

            holder.tvIsUsed.setText(list.get(position).isUsed.equals("1") ? "是" : "否");
            holder.tvIsReact.setText(list.get(position).isReaction.equals("1") ? "是" : "否");
        } else {//非处方药不显示
            holder.llCartDisease.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_goods_image) ImageView ivGoodsImage;
        @BindView(R.id.tv_goods_name) TextView tvGoodsName;
        @BindView(R.id.tv_goods_price) TextView tvGoodsPrice;
        @BindView(R.id.tv_goods_num) TextView tvGoodsNum;
        @BindView(R.id.tv_goods_invalid) TextView tvGoodsInvalid;
        @BindView(R.id.rl_price) View vPrice;
        @BindView(R.id.ll_cart_disease) View llCartDisease;
        @BindView(R.id.ll_disease_list) View llDiseaseList;
        @BindView(R.id.tv_is_react) TextView tvIsReact;
        @BindView(R.id.tv_is_used) TextView tvIsUsed;
        @BindView(R.id.rg_react) RadioGroup rgReact;
        @BindView(R.id.rg_uesd) RadioGroup rgUsed;
        @BindView(R.id.flow_disease_list) FlowLayout flowDiseaseList;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
