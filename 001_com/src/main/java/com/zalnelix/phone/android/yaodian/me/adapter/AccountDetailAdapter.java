/*
 * Shows the account statement as a list, one row per AccountDetailInfo. Each row is inflated once
 * and its four child views are cached in a ViewHolder kept in the view's tag. Later binds reuse
 * those children and only set new values. The list is held by reference, so changes to it show
 * after notifyDataSetChanged.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.integral.entity.AccountDetail;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

/**
 * Rows of the account statement: icon, note, date and the amount, "+" for income (billType "1")
 * and "-" for an expense.
 */
public class AccountDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * The same list the caller passed in; it is not copied.
     */
    private List<AccountDetail.AccountDetailInfo> list;

    public AccountDetailAdapter(Context context, List<AccountDetail.AccountDetailInfo> list) {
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
        // The id is the position, so it is not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets a holder stored in its tag; a recycled row reads that holder back instead
        // of calling findViewById again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_account_detail, parent, false);
            holder = new ViewHolder();
            holder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
            holder.noteView = (TextView) view.findViewById(R.id.tv_note);
            holder.dateView = (TextView) view.findViewById(R.id.tv_date);
            holder.amountView = (TextView) view.findViewById(R.id.tv_amount);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AccountDetail.AccountDetailInfo info = list.get(position);
        ImageLoader2.loadWithPlaceholder(holder.iconView, info.icon, R.drawable.ic_default);
        holder.noteView.setText(info.billNote);
        holder.dateView.setText(info.billDate);
        // Only billType "1" counts as income, so a null or any other value is shown as an expense.
        // For example, amount "12.50" shows "+12.50" in green for type "1" and "-12.50" in red
        // otherwise.
        boolean income = "1".equals(info.billType);
        holder.amountView.setText((income ? "+" : "-") + info.amount);
        // The color is set in both cases, so a recycled row never keeps the color of the row it
        // showed before.
        holder.amountView.setTextColor(context.getResources().getColor(income ? R.color.greenishTeal : R.color.redTwo));
        return view;
    }

    static class ViewHolder {
        ImageView iconView;
        TextView noteView;
        TextView dateView;
        TextView amountView;
    }
}
