/*
 * Builds each section's row from its map: the dateline label on top, then the names collected from
 * keys like yiyuan_name0, ordered by their number. It also fills the list's pinned header with the
 * label of the section at the position given. Rows are rebuilt on every getView call.
 */
package com.zalnelix.phone.android.pubblico.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.user.view.PinnedAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sections of a pinned-header list (user.view.SectionListView): each section is a map with its
 * label ("dateline") and its items' names (the keys ending in "_name" and a position, e.g.
 * "yiyuan_name0"); a row shows the label and the names under it, and the pinned header the label of
 * the first visible section.
 */
public class SectionAdapter extends BaseAdapter implements PinnedAdapter {
	protected final Activity activity;
	protected final Context context;
	protected final List sections;

	public SectionAdapter(Activity activity, Context context, List sections, View list) {
		this.activity = activity;
		this.context = context;
		this.sections = sections;
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** A section's label. */
	public String label(int position) {
		// A section without a dateline gives the empty string, for both the row and the header.
		Object label = ((Map) sections.get(position)).get("dateline");
		return label == null ? "" : String.valueOf(label);
	}

	/** A section's item names, in their positions' order. */
	public List<String> names(int position) {
		TreeMap<Integer, String> byPosition = new TreeMap<>();
		// A running counter whose last two digits keep names with the same number apart, so none
		// overwrites another.
		int other = 100000;
		for (Object e : ((Map) sections.get(position)).entrySet()) {
			Map.Entry entry = (Map.Entry) e;
			String key = String.valueOf(entry.getKey());
			if (key.matches(".*_name\\d+") && entry.getValue() != null) {
				// The sort key is number × 100 + counter mod 100. For example, yiyuan_name1 sorts
				// before keshi_name2 and yiyuan_name2, and names sharing one number keep the map's
				// iteration order. More than 100 names with one number would wrap the counter and
				// could overwrite a name.
				byPosition.put(Integer.parseInt(key.replaceAll(".*_name", "")) * 100 + (other++ % 100), String.valueOf(entry.getValue()));
			}
		}
		return new ArrayList<>(byPosition.values());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is built on every call and convertView is not used, so rows of different
		// lengths never mix.
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		TextView header = new TextView(context);
		header.setText(label(position));
		header.setBackgroundColor(0xffeeeeee);
		header.setPadding(16, 8, 16, 8);
		row.addView(header);
		for (String name : names(position)) {
			TextView item = new TextView(context);
			item.setText(name);
			item.setTextColor(Color.DKGRAY);
			item.setTextSize(15);
			item.setPadding(24, 16, 16, 16);
			row.addView(item);
		}
		return row;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// Visible for any position from 0 up while there are sections, past the end included.
		// configurePinnedHeader checks the upper bound itself.
		return sections.isEmpty() || position < 0 ? PINNED_HEADER_GONE : PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// The header may be the TextView itself or a group whose first child is one. Any other
		// header is left untouched.
		if (header instanceof TextView && position < sections.size()) {
			((TextView) header).setText(label(position));
		} else if (header instanceof ViewGroup && ((ViewGroup) header).getChildCount() > 0
				&& ((ViewGroup) header).getChildAt(0) instanceof TextView && position < sections.size()) {
			((TextView) ((ViewGroup) header).getChildAt(0)).setText(label(position));
		}
	}
}
