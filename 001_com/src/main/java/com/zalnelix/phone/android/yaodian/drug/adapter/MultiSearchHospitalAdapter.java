/*
 * Fills the inner list of the hospital group: each Hospital row shows a picture, name, a rank line
 * built from level and level2, a formatted distance and the address. Views come from
 * item_multisearch_allresult_hospital, inflated only without a recycled view and cached in a
 * holder tag; name, distance and address skip setText when empty and keep their old text.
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
import com.zalnelix.phone.android.yaodian.drug.entity.Hospital;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.List;

public class MultiSearchHospitalAdapter extends BaseAdapter{
	private Context context;
	private List<Hospital> list;
	
	public MultiSearchHospitalAdapter(Context context, List<Hospital> list) {
		this.context = context;
		this.list = list;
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
		MultiSearchHospitalHolder holder;
		if(convertView == null) {
			holder = new MultiSearchHospitalHolder();
			
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.item_multisearch_allresult_hospital, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_hospital_name);
			holder.rankText = (TextView) convertView.findViewById(R.id.tv_hospital_rank);
			holder.distanceText = (TextView) convertView.findViewById(R.id.tv_hospital_distance);
			holder.picImage = (ImageView) convertView.findViewById(R.id.img_hospital_pic);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_hospital_address);
			holder.divider = convertView.findViewById(R.id.layout_divider);
			convertView.setTag(holder);
		}
		else {
			holder = (MultiSearchHospitalHolder) convertView.getTag();
		}
		
		holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		ImageLoaderUtil.displayImageWithIds(context, holder.picImage, list.get(position).hospitalPic, R.drawable.icon_defalut_80_60, R.drawable.icon_defalut_80_60);
		if(!StringUtils.isEmpty(list.get(position).hospitalName)) {
			holder.nameText.setText(list.get(position).hospitalName);
		}
		
		// The rank is rebuilt from an empty string on every bind, so nothing from a recycled row
		// leaks into it.
		String rank = "";
		// Level "1" to "3" become 一级, 二级, 三级 and any other value adds nothing; level must not be
		// null, since switching on a null String throws.
		switch (list.get(position).level) {
		case "1":
			rank += "一级";
			break;
		case "2":
			rank += "二级";
			break;
		case "3":
			rank += "三级";
			break;
		}
		// level2 is appended as it is: level "2" with level2 "X" yields 二级X, and rankText is set
		// even when both parts add nothing.
		rank += list.get(position).level2;
		holder.rankText.setText(rank);
		
		if(!StringUtils.isEmpty(list.get(position).distance)) {
			// FormatUtils.formatDistance turns the raw distance string into display text, which is
			// prefixed with 距离.
			holder.distanceText.setText("距离" + FormatUtils.formatDistance(list.get(position).distance));
		}
		if(!StringUtils.isEmpty(list.get(position).hospitalAddress)) {
			// The address is prefixed with 地址： and shown only when non-empty.
			holder.addressText.setText("地址：" + list.get(position).hospitalAddress);
		}
		return convertView;
	}

	private class MultiSearchHospitalHolder {
		TextView nameText, rankText, distanceText, addressText;
		ImageView picImage;
		View divider;
	}
}
