/*
 * Builds shopping cart rows from a list of drugs. Each row shows a name, a price or an expired
 * marker, a quantity stepper bounded by stock, and up to two attached goods. getView inflates a
 * new row on every call and fills it from getItem(position). Quantity changes from the stepper are
 * forwarded with the row position to the ActionListener set through setAction. That listener must
 * therefore be set before the user can change a number. All state lives in the caller's list, and
 * this adapter only reads it.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.AddAndSubView;
import com.zalnelix.phone.android.yaodian.store.entity.AdditionalGoods;
import com.zalnelix.phone.android.yaodian.store.entity.DrugList;

import java.util.List;

/**
 * 购物车适配器
 */

public class ShoppingCartAdapter extends BaseAdapter {
    private Context context;
    private List<DrugList> drugList;

    /**
     * Receives quantity changes; assigned only through setAction and called without a null check.
     */
    private ActionListener action;

    public ShoppingCartAdapter(Context context, List<DrugList> drugList) {
        this.context = context;
        this.drugList = drugList;
    }

    @Override
    public int getCount() {
        return drugList.size();
    }

    @Override
    public DrugList getItem(int i) {
        return drugList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Every call inflates a new row and holder rather than reusing convertView.
        CartItemHolder holder = new CartItemHolder();

        convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.shopping_cart_item, null);

        holder.addSubView = (AddAndSubView) convertView.findViewById(R.id.aas);
        holder.nameText = (TextView) convertView.findViewById(R.id.tv_drugName);
        holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);

        holder.additionalView = convertView.findViewById(R.id.view_zengzu);
        holder.firstGoodsView = convertView.findViewById(R.id.view_drug1);
        holder.firstGoodsName = (TextView) convertView.findViewById(R.id.tv_drugNamePack1);
        holder.firstGoodsStatus = (TextView) convertView.findViewById(R.id.tv_status1);
        holder.secondGoodsView = convertView.findViewById(R.id.view_drug2);
        holder.secondGoodsName = (TextView) convertView.findViewById(R.id.tv_drugNamePack2);
        holder.secondGoodsStatus = (TextView) convertView.findViewById(R.id.tv_status2);
        holder.divider = convertView.findViewById(R.id.view_line);

        convertView.setTag(holder);
        DrugList drug = getItem(position);

        // The divider is hidden on the last row only. For example, with 3 drugs the row at
        // position 2 has no line beneath it.
        if (position == drugList.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.addSubView.setEditTextEditable(false);
        // drugNum and storage arrive as strings. If drugNum does not parse, the exception skips
        // both setNum and setRange. If only storage fails, the number is shown but the range stays
        // unset. Either failure is printed and the row is still built.
        try {
            holder.addSubView.setNum(Integer.parseInt(drug.drugNum));
            LogUtils.w("adapter===" + position + "num" + drug.drugNum);
            // The stepper is bounded from 0 up to the parsed stock, e.g. storage "12" allows 0 to
            // 12.
            holder.addSubView.setRange(0, Integer.parseInt(drug.storage));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The captured position tells the listener which cart entry changed. The new value is
        // passed on as the stepper's string.
        holder.addSubView.setNumChangeListener(new AddAndSubView.NumChangeListener() {
            @Override
            public void onNumChanged(String num) {
                action.onNumberChanged(position, num);
            }
        });


        // Only the exact string "1" counts as valid. Any other value, including null, greys the
        // name and replaces the price with the expired label.
        if ("1".equals(drug.valid)) {
            holder.addSubView.setEnabled(true);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.greyishBrown));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.watermelon));
            holder.priceText.setText("¥" + drug.goodsPriceFinal);
        } else {
            holder.addSubView.setEnabled(true);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.warmGreyFive));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.warmGreyFive));
            holder.priceText.setText("已失效");
        }

        holder.nameText.setText(drug.cnName + " " + drug.form);

        // Only the first promotion's type is read; with no promotions the type stays empty, so the
        // "+" prefix below is never added.
        String promotionType = "";
        if (drug.promotions != null && drug.promotions.size() > 0) {
            promotionType = drug.promotions.get(0).promotionType;
        }

        // Reset to hidden before the check, so a row with no attached goods shows nothing for
        // them.
        holder.additionalView.setVisibility(View.GONE);
        if (drug.additionalGoods != null && drug.additionalGoods.size() > 0) {
            holder.additionalView.setVisibility(View.VISIBLE);
            holder.firstGoodsView.setVisibility(View.GONE);
            holder.secondGoodsView.setVisibility(View.GONE);

            // At most two attached goods are displayed. A list of 3 shows entries 0 and 1, and the
            // third is not shown. The second slot appears only when the size exceeds 1.
            if (drug.additionalGoods.size() > 0) {
                holder.firstGoodsView.setVisibility(View.VISIBLE);
                AdditionalGoods g1 = drug.additionalGoods.get(0);
                if ("1".equals(g1.valid)) {
                    holder.firstGoodsName.setTextColor(context.getResources().getColor(R.color.greyishBrown));
                    holder.firstGoodsStatus.setTextColor(context.getResources().getColor(R.color.greyishBrown));
                    holder.firstGoodsStatus.setText("");
                } else {
                    holder.firstGoodsName.setTextColor(context.getResources().getColor(R.color.warmGreyFive));
                    holder.firstGoodsStatus.setTextColor(context.getResources().getColor(R.color.warmGreyFive));
                    holder.firstGoodsStatus.setText("已失效");
                }
                // A promotion type of "500" prefixes the attached item's name with "+"; other
                // types show the name as is.
                if ("500".equals(promotionType)) {
                    holder.firstGoodsName.setText("+" + g1.cnName + " " + g1.form);
                } else {
                    holder.firstGoodsName.setText(g1.cnName + " " + g1.form);
                }
            }

            if (drug.additionalGoods.size() > 1) {
                holder.secondGoodsView.setVisibility(View.VISIBLE);
                AdditionalGoods g2 = drug.additionalGoods.get(1);
                if ("1".equals(g2.valid)) {
                    holder.secondGoodsName.setTextColor(context.getResources().getColor(R.color.greyishBrown));
                    holder.secondGoodsStatus.setTextColor(context.getResources().getColor(R.color.greyishBrown));
                    holder.secondGoodsStatus.setText("");
                } else {
                    holder.secondGoodsName.setTextColor(context.getResources().getColor(R.color.warmGreyFive));
                    holder.secondGoodsStatus.setTextColor(context.getResources().getColor(R.color.warmGreyFive));
                    holder.secondGoodsStatus.setText("已失效");
                }
                if ("500".equals(promotionType)) {
                    holder.secondGoodsName.setText("+" + g2.cnName + " " + g2.form);
                } else {
                    holder.secondGoodsName.setText(g2.cnName + " " + g2.form);
                }
            }
        }
        return convertView;
    }

    /**
     * Must be called before any row's stepper can fire, because onNumChanged dereferences this
     * field directly.
     */
    public void setAction(ActionListener action) {
        this.action = action;
    }

    class CartItemHolder {
        TextView nameText;
        TextView priceText;
        AddAndSubView addSubView;
        View additionalView;
        View firstGoodsView;
        View secondGoodsView;
        TextView firstGoodsName;
        TextView secondGoodsName;
        TextView firstGoodsStatus;
        TextView secondGoodsStatus;
        View divider;
    }

    /**
     * Callback for quantity edits: position is the row index in the list, and num is the stepper's
     * new value as text.
     */
    public interface ActionListener {
        void onNumberChanged(int position, String num);
    }

}
