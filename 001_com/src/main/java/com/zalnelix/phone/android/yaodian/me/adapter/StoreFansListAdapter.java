/*
 * Binds a fans list row from a StoreFans: avatar, name and, when enabled, a relative time for when
 * the fan was added. isShowTime is fixed at construction and stays false with the two-argument
 * constructor.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.StoreFans;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;
import com.zalnelix.phone.android.yaodian.store.adapter.BaseListAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.ViewFinder;

import java.util.List;

public class StoreFansListAdapter extends BaseListAdapter<StoreFans> {

	private boolean isShowTime;

	public StoreFansListAdapter(Context context, List<StoreFans> list) {
		super(context, list);
	}

	public StoreFansListAdapter(Context context, List<StoreFans> list, boolean isShowTime) {
		this(context, list);
		this.isShowTime = isShowTime;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.me_activity_store_fans_list_item, null);
		}

		StoreFans storeFans = list.get(position);
		CircleImageView sdv_icon = ViewFinder.findView(convertView, R.id.fans_item_icon);
		TextView tv_name = ViewFinder.findView(convertView, R.id.fans_item_name);
		TextView tv_date = ViewFinder.findView(convertView, R.id.fans_item_date);
		// The date starts hidden and is shown only in the isShowTime branch below.
		tv_date.setVisibility(View.GONE);

		String iconUrl = storeFans.getAvatar();
		String name = storeFans.getFansName();
		String fansTime = storeFans.getAddTime();
		ImageLoaderUtil.displayImageWithIds(mContext, sdv_icon, iconUrl, R.drawable.icon_userphoto_loading,
				R.drawable.icon_userphoto_loading);
		// A null or empty name sets empty text, so a recycled row does not keep the previous fan's
		// name.
		if (!TextUtils.isEmpty(name)) {
			tv_name.setText(name);
		} else {
			tv_name.setText("");
		}
		if (isShowTime) {
			tv_date.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(fansTime)) {
				// addTime must be a whole-number string, since Long.parseLong throws otherwise.
				// The parsed value goes to DateUtils2.formatRelative. An empty value clears the
				// text instead.
				tv_date.setText(DateUtils2.formatRelative(Long.parseLong(fansTime)));
			} else {
				tv_date.setText("");
			}
		} else {
			tv_date.setVisibility(View.GONE);
		}
		return convertView;
	}
}
