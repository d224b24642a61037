/*
 * Shows the confirm-order screen's per-store orders, one row per OrderFormList. Each row has the
 * store name, a total price, a strip of drug thumbnails, the item count, the default delivery
 * method and fee, and how many coupons and red discounts are used. Tapping the delivery, coupon or
 * red area of a row calls the OnOrderClickListener set through setOnClick with the row position
 * and its order, and the caller decides what to change. Rows reuse a cached ViewHolder from the
 * view tag, and every call rebinds the fields and click handlers for the current position.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.store.entity.DeliverList;
import com.zalnelix.phone.android.yaodian.store.entity.DrugPicList;
import com.zalnelix.phone.android.yaodian.store.entity.OrderFormList;

import java.util.List;

public class ConfirmOrderAdapter extends BaseAdapter {

    private Context context;
    private List<OrderFormList> orderFormList;
    /**
     * Null until setOnClick is called. The row handlers call it without a check, so it must be set
     * before the user can tap.
     */
    private OnOrderClickListener click;

    public ConfirmOrderAdapter(Context context, List<OrderFormList> orderFormList) {
        this.context = context;
        this.orderFormList = orderFormList;
    }

    @Override
    public int getCount() {
        return orderFormList.size();
    }

    @Override
    public OrderFormList getItem(int position) {
        return orderFormList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.confirm_order_item, null);
            holder.storeNameText = convertView.findViewById(R.id.tv_store_name);
            holder.deliverPriceText = convertView.findViewById(R.id.tv_deliver_price);
            holder.drugNumText = convertView.findViewById(R.id.tv_drug_num);
            holder.deliverText = convertView.findViewById(R.id.tv_deliver);
            holder.couponText = convertView.findViewById(R.id.tv_coupon);
            holder.redText = convertView.findViewById(R.id.tv_red);
            holder.methodView = convertView.findViewById(R.id.v_method);
            holder.couponView = convertView.findViewById(R.id.v_coupon);
            holder.redView = convertView.findViewById(R.id.v_red);
            holder.headList = convertView.findViewById(R.id.head_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderFormList order = getItem(position);
        // The row reads nested parts of the order without null checks. storePriceList,
        // controlInfoMin, deliverList, couponList and discountInfo must all be present.
        holder.storeNameText.setText(order.storePriceList.storeName);
        holder.deliverPriceText.setText("¥"+order.controlInfoMin.totalPriceMin);
        // Thumbnails are added as new views on every bind, so the strip is emptied first. Without
        // this, a recycled row would keep the previous order's pictures and append more.
        holder.headList.removeAllViews();
        List<DrugPicList> drugPicList = order.drugPicList;
        if(drugPicList!=null&&drugPicList.size()>0){
            for (DrugPicList list : order.drugPicList){
                ImageView imageView = new ImageView(context);
                imageView.setBackgroundResource(R.drawable.sharp_imageframe);
                // Each thumbnail is a 70dp square with a framing background, 0.5dp padding so the
                // frame shows around the picture, and a 10dp right margin. For example, four drugs
                // take 4 × (70 + 10) = 320dp of width.
                int padding = DensityUtil.dpToPx(context,0.5f);
                imageView.setPadding(padding,padding,padding,padding);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context,70),DensityUtil.dpToPx(context,70));
                lp.setMargins(0,0,DensityUtil.dpToPx(context,10),0);
                lp.gravity = Gravity.CENTER_VERTICAL;
                imageView.setLayoutParams(lp);
                ImageLoaderUtil.displayImageNoScale(context,imageView,list.pic);
                holder.headList.addView(imageView );
            }

        }
        holder.drugNumText.setText("共"+order.goodsNum+"件");
        // If several entries are marked "1", the last one sets the text. If none is, the delivery
        // text is left empty.
        holder.deliverText.setText("");
        for (DeliverList deliverList : order.deliverList) {
            if("1".equals(deliverList.deliverDefaulted)) {
                holder.deliverText.setText(deliverList.deliverName + "：" + deliverList.shippingFee + "元");
            }
        }
        // The coupon label counts every entry in the list, so two coupons show "已使用2张". An empty
        // list clears the label.
        if(order.couponList.size()>0){
            holder.couponText.setText("已使用"+order.couponList.size()+"张");
        } else {
            holder.couponText.setText("");
        }
        // Only whether redId is set matters. Any non-empty id shows a count of one, and an empty
        // or null id clears the label.
        if(!TextUtils.isEmpty(order.discountInfo.redId)){
            holder.redText.setText("已使用1张");
        } else {
            holder.redText.setText("");
        }

        // The handlers are set anew on each bind and capture this call's position and order, so a
        // recycled row reports the item it currently shows.
        holder.methodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onMethodClick(position, order);
            }
        });
        holder.couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onCouponClick(position, order);
            }
        });
        holder.redView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onRedClick(position, order);
            }
        });
        return convertView;
    }

    public void setOnClick(OnOrderClickListener onClick) {
        this.click = onClick;
    }

    /**
     * Callbacks for the three tappable areas of a row; each receives the row position and the
     * order shown there.
     */
    public static interface OnOrderClickListener {
        void onMethodClick(int position, OrderFormList orderFormList);

        void onRedClick(int position, OrderFormList orderFormList);

        void onCouponClick(int position, OrderFormList orderFormList);
    }

    public static class ViewHolder {
        TextView storeNameText;
        TextView deliverPriceText;
        TextView drugNumText;
        TextView deliverText;
        TextView couponText;
        TextView redText;
        View methodView;
        View couponView;
        View redView;
        LinearLayout headList;
    }
}
