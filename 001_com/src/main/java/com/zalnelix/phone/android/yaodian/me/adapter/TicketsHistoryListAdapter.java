/*
 * Shows used and expired vouchers with TicketsListAdapter's rows; the only change is that
 * isHistory answers true.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;

import com.zalnelix.phone.android.yaodian.me.entity.ZyTicketsItem;

import java.util.List;

/**
 * Used and expired vouchers: the rows of TicketsListAdapter, greyed.
 */
public class TicketsHistoryListAdapter extends TicketsListAdapter {

    public TicketsHistoryListAdapter(Context context, List<ZyTicketsItem> list) {
        super(context, list);
    }

    /**
     * Always true, which is the flag the base adapter checks to draw rows in the history style.
     */
    @Override
    protected boolean isHistory() {
        return true;
    }
}
