/*
 * Lists cash coupons with check boxes and lets a checked coupon push every other selection out.
 * getView binds each row from its CouponList and copies isChecked into the recycled check box. A
 * click on the row toggles both the box and the model. When a coupon becomes checked, every other
 * checked coupon in the list is cleared and the list is redrawn, so the rule holds in the data and
 * not only on screen.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.CouponList;

import java.util.List;

public class CouponAdapterCash extends BaseAdapter {
    public List<CouponList> list;
    private Context context;

    public CouponAdapterCash(Context context, List<CouponList> list) {
        this.list = list;
        this.context = context;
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.available_coupon_item, null);

            holder.checkBox = (CheckBox) view.findViewById(R.id.cb);
            holder.cbLayout = view.findViewById(R.id.cb_layout);
            holder.image = (ImageView) view.findViewById(R.id.img);
            holder.title = (TextView) view.findViewById(R.id.tv_1);
            holder.exchangeCode = (TextView) view.findViewById(R.id.tv_2);
            holder.useRule = (TextView) view.findViewById(R.id.tv_3);
            holder.usePeriod = (TextView) view.findViewById(R.id.tv_4);
            holder.drugParent = view.findViewById(R.id.drug_parent);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final CouponList coupon = list.get(position);
        if (coupon != null) {
            holder.title.setText(coupon.couponName);
            holder.exchangeCode.setText("兑换码：" + coupon.number);
            holder.useRule.setText(coupon.useRule.replace("|", "，"));
            holder.usePeriod.setText(coupon.usePeriod);
            holder.checkBox.setChecked(coupon.isChecked);
        }
        holder.drugParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.cb);
                // The box is toggled first and its new state is copied into the model, which
                // getView reads on the next rebind.
                checkBox.setChecked(!checkBox.isChecked());
                coupon.setChecked(checkBox.isChecked());

                if (checkBox.isChecked()) {
                    //现金券只能选择一张
                    for (CouponList couponList : list) {
                        // Other coupons are matched by reference against the clicked row's object,
                        // so only that exact instance stays checked.
                        if (couponList.isChecked && list.get(position) != couponList) {
                            couponList.setChecked(false);
                        }
                    }
                    // The redraw is needed because other rows' check boxes still show their old
                    // state. When unchecking, only the clicked row changes, and it is already
                    // updated, so no redraw is done.
                    notifyDataSetChanged();
                }

            }
        });
        return view;
    }

    class ViewHolder {
        CheckBox checkBox;
        View cbLayout;
        ImageView image;
        TextView title;
        TextView exchangeCode;
        TextView useRule;
        TextView usePeriod;

        View drugParent;
    }
}
