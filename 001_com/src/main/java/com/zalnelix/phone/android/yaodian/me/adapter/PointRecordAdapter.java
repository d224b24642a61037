/*
 * Feeds a list view with one row per PointRecord, showing its content, its time and a signed
 * points amount. Rows are recycled through a PointRecordHolder in the row tag. The act field
 * decides the sign and colour: "consume" shows jifen as given in watermelon, and anything else
 * prefixes "+" and uses greenishTeal. PointRecordListAdapter builds one of these for each month
 * row's nested list.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.PointRecord;

import java.util.List;

public class PointRecordAdapter extends BaseAdapter {

	private List<PointRecord> list;
	private Context context;
	/**
	 * Created once from the context and reused for every fresh row.
	 */
	private LayoutInflater inflater;

	public PointRecordAdapter(Context context, List<PointRecord> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
		PointRecordHolder holder = null;
		if (convertView == null) {
			holder = new PointRecordHolder();
			convertView = inflater.inflate(R.layout.item_point_record, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.numText = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else {
			holder = (PointRecordHolder) convertView.getTag();
		}
		holder.nameText.setText(list.get(position).content);
		holder.timeText.setText(list.get(position).time);
		// The literal is compared first, so a null act falls to the else branch. For "consume" no
		// sign is added to jifen. For act "add" with jifen "10", the row shows "+10" in teal.
		if("consume".equals(list.get(position).act))
		{
			holder.numText.setText(list.get(position).jifen);
			holder.numText.setTextColor(context.getResources().getColor(R.color.watermelon));
		}
		else
		{
			holder.numText.setText("+" + list.get(position).jifen);
			holder.numText.setTextColor(context.getResources().getColor(R.color.greenishTeal));
		}
		return convertView;
	}

	private class PointRecordHolder {
		TextView nameText;
		TextView timeText;
		TextView numText;
	}

}
