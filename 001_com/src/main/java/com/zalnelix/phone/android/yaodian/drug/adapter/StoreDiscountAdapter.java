/*
 * Lists a store's discount activities, each row showing an icon and a name. When collapsed it
 * shows at most the first two entries, and setExpanded switches between that and the full list and
 * refreshes the rows. The rest flag, fixed at construction, draws every row dimmed with grey text
 * and a 40% alpha icon.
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
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.store.entity.YdActivityList;

import java.util.List;

/**
 * 说明: 门店优惠活动列表
 */
public class StoreDiscountAdapter extends BaseAdapter {
	private Context context;
	private List<YdActivityList> ydActivityList;
	/**
	 * When false, getCount limits the rows to two; setExpanded is the only way to change it after
	 * construction.
	 */
	private boolean expanded = false;
	private boolean rest;

	public StoreDiscountAdapter(Context context,
			List<YdActivityList> ydActivityList, boolean expanded, boolean rest) {
		this.context = context;
		this.ydActivityList = ydActivityList;
		this.expanded = expanded;
		this.rest = rest;
	}

	public int getCount() {
		if (expanded) {
			return ydActivityList.size();
		} else {
			// Five activities show as two rows while collapsed and five once expanded; lists of
			// two or fewer show in full either way.
			return ydActivityList.size() <= 2 ? ydActivityList.size() : 2;
		}
	}

	public boolean getExpanded() {
		return expanded;
	}

	@Override
	public YdActivityList getItem(int position) {
		return this.ydActivityList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		YdActivityList item = this.ydActivityList
				.get(position);
		StoreViewHolder holder;
		// A new row gets its icon and title views looked up once and stored in its tag, and
		// recycled rows read them back from the tag.
		if (convertView == null) {
			holder = new StoreViewHolder();
			convertView = ((LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.home_store_activity_item, null);
			holder.iconIv = (ImageView) convertView
					.findViewById(R.id.img_activity);
			holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		}
		holder = (StoreViewHolder) convertView.getTag();

		ImageLoaderUtil.displayImageNoScale(context, (View) holder.iconIv,
				getItem(position).icon);

		holder.titleTv.setText(item.activityName);
		holder.titleTv.setTextColor(context.getResources().getColor(
				rest ? R.color.warmGreyFive : R.color.greyishBrown));

		// Alpha and text color are set for every row, so a recycled row always matches the current
		// rest value.
		holder.iconIv.setAlpha(rest ? .4F : 1.0F);

		return convertView;
	}

	/**
	 * Calls notifyDataSetChanged so that the list asks getCount again and adds or drops the rows
	 * beyond the first two.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		notifyDataSetChanged();
	}

	static class StoreViewHolder {
		ImageView iconIv;
		TextView titleTv;
	}
}
