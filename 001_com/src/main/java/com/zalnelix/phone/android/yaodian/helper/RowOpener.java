/*
 * Builds and starts an Intent to another screen when a row of an AdapterView is clicked, or when
 * open() is called directly. Each pair in extras names an Intent extra and says where its value
 * comes from: a row field, a literal after "=", or the whole row. The activity both creates and
 * starts the Intent.
 */
package com.zalnelix.phone.android.yaodian.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.Map;

/**
 * A row of an older list opens its screen: the extras are taken from the row's fields (pairs of
 * extra name and field name; the field "*" passes the whole row as a map). Footer rows (no map)
 * are ignored.
 */
public class RowOpener implements AdapterView.OnItemClickListener {
	/**
	 * Starts the target screen; subclasses can reach it.
	 */
	protected final Activity activity;
	private final Class<?> target;
	/**
	 * Read in pairs: even index is the extra name, odd index is its source. A trailing unpaired
	 * name is skipped by the loop bound.
	 */
	private final String[] extras;

	public RowOpener(Activity activity, Class<?> target, String... extras) {
		this.activity = activity;
		this.target = target;
		this.extras = extras;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object row = parent.getItemAtPosition(position);
		if (row instanceof Map) {
			open((Map) row);
		}
	}

	/** Opens the screen for a row. */
	public void open(Map row) {
		Intent intent = new Intent(activity, target);
		// Example: extras {"id","drugId","from","=list"} and row {drugId=5} give id="5" and
		// from="list".
		for (int i = 0; i + 1 < extras.length; i += 2) {
			if ("*".equals(extras[i + 1])) {
				// Copies the row into a new HashMap so the extra is Serializable whatever Map type
				// the row is.
				intent.putExtra(extras[i], (Serializable) new java.util.HashMap(row));
			} else if (extras[i + 1].startsWith("=")) {
				intent.putExtra(extras[i], extras[i + 1].substring(1));
			} else {
				Object value = row.get(extras[i + 1]);
				// A field missing from the row puts a null String extra rather than skipping the
				// name.
				intent.putExtra(extras[i], value == null ? null : String.valueOf(value));
			}
		}
		activity.startActivity(intent);
	}
}
