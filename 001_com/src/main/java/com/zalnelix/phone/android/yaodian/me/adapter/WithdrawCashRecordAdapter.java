/*
 * Feeds SectionListView one flat list in which each Withdraw is either a date header (type 1) or a
 * withdrawal (type 0). getItemViewType returns the item's own type, and isItemViewTypePinned marks
 * type 1, so the list keeps the current date header pinned while scrolling. Both kinds share one
 * layout, and getView switches between its rl_date and rl_record halves by the type.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.WithdrawCashRecord;
import com.zalnelix.phone.android.yaodian.pubblico.view.PinnedSectionListview.SectionListView;

import java.util.List;

/**
 * Withdrawal records where rows of type 1 are date headers pinned by the section list and rows of
 * type 0 are withdrawals (status "0" paid, "1" in progress, "2" failed).
 */
public class WithdrawCashRecordAdapter extends BaseAdapter implements SectionListView.PinnedSectionAdapter {

    private Context context;
    private List<WithdrawCashRecord.Withdraw> list;

    public WithdrawCashRecordAdapter(Context context, List<WithdrawCashRecord.Withdraw> list) {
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
    public int getItemViewType(int position) {
        // ListView requires every type to be below getViewTypeCount, so the data may only hold 0
        // or 1 here.
        return list.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list recycle header rows only as header rows and record rows only as
        // record rows.
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_withdraw_cash_record, parent, false);
        }
        RelativeLayout dateLayout = (RelativeLayout) view.findViewById(R.id.rl_date);
        RelativeLayout recordLayout = (RelativeLayout) view.findViewById(R.id.rl_record);
        WithdrawCashRecord.Withdraw item = list.get(position);
        // The one layout holds both halves, so each bind shows one and hides the other; a header
        // row sets only the date and returns early.
        if (item.type == 1) {
            dateLayout.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tv_date)).setText(item.withdrawDate);
            return view;
        }
        dateLayout.setVisibility(View.GONE);
        recordLayout.setVisibility(View.VISIBLE);
        WithdrawCashRecord.WithdrawInfo info = item.withdrawInfo;
        ((TextView) view.findViewById(R.id.tv_title)).setText(info.title);
        ((TextView) view.findViewById(R.id.tv_time)).setText(info.withdrawTime);
        ((TextView) view.findViewById(R.id.tv_money)).setText("-" + info.money);
        TextView statusView = (TextView) view.findViewById(R.id.tv_status);
        // Only "0" and "1" are checked by value. Any other status, null included, shows as failed
        // in the watermelon colour.
        if ("0".equals(info.status)) {
            statusView.setText("提现成功");
            statusView.setTextColor(context.getResources().getColor(R.color.greenishTeal));
        } else if ("1".equals(info.status)) {
            statusView.setText("提现处理中");
            statusView.setTextColor(context.getResources().getColor(R.color.azure));
        } else {
            statusView.setText("提现失败");
            statusView.setTextColor(context.getResources().getColor(R.color.watermelon));
        }
        return view;
    }
}
