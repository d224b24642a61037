/*
 * Binds withdrawal records to rows showing date, amount and a status label, and opens a detail
 * screen for the tapped record. Rows are recycled through a holder stored in the view tag. getView
 * inflates and looks up the child views only when no convertView is passed, then rebinds the
 * fields on every call.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.message.activity.WithdrawCahRecordDetailActivity;
import com.zalnelix.phone.android.yaodian.message.entity.WithdrawCashRecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录列表
 *
 */
public class WithdrawCashRecordAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list, so the list is shared. A null argument
     * makes getCount throw, and changes to the list appear after notifyDataSetChanged.
     */
    private List<WithdrawCashRecordEntity> withdrawCashRecordEntities = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;

    public WithdrawCashRecordAdapter(Context context,List<WithdrawCashRecordEntity> withdrawCashRecordEntities){
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.withdrawCashRecordEntities = withdrawCashRecordEntities;
    }

    @Override
    public int getCount() {
        return withdrawCashRecordEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return withdrawCashRecordEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not follow its record when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WithdrawCashRecordHolder holder = null;
        final WithdrawCashRecordEntity entity = withdrawCashRecordEntities.get(position);
        if (convertView == null) {
            holder = new WithdrawCashRecordHolder();
            convertView = layoutInflater.inflate(R.layout.withdraw_cash_record_layout, null);
            holder.dateText = (TextView) convertView.findViewById(R.id.ws_record_date);
            holder.moneyText = (TextView) convertView.findViewById(R.id.ws_record_money);
            holder.successText = (TextView) convertView.findViewById(R.id.ws_record_success);
            holder.itemView = convertView.findViewById(R.id.withdraw_cash_record_list_item);

            if (convertView != null) {
                convertView.setTag(holder);
            } else {
                return new View(context);
            }
        } else {
            holder = (WithdrawCashRecordHolder) convertView.getTag();
        }
        holder.dateText.setText(entity.getDate());
        holder.moneyText.setText("提现金额：" + entity.getMoney() + "元");
        // Status codes map to a label and colour: "0" is success, "1" is processing and "2" is
        // failed. Any other value leaves the label and colour the recycled row showed before, and
        // a null status throws on equals.
        if(entity.getStatus().equals("0")){
            holder.successText.setText("提现成功");
            holder.successText.setTextColor(Color.parseColor("#7ED321"));
        }else if(entity.getStatus().equals("1")){
            holder.successText.setText("提现处理中");
            holder.successText.setTextColor(Color.parseColor("#2cadf0"));
        }else if(entity.getStatus().equals("2")){
            holder.successText.setText("提现失败");
            holder.successText.setTextColor(Color.parseColor("#f45b5b"));
        }
        // A new listener is set on every bind and replaces the one from the row's earlier record,
        // so a recycled row opens the record it now shows. The detail screen gets the record id
        // under the extra key withdraw_id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WithdrawCahRecordDetailActivity.class);
                intent.putExtra("withdraw_id",entity.getWithdrawId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Keeps a row's child views so that rebinding skips findViewById.
     */
    class WithdrawCashRecordHolder {
        TextView dateText;
        TextView moneyText;
        TextView successText;
        View itemView;
    }

}
