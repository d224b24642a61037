/*
 * Shows the multi-buy packages of a drug in a grid, each cell with quantity and unit price, and
 * marks the package whose isChecked is true. A null list counts as empty. The selected state and
 * colours are set on every bind, so a reused cell drops the highlight of the package it showed
 * before.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.store.entity.DrugDetailData;

import java.util.List;

/**
 * 疗程装：每格一个套餐（件数、单价），选中的一格高亮
 */
public class TreatmentCourseInfoAdapter extends BaseAdapter {
    private Context context;
    private List<DrugDetailData.BuyMore> list;

    public TreatmentCourseInfoAdapter(Context context, List<DrugDetailData.BuyMore> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives 0 cells, so getView is never called.
        return list == null ? 0 : list.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_treatment_course_info, null);
        }
        DrugDetailData.BuyMore buyMore = list.get(position);
        TextView numText = (TextView) convertView.findViewById(R.id.tv_goods_num);
        TextView priceText = (TextView) convertView.findViewById(R.id.tv_goods_price);
        // Appends the unit: a goodsNum of 3 shows as "3件".
        numText.setText(buyMore.goodsNum + "件");
        // Shows the price per piece: a goodsPrice of 29.9 gives "¥29.9/件".
        priceText.setText("¥" + buyMore.goodsPrice + "/件");
        // Set as well as the colours so that a background selector in the layout follows the
        // checked package.
        convertView.setSelected(buyMore.isChecked);
        // One colour is used for both texts, chosen from isChecked alone.
        int color = context.getResources().getColor(buyMore.isChecked ? R.color.greenishTeal : R.color.brownishGreyTwo);
        numText.setTextColor(color);
        priceText.setTextColor(color);
        return convertView;
    }
}
