/*
 * Holds one screen in a static field and writes the recognised text into a box on it.
 * getResultText takes the first phrase from the recognizer's result list, and handleResult picks
 * the focused EditText, or else the first one in the window. Every static setter does the same
 * thing, so the screen that called last receives the result.
 */
package com.zalnelix.phone.android.yaodian.helper;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * Takes a voice-search result (request 1000) back to the search screen that registered itself:
 * the first recognised phrase goes into its focused search box, or its first one.
 */
public class ActivityResultHandler {
	private static final ActivityResultHandler instance = new ActivityResultHandler();
	private static Activity activity;

	public static ActivityResultHandler getInstance() {
		return instance;
	}

	public static void init(Activity a) {
		activity = a;
	}

	public static void register(Activity a) {
		activity = a;
	}

	public static void bind(Activity a) {
		activity = a;
	}

	public static void attach(Activity a) {
		activity = a;
	}

	public static void setActivity(Activity a) {
		activity = a;
	}

	/** The first recognised phrase, "" when there is none. */
	public String getResultText(Intent data) {
		ArrayList<String> results = data == null ? null : data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		return results == null || results.isEmpty() ? "" : results.get(0);
	}

	public void handleResult(Intent data) {
		String text = getResultText(data);
		// Nothing happens when no screen is set or there is no phrase, so an empty result never
		// clears the box.
		if (activity == null || text.length() == 0) {
			return;
		}
		View focus = activity.getCurrentFocus();
		// The fallback is a depth-first walk of the window's views in child order.
		EditText box = focus instanceof EditText ? (EditText) focus : findEditText(activity.getWindow().getDecorView());
		if (box != null) {
			box.setText(text);
			// The cursor is placed after the inserted text.
			box.setSelection(text.length());
		}
	}

	public void handle(Intent data) {
		handleResult(data);
	}

	private static EditText findEditText(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = findEditText(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
