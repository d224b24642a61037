/*
 * Shows the user's goods orders in rows of item_user_order and reports row actions back to the
 * screen. Each bind maps the status code to a label with statusText, sums up the drugs from the
 * first DrugInfo, and shows the delete and confirm buttons from the order's flags. Button taps go
 * to the OrderOperationListener given to setOnOperation, which is optional. After a deletion the
 * screen calls delete, which drops the order from the shared list and refreshes the rows.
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
import com.zalnelix.phone.android.yaodian.me.activity.MyOwnOrdersDetailActivity;
import com.zalnelix.phone.android.yaodian.me.entity.DrugInfo;
import com.zalnelix.phone.android.yaodian.me.entity.OrderItem;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

/**
 * The user's goods orders: store, status, first drug, price and time. A row opens the order
 * detail (request 1024); "删除订单" (isDelete "1") and "确认收货" (delivered "70" or picked up
 * "90") go to the listener.
 */
public class UserOrderListAdapter extends BaseAdapter {

    /**
     * Callbacks for the two row buttons. The adapter only reports the tap; the implementer sends
     * the request and, after a deletion, calls delete.
     */
    public interface OrderOperationListener {
        void onDelete(OrderItem order);

        void onConfirmReceipt(OrderItem order);
    }

    private Context context;
    private List<OrderItem> list;
    /**
     * Null until setOnOperation is called; both button handlers check it, so taps made before then
     * do nothing.
     */
    private OrderOperationListener listener;

    public UserOrderListAdapter(Context context, List<OrderItem> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnOperation(OrderOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Removes by equals from the list shared with the caller, and only the first match. An order
     * that isn't in the list leaves the list unchanged, but the rows are still refreshed.
     */
    public void delete(OrderItem order) {
        list.remove(order);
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

    /**
     * Static and package-private, so other classes of this package can reuse the labels. For
     * example "40" gives 送药中, and any code not listed gives an empty label.
     */
    static String statusText(String status) {
        switch (status) {
            case "10": return "未付款";
            case "20": return "已付款";
            case "30": return "配药中";
            case "40": return "送药中";
            case "50": return "已完成";
            case "60": return "已关闭";
            case "70": return "已送达";
            case "80": return "审核中";
            case "90": return "已取货";
            default: return "";
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_user_order, parent, false);
        }
        final OrderItem order = list.get(position);
        ((TextView) view.findViewById(R.id.tv_store_name)).setText(order.getStoreName());
        ((TextView) view.findViewById(R.id.tv_order_status)).setText(statusText(order.getOrderStatus()));
        ((TextView) view.findViewById(R.id.tv_order_price)).setText("¥" + order.getOrderPrice());
        ((TextView) view.findViewById(R.id.tv_order_time)).setText(order.getOrderTime());
        TextView drugView = (TextView) view.findViewById(R.id.tv_drug_name);
        ImageView drugImage = (ImageView) view.findViewById(R.id.iv_drug_pic);
        // With one drug only its name is shown. With three drugs whose first is 阿莫西林, the text
        // reads "阿莫西林 等3件". A null or empty list clears the text and resets the picture, so a
        // recycled row keeps nothing of the previous order.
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
        // Only the exact string "1" shows the button; null or any other value hides it. isDelete
        // is read as a field, not through a getter.
        deleteButton.setVisibility("1".equals(order.isDelete) ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDelete(order);
            }
        });
        View confirmButton = view.findViewById(R.id.tv_confirm_receipt);
        // Confirming receipt is offered only for the codes "70" and "90"; for every other code the
        // button is hidden.
        confirmButton.setVisibility("70".equals(order.getOrderStatus()) || "90".equals(order.getOrderStatus())
                ? View.VISIBLE : View.GONE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onConfirmReceipt(order);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyOwnOrdersDetailActivity.class);
                intent.putExtra("order_id", order.getOrderId());
                // startActivityForResult needs an Activity. From any other context the detail
                // still opens, but no result with request code 1024 comes back.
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
