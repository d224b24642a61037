/*
 * Hides the soft keyboard of the activity's focused view, either as a touch listener or through
 * the static hide.
 */
package com.zalnelix.phone.android.yaodian.helper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** A touch on the older screens' lists and panels hides the soft keyboard (the touch goes on). */
public class KeyboardHider implements View.OnTouchListener {
	private final Activity activity;

	public KeyboardHider(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hide(activity);
		return false;
	}

	public static void hide(Activity activity) {
		View focus = activity.getCurrentFocus();
		// Without a focused view attached to a window there is no token to hide from.
		// HIDE_NOT_ALWAYS leaves alone a keyboard the user forced open.
		if (focus != null && focus.getWindowToken() != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
