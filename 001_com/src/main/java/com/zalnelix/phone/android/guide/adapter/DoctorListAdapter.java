/*
 * Binds each doctor map to a recycled or newly inflated row. It shows the name and level together,
 * the hospital, and the distance as formatted by the owning NearDoctorActivity. Missing fields
 * show as empty text through the shared text helper.
 */
package com.zalnelix.phone.android.guide.adapter;

import com.zalnelix.phone.android.yaodian.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.guide.activity.NearDoctorActivity;

import java.util.List;
import java.util.Map;

/** The pharmacists near the user (guide_doctor_item): name and title, where they work, how far they are. */
public class DoctorListAdapter extends BaseAdapter {
	private final NearDoctorActivity activity;
	private final List doctors;

	public DoctorListAdapter(NearDoctorActivity activity, List doctors) {
		this.activity = activity;
		this.doctors = doctors;
	}

	@Override
	public int getCount() {
		return doctors.size();
	}

	@Override
	public Object getItem(int position) {
		return doctors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating with the parent but attachToRoot false gives the row the parent's layout
		// params without adding it to the parent; the list adds it itself.
		View row = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.guide_doctor_item, parent, false);
		Map doctor = (Map) doctors.get(position);
		((TextView) row.findViewById(R.id.doctor_item_name)).setText(text(doctor, "name") + "  " + text(doctor, "level"));
		((TextView) row.findViewById(R.id.doctor_item_hospital)).setText(text(doctor, "hospital"));
		((TextView) row.findViewById(R.id.doctor_item_distance)).setText(activity.formatDistance(text(doctor, "distance")));
		return row;
	}

	public static String text(Map row, String field) {
		Object value = row.get(field);
		// An absent or null field becomes "", anything else its String.valueOf. For example, a
		// number 350 becomes "350" before formatDistance sees it.
		return value == null ? "" : String.valueOf(value);
	}
}
