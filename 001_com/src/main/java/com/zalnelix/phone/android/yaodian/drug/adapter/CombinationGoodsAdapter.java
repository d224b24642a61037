/*
 * Shows the goods of one combination purchase in a shopping cart, one row per CartDrug with name,
 * price, quantity, picture and shelf state. Prescription items (OTC "0") also get a checkbox for
 * each listed disease, and every row has used and react radio groups. Each row's checked diseases
 * and radio choices are kept by position in three sparse maps, so a reused row redraws them. Every
 * change is reported to the GoodsActionListener along with the parentPosition given to setAction,
 * which must run first because the listener is called without a null check.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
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
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;
import com.zalnelix.phone.android.yaodian.store.entity.ShoppingCart;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Description:(组合购商品适配器).
 */

public class CombinationGoodsAdapter extends BaseAdapter {
    private List<ShoppingCart.CartDrug> list;
    private Context context;
    private GoodsActionListener action;
    /**
     * Passed back unchanged in every listener call so the receiver knows which combination this
     * adapter shows.
     */
    private int parentPosition;
    /**
     * Keyed by row position, this holds the set of disease names checked in that row.
     */
    private final SparseArray<Set<String>> checkedDiseases = new SparseArray<>();
    /**
     * usedIds and reactIds map a row position to the checked radio button id; a row with no entry
     * falls back to a default when it is bound.
     */
    private final SparseIntArray usedIds = new SparseIntArray();
    private final SparseIntArray reactIds = new SparseIntArray();

    /**
     * Returns the row's set, creating and storing an empty one on first access so callers can add
     * without a null check. For example, the first call for position 2 stores a new empty set
     * under key 2.
     */
    private Set<String> diseasesAt(int position) {
        Set<String> set = checkedDiseases.get(position);
        if (set == null) {
            set = new HashSet<>();
            checkedDiseases.put(position, set);
        }
        return set;
    }

    public CombinationGoodsAdapter(Context context, List<ShoppingCart.CartDrug> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The row is inflated once and its holder kept as the tag. A reused row still shows an
        // earlier item, so every field below must be set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_combination_goods, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvGoodsName.setText(list.get(position).drugName);
        // goodsPrice and goodsNum are concatenated as they are; for example, goodsNum 3 shows "x
        // 3".
        holder.tvGoodsPrice.setText("¥ " + list.get(position).goodsPrice);
        holder.tvGoodsNum.setText("x " + list.get(position).goodsNum);
        ImageLoader2.loadWithPlaceholderAndError(holder.ivGoodsImage, list.get(position).picPath, R
                .drawable.icon_default, R.drawable.icon_default);
        // isEnable "1" shows the price block. "0" shows the invalid label with one text, and any
        // other value, null included, shows the other text. Comparing from the literal side keeps
        // a null isEnable from throwing.
        if (("1").equals(list.get(position).isEnable)) {//商品在架
            holder.vPrice.setVisibility(View.VISIBLE);
            holder.tvGoodsInvalid.setVisibility(View.GONE);
        } else {//商品已下架或已卖光
            holder.vPrice.setVisibility(View.GONE);
            holder.tvGoodsInvalid.setVisibility(View.VISIBLE);
            if (("0").equals(list.get(position).isEnable)) {
                holder.tvGoodsInvalid.setText("商品已下架");
            } else {
                holder.tvGoodsInvalid.setText("商品已卖光");
            }
        }

        // Only OTC "0" shows the disease block; any other value, null included, hides it.
        if ("0".equals(list.get(position).OTC)) {//处方药显示
            holder.llCartDisease.setVisibility(View.VISIBLE);

            if (list.get(position).diseaseList != null && list.get(position).diseaseList.size() > 0) {//所患疾病
                holder.llDiseaseList.setVisibility(View.VISIBLE);

                LayoutInflater infalter = LayoutInflater.from(context);
                // Old checkboxes are removed first; otherwise a reused row would keep the previous
                // item's boxes and add the new ones after them.
                holder.flowDiseaseList.removeAllViews();
                for (final String disease : list.get(position).diseaseList) {
                    @SuppressLint("InflateParams") final CheckBox checkBox = (CheckBox) infalter.inflate(R.layout
                            .cb_disease, holder.flowDiseaseList, false);
                    checkBox.setText(disease);
                    // A disease checked earlier in this row is restored as checked with white
                    // text. The listener is attached only after this, so the restore reports
                    // nothing.
                    if (diseasesAt(position).contains(disease)) {
                        checkBox.setChecked(true);
                        checkBox.setTextColor(context.getResources().getColor(R.color.white));
                    }
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Checking adds the name to the row's set and reports true; unchecking
                            // removes it and reports false. The set holds each name once, so a
                            // disease listed twice shares one entry.
                            if (isChecked) {
                                checkBox.setTextColor(context.getResources().getColor(R.color.white));
                                diseasesAt(position).add(disease);
                                action.onDiseaseChecked(parentPosition, position, disease, true);
                            } else {
                                checkBox.setTextColor(context.getResources().getColor(R.color.blackFive));
                                diseasesAt(position).remove(disease);
                                action.onDiseaseChecked(parentPosition, position, disease, false);
                            }
                        }
                    });
                    holder.flowDiseaseList.addView(checkBox);
                }
            } else {
                holder.llDiseaseList.setVisibility(View.GONE);
            }

            // The two text answers are hidden for prescription items, because the radio groups
            // take the answers instead.
            holder.tvIsUsed.setVisibility(View.GONE);
            holder.tvIsReact.setVisibility(View.GONE);
        } else {//非处方药不显示
            holder.llCartDisease.setVisibility(View.GONE);
        }

        // Each change stores the new button id under the row position and reports a boolean. react
        // is true only for rb_react_yes, and used is true only for rb_used_yes.
        holder.rgReact.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                reactIds.put(position, checkedId);
                action.onReactChanged(parentPosition, position, checkedId == R.id.rb_react_yes);
            }
        });

        holder.rgUsed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                usedIds.put(position, checkedId);
                action.onUsedChanged(parentPosition, position, checkedId == R.id.rb_used_yes);
            }
        });

        // The listeners are attached before these defaults are set. Each row starts at used yes
        // and react no unless a choice was recorded for it, and the action hears of that whenever
        // the checked button actually changes.
        holder.rgUsed.check(usedIds.get(position, R.id.rb_used_yes));
        holder.rgReact.check(reactIds.get(position, R.id.rb_react_no));

        return convertView;
    }

    /**
     * Listeners read both fields when an event fires, so a later call also changes where rows
     * bound earlier report.
     */
    public void setAction(int parentPosition, GoodsActionListener action) {
        this.action = action;
        this.parentPosition = parentPosition;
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

    /**
     * position is the row within this adapter, and parentPosition is the value given to setAction.
     */
    public interface GoodsActionListener {
        void onReactChanged(int parentPosition, int position, boolean react);

        void onUsedChanged(int parentPosition, int position, boolean used);

        void onDiseaseChecked(int parentPosition, int position, String disease, boolean checked);
    }
}
