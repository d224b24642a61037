/*
 * Lists the allowances earned for drug photos, one row per DrugAllowanceItem. It reuses the
 * item_takepic_record row layout, hides that layout's picture and puts the money in the status
 * column. Rows are inflated once and their children are looked up on each bind.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.DrugAllowanceItem;

import java.util.List;

/**
 * The allowances earned for drug photos: drug, date and amount.
 */
public class ProfitsListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, used by reference.
     */
    private List<DrugAllowanceItem> list;

    public ProfitsListAdapter(Context context, List<DrugAllowanceItem> list) {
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_takepic_record, parent, false);
        }
        DrugAllowanceItem item = list.get(position);
        // The shared layout has a drug picture that this list never fills, so it is hidden on
        // every bind, including on rows that were recycled.
        view.findViewById(R.id.iv_drug_pic).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_drug_name)).setText(item.getDrugName());
        ((TextView) view.findViewById(R.id.tv_time)).setText(item.getTime());
        ((TextView) view.findViewById(R.id.tv_status)).setText("+" + item.getMoney());
        // The status column shows the amount with a "+" in front, so a money value of "5" shows as
        // "+5". A null money value shows as "+null".
        return view;
    }
}
