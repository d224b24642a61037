/*
 * Shows or hides the soft keyboard of the older mall forms through InputMethodManager.
 */
package com.zalnelix.phone.android.mall.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** The soft keyboard of the older mall forms. */
public class KeyboardUtils {

	/** Shows the keyboard for the screen's focused field after a delay (once the screen is laid out). */
	public static void showDelayed(final Context context, long delayMillis) {
		// Posted on the main looper, so the view calls run on the UI thread whatever thread calls
		// this. The delay gives the screen time to lay out and focus its field.
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			// Does nothing for a context that isn't an Activity, or for a screen already finishing
			// when the delay ends.
			if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
				return;
			}
			View focused = ((Activity) context).getCurrentFocus();
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (focused != null && imm != null) {
				imm.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
			}
		}, delayMillis);
	}

	/** Hides the keyboard of a view's window. */
	public static void hide(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			// The window token picks whose keyboard to hide, and flags of 0 hide it even when it
			// was shown explicitly.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
