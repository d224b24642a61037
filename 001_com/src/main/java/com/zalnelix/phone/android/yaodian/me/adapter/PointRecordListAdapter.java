/*
 * Feeds a list view with one row per month of point records, each showing the month, the amounts
 * gained and spent, and a nested ListView of that month's entries. The type string, fixed at
 * construction, chooses whether the gained block, the spent block or both are visible. On each
 * getView a new PointRecordAdapter is built over the month's jifenList and set on the child list.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.PointRecordList;

import java.util.List;

/**
 * @Description: (某年某月的收入和支出情况)
 */
public class PointRecordListAdapter extends BaseAdapter {

	private List<PointRecordList> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Expected to be "all", "add" or "consume", and must be non-null, since switching on a null
	 * string throws. Any other value leaves both blocks as the layout or an earlier bind left
	 * them.
	 */
	private String type;

	public PointRecordListAdapter(Context context,
			List<PointRecordList> list, String type) {
		this.context = context;
		this.list = list;
		this.type=type;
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
		PointRecordListHolder holder = null;
		if (convertView == null) {
			holder = new PointRecordListHolder();
			convertView = inflater.inflate(R.layout.item_point_record_list,
					null);
			holder.monthText = (TextView) convertView
					.findViewById(R.id.tv_month);
			holder.getText = (TextView) convertView.findViewById(R.id.tv_get);
			holder.useText = (TextView) convertView.findViewById(R.id.tv_use);
			holder.childList = (ListView) convertView
					.findViewById(R.id.list_child);
			holder.getLayout = convertView.findViewById(R.id.layout_get);
			holder.useLayout = convertView
					.findViewById(R.id.layout_use);
			convertView.setTag(holder);
		} else {
			holder = (PointRecordListHolder) convertView.getTag();
		}
		PointRecordList pointRecordList = list.get(position);
		// For example, "add" shows only the gained block, and "all" shows both.
		switch (type) {
		case "all":
			holder.getLayout.setVisibility(View.VISIBLE);
			holder.useLayout.setVisibility(View.VISIBLE);
			break;
		case "add":
			holder.getLayout.setVisibility(View.VISIBLE);
			holder.useLayout.setVisibility(View.GONE);
			break;
		case "consume":
			holder.getLayout.setVisibility(View.GONE);
			holder.useLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// The month and both totals are set from string fields on every bind, replacing a recycled
		// row's values.
		holder.monthText.setText(pointRecordList.month);
		holder.getText.setText(pointRecordList.addNum);
		holder.useText.setText(pointRecordList.consumeNum);
		// A fresh adapter on every bind means the nested list never shows the records of the month
		// a recycled row held before.
		PointRecordAdapter adapter = new PointRecordAdapter(context,pointRecordList.jifenList);
		holder.childList.setAdapter(adapter);
		return convertView;
	}

	/**
	 * Holds the month row's views, including the nested list and the two blocks toggled by type;
	 * it is filled once per inflation.
	 */
	private class PointRecordListHolder {
		TextView monthText;
		TextView getText;
		TextView useText;
		ListView childList;
		View getLayout;
		View useLayout;
	}
}
