/*
 * Fills rows that list coupon names in a drug's title area, using the coupon_and_store_item row
 * layout. Each row is inflated once and its child views are cached in a CouponItemHolder stored as
 * the view tag. Every bind shows the icon, hides the distance text and writes the coupon name.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.CouponList;

import java.util.List;

/**
 * 药品详情 - 标题 - 优惠券的一项
 */
public class DrugTitleCouponAdapter extends BaseAdapter {
	
	private final Context context;
	/**
	 * The caller's list is held by reference and must be non-null, since getCount calls size() on
	 * it.
	 */
	private List<CouponList> list;
	
	public DrugTitleCouponAdapter(Context context,List<CouponList> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponItemHolder couponHolder = null;
		View view = null;
		if(convertView == null){
			couponHolder = new CouponItemHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.coupon_and_store_item, null);
			couponHolder.arrow = (ImageView) view.findViewById(R.id.img_arrow);
			couponHolder.distance = (TextView) view.findViewById(R.id.tv_distance);
			couponHolder.title = (TextView) view.findViewById(R.id.tv_title);
			couponHolder.icon = (ImageView) view.findViewById(R.id.img_icon);
			view.setTag(couponHolder);
		}else {
			view = convertView;
			couponHolder = (CouponItemHolder) view.getTag();
		}
		// These visibilities are set on every bind, not only at inflate, so a row looks the same
		// whether it is new or recycled.
		couponHolder.icon.setVisibility(View.VISIBLE);
		couponHolder.distance.setVisibility(View.GONE);
		CouponList couponList = list.get(position);
		String title = couponList.couponName;
		// couponName is shown as-is, with no empty check.
		couponHolder.title.setText(title);
		return view;
	}
	
	class CouponItemHolder{
		ImageView icon,arrow;
		TextView title,distance;
	}

}
