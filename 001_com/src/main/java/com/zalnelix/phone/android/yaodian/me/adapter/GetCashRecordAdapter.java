/*
 * Lists withdrawal records in a ListView, one row per GetCashRecord showing its date, amount and a
 * coloured status. Rows are recycled, with a holder stored in each view's tag so the three text
 * views are looked up only when a row is first inflated.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.GetCashRecord;

import java.util.List;

public class GetCashRecordAdapter extends BaseAdapter {

    private List<GetCashRecord> list;
    private Context context;
    private LayoutInflater inflater;

    public GetCashRecordAdapter(Context context, List<GetCashRecord> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        // A new view gets a new holder saved in its tag; a recycled view reuses the holder it
        // already carries.
        GetCashRecordHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_getcash_record, null);
            holder = new GetCashRecordHolder();
            holder.dateView = (TextView) view.findViewById(R.id.tv_time);
            holder.moneyView = (TextView) view.findViewById(R.id.tv_money);
            holder.statusView = (TextView) view.findViewById(R.id.tv_status);
            view.setTag(holder);
        } else {
            holder = (GetCashRecordHolder) view.getTag();
        }
        GetCashRecord getCashRecord = list.get(position);
        //日期调整显示样式
        holder.dateView.setText(getCashRecord.date.replace(" ", "\n     "));
        holder.moneyView.setText("提现金额：" + getCashRecord.money + "元");
        // Status "0" is success in green, "1" is processing in azure and "2" is failure in red;
        // other codes set neither text nor colour. A null status throws NullPointerException in
        // this switch.
        switch (getCashRecord.status) {
            case "0":
                holder.statusView.setText("提现成功");
                holder.statusView.setTextColor(context.getResources().getColor(R.color.greenishTeal));
                break;
            case "1":
                holder.statusView.setText("提现处理中");
                holder.statusView.setTextColor(context.getResources().getColor(R.color.azure));
                break;
            case "2":
                holder.statusView.setText("提现失败");
                holder.statusView.setTextColor(context.getResources().getColor(R.color.watermelon));
                break;
        }
        return view;
    }

    /**
     * Caches a row's date, amount and status views.
     */
    private class GetCashRecordHolder {
        TextView dateView;
        TextView moneyView;
        TextView statusView;
    }
}
