/*
 * Supplies an AdapterView, such as a ListView, with one row per prescription order and passes
 * button taps in each row to a caller-supplied OrderAction. getView inflates or reuses a row and
 * keeps its views in a ViewHolder stored as the row's tag. It fills in the order number and the
 * status text and colour, and shows each of the four buttons only when the order's matching flag
 * equals "1". The list and the callback are kept as passed, so the caller owns the list and must
 * call notifyDataSetChanged after changing it.
 */
package com.zalnelix.phone.android.yaodian.prescription.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.prescription.entity.PrescriptionOrder;

import java.util.List;

public class PrescriptionListAdapter extends BaseAdapter {

    /**
     * Shared with the caller by reference. It must not be null, since getCount calls size() on it.
     */
    private List<PrescriptionOrder> mList;
    private Context                 mContext;

    private OrderAction             mAction;

    public PrescriptionListAdapter(Context context, List<PrescriptionOrder> arrayList, OrderAction action) {
        mContext = context;
        mList = arrayList;
        mAction = action;
    }

    /**
     * Each callback receives the row position, not the order, so the implementer must map it back
     * to the same list it gave the adapter.
     */
    public interface OrderAction {
        // 付款
        void pay(int position);

        // 确认收货
        void confirmReceipt(int position);

        // 物流信息
        void showLogistics(int position);

        // 订单详情
        void showDetail(int position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * The position doubles as the id, so an order's id changes when items are inserted or removed
     * before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated with a new holder
        // as its tag. Otherwise the tag set earlier returns the holder without another view
        // lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_prescription, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listeners are set on every call, not only at inflation, because a reused row may now
        // show another position. Each new listener captures this call's final position.
        holder.btnOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAction.showDetail(position);
            }
        });
        holder.btnLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAction.showLogistics(position);
            }
        });
        holder.btnConfirmReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAction.confirmReceipt(position);
            }
        });
        holder.btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAction.pay(position);
            }
        });

        PrescriptionOrder order = mList.get(position);
        holder.tvOrderSn.setText(order.getOrderSn());
        holder.tvOrderStatus.setText(order.getStatusText());
        // getStatusColor must return a string Color.parseColor accepts, such as "#FF6600". Any
        // other format makes parseColor throw IllegalArgumentException out of getView.
        holder.tvOrderStatus.setTextColor(Color.parseColor(order.getStatusColor()));
        // "1".equals(flag) keeps a null flag from throwing, and it hides the button for null or
        // any value other than "1", for example "0". getOrderButtonStatus() itself must not return
        // null.
        holder.btnOrderDetail.setVisibility("1".equals(order.getOrderButtonStatus().getDetailShow()) ? View.VISIBLE : View.GONE);
        holder.btnLogistics.setVisibility("1".equals(order.getOrderButtonStatus().getLogisticsShow()) ? View.VISIBLE : View.GONE);
        holder.btnConfirmReceipt.setVisibility("1".equals(order.getOrderButtonStatus().getConfirmShow()) ? View.VISIBLE : View.GONE);
        holder.btnPayNow.setVisibility("1".equals(order.getOrderButtonStatus().getPayShow()) ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Holds the six views of one row. The constructor fills them with ButterKnife.bind, so each
     * lookup happens once per inflated row.
     */
    static class ViewHolder {
      @BindView(R.id.tv_order_sn)
        TextView tvOrderSn;
      @BindView(R.id.tv_order_status)
        TextView tvOrderStatus;
      @BindView(R.id.btn_order_detail)
        Button   btnOrderDetail;
      @BindView(R.id.btn_logistics)
        Button   btnLogistics;
      @BindView(R.id.btn_confirm_receipt)
        Button   btnConfirmReceipt;
      @BindView(R.id.btn_pay_now)
        Button   btnPayNow;

        private ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
