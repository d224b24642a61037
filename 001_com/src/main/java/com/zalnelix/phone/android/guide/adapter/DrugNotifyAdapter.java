/*
 * Shows each reminder map in the platform's two-line list item: the note on top, and the stored
 * times with a readable day list below. days turns the seven 0/1 marks, Monday first, into weekday
 * labels.
 */
package com.zalnelix.phone.android.guide.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/** The medication reminders: the note, then the times and the days. */
public class DrugNotifyAdapter extends BaseAdapter {
	private static final String[] DAYS = { "一", "二", "三", "四", "五", "六", "日" };
	private final Context context;
	/**
	 * Replaced whole by setItems; the list passed in is held as given, not copied.
	 */
	private List<HashMap<String, String>> items;

	public DrugNotifyAdapter(Context context, List<HashMap<String, String>> items) {
		this.context = context;
		this.items = items;
	}

	/** Shows another list of reminders. */
	public void setItems(List<HashMap<String, String>> items) {
		this.items = items;
		notifyDataSetChanged();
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
		View row = convertView != null ? convertView
				: View.inflate(context, android.R.layout.simple_list_item_2, null);
		HashMap<String, String> item = items.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(item.get("note"));
		((TextView) row.findViewById(android.R.id.text2)).setText(item.get("times") + "  " + days(item.get("days")));
		return row;
	}

	/** "每天", or the days marked ("周一 周三"). */
	public static String days(String marks) {
		// No '0' anywhere means every day, e.g. "1111111"; null or "" also reads as every day.
		if (marks == null || marks.indexOf('0') < 0) {
			return "每天";
		}
		StringBuilder text = new StringBuilder();
		// Marks past the seventh are ignored, and a short string covers only its first days. For
		// example, "0100001" gives "周二 周日", and "0000000" gives an empty string.
		for (int i = 0; i < marks.length() && i < DAYS.length; i++) {
			if (marks.charAt(i) == '1') {
				text.append(text.length() == 0 ? "" : " ").append("周").append(DAYS[i]);
			}
		}
		return text.toString();
	}
}
