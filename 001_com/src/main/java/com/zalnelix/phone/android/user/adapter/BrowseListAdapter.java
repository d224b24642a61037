/*
 * Wraps another ListAdapter, passing its count and items through, and registers on it so that its
 * own observers hear whenever the wrapped data changes. Rows are simple_list_item_1 views that
 * show the item's name. The pinned header shows whenever there is at least one row and carries the
 * activity's title.
 */
package com.zalnelix.phone.android.user.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.user.view.PinnedAdapter;

/** The items of another adapter (the names looked at) under the pinned header of a browse screen (the screen's title). */
public class BrowseListAdapter extends BaseAdapter implements PinnedAdapter {
	private final ListAdapter rows;
	private final Activity activity;

	public BrowseListAdapter(LayoutInflater inflater, ListAdapter rows, Activity activity) {
		this.rows = rows;
		this.activity = activity;
		// Without this observer, a list bound to the wrapper would not redraw when the wrapped
		// adapter changes. Only onChanged is relayed; onInvalidated is not.
		rows.registerDataSetObserver(new android.database.DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getCount() {
		return rows.getCount();
	}

	@Override
	public Object getItem(int position) {
		return rows.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a row's id changes whenever rows are inserted before it.
		return position;
	}

	/** A row: the item's name (a map's "name", or the item itself). */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
		Object item = getItem(position);
		// A map without "name" gives an empty row; any other item shows its String.valueOf text.
		Object name = item instanceof java.util.Map ? ((java.util.Map) item).get("name") : item;
		((TextView) row.findViewById(android.R.id.text1)).setText(name == null ? "" : String.valueOf(name));
		return row;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		return getCount() == 0 ? PINNED_HEADER_GONE : PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		if (header instanceof TextView) {
			((TextView) header).setText(activity.getTitle());
		}
	}
}
