/*
 * A three-column GridView built in code, whose cells come from the fragment's titles and iconIds
 * arrays. The count comes from titles while getView indexes both arrays, so the two must have the
 * same length. A click looks up the tool's screen by its title text and starts it.
 */
package com.zalnelix.phone.android.health.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.plugin.colorbind.ColorBindTestActivity;
import com.zalnelix.phone.android.plugin.evaluation.StartActivity;
import com.zalnelix.phone.android.plugin.eyesight.HelpActivity;
import com.zalnelix.phone.android.guide.activity.AddUseDrugNotify;
import com.zalnelix.phone.android.yaodian.activity.EDTestActivity;

/**
 * The health tools page: the fragment's tools (icon above title) in a grid; a tool opens its
 * screen, a tool that this version has no screen for says so.
 */
public class HealthToolView extends GridView implements AdapterView.OnItemClickListener {
	private final HealthToolFragment fragment;

	public HealthToolView(HealthToolFragment fragment, Context context, int selected) {
		super(context);
		this.fragment = fragment;
		setNumColumns(3);
		setVerticalSpacing(24);
		setPadding(16, 24, 16, 24);
		setAdapter(new ToolAdapter());
		setOnItemClickListener(this);
	}

	/** The screen of the tool at the position, or null. */
	static Class screenOf(String title) {
		if ("用药提醒".equals(title)) {
			return AddUseDrugNotify.class;
		} else if ("色盲测试".equals(title)) {
			return ColorBindTestActivity.class;
		} else if ("视力测试".equals(title)) {
			return HelpActivity.class;
		} else if ("掌握糖尿病".equals(title)) {
			return StartActivity.class;
		} else if ("ED自测".equals(title)) {
			return EDTestActivity.class;
		}
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes titles directly, because the adapter's rows are the titles in
		// order.
		Class screen = screenOf(fragment.titles[position]);
		if (screen == null) {
			Toast.makeText(getContext(), fragment.titles[position] + "暂未开放", Toast.LENGTH_SHORT).show();
		} else {
			getContext().startActivity(new Intent(getContext(), screen));
		}
	}

	private class ToolAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return fragment.titles.length;
		}

		@Override
		public Object getItem(int position) {
			return fragment.titles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused only if it is a TextView, which every cell made here is.
			TextView tool = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
			tool.setGravity(Gravity.CENTER);
			tool.setText(fragment.titles[position]);
			// The icon is drawn above the text; 0 for left, right and bottom means no drawable
			// there.
			tool.setCompoundDrawablesWithIntrinsicBounds(0, fragment.iconIds[position], 0, 0);
			return tool;
		}
	}
}
