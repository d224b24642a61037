/*
 * A drag-sortable grid of the user's channels, with the channels he doesn't read listed below it
 * by group in a separate container. Tapping one of his movable channels removes it from the
 * adapter's list, and tapping an offered channel appends it. Either way, showOthers rebuilds the
 * whole container by comparing the groups against the current list. The adapter must already be a
 * ChannelGridAdapter when setLayoutValue is called, because both the click handler and showOthers
 * cast getAdapter() to it.
 */
package com.zalnelix.phone.android.info.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalnelix.phone.android.info.adapter.ChannelGridAdapter;
import com.zalnelix.phone.android.info.entity.ChannelCategory;
import com.zalnelix.phone.android.yaodian.info.view.DragGridView;

import java.util.ArrayList;
import java.util.Map;

/**
 * The channels a user reads, which he orders by dragging them; below them, in the container, the other channels of
 * each group. A channel of the groups joins his channels, and one of his channels (but the fixed ones) goes back.
 */
public class DragGrid extends DragGridView {
	private Activity activity;
	private ArrayList categories;
	private LinearLayout container;
	private TextView guideView;

	public DragGrid(Context context) {
		super(context);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The groups of channels offered, the user's channels and where the groups are shown. */
	public void setLayoutValue(Activity activity, ArrayList categories, ArrayList channels, LinearLayout container,
			ScrollView scrollView, int headCount, TextView guideView) {
		this.activity = activity;
		// A null group list becomes an empty one, so showOthers shows no groups and hides the
		// guide instead of failing.
		this.categories = categories == null ? new ArrayList() : categories;
		this.container = container;
		this.guideView = guideView;
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ChannelGridAdapter adapter = (ChannelGridAdapter) getAdapter();
				// The first getHeadCount positions are fixed channels and ignore taps, while any
				// later position is removed from the adapter's list.
				if (position >= adapter.getHeadCount()) {
					adapter.getChannels().remove(position);
					adapter.notifyDataSetChanged();
					showOthers();
				}
			}
		});
		showOthers();
		scrollView.scrollTo(0, 0);
	}

	/** Each group with the channels of it that the user doesn't read. */
	void showOthers() {
		// Everything is rebuilt on each call, so the offered lists always match the adapter's
		// current channels.
		container.removeAllViews();
		final ChannelGridAdapter adapter = (ChannelGridAdapter) getAdapter();
		int offered = 0;
		for (Object item : categories) {
			ChannelCategory category = (ChannelCategory) item;
			final ArrayList others = new ArrayList();
			for (Object channel : category.getChannels()) {
				// A channel counts as read when one of the user's channels has the same channel_id
				// and relevant_type. A group whose channels are all read is skipped, title
				// included.
				if (!reads(adapter.getChannels(), (Map) channel)) {
					others.add(channel);
				}
			}
			if (others.isEmpty()) {
				continue;
			}
			// Totals the channels offered across all groups, and the guide shows only when this
			// total is above 0.
			offered += others.size();
			TextView title = new TextView(activity);
			title.setText(category.getName());
			title.setPadding(12, 12, 12, 4);
			container.addView(title);
			GridView grid = new GridView(activity);
			grid.setNumColumns(4);
			grid.setAdapter(new ChannelGridAdapter(activity, others, 0));
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Appends the tapped channel to the end of the user's list, then rebuilds the
					// container, which drops it from its group.
					adapter.getChannels().add(others.get(position));
					adapter.notifyDataSetChanged();
					showOthers();
				}
			});
			container.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					(int) ((others.size() + 3) / 4 * 48 * activity.getResources().getDisplayMetrics().density)));
		}
		guideView.setVisibility(offered > 0 ? View.VISIBLE : View.GONE);
	}

	private static boolean reads(ArrayList channels, Map channel) {
		for (Object mine : channels) {
			// Ids and types are compared as strings through String.valueOf, so a number matches
			// its text, and two missing values ("null") also match.
			if (String.valueOf(((Map) mine).get("channel_id")).equals(String.valueOf(channel.get("channel_id")))
					&& String.valueOf(((Map) mine).get("relevant_type")).equals(String.valueOf(channel.get("relevant_type")))) {
				return true;
			}
		}
		return false;
	}
}
