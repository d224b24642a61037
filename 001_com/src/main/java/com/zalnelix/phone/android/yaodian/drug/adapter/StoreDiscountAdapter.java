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
	private boolean expanded = false;
	/**
	 * rest dims the rows: grey title text and the icon at 40% alpha.
	 */
	private boolean rest;

	public StoreDiscountAdapter(Context context,
			List<YdActivityList> ydActivityList, boolean expanded, boolean rest) {
		this.context = context;
		this.ydActivityList = ydActivityList;
		this.expanded = expanded;
		this.rest = rest;
	}

	public int getCount() {
		// When collapsed, at most two rows are shown. For example, 5 activities give 2 rows and 1
		// activity gives 1 row.
		if (expanded) {
			return ydActivityList.size();
		} else {
			return ydActivityList.size() <= 2 ? ydActivityList.size() : 2;
		}
	}

	public boolean getExpanded() {
		return expanded;
	}

	@Override
	public YdActivityList getItem(int paramInt) {
		return this.ydActivityList.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		YdActivityList localMemberListInfo = this.ydActivityList
				.get(paramInt);
		StoreViewHolder holder;
		if (paramView == null) {
			holder = new StoreViewHolder();
			paramView = ((LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.home_store_activity_item, null);
			holder.iconIv = (ImageView) paramView
					.findViewById(R.id.img_activity);
			holder.titleTv = (TextView) paramView.findViewById(R.id.tv_title);
			paramView.setTag(holder);
		}
		// The holder is always read back from the tag, including right after it was created above.
		holder = (StoreViewHolder) paramView.getTag();

		ImageLoaderUtil.displayImageNoScale(context, (View) holder.iconIv,
				getItem(paramInt).icon);

		holder.titleTv.setText(localMemberListInfo.activityName);
		holder.titleTv.setTextColor(context.getResources().getColor(
				rest ? R.color.warmGreyFive : R.color.greyishBrown));

		holder.iconIv.setAlpha(rest ? .4F : 1.0F);

		return paramView;
	}

	public void setExpanded(boolean paramBoolean) {
		// This notifies the list so the changed getCount takes effect.
		this.expanded = paramBoolean;
		notifyDataSetChanged();
	}

	static class StoreViewHolder {
		ImageView iconIv;
		TextView titleTv;
	}
}
