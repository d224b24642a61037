/*
 * Fills the inner list of the disease group with one row per DeseaseInfo showing its name and
 * introduction, inflating item_multisearch_allresult_disease only when no recycled view is given
 * and caching the views in a holder tag.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.DeseaseInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.List;

public class MultiSearchDiseaseAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Kept by reference; MultiResultAdapter passes at most five entries, as a subList view when
	 * its group had more than five.
	 */
	private List<DeseaseInfo> list;
	
	public MultiSearchDiseaseAdapter(Context context, List<DeseaseInfo> list) {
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
		MultiSearchDiseaseHolder holder;
		if(convertView == null) {
			holder = new MultiSearchDiseaseHolder();
			
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.item_multisearch_allresult_disease, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_disease_name);
			holder.introText = (TextView) convertView.findViewById(R.id.tv_disease_intro);
			holder.divider = convertView.findViewById(R.id.layout_divider);
			convertView.setTag(holder);
		}
		else {
			holder = (MultiSearchDiseaseHolder) convertView.getTag();
		}
		
		// The first row has no divider, so only the gaps between rows get one.
		holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		// A null or empty name or intro skips setText, so the TextView keeps the text it already
		// had, which on a recycled row is the previous disease's.
		if(!StringUtils.isEmpty(list.get(position).deseaseName)) {
			holder.nameText.setText(list.get(position).deseaseName);
		}
		if(!StringUtils.isEmpty(list.get(position).deseaseIntro)) {
			holder.introText.setText(list.get(position).deseaseIntro);
		}
		return convertView;
	}

	private class MultiSearchDiseaseHolder {
		TextView nameText, introText;
		View divider;
	}
}
