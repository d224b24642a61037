/*
 * Adapts a list of SymptomInfo entries into rows that show only the symptom name, reusing recycled
 * row views through a small holder.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.SymptomInfo;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.List;

/**
 * 综合搜索结果中的症状列表适配器
 * */
public class MultiSearchSymptomAdapter extends BaseAdapter {

	private Context context;
	private List<SymptomInfo> list;

	public MultiSearchSymptomAdapter(Context con,
			List<SymptomInfo> list) {
		super();
		this.context = con;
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
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		SymptomItemHolder holder;
		// When no recycled view is passed in, the row is inflated and its name and divider views
		// are cached in the tag.
		if (v == null) {
			holder = new SymptomItemHolder();
			LayoutInflater inflate = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflate.inflate(R.layout.item_multisearch_allresult_symptom,
					null);
			holder.name = (TextView) v.findViewById(R.id.tv_symptom_name);
			holder.divider =  v.findViewById(R.id.layout_divider);
			v.setTag(holder);
		} else {
			holder = (SymptomItemHolder) v.getTag();
		}
		// The divider is hidden on the first row only.
		holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		// The name is written only when it is non-empty; otherwise the text view keeps whatever it
		// already holds.
		if (!StringUtils.isEmpty(list.get(position).symptomName)) {
			holder.name.setText(list.get(position).symptomName);
		}
		return v;
	}

	private class SymptomItemHolder {
		TextView name;
		View divider;
	}

}
