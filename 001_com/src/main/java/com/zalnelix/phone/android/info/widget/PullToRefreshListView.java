/*
 * Extends the app's pull-to-refresh list with a refreshing flag, settable header texts and an
 * optional last-updated line. The first header view added is taken as the pull header, and the tip
 * and last-update texts are found inside it by id. A text set before that header exists is kept in
 * its field but can only be shown by a later call. Screens call setRefreshing when a load begins
 * and onRefreshComplete when it ends, which puts the pull text back in the tip.
 */
package com.zalnelix.phone.android.info.widget;

import com.zalnelix.phone.android.yaodian.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The news and comment lists of the older news screens: the app's pull-to-refresh list, told by its screen when a
 * refresh starts and ends, showing when it was last brought up to date and the words of its header.
 */
public class PullToRefreshListView extends com.zalnelix.phone.android.yaodian.views.PullToRefreshListView {
	private View header;
	private boolean lockScrollWhileRefreshing;
	private boolean showLastUpdatedText;
	private SimpleDateFormat lastUpdatedFormat;
	private CharSequence pullText;
	private CharSequence releaseText;
	private CharSequence refreshingText;
	private boolean refreshing;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void addHeaderView(View v) {
		// the first header is the list's own pull header
		if (header == null) {
			// Headers added later join the list but never replace the pull header.
			header = v;
		}
		super.addHeaderView(v);
	}

	public void setLockScrollWhileRefreshing(boolean lock) {
		lockScrollWhileRefreshing = lock;
	}

	public void setShowLastUpdatedText(boolean show) {
		showLastUpdatedText = show;
	}

	public void setLastUpdatedDateFormat(SimpleDateFormat format) {
		lastUpdatedFormat = format;
	}

	public void setTextPullToRefresh(CharSequence text) {
		pullText = text;
		setTip(text);
	}

	/** The words once pulled far enough: the header shows them when pulled, as the list's own words say. */
	public void setTextReleaseToRefresh(CharSequence text) {
		releaseText = text;
	}

	public void setTextRefreshing(CharSequence text) {
		refreshingText = text;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	@Override
	public void startRefreshing() {
		// The flag is set before the parent starts and cleared before it finishes, so isRefreshing
		// covers the whole refresh.
		refreshing = true;
		super.startRefreshing();
	}

	@Override
	public void finishRefresh() {
		refreshing = false;
		super.finishRefresh();
	}

	/** Shows the list as refreshing (its screen loads). */
	public void setRefreshing() {
		startRefreshing();
		setTip(refreshingText);
	}

	/** The refresh is over: the header goes back, saying when the list was brought up to date. */
	public void onRefreshComplete() {
		if (showLastUpdatedText) {
			// Hands the parent the current time in whole seconds as text. The header's last-update
			// line is then written with the set format, which is skipped when no format is set or
			// the line is missing.
			onRefreshComplete(String.valueOf(System.currentTimeMillis() / 1000));
			TextView updated = header == null ? null : (TextView) header.findViewById(R.id.listHeadLastUpdate);
			if (updated != null && lastUpdatedFormat != null) {
				updated.setText("更新于:" + lastUpdatedFormat.format(new Date()));
			}
		} else {
			// Without the last-updated text, the refresh just ends through finishRefresh, which
			// also clears the flag.
			finishRefresh();
		}
		setTip(pullText);
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		// while it refreshes, a locked list doesn't scroll
		if (lockScrollWhileRefreshing && isRefreshing()) {
			// Consuming every touch keeps the parent from scrolling or starting another pull until
			// the refresh ends.
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void setTip(CharSequence text) {
		TextView tip = header == null ? null : (TextView) header.findViewById(R.id.listHeadTipText);
		// A null text leaves the tip unchanged, so a text that was never set doesn't blank it.
		if (tip != null && text != null) {
			tip.setText(text);
		}
	}
}
