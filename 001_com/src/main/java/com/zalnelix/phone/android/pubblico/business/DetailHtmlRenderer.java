/*
 * Fills or hides one label–value row of an older detail page, given three view ids. render looks
 * each id up in the given root, or in the activity when root is null, then walks the views in
 * order and skips missing ones. When the value is blank it hides every view; otherwise it shows
 * them all, giving the first text view the label and every later text view the value as plain
 * text. All the other static methods forward to render.
 */
package com.zalnelix.phone.android.pubblico.business;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

/**
 * Fills one labelled row of an older detail page: of its three views (in any order) the first
 * text view takes the label, the second the value (its HTML as text), the others are the row and
 * its divider; a row without a value is hidden whole. The views are looked up in the given view,
 * or in the screen.
 */
public class DetailHtmlRenderer {
	/** The tab header of the detail page being shown (pages that slide between tabs). */
	public static TabSlide tabSlide;

	public static void render(int first, int second, int third, String label, String value, Activity activity) {
		render(first, second, third, label, value, null, activity);
	}

	public static void render(int first, int second, int third, String label, String value, View root, Activity activity) {
		View[] views = new View[3];
		int[] ids = { first, second, third };
		for (int i = 0; i < 3; i++) {
			// An id absent from the root or the screen yields null and is skipped below, so a row
			// may name views it doesn't have.
			views[i] = root != null ? root.findViewById(ids[i]) : activity.findViewById(ids[i]);
		}
		// Whitespace counts as empty, so "  " hides the row and leaves the old texts in place.
		boolean empty = value == null || value.trim().length() == 0;
		TextView labelView = null;
		for (View view : views) {
			if (view == null) {
				continue;
			}
			view.setVisibility(empty ? View.GONE : View.VISIBLE);
			// The value's HTML tags are dropped and the result trimmed, so "<b>Aspirin</b> " shows
			// "Aspirin".
			if (!empty && view instanceof TextView) {
				// The label goes to the first text view found, not to the first id. If all three
				// views are text views, the value is written into both later ones.
				if (labelView == null) {
					labelView = (TextView) view;
					labelView.setText(label);
				} else {
					((TextView) view).setText(Html.fromHtml(value).toString().trim());
				}
			}
		}
	}

	public static void renderRow(int first, int second, int third, String label, String value, Activity activity) {
		render(first, second, third, label, value, null, activity);
	}

	public static void renderRow(int first, int second, int third, String label, String value, View root, Activity activity) {
		render(first, second, third, label, value, root, activity);
	}

	public static void fillRow(int first, int second, int third, String label, String value, Activity activity) {
		render(first, second, third, label, value, null, activity);
	}

	public static void bindRow(int first, int second, int third, String label, String value, Activity activity) {
		render(first, second, third, label, value, null, activity);
	}

	public static void bindRow(int first, int second, int third, String label, String value, View root, Activity activity) {
		render(first, second, third, label, value, root, activity);
	}

	public static void fillField(int first, int second, int third, String label, String value, View root, Activity activity) {
		render(first, second, third, label, value, root, activity);
	}

	public static void showItem(int first, int second, int third, String label, String value, View root, Activity activity) {
		render(first, second, third, label, value, root, activity);
	}

	public static void showSection(int first, int second, int third, String label, String value, Activity activity) {
		render(first, second, third, label, value, null, activity);
	}
}
