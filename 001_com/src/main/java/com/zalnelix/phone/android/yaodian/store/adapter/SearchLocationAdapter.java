/*
 * Lists PoiInfo search results from the Baidu map SDK as rows that each show a place name and an
 * address. Each row's LocationViewHolder is filled by findViewById once, when item_search_location
 * is inflated, and is then kept as the row's tag. The row whose name equals
 * LocationHelper.getAddress() is tinted greenishTeal and all others warmGreyFour, and the last row
 * hides its divider.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;

import java.util.List;

public class SearchLocationAdapter extends BaseAdapter {
	private Context context;
	private List<PoiInfo> searchData;
	/**
	 * Plain holder filled by findViewById rather than ButterKnife, so adding a view means adding
	 * both a field here and a lookup in getView.
	 */
	class LocationViewHolder {
		TextView title;
		TextView content;
		View divider;
	}
	public SearchLocationAdapter(Context context, List<PoiInfo> myorderlist) {
		this.searchData = myorderlist;
		this.context = context;
	}
	@Override
	public int getCount() {
		return searchData.size();
	}

	@Override
	public PoiInfo getItem(int position) {

		return searchData.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		LocationViewHolder locationViewHolder = null;
		if (convertView == null) {
			locationViewHolder = new LocationViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_search_location,
					null);
			locationViewHolder.title =  (TextView) convertView.findViewById(R.id.tv_title);
			locationViewHolder.content =  (TextView) convertView.findViewById(R.id.tv_content);
			locationViewHolder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(locationViewHolder);

		} else {
			locationViewHolder = (LocationViewHolder) convertView.getTag();

		}
		// A color is set on every call in both branches, so a recycled row never keeps the
		// highlight of an earlier position.
		if(searchData.get(index).name.equals(LocationHelper.getAddress()))
			locationViewHolder.title.setTextColor(context.getResources().getColor(R.color.greenishTeal));
		else
			locationViewHolder.title.setTextColor(context.getResources().getColor(R.color.warmGreyFour));
		locationViewHolder.title.setText(searchData.get(index).name);
		locationViewHolder.content.setText(searchData.get(index).address);
		// With three results, only index 2 hides its divider. With one result, the single row has
		// none.
		if(index==searchData.size()-1){
			locationViewHolder.divider.setVisibility(View.GONE);
		}
		else{
			locationViewHolder.divider.setVisibility(View.VISIBLE);

		}
		return convertView;
	}
}
