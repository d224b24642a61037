/*
 * flatten turns the server's two-level class list into one list of sub-class rows, each tagged
 * with its class's name as "parent". The adapter then shows that name as a header only on the
 * first row of each run of equal parents.
 */
package com.zalnelix.phone.android.guide.adapter;

import com.zalnelix.phone.android.yaodian.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The drug classes of the drug guide (guide_drug_type_item): each sub-class under the name of its class, which heads
 * the first of them.
 */
public class DrugTypeAdapter extends BaseAdapter {
	private final Context context;
	private final List types;

	public DrugTypeAdapter(Context context, List types) {
		this.context = context;
		this.types = types;
	}

	/** The sub-classes of the classes (mod=drug_type's list, each class with its "children"), each with its class's name as "parent". */
	public static ArrayList flatten(List classes) {
		ArrayList rows = new ArrayList();
		for (Object item : classes) {
			Map type = (Map) item;
			Object children = type.get("children");
			// A class with no children list, or an empty one, is kept as a single row headed by
			// its own name.
			if (!(children instanceof List) || ((List) children).isEmpty()) {
				type.put("parent", type.get("name"));
				rows.add(type);
				continue;
			}
			// The maps are changed in place, so the list passed in also gains the "parent" keys.
			for (Object child : (List) children) {
				((Map) child).put("parent", type.get("name"));
				rows.add(child);
			}
		}
		return rows;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.guide_drug_type_item, parent, false);
		Map type = (Map) types.get(position);
		Object group = type.get("parent");
		// The header shows whenever the parent differs from the previous row's, so rows must stay
		// grouped by parent, as flatten leaves them. A row with no parent always shows an empty
		// header.
		boolean first = position == 0 || group == null || !group.equals(((Map) types.get(position - 1)).get("parent"));
		TextView header = (TextView) row.findViewById(R.id.drug_type_group);
		header.setText(group == null ? "" : String.valueOf(group));
		header.setVisibility(first ? View.VISIBLE : View.GONE);
		((TextView) row.findViewById(R.id.drug_type_name)).setText(String.valueOf(type.get("name")));
		return row;
	}
}
