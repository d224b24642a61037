/*
 * Inflates one results row and fills its three text views from a map of the item's fields.
 */
package com.zalnelix.phone.android.yaodian.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;

import java.util.HashMap;

/** A row of the healthy-food results: the food's name, kind and effect. */
public class StarConditionItemView extends LinearLayout {
	private final TextView title;
	private final TextView type;
	private final TextView effect;

	public StarConditionItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.star_condition_item, this, true);
		title = (TextView) findViewById(R.id.itemTitle);
		type = (TextView) findViewById(R.id.itemType);
		// The layout id and the map key below are both spelt "effict".
		effect = (TextView) findViewById(R.id.effict);
	}

	/** Shows the row's food; the row itself. */
	public View updateState(HashMap<String, Object> item) {
		title.setText(String.valueOf(item.get("name")));
		// A missing type or effect shows as empty text.
		type.setText(item.get("type") == null ? "" : String.valueOf(item.get("type")));
		effect.setText(item.get("effict") == null ? "" : String.valueOf(item.get("effict")));
		// Returns itself, so an adapter can return the result from getView.
		return this;
	}
}
