/*
 * Lists the steps of a refund, one row per ReturnGoodsItem, each with a detail text and a time.
 * Rows are inflated once and reused. The row at position 0 gets the highlight color and all other
 * rows get grey, so the first item in the list must be the current step.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.ReturnGoodsItem;

import java.util.List;

/**
 * The steps of a refund, newest as the server orders them: what happened and when. The first row
 * is the current step and is highlighted.
 */
public class ReturnOrderAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, in the order it should be shown.
     */
    private List<ReturnGoodsItem> list;

    public ReturnOrderAdapter(Context context, List<ReturnGoodsItem> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_return_process, parent, false);
        }
        TextView detailView = (TextView) view.findViewById(R.id.tv_refund_detail);
        TextView timeView = (TextView) view.findViewById(R.id.tv_refund_time);
        ReturnGoodsItem item = list.get(position);
        detailView.setText(item.getRefundDetail());
        timeView.setText(item.getRefundTime());
        // Both colors are assigned, so a recycled row that once held position 0 turns grey again
        // at another position. The highlight follows the position, not the data, so reordering the
        // list moves it.
        detailView.setTextColor(context.getResources().getColor(position == 0 ? R.color.greenishTeal : R.color.warmGreyTwo));
        return view;
    }
}
