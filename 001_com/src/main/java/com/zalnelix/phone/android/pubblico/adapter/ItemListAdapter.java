/*
 * Shows each item of a list as the platform's two-line row, with the name above the summary.
 */
package com.zalnelix.phone.android.pubblico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/** The rows of an action list: each item's name over its summary. */
public class ItemListAdapter extends BaseAdapter {
	private final Context context;
	private final List items;

	public ItemListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// simple_list_item_2 supplies the text1 and text2 views filled below, and a recycled row
		// is refilled every time.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		// Each item must be a HashMap holding Strings under name and summary. Any other type makes
		// these casts throw ClassCastException.
		HashMap item = (HashMap) items.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText((String) item.get("name"));
		((TextView) row.findViewById(android.R.id.text2)).setText((String) item.get("summary"));
		return row;
	}
}
