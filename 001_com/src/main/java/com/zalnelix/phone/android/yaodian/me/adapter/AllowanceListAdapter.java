/*
 * Renders each allowance item as a row that shows its month and its sum, with a yuan sign in front
 * of the sum. A recycled row view is reused when the list passes one in, and the row layout is
 * inflated otherwise; the item list and the inflater are inherited from BaseListAdapter.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.AllowanceListItem;
import com.zalnelix.phone.android.yaodian.store.adapter.BaseListAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.ViewFinder;

import java.util.List;

/**
 * 补贴列表适配器
 */
public class AllowanceListAdapter extends BaseListAdapter<AllowanceListItem> {

	public AllowanceListAdapter(Context c, List<AllowanceListItem> list) {
		super(c, list);
	}
	
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row already holds the layout, so inflation happens only for a fresh row.
		if(null == convertView){
			convertView = mInflater.inflate(R.layout.me_activity_allowance_list_item, null);
		}
		
		AllowanceListItem obj = list.get(position);
		
		TextView tv_month = (TextView) ViewFinder.findView(convertView, R.id.tv_month);
		TextView tv_sum = (TextView) ViewFinder.findView(convertView, R.id.tv_sum);
		
		// A null or empty value is written as blank text, so a recycled row never keeps the month
		// of the item it showed before.
		if(!TextUtils.isEmpty(obj.getMonths())){
			tv_month.setText(obj.getMonths());
		}else {
			tv_month.setText("");
		}
		
		// A sum of "120" shows as "¥120"; a missing sum clears the text.
		if(!TextUtils.isEmpty(obj.getAllowanceSum())){
			tv_sum.setText("¥" + obj.getAllowanceSum());
		}else {
			tv_sum.setText("");
		}
		
		return convertView;
	}

}
