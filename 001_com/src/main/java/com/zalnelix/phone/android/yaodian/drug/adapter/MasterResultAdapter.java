/*
 * Feeds a ListView with one row per Master: an avatar loaded through ImageLoaderUtil, the name,
 * job type, average rank text and up to three category labels. Row views are recycled, so getView
 * inflates item_search_master_result only when no convertView is given, caches the child views in
 * a MasterResultHolder set as the view's tag, and rewrites each displayed field on every call.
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
import com.zalnelix.phone.android.yaodian.drug.entity.Master;
import com.zalnelix.phone.android.yaodian.message.entity.DrugDetailInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;

import java.util.List;

public class MasterResultAdapter extends BaseAdapter {
	private Context context;
	private List<Master> list;
	private String keyword;
	private DrugDetailInfo drugDetailInfo;

	/**
	 * Stores the list reference without copying it; getCount and getView read it directly, so it
	 * must not be null, and changes to it show once the adapter is told its data changed.
	 */
	public MasterResultAdapter(Context context, List<Master> list,
			String keyword, DrugDetailInfo drugDetailInfo) {
		this.context = context;
		this.list = list;
		this.keyword = keyword;
		this.drugDetailInfo = drugDetailInfo;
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
		// The id is just the position, so it stays the same for a position even when the item
		// there changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MasterResultHolder holder;
		if (convertView == null) {
			holder = new MasterResultHolder();

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_search_master_result,
					null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.rankText = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.classifyOne = (TextView) convertView
					.findViewById(R.id.tv_classify_one);
			holder.classifyTwo = (TextView) convertView
					.findViewById(R.id.tv_classify_two);
			holder.classifyThree = (TextView) convertView
					.findViewById(R.id.tv_classify_three);
			holder.applauseRateText = (TextView) convertView
					.findViewById(R.id.tv_applause_rate);
			holder.avatarImage = (ImageView) convertView
					.findViewById(R.id.img_avatar);
			holder.bottomLine = convertView.findViewById(R.id.line_bottom);
			convertView.setTag(holder);
		} else {
			// A recycled row still shows the previous master's values, which is why every
			// displayed field below is set again.
			holder = (MasterResultHolder) convertView.getTag();
		}

		ImageLoaderUtil.displayImageNoScale(context, holder.avatarImage,
				list.get(position).avatar);

		holder.nameText.setText(list.get(position).realname);
		holder.rankText.setText(list.get(position).jobType);
		holder.applauseRateText.setText(list.get(position).avgRank);

		// All three labels are hidden before the loop because the loop only ever makes labels
		// visible; a reused row that showed three categories, now bound to a master with one,
		// would otherwise keep two stale labels.
		holder.classifyOne.setVisibility(View.GONE);
		holder.classifyTwo.setVisibility(View.GONE);
		holder.classifyThree.setVisibility(View.GONE);

		// at most the first three categories are shown
		for (int i = 0; i < list.get(position).categoryList.size(); i++) {
			// Indexes above 2 match no case and are skipped; categoryList must be non-null or
			// size() throws.
			switch (i) {
			case 0:
				holder.classifyOne.setVisibility(View.VISIBLE);
				holder.classifyOne.setText(list.get(position).categoryList
						.get(i).categoryName);
				break;
			case 1:
				holder.classifyTwo.setVisibility(View.VISIBLE);
				holder.classifyTwo.setText(list.get(position).categoryList
						.get(i).categoryName);
				break;
			case 2:
				holder.classifyThree.setVisibility(View.VISIBLE);
				holder.classifyThree.setText(list.get(position).categoryList
						.get(i).categoryName);
				break;
			}
		}

		return convertView;
	}

	/**
	 * Caches child views so findViewById runs once per inflated row instead of on every bind.
	 */
	static class MasterResultHolder {
		TextView nameText;
		TextView rankText;
		TextView classifyOne;
		TextView classifyTwo;
		TextView classifyThree;
		TextView applauseRateText;
		ImageView avatarImage;
		View bottomLine;
	}
}
