/*
 * Binds each voucher in an order's detail list to one row. It shows the formatted number, maps the
 * server status string to a local display state, and uses that state to set the label, the date or
 * amount, the colors, the strike-through and an optional refund notice. Rows are recycled, so each
 * bind first makes the price visible and hides the notice, and then lets the state branch change
 * them. The check link on a row opens the return process screen for that row's voucher.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.ReturnGoodsProcessActivity;
import com.zalnelix.phone.android.yaodian.me.entity.VoucherItem;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.store.adapter.BaseListAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.ViewFinder;

import java.util.List;

/**
 * @Description: 消费者订单详情，小票列表
 */
public class TicketsOrderDetailListAdapter extends BaseListAdapter<VoucherItem> {

    /**
     * Local display states. Only the status mapping in bindView gives them meaning, and two server
     * codes ("4" and "6") both map to RETURNING.
     */
    private final static int VALID = 0;
    private final static int USED = 1;
    private final static int INVALID = 2;
    private final static int RETURNING = 3;
    private final static int RETED = 5;
    private final static int RET_FAILED = 6;
    private final static int UNKNOWN = -1;

    public TicketsOrderDetailListAdapter(Context context, List<VoucherItem> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View view, ViewGroup group) {
        // A new row is inflated only when no recycled view is given, so every state branch below
        // must set each property it relies on.
        if (view == null) {
            view = mInflater.inflate(R.layout.me_activity_tickets_order_detail_item, null);
        }

        final VoucherItem voucher = list.get(position);
        TextView numberTv = (TextView) ViewFinder.findView(view, R.id.item_tickets_number);
        TextView stateTv = (TextView) ViewFinder.findView(view, R.id.item_tickets_state);
        TextView priceTv = (TextView) ViewFinder.findView(view, R.id.item_tickets_price);
        // This resets the price after a recycled row from an INVALID, RET_FAILED or UNKNOWN
        // voucher hid it.
        priceTv.setVisibility(View.VISIBLE);
        LinearLayout backNoticeLayout = (LinearLayout) ViewFinder.findView(view, R.id.item_tickets_back_notice_layout);
        // The notice is hidden by default, and only RETURNING and RETED make it visible again.
        backNoticeLayout.setVisibility(View.GONE);
        TextView backNoticeTv = (TextView) ViewFinder.findView(view, R.id.item_tickets_back_notice_tv);
        TextView backCheckTv = (TextView) ViewFinder.findView(view, R.id.item_tickets_back_check_tv);
        // With a null voucher the row keeps what a recycled view last showed, apart from the two
        // resets above.
        if (voucher != null) {
            numberTv.setText(FormatUtils.formatSerialNumber(voucher.getNumber()));
            // Any status outside "0" to "6" keeps UNKNOWN, which shows a blank state and no price.
            int ticketsState = UNKNOWN;
            // For example, status "2" becomes RETED, which shows "已退款", the amount and the
            // refunded notice. Status "0" becomes INVALID, which hides the price and strikes
            // through the number.
            switch (voucher.getStatus()) {
                case "0":
                    ticketsState = INVALID;
                    break;
                case "1":
                    ticketsState = VALID;
                    break;
                case "2":
                    ticketsState = RETED;
                    break;
                case "3":
                    ticketsState = USED;
                    break;
                case "4":
                    ticketsState = RETURNING;
                    break;
                case "5":
                    ticketsState = RET_FAILED;
                    break;
                case "6":
                    ticketsState = RETURNING;
                    break;
            }
            switch (ticketsState) {
                case VALID:
                    stateTv.setText("有效期");
                    stateTv.setTextColor(Color.parseColor("#999999"));
                    // The end date arrives as a numeric string, and Long.parseLong throws
                    // NumberFormatException if it is empty or not a number.
                    priceTv.setText(DateUtils2.formatDay(Long.parseLong(voucher.getEndDate())));
                    priceTv.setTextColor(Color.parseColor("#999999"));
                    numberTv.setTextColor(Color.parseColor("#f12e2e"));
                    // setFlags(0) replaces every paint flag, which clears a strike-through left by
                    // a recycled expired or refunded row.
                    numberTv.getPaint().setFlags(0);
                    break;
                case INVALID:
                    stateTv.setText("已过期");
                    stateTv.setTextColor(Color.parseColor("#cccccc"));
                    numberTv.setTextColor(Color.parseColor("#cccccc"));
                    priceTv.setVisibility(View.GONE);
                    numberTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    break;
                case RETURNING:
                    stateTv.setText("退款中");
                    stateTv.setTextColor(Color.parseColor("#a7d445"));
                    // The amount is appended after the yen sign as it is, with no formatting.
                    priceTv.setText("¥" + voucher.getAmount());
                    priceTv.setTextColor(Color.parseColor("#f12e2e"));
                    numberTv.setTextColor(Color.parseColor("#cccccc"));
                    numberTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    backNoticeLayout.setVisibility(View.VISIBLE);
                    backNoticeTv.setText("正在处理您的退款申请，预计会在7个工作日内完成。");
                    backCheckTv.setText("查看进度");
                    break;
                case RETED:
                    stateTv.setText("已退款");
                    stateTv.setTextColor(Color.parseColor("#f12e2e"));
                    priceTv.setText("¥" + voucher.getAmount());
                    priceTv.setTextColor(Color.parseColor("#f12e2e"));
                    numberTv.setTextColor(Color.parseColor("#cccccc"));
                    numberTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    backNoticeLayout.setVisibility(View.VISIBLE);
                    backNoticeTv.setText("已成功退款到您的支付账户中。");
                    backCheckTv.setText("请查收");
                    break;
                case USED:
                    stateTv.setText("已使用");
                    stateTv.setTextColor(Color.parseColor("#cccccc"));
                    // A used voucher shows its time date, whereas a valid one shows its end date.
                    priceTv.setText(DateUtils2.formatDay(Long.parseLong(voucher.getTimeDate())));
                    priceTv.setTextColor(Color.parseColor("#cccccc"));
                    numberTv.setTextColor(Color.parseColor("#cccccc"));
                    numberTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    break;
                // A failed refund gets the same blank state and hidden price as an unknown status.
                case RET_FAILED:
                case UNKNOWN:
                    stateTv.setText("");
                    priceTv.setText("");
                    priceTv.setVisibility(View.GONE);
                    numberTv.setTextColor(Color.parseColor("#999999"));
                    numberTv.getPaint().setFlags(0);
                    break;
            }
        }

        // The listener is replaced on every bind, so a recycled row always opens the voucher it
        // now shows. It passes "from" = "1" and the voucher id.
        backCheckTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("from", "1");
                intent.putExtra("voucher_id", voucher.getVoucherId());
                intent.setClass(mContext, ReturnGoodsProcessActivity.class);
                mContext.startActivity(intent);
            }
        });

        return view;
    }

}
