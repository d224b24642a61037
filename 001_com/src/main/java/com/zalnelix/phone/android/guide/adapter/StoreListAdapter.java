/*
 * fromCursor copies a query's _id, name and letter columns into maps, and the adapter shows them
 * with a letter header on the first row of each letter. getPositionForLetter scans for the first
 * row whose letter sorts at or after the one asked for. The rows must therefore already be ordered
 * by letter for both the headers and the index to come out right.
 */
package com.zalnelix.phone.android.guide.adapter;

import com.zalnelix.phone.android.yaodian.R;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The drug guide's names from A to Z (symptoms, diseases, drugs; guide_letter_item): each row's "name", its "letter"
 * above the first name of the letter; the letter index finds a letter's first row.
 */
public class StoreListAdapter extends BaseAdapter {
	private final Context context;
	private final List rows;

	public StoreListAdapter(Context context, List rows) {
		this.context = context;
		this.rows = rows;
	}

	/** The rows of a name list of the app's database (its _id, name and letter), closed after. */
	public static ArrayList fromCursor(Cursor cursor) {
		ArrayList rows = new ArrayList();
		try {
			// moveToFirst is false on an empty cursor, which gives an empty list; the finally
			// closes the cursor even if reading a row throws.
			for (boolean row = cursor.moveToFirst(); row; row = cursor.moveToNext()) {
				HashMap name = new HashMap();
				name.put("id", cursor.getString(cursor.getColumnIndex("_id")));
				name.put("name", cursor.getString(cursor.getColumnIndex("name")));
				name.put("letter", cursor.getString(cursor.getColumnIndex("letter")));
				rows.add(name);
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	/** The first row of a letter (or of the first letter after it), or -1 when none follows. */
	public int getPositionForLetter(String letter) {
		for (int i = 0; i < rows.size(); i++) {
			// A plain string comparison against the upper-cased row letter, so callers should pass
			// upper case. For example, asking for "C" on rows A, B, D returns D's first row. "#"
			// sorts before "A", so rows with no letter are skipped by any letter query.
			if (letter(i).compareTo(letter) >= 0) {
				return i;
			}
		}
		return -1;
	}

	private String letter(int position) {
		Object letter = ((Map) rows.get(position)).get("letter");
		// Upper-casing puts "a" and "A" under one header.
		return letter == null ? "#" : String.valueOf(letter).toUpperCase();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.guide_letter_item, parent, false);
		TextView header = (TextView) row.findViewById(R.id.letter_item_letter);
		header.setText(letter(position));
		// A header appears only where the letter changes from the previous row.
		header.setVisibility(position == 0 || !letter(position).equals(letter(position - 1)) ? View.VISIBLE : View.GONE);
		((TextView) row.findViewById(R.id.letter_item_name)).setText(String.valueOf(((Map) rows.get(position)).get("name")));
		return row;
	}
}
