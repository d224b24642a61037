/*
 * Shows a list of names as plain one-line rows under a single pinned header, which is hidden when
 * the list is empty. loadHistory reads the names from the "names" string in the browse_history
 * preferences, split on newlines. The list it returns is what callers hand to the constructor, and
 * the adapter keeps that same list.
 */
package com.zalnelix.phone.android.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.user.view.PinnedAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The browsing history (the names of the items looked at, latest first) under one pinned header,
 * "最近浏览".
 */
public class BrowseAdapter extends BaseAdapter implements PinnedAdapter {
	private final Context context;
	private final List names;

	public BrowseAdapter(Object owner, Context context, List names, View list) {
		this.context = context;
		this.names = names;
	}

	/** The names of the items the user looked at (kept by the detail screens' AppBusiness), latest first. */
	public static ArrayList loadHistory(Context context) {
		ArrayList names = new ArrayList();
		// A missing pref reads as "", which splits into one empty string that is skipped below, so
		// no history gives an empty list; blank lines between names are dropped as well.
		for (String name : context.getSharedPreferences("browse_history", Context.MODE_PRIVATE).getString("names", "").split("\n")) {
			if (name.length() > 0) {
				names.add(name);
			}
		}
		return names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its text is replaced.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) row.findViewById(android.R.id.text1)).setText(String.valueOf(names.get(position)));
		return row;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// The state ignores position, so the whole list has one header.
		return names.isEmpty() ? PINNED_HEADER_GONE : PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// A header that is not a TextView keeps whatever it already shows.
		if (header instanceof TextView) {
			((TextView) header).setText("最近浏览");
		}
	}
}
