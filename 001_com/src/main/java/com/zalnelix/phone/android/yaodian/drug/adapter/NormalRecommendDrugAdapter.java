/*
 * Adapts a list of DrugList entries into drug rows showing a picture, name with dosage form, a
 * one-line indication and a marker for non-OTC drugs. Row views are inflated once and their
 * children cached in RecommendDrugHolder for reuse.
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
import com.zalnelix.phone.android.yaodian.store.entity.DrugList;

import java.util.List;

public class NormalRecommendDrugAdapter extends BaseAdapter {

	private Context context;
	private List<DrugList> drugList;

	public NormalRecommendDrugAdapter(Context context, List<DrugList> drugList) {
		this.context = context;
		this.drugList = drugList;
	}

	@Override
	public int getCount() {
		return drugList.size();
	}

	@Override
	public DrugList getItem(int position) {
		return drugList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RecommendDrugHolder holder;
		if (view == null) {
			holder = new RecommendDrugHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_multisearch_allresult_drug,
					null);
			holder.pic = (ImageView) view.findViewById(R.id.img_drug_pic);
			holder.cfyIcon = (ImageView) view.findViewById(R.id.icon_cfy);
			holder.title = (TextView) view.findViewById(R.id.tv_drug_title);
			holder.indication = (TextView) view
					.findViewById(R.id.tv_drug_indication);
			holder.divider = view.findViewById(R.id.layout_divider);
			view.setTag(holder);
		} else {
			holder = (RecommendDrugHolder) view.getTag();
		}
		final DrugList drug = getItem(position);
		ImageLoaderUtil.displayImageNoScale(context, holder.pic, drug.picPath);
		// The title joins name and form with one space, e.g. name "A" and form "tablet" give "A
		// tablet".
		holder.title.setText(drug.cnName + " " + drug.form);
		// Line breaks are removed without a replacement, so "x\ny" becomes "xy".
		holder.indication.setText(drug.indication.replace("\n", ""));
		// The divider is hidden only above the first row.
		holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		// The icon is hidden only when OTC is exactly "1"; any other value, null included, shows
		// it.
		holder.cfyIcon.setVisibility("1".equals(drug.OTC) ? View.GONE
				: View.VISIBLE);
		return view;
	}

	class RecommendDrugHolder {
		ImageView pic;
		ImageView cfyIcon;
		TextView title;
		TextView indication;
		View divider;
	}

}
