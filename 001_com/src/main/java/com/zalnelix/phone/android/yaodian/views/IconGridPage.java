/*
 * Builds a grid of icon-and-label cells from two parallel arrays. Its own adapter draws each cell,
 * and a tap passes the cell's index to the subclass's open().
 */
package com.zalnelix.phone.android.yaodian.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

/** A page of the older screens' menus: icons with their labels in a grid; a tap opens the entry (by its index). */
public abstract class IconGridPage extends GridView implements AdapterView.OnItemClickListener {
	/**
	 * Drawable resource ids, matched to labels by index; there must be at least as many icons as
	 * labels.
	 */
	private final int[] icons;
	private final String[] labels;

	protected IconGridPage(Context context, int[] icons, String[] labels, int columns) {
		super(context);
		this.icons = icons;
		this.labels = labels;
		setNumColumns(columns);
		setGravity(Gravity.CENTER);
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// The number of cells comes from the labels alone.
				return IconGridPage.this.labels.length;
			}

			@Override
			public Object getItem(int position) {
				return IconGridPage.this.labels[position];
			}

			@Override
			public long getItemId(int position) {
				// The id is the index, so clicks report the same number as the position.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled TextView is reused and has all its properties set again below, so no
				// content from an earlier position is left on it.
				TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
				cell.setGravity(Gravity.CENTER);
				cell.setPadding(4, 16, 4, 16);
				cell.setText(IconGridPage.this.labels[position]);
				// The icon is drawn above the text, at its intrinsic size.
				cell.setCompoundDrawablesWithIntrinsicBounds(0, IconGridPage.this.icons[position], 0, 0);
				return cell;
			}
		});
		// The grid listens to its own clicks and turns each one into open(position).
		setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		open(position);
	}

	/** Opens the entry at index. */
	protected abstract void open(int index);
}
