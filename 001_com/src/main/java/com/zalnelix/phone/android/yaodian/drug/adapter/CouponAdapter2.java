/*
 * Lists coupons with check boxes and limits which ones can be checked. A coupon can be checked
 * only if the goods total, minus the cost of every checked coupon and this one, still meets the
 * minimum amount. It also needs fewer than drugNum coupons with the same drugId to be checked
 * already. Selection lives in each CouponList's isChecked field: getView copies it into the
 * recycled check box, and the click handler updates it together with the box. setDrugPrice and
 * setMinPrice feed the amount rule; until setMinPrice parses a non-zero value, checkRed allows
 * every selection.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.CouponList;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;

import java.util.List;

public class CouponAdapter2 extends BaseAdapter {
    /**
     * The minimum amount, parsed by setMinPrice, that must remain after coupons are deducted; 0
     * turns the amount check off.
     */
    private float minRedPrice = 0;// +商品金额(满多少可用)
    /**
     * The total of all goods, parsed by setDrugPrice; checkRed subtracts the checked coupons'
     * costs from it.
     */
    private float drugTotalPrice = 0;  //所有商品的总金额
    private String drugPrice;
    private String minPrice;
    public List<CouponList> list;
    private Context context;

    public CouponAdapter2(Context context, List<CouponList> list) {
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
            // Each | in the rule text is replaced by a full-width comma for display.
            holder.useRule.setText(coupon.useRule.replace("|", "，"));
            holder.usePeriod.setText(coupon.usePeriod);
            // The check box is recycled with the row, so its state is reset from the coupon's
            // isChecked.
            holder.checkBox.setChecked(coupon.isChecked);
        }
        holder.drugParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the row's drugParent view and the check box is looked up inside it, so the
                // box toggled is the one in the clicked row.
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.cb);
                // checkRed runs first for both checking and unchecking; it lets unchecking through
                // and may refuse checking.
                if (!checkRed(coupon.costPrice, checkBox.isChecked()))
                    return;
                // Checking is also capped per drug: count the already-checked coupons with this
                // drugId and compare the count with drugNum. For example, with drugNum "2" and two
                // coupons already checked, 2 is not below 2, so the toast is shown and nothing
                // changes.
                if (!checkBox.isChecked()) {
                    int count = 0;//选中的总数
                    for (CouponList couponList : list) {
                        if (couponList.drugId.equals(coupon.drugId) && couponList.isChecked) {
                            count += 1;
                        }
                    }
                    if (count < Integer.parseInt(coupon.drugNum)) {
                        checkBox.setChecked(!checkBox.isChecked());
                        coupon.setChecked(checkBox.isChecked());
                    } else {
                        MessageToast.show("超过最大可选数量");
                    }
                } else {
                    // Unchecking needs no count check; the box and the model are updated together.
                    checkBox.setChecked(!checkBox.isChecked());
                    coupon.setChecked(checkBox.isChecked());
                }
            }
        });
        return view;
    }

    /**
     * Returns whether a coupon costing userRedCost may be checked. The amount left is
     * drugTotalPrice minus the costs of all checked coupons, minus this one. For example, with a
     * total of 100, a minimum of 50 and checked costs of 30, a coupon costing 15 leaves 55 and is
     * allowed. One costing 25 leaves 45 and is refused with a toast. Costs are parsed with
     * Float.parseFloat, which throws on null or non-numeric text.
     */
    private boolean checkRed(String userRedCost, boolean isChecked) {
        if (isChecked) {
            return true;
        }
        if (minRedPrice == 0) {
            return true;
        }

        //判断是否可用红包
        float isRedCostTotal = 0;
        for (CouponList couponList : list) {
            if (couponList.isChecked) {
                isRedCostTotal += Float.parseFloat(couponList.costPrice);
            }
        }

        if (drugTotalPrice - isRedCostTotal - Float.parseFloat(userRedCost) >= minRedPrice) {
            return true;
        } else {
            MessageToast.show("您已使用的红包不能与该券同时使用");
            return false;
        }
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

    /**
     * Keeps the raw string and, when it is non-empty, the parsed total. An empty or null value
     * leaves the previous total, which starts at 0.
     */
    public void setDrugPrice(String drugPrice) {
        this.drugPrice = drugPrice;
        if (!TextUtils.isEmpty(drugPrice)) {
            drugTotalPrice = Float.parseFloat(drugPrice);
        }
    }

    /**
     * Same pattern as setDrugPrice: an empty or null value keeps the previous minimum, so the
     * amount check stays off if no minimum was ever parsed.
     */
    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
        if (!TextUtils.isEmpty(minPrice)) {
            minRedPrice = Float.parseFloat(minPrice);
        }
    }
}
