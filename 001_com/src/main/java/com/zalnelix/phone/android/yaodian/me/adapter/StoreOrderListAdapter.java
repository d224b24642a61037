/*
 * Shows a store's orders as a list, one row per StoreOrderItem. Each bind fills a reused
 * item_user_order row and shows the delete and delivered buttons according to the order's flags.
 * It also sets fresh click listeners that capture this row's order. Button taps go to the
 * OrderOperationListener. A tap on the row opens the detail activity given at construction, which
 * is StoreOrdersDetailActivity unless a subclass passes another. After an operation succeeds the
 * caller can use delete to drop the order from the list.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.StoreOrdersDetailActivity;
import com.zalnelix.phone.android.yaodian.me.entity.DrugInfo;
import com.zalnelix.phone.android.yaodian.me.entity.StoreOrderItem;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

/**
 * The store's orders: buyer and phone, status, first drug, price and time. A row opens the order
 * detail; "删除订单" (isDelete "1") and "送达订单" (in delivery, "40") go to the listener.
 */
public class StoreOrderListAdapter extends BaseAdapter {

    public interface OrderOperationListener {
        void onDelete(StoreOrderItem item);

        void onDelivered(StoreOrderItem item);
    }

    private Context context;
    private List<StoreOrderItem> list;
    /**
     * The activity started when a row is tapped; it receives the order id under "order_id".
     */
    private Class<?> detailActivity;
    /**
     * Optional; while it is null, the delete and delivered buttons do nothing.
     */
    private OrderOperationListener listener;

    public StoreOrderListAdapter(Context context, List<StoreOrderItem> list) {
        this(context, list, StoreOrdersDetailActivity.class);
    }

    /**
     * Protected so subclasses can open another detail screen with the same row handling.
     */
    protected StoreOrderListAdapter(Context context, List<StoreOrderItem> list, Class<?> detailActivity) {
        this.context = context;
        this.list = list;
        this.detailActivity = detailActivity;
    }

    public void setOnOperation(OrderOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the first element equal to item, with equality as StoreOrderItem defines it, and
     * redraws the list. If no element matches, the list stays unchanged but is still redrawn.
     */
    public void delete(StoreOrderItem item) {
        list.remove(item);
        notifyDataSetChanged();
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
            view = LayoutInflater.from(context).inflate(R.layout.item_user_order, parent, false);
        }
        // Final so the click listeners created below refer to the order this row shows now; they
        // are replaced on every bind, so recycled rows never act on an older order.
        final StoreOrderItem order = list.get(position);
        ((TextView) view.findViewById(R.id.tv_store_name)).setText(order.getUserName() + " " + order.getUserPhone());
        ((TextView) view.findViewById(R.id.tv_order_status)).setText(UserOrderListAdapter.statusText(order.getOrderStatus()));
        ((TextView) view.findViewById(R.id.tv_order_price)).setText("¥" + order.getOrderPrice());
        ((TextView) view.findViewById(R.id.tv_order_time)).setText(order.getOrderTime());
        TextView drugView = (TextView) view.findViewById(R.id.tv_drug_name);
        ImageView drugImage = (ImageView) view.findViewById(R.id.iv_drug_pic);
        // With three drugs whose first is X, the text is "X 等3件". With one drug it is just X. A
        // null or empty drug list clears the text and shows the default icon, so a recycled row
        // does not keep another order's drug.
        if (order.getDrugList() != null && !order.getDrugList().isEmpty()) {
            DrugInfo drug = order.getDrugList().get(0);
            drugView.setText(order.getDrugList().size() > 1
                    ? drug.getDrugName() + " 等" + order.getDrugList().size() + "件" : drug.getDrugName());
            ImageLoader2.loadWithPlaceholder(drugImage, drug.getDrugPic(), R.drawable.icon_default);
        } else {
            drugView.setText("");
            drugImage.setImageResource(R.drawable.icon_default);
        }
        View deleteButton = view.findViewById(R.id.tv_delete_order);
        // Only isDelete equal to "1" shows the delete button; null or any other value hides it.
        deleteButton.setVisibility("1".equals(order.isDelete) ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDelete(order);
            }
        });
        TextView deliveredButton = (TextView) view.findViewById(R.id.tv_confirm_receipt);
        // The shared row layout's confirm button is relabeled on every bind, and it shows only
        // when the order status is exactly "40".
        deliveredButton.setText("送达订单");
        deliveredButton.setVisibility("40".equals(order.getOrderStatus()) ? View.VISIBLE : View.GONE);
        deliveredButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDelivered(order);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, detailActivity);
                intent.putExtra("order_id", order.getOrderId());
                // When the adapter was built with an activity, the detail screen opens for a
                // result under request code 1024, so that activity's onActivityResult can react
                // when it closes. With any other context the screen just starts, and no result
                // comes back.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 1024);
                } else {
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }
}
