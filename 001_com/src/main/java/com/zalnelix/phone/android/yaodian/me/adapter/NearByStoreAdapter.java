/*
 * Feeds a list view with one row per NearByStore, showing its store name and address. getView
 * inflates item_nearby_store only when no recycled row is passed in, and caches the two text views
 * in a NearByStoreHolder kept as the row's tag. On each call it sets both texts from the entry at
 * the position.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.NearByStore;

import java.util.List;

public class NearByStoreAdapter extends BaseAdapter {

	/**
	 * Kept by reference from the constructor, and must be non-null before rows are requested.
	 */
	private List<NearByStore> mList;
	private Context mContext;

	public NearByStoreAdapter(Context context, List<NearByStore> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Narrows the return type to NearByStore, so callers of getItem get the entry without a cast.
	 */
	@Override
	public NearByStore getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearByStoreHolder holder = null;
		// Inflation and view lookup run only for a fresh row; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			holder = new NearByStoreHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_nearby_store, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		} else {
			holder = (NearByStoreHolder) convertView.getTag();
		}
		// Both texts are set on every call, which overwrites whatever a recycled row showed.
		holder.nameText.setText(mList.get(position).storeName);
		holder.addressText.setText(mList.get(position).address);
		return convertView;
	}

	static class NearByStoreHolder {
		TextView nameText;
		TextView addressText;
	}
}
