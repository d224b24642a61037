/*
 * Binds VerifyInfo records to rows of item_velidate_record and reuses recycled rows. The adapter
 * only reads the list, which stays shared with the caller. To page or refresh, the caller changes
 * that list and calls notifyDataSetChanged.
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
import com.zalnelix.phone.android.yaodian.me.entity.VerifyInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;

import java.util.List;

/**
 * The store's redeemed vouchers: picture, name, number, amount and when it was redeemed.
 */
public class VelidateRecordsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Not copied: after notifyDataSetChanged, getCount and getView see the caller's later changes.
     */
    private List<VerifyInfo> list;

    public VelidateRecordsAdapter(Context context, List<VerifyInfo> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Every view of the row is set below, so a recycled row carries nothing over from its
        // previous record.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_velidate_record, parent, false);
        }
        VerifyInfo info = list.get(position);
        ImageLoader2.loadWithPlaceholder((ImageView) view.findViewById(R.id.iv_coupon_pic), info.getCouponPic(), R.drawable.icon_default);
        ((TextView) view.findViewById(R.id.tv_coupon_name)).setText(info.getCouponName());
        ((TextView) view.findViewById(R.id.tv_coupon_number)).setText("券号：" + info.getCouponNumber());
        ((TextView) view.findViewById(R.id.tv_verify_time)).setText(info.getVerifyTime());
        ((TextView) view.findViewById(R.id.tv_coupon_amount)).setText("¥" + info.getCouponAmount());
        return view;
    }
}
