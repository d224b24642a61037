/*
 * One row per list, kept in fields: createView builds it once and later calls return the same row.
 * setTxetState both remembers the state and applies it, so a state set before createView takes
 * effect when the row is made.
 */
package com.zalnelix.phone.android.pubblico.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The row at the end of a paged list of the older screens: a spinner with "正在加载..." while a page
 * loads, "点击加载更多" when another page can be asked for, "已全部加载" once the list is complete.
 * Each list gets its own (getInstance makes a new one).
 */
public class FooterView {
	public static final int STATE_LOADING = 0;
	public static final int STATE_ON_TOUCH = 1;
	public static final int STATE_END = 2;
	public static final int STATE_HIDDEN = 3;

	private LinearLayout view;
	private ProgressBar progress;
	private TextView text;
	/**
	 * Starts as STATE_LOADING, so a new row shows the spinner until told otherwise.
	 */
	private int state = STATE_LOADING;

	public static FooterView getInstance() {
		// getInstance and newInstance each give a new, separate footer, never a shared one.
		return new FooterView();
	}

	public static FooterView newInstance() {
		return new FooterView();
	}

	/** Makes the row (once) for a list of this context. */
	public View createView(Context context) {
		if (view == null) {
			view = new LinearLayout(context);
			view.setGravity(Gravity.CENTER);
			// Padding is in pixels, not density units.
			view.setPadding(0, 20, 0, 20);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			text = new TextView(context);
			text.setPadding(10, 0, 0, 0);
			view.addView(progress);
			view.addView(text);
			view.setTag("footer");
			setTxetState(state);
		}
		return view;
	}

	/** The row, once createView made it. */
	public View getView() {
		return view;
	}

	public int getState() {
		return state;
	}

	public void setTxetState(int state) {
		this.state = state;
		if (view == null) {
			return;
		}
		// STATE_HIDDEN takes the row out of the layout with GONE; every other state shows it.
		view.setVisibility(state == STATE_HIDDEN ? View.GONE : View.VISIBLE);
		progress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		// Any value other than loading or on-touch, STATE_END and STATE_HIDDEN included, sets the
		// end text; the spinner shows only while loading.
		text.setText(state == STATE_LOADING ? "正在加载..." : state == STATE_ON_TOUCH ? "点击加载更多" : "已全部加载");
	}

	public void showLoading() {
		setTxetState(STATE_LOADING);
	}

	public void showMore() {
		setTxetState(STATE_ON_TOUCH);
	}

	public void showEnd() {
		setTxetState(STATE_END);
	}

	public void hide() {
		setTxetState(STATE_HIDDEN);
	}

	/** Back to loading, for a list that starts again from its first page. */
	public void reset() {
		// Same as showLoading; no page counter is kept here, so restarting the list is up to its
		// caller.
		setTxetState(STATE_LOADING);
	}
}
