/*
 * Builds a horizontal bar with a small spinner and a text line, hidden when built. startUpdate
 * shows both and sets STATE_UPDATING. finishUpdate hides the bar, clears the text and sets
 * STATE_DONE. getState tells callers which of the two ran last; STATE_IDLE means neither has run
 * yet.
 */
package com.zalnelix.phone.android.pubblico.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The bar at the top of an older screen's content that shows while the screen updates its data
 * ("正在更新..."), and the time of the last update afterwards.
 */
public class UpdateBar extends LinearLayout {
	public static final int STATE_IDLE = 0;
	public static final int STATE_DONE = 5;
	/** Updating: the screen's own loading panel stays hidden meanwhile. */
	public static final int STATE_UPDATING = 6;

	private final ProgressBar progress;
	private final TextView text;
	/**
	 * Only startUpdate and finishUpdate change this, so it only ever holds 0, 5 or 6.
	 */
	private int state = STATE_IDLE;

	public UpdateBar(Context context) {
		this(context, null);
	}

	public UpdateBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		text = new TextView(context);
		text.setPadding(10, 6, 0, 6);
		addView(progress);
		addView(text);
		setVisibility(GONE);
	}

	public int getState() {
		return state;
	}

	/** Shows the bar with its spinner. */
	public void startUpdate() {
		state = STATE_UPDATING;
		progress.setVisibility(View.VISIBLE);
		text.setText("正在更新...");
		setVisibility(VISIBLE);
	}

	/** The update is over: the bar goes away. */
	public void finishUpdate() {
		state = STATE_DONE;
		progress.setVisibility(View.GONE);
		text.setText("");
		setVisibility(GONE);
	}
}
