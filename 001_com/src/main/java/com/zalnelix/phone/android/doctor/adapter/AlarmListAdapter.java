/*
 * Fills each appointment-reminder row from the AlarmInfo under the "alarm" key of its row map,
 * after SimpleAdapter has done its own from/to binding. The date and time are joined with one
 * space. A missing hospital or doctor shows as empty text. The state line reads "on" only when
 * is_open is exactly the string "开".
 */
package com.zalnelix.phone.android.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.doctor.entity.AlarmInfo;
import com.zalnelix.phone.android.yaodian.R;

import java.util.List;
import java.util.Map;

/** The rows of the appointment reminders: each map holds its AlarmInfo under "alarm". */
public class AlarmListAdapter extends SimpleAdapter {

	public AlarmListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass recycles or inflates the row and binds the from/to columns first, so the
		// text set below replaces whatever it put into the same views.
		View view = super.getView(position, convertView, parent);
		// A row map without this key gives null, and the alarm_date read below then throws
		// NullPointerException.
		AlarmInfo alarm = (AlarmInfo) ((Map) getItem(position)).get("alarm");
		((TextView) view.findViewById(R.id.alarm_item_time)).setText(alarm.alarm_date + " " + alarm.alarm_time);
		((TextView) view.findViewById(R.id.alarm_item_hospital)).setText(alarm.hospital == null ? "" : alarm.hospital);
		((TextView) view.findViewById(R.id.alarm_item_doctor)).setText(alarm.doctor == null ? "" : alarm.doctor);
		((TextView) view.findViewById(R.id.alarm_item_state)).setText("开".equals(alarm.is_open) ? "提醒：开" : "提醒：关");
		return view;
	}
}
