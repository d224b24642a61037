/*
 * Binds each coupon order to a row with its picture, name, count, total and intro, and shows
 * either a pay button (status "10") or a status label. Tapping the row opens the order detail
 * screen with the order's status and id, and the pay button opens the coupon payment screen with
 * the order id. The delete button asks for confirmation and then passes the item to the
 * OperationListener set through setOnOperation. The adapter removes the row only when delete is
 * called, so the listener must be registered before any delete is confirmed.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.activity.TicketsOrderDetailActivity;
import com.zalnelix.phone.android.yaodian.me.entity.TicketsOrderItem;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.activity.CouponPayActivity;
import com.zalnelix.phone.android.yaodian.store.adapter.BaseListAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.ViewFinder;

import java.util.List;

/**
 * 消费者订单列表
 */
public class TicketsOrderListAdapter extends BaseListAdapter<TicketsOrderItem> {

    /**
     * Receives confirmed deletes. It stays null until setOnOperation is called, and the confirm
     * handler calls it without a check.
     */
    private OperationListener onOperation;
    /**
     * This constructor context is used only to build the confirm dialog, while navigation uses the
     * inherited mContext.
     */
    private Context context;

    public TicketsOrderListAdapter(Context context, List<TicketsOrderItem> list) {
        super(context, list);
        this.context = context;

    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.me_activity_zytickets_order_item, null);
        }

        View bv = ViewFinder.findView(view, R.id.view_bottom);
        Button btdelete = (Button) ViewFinder.findView(view, R.id.bt_delete);
        final TicketsOrderItem item = list.get(position);

        // 商品图片
        ImageView icon = (ImageView) ViewFinder.findView(view, R.id.img_icon);
        // 商品名
        TextView title = (TextView) ViewFinder.findView(view, R.id.tv_title);
        // 张数、合计
        TextView content1 = (TextView) ViewFinder.findView(view, R.id.tv_content1);
        // 详情
        TextView content2 = (TextView) ViewFinder.findView(view, R.id.tv_content2);
        // 状态
        TextView type = (TextView) ViewFinder.findView(view, R.id.tv_type);
        // 金额
        TextView type2 = (TextView) ViewFinder.findView(view, R.id.tv_content_extra);
        // 按钮---去付款
        Button payButton = (Button) ViewFinder.findView(view, R.id.btn_pay);
        // 整体布局
        RelativeLayout orderItemLayout = (RelativeLayout) ViewFinder.findView(view, R.id.order_item_layout);

        if (item != null) {
            // 显示商品图片
            ImageLoaderUtil.displayImageNoScale(mContext, icon, item.getCouponPic());
            // 商品名
            title.setText(item.getCouponName());
            // 状态
            if (item.getStatus().equals("10")) { //未付款
                payButton.setVisibility(View.VISIBLE);
                type.setVisibility(View.GONE);
                payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("orderId", item.getOrderId());
                        intent.setClass(mContext, CouponPayActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // Both visibilities are set in each branch because a recycled row may come from
                // the other branch.
                payButton.setVisibility(View.GONE);
                type.setVisibility(View.VISIBLE);
                // "20" and "30" share the unused label. Any other code reaches default and sets no
                // text, so the label keeps its earlier text.
                switch (item.getStatus()) {
                    case "20" :
                    case "30" :
                        type.setText("未使用");
                        break;
                    case "40":
                        type.setText("已使用");
                        break;
                    case "50":
                        type.setText("已过期");
                        break;
                    case "60":
                        type.setText("退款中");
                        break;
                    case "70":
                        type.setText("已退款");
                        break;
                    case "80" :
                        type.setText("已售完");
                        break;
                    case "90" :
                        type.setText("已关闭");
                        break;
                    default :
                        break;
                }
            }
            // 张数、合计、金额---叠加
            content1.setText(item.getCouponNum() + "张 " + "合计：");
            type2.setText("¥" + item.getOrderAmount());
            // 详情
            content2.setText(item.getIntro());

            // 整体布局
            orderItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("order_status", item.getStatus());
                    intent.putExtra("order_id", item.getOrderId());
                    intent.setClass(mContext, TicketsOrderDetailActivity.class);
                    mContext.startActivity(intent);
                }
            });

            // "1".equals keeps a null canDelete safe, and null or any other value hides the bottom
            // area.
            if("1".equals(item.canDelete)){
                bv.setVisibility(View.VISIBLE);
            }else{
                bv.setVisibility(View.GONE);
            }
            // The delete listener is attached whether or not the bottom area is visible.
            btdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ConfirmDialog dialog = new ConfirmDialog(context);
                    dialog.setMessage((CharSequence) "确定删除订单吗？");
                    dialog.setConfirmListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // The listener runs before the dialog closes, and the removal itself
                            // happens only if the listener calls delete.
                            onOperation.operate(item);
                            arg0.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }

        return view;
    }

    /**
     * Callback for a delete the user has confirmed, and it receives that row's item.
     */
    public interface OperationListener {
        public void operate(TicketsOrderItem item);
    }

    /**
     * List.remove(Object) drops the first element equal to item, and notifyDataSetChanged then
     * redraws the list.
     */
    public void delete(TicketsOrderItem item){
        getList().remove(item);
        notifyDataSetChanged();
    }

    public void setOnOperation(OperationListener onOperation) {
        this.onOperation = onOperation;
    }
}
