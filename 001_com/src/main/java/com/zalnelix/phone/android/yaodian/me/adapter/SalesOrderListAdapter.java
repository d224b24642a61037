/*
 * Shows a sales clerk's orders with the row handling of StoreOrderListAdapter. It passes
 * SalesOrdersDetailActivity as the screen a tapped row opens. It also adapts this class's own
 * listener interface onto the base class listener.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;

import com.zalnelix.phone.android.yaodian.me.activity.SalesOrdersDetailActivity;
import com.zalnelix.phone.android.yaodian.me.entity.StoreOrderItem;

import java.util.List;

/**
 * A sales clerk's orders: the rows of StoreOrderListAdapter, opening the clerk's order detail.
 */
public class SalesOrderListAdapter extends StoreOrderListAdapter {

    public interface OnOrderOperationListener {
        void onDeleteOrder(StoreOrderItem order);

        void onConfirmDelivery(StoreOrderItem order);
    }

    public SalesOrderListAdapter(Context context, List<StoreOrderItem> list) {
        super(context, list, SalesOrdersDetailActivity.class);
    }

    /**
     * Wraps the listener so that the base adapter's onDelete and onDelivered reach onDeleteOrder
     * and onConfirmDelivery. Calling this again replaces the earlier listener.
     */
    public void setOnOperation(final OnOrderOperationListener listener) {
        setOnOperation(new OrderOperationListener() {
            @Override
            public void onDelete(StoreOrderItem item) {
                listener.onDeleteOrder(item);
            }

            @Override
            public void onDelivered(StoreOrderItem item) {
                listener.onConfirmDelivery(item);
            }
        });
    }
}
