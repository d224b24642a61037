/*
 * A grid adapter over the caller's channel list that is also the drag-sort callback. reorderItems
 * moves a channel within the list, and setHideItem blanks one cell. The list is held, not copied,
 * so getChannels returns it in its current order.
 */
package com.zalnelix.phone.android.info.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.info.view.DragSortCallback;

import java.util.ArrayList;
import java.util.Map;

/**
 * The channels a user reads, in his order (the first headCount of them fixed in place): the others can be moved by
 * dragging them, and taken off.
 */
public class ChannelGridAdapter extends BaseAdapter implements DragSortCallback {
	private final Context context;
	private final ArrayList channels;
	private final int headCount;
	/**
	 * -1 hides nothing; otherwise the cell at this position is laid out but INVISIBLE.
	 */
	private int hidePosition = -1;

	public ChannelGridAdapter(Context context, ArrayList channels, int headCount) {
		this.context = context;
		this.channels = channels;
		this.headCount = headCount;
	}

	/** The channels in their order now. */
	public ArrayList getChannels() {
		return channels;
	}

	public int getHeadCount() {
		return headCount;
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(8, 20, 8, 20);
		cell.setText(String.valueOf(((Map) channels.get(position)).get("channel_name")));
		// Fixed head channels are drawn grey, the others darker.
		cell.setTextColor(position < headCount ? 0xff999999 : 0xff333333);
		cell.setVisibility(position == hidePosition ? View.INVISIBLE : View.VISIBLE);
		return cell;
	}

	@Override
	public void reorderItems(int originalPosition, int newPosition) {
		// Moves that start or end inside the head are refused, so the first headCount entries
		// never change position.
		if (originalPosition < headCount || newPosition < headCount) {
			return;
		}
		// Removing and then inserting shifts the channels in between. For example, moving 5 to 3
		// puts that channel at 3 and pushes the old 3 and 4 to 4 and 5.
		channels.add(newPosition, channels.remove(originalPosition));
		notifyDataSetChanged();
	}

	@Override
	public void setHideItem(int hidePosition) {
		this.hidePosition = hidePosition;
		notifyDataSetChanged();
	}
}
