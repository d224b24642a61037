/*
 * Tracks whether a guide overlay is shown, so the back key can close it first. dismiss() hides the
 * view and marks it dismissed for good.
 */
package com.zalnelix.phone.android.pubblico.common;

import android.view.View;

/**
 * An overlay (a first-run guide) that the back key closes while it is shown: getState() is
 * STATE_SHOWN until it is dismissed.
 */
public class BackKeyHandler {
	public static final int STATE_SHOWN = 0;
	public static final int STATE_DISMISSED = 1;

	private final View overlay;
	private int state;

	public BackKeyHandler(View overlay) {
		this.overlay = overlay;
		// A null overlay, or one that is invisible or gone, starts as dismissed.
		this.state = overlay != null && overlay.getVisibility() == View.VISIBLE ? STATE_SHOWN : STATE_DISMISSED;
	}

	public int getState() {
		return state;
	}

	public void dismiss() {
		if (overlay != null) {
			overlay.setVisibility(View.GONE);
		}
		state = STATE_DISMISSED;
	}
}
