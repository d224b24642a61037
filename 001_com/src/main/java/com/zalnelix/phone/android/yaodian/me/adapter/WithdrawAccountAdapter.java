/*
 * Lists withdrawal accounts in a RecyclerView. Each row shows the bank name, the account number
 * and a green or grey check icon taken from the account's checked flag. A listener registered
 * through setListener receives the position of a tapped row. The list is held by reference, so
 * flipping checked flags and notifying the adapter redraws the icons.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.WithdrawCashAccount;

import java.util.List;

public class WithdrawAccountAdapter extends RecyclerView.Adapter<WithdrawAccountAdapter.WithdrawAccountViewHolder> {
    private Context context;
    private List<WithdrawCashAccount.AccountInfo> accounts;
    private WithdrawItemClickListener listener;

    public WithdrawAccountAdapter(Context context, List<WithdrawCashAccount.AccountInfo> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public void onBindViewHolder(WithdrawAccountViewHolder holder, int position) {
        holder.bankNameView.setText(accounts.get(position).bankName);
        holder.accountNumberView.setText(accounts.get(position).account);
        // Both branches set the image, so a recycled holder never keeps the check state of the
        // account it showed before.
        if (accounts.get(position).checked) {
            holder.checkIconView.setImageResource(R.drawable.ic_item_check_green);

        } else {
            holder.checkIconView.setImageResource(R.drawable.ic_item_check_gray);
        }

        // A handler is attached only if a listener already exists at bind time. Rows bound earlier
        // stay without one until they are rebound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time.
                    listener.onItemClick(position);
                }
            });
        }

    }

    @Override
    public WithdrawAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Child views are found once per holder here, so onBindViewHolder only sets their values.
        View view = LayoutInflater.from(context).inflate(R.layout.item_withdraw_cash_account, null);
        WithdrawAccountViewHolder viewHolder = new WithdrawAccountViewHolder(view);
        viewHolder.bankNameView = view.findViewById(R.id.tv_account_name);
        viewHolder.accountNumberView = view.findViewById(R.id.tv_account_number);
        viewHolder.checkIconView = view.findViewById(R.id.iv_isChecked);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Set this before the first layout so that every bound row responds to taps.
     */
    public void setListener(WithdrawItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the three child views of one row; onCreateViewHolder assigns them.
     */
    static class WithdrawAccountViewHolder extends RecyclerView.ViewHolder {
        TextView bankNameView;
        TextView accountNumberView;
        ImageView checkIconView;

        public WithdrawAccountViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Callback for row taps, given the adapter position of the tapped row.
     */
    public interface WithdrawItemClickListener {
        void onItemClick(int position);
    }
}
