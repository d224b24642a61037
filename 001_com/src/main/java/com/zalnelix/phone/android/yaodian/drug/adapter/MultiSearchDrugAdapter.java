/*
 * Fills the inner list of the drug group: each DrugList row shows a picture, a title made of name
 * and form, the indication, and a marker icon driven by the OTC field. Views are inflated from
 * item_multisearch_allresult_drug only when no recycled view is given and are cached in a holder
 * tag.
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
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.List;

public class MultiSearchDrugAdapter extends BaseAdapter{
	private Context context;
	private List<DrugList> list;
	
	public MultiSearchDrugAdapter(Context context, List<DrugList> list) {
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
		MultiSearchDrugHolder holder;
		if(convertView == null) {
			holder = new MultiSearchDrugHolder();
			
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.item_multisearch_allresult_drug, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_drug_title);
			holder.indicationText = (TextView) convertView.findViewById(R.id.tv_drug_indication);
			holder.picImage = (ImageView) convertView.findViewById(R.id.img_drug_pic);
			holder.cfyIcon = (ImageView) convertView.findViewById(R.id.icon_cfy);
			holder.divider = convertView.findViewById(R.id.layout_divider);
			convertView.setTag(holder);
		}
		else {
			holder = (MultiSearchDrugHolder) convertView.getTag();
		}
		
		// "0".equals tolerates a null OTC, which counts as not "0"; both branches set visibility
		// because a reused row may carry the previous drug's state.
		if("0".equals(list.get(position).OTC)) {
			holder.cfyIcon.setVisibility(View.VISIBLE);
		}
		else {
			holder.cfyIcon.setVisibility(View.GONE);
		}
		
		holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		// The same default drawable is passed for both resource arguments of the image loader.
		ImageLoaderUtil.displayImageWithIds(context, holder.picImage, list.get(position).picPath, R.drawable.icon_default, R.drawable.icon_default);
		// The title is set only when name and form are both non-empty, joined by two spaces:
		// cnName "A" and form "B" give "A  B"; otherwise the old text stays.
		if(!StringUtils.isEmpty(list.get(position).cnName) && !StringUtils.isEmpty(list.get(position).form)) {
			holder.titleText.setText(list.get(position).cnName + "  " + list.get(position).form);
		}
		// An empty indication likewise leaves the previous text in place.
		if(!StringUtils.isEmpty(list.get(position).indication)) {
			holder.indicationText.setText(list.get(position).indication);
		}
		return convertView;
	}

	private class MultiSearchDrugHolder {
		TextView titleText, indicationText;
		ImageView picImage;
		ImageView cfyIcon;
		View divider;
	}
}
