/*
 * Hides or shows the soft keyboard through InputMethodManager, for an activity's whole window or
 * for a single view.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

	public static void hideKeyboard(Activity activity) {
		InputMethodManager mInputMethodManager = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
		// Uses the decor view's window token, so one call hides the keyboard whichever child view
		// has focus.
		if (mInputMethodManager.isActive()) {
			mInputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	public static void showKeyboardDelayed(final View view) {
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one, such as the main thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				// Runs 500 ms later. showSoftInput only opens the keyboard if the view can take
				// input focus by then.
				InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(view, 0);
			}
		}, 500);
	}

	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) (view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
		// Unlike the Activity overload, this one checks for a null manager.
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
