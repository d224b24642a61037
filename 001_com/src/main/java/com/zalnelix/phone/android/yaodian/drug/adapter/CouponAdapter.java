/*
 * Shows CouponList entries as rows with a title, intro, sold count, discount price, struck-through
 * cost price, an image, an optional top divider and an optional arrow. getView inflates a row once
 * and caches its views in a ViewHolder stored as the row's tag. On each bind it clears the text
 * fields, then fills the ones the coupon has values for. The divider and arrow follow adapter-wide
 * flags: hasArrow is set at construction and hasTopLine through setHasTopLine.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.CouponList;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponAdapter extends BaseAdapter {
    /**
     * Public and read on every call, so replacing or editing it from outside changes what the next
     * getView shows.
     */
    public List<CouponList> list;
    private Context context;
    /**
     * Applies to every row; the two-argument constructor leaves it false.
     */
    private boolean hasArrow;

    public CouponAdapter(Context context, List<CouponList> list, boolean hasArrow) {
        this.list = list;
        this.context = context;
        this.hasArrow = hasArrow;
    }

    public CouponAdapter(Context context, List<CouponList> list) {
        this.list = list;
        this.context = context;
        this.hasArrow = false;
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

            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.drug_detail_coupon_item, null);

            holder.line = view.findViewById(R.id.line);
            holder.couponImage = (ImageView) view.findViewById(R.id.coupon_item_img);
            holder.couponTitle = (TextView) view.findViewById(R.id.coupon_item_title);
            holder.indication = (TextView) view.findViewById(R.id.tv_indication);
            holder.soldNum = (TextView) view.findViewById(R.id.tv_num);
            holder.discountPrice = (TextView) view.findViewById(R.id.tv_discount_price);
            holder.costPrice = (TextView) view.findViewById(R.id.tv_cost_price);

            holder.arrow = (ImageView) view.findViewById(R.id.img_arrow);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final CouponList coupon_info = list.get(position);

        // hasTopLine is read on each bind, so a change made through setHasTopLine reaches a row
        // only when that row is next bound.
        if (hasTopLine) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }

        String couponName = coupon_info.couponName;
        // A recycled row may still hold the previous coupon's text, so the text fields are cleared
        // first and filled below only when the coupon has a value for them.
        holder.couponTitle.setText("");
        holder.costPrice.setText("");
        holder.discountPrice.setText("");
        holder.soldNum.setText("");
        holder.indication.setText("");
        if (null != couponName &&
                !"".equals(couponName)) {
            holder.couponTitle.setText(coupon_info.couponName);
        }

        String costPrice = coupon_info.costPrice;
        // The cost price gets a ¥ prefix and is struck through. setFlags replaces the paint flags
        // with strike-through plus anti-alias.
        if (null != costPrice &&
                !"".equals(costPrice)) {
            holder.costPrice.setText("¥" + coupon_info.costPrice);
            holder.costPrice.getPaint().setAntiAlias(true);
            holder.costPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        String discountPrice = coupon_info.discountPrice;
        if (null != discountPrice &&
                !"".equals(discountPrice)) {
            holder.discountPrice.setText("¥" + coupon_info.discountPrice);
        }

        String soldNum = coupon_info.soldNum;
        if (null != soldNum &&
                !"".equals(soldNum)) {
            // The sold count is passed through FormatUtils.formatCount and prefixed with 已售.
            holder.soldNum.setText("已售" + FormatUtils.formatCount(coupon_info.soldNum));
        }
        if (!TextUtils.isEmpty(coupon_info.couponIntro)) {
            holder.indication.setText(coupon_info.couponIntro);
        }
        final String couponPic = coupon_info.couponPic;
        if (!TextUtils.isEmpty(couponPic)) {
            ImageLoaderUtil.displayImageWithFallback(context, holder.couponImage, couponPic);
        }

        if (hasArrow) {
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Defaults to true, so rows show the divider unless setHasTopLine(false) is called.
     */
    private boolean hasTopLine = true;

    public void setHasTopLine(boolean hasTopLine) {
        this.hasTopLine = hasTopLine;
    }

    /**
     * Caches a row's views so that findViewById runs only when the row is inflated.
     */
    class ViewHolder {
        View line;
        ImageView couponImage;
        TextView couponTitle;
        TextView indication;
        TextView soldNum;
        TextView discountPrice;
        TextView costPrice;

        ImageView arrow;
    }
}
