/*
 * Wraps a list adapter whose items are maps and groups consecutive rows with equal "days" values.
 * getView shows the day label in a row only when startsDay says that row begins a group. The
 * pinned header methods tell the list to show the day of the top row, and to push the header up
 * when the next row begins a new day. Items that are not maps fail with a ClassCastException.
 */
package com.zalnelix.phone.android.user.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.user.view.PinnedAdapter;

import java.util.Map;

/**
 * The favourites under their days: the rows of a list adapter whose items are maps with "days"
 * (the day's label), "times" and "content"; a row that starts a day shows the day above it, and
 * the list's pinned header shows the day of its first visible row.
 */
public class PinnedHeaderAdapter extends BaseAdapter implements PinnedAdapter {
	private final LayoutInflater inflater;
	private final ListAdapter items;
	private final Activity activity;

	public PinnedHeaderAdapter(LayoutInflater inflater, ListAdapter items, Activity activity) {
		this.inflater = inflater;
		this.items = items;
		this.activity = activity;
		// Only a BaseAdapter is observed. Changes in any other ListAdapter reach this list only
		// when the caller calls notifyDataSetChanged here.
		if (items instanceof BaseAdapter) {
			((BaseAdapter) items).registerDataSetObserver(new android.database.DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public int getCount() {
		return items.getCount();
	}

	@Override
	public Object getItem(int position) {
		return items.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private String day(int position) {
		Object day = ((Map) getItem(position)).get("days");
		// A missing day reads as "", so neighbouring rows without days form one group.
		return day == null ? "" : String.valueOf(day);
	}

	/** Whether the row at position is the first of its day. */
	public boolean startsDay(int position) {
		// Groups are runs of equal neighbours: for days A, A, B, A, rows 0, 2 and 3 each start a
		// day, so a label can appear twice when the data is not sorted.
		return position == 0 || !day(position).equals(day(position - 1));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : inflater.inflate(R.layout.fragment_favourites_details2, parent, false);
		Map item = (Map) getItem(position);
		TextView header = (TextView) row.findViewById(R.id.fav_day_header);
		header.setText(day(position));
		// The label text is set on every bind and only its visibility varies, because a recycled
		// row may have shown a label before.
		header.setVisibility(startsDay(position) ? View.VISIBLE : View.GONE);
		((TextView) row.findViewById(R.id.fav_content)).setText(item.get("content") == null ? "" : String.valueOf(item.get("content")));
		((TextView) row.findViewById(R.id.fav_time)).setText(item.get("times") == null ? "" : String.valueOf(item.get("times")));
		return row;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// A negative position (no visible row) or an empty list hides the pinned header.
		if (position < 0 || getCount() == 0) {
			return PINNED_HEADER_GONE;
		}
		// For example, with days A, A, B and row 1 at the top, row 2 starts B, so the A header is
		// pushed up as B arrives; with row 0 at the top the header stays VISIBLE.
		if (position + 1 < getCount() && startsDay(position + 1)) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView title = (TextView) header.findViewById(R.id.fav_group_title);
		// The position is checked against the count so that a stale position after the data
		// shrinks never reads past the end.
		if (title != null && position < getCount()) {
			title.setText(day(position));
		}
	}
}
