package com.zalnelix.phone.android.pubblico.business;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

/**
 * Fills the rows of an older detail page: a header with the row's title and its icon over the
 * content (HTML), in the detail text size. A row without content is hidden; a tap on a header folds
 * its content away or shows it again.
 */
public class DetailHtmlRenderer {
	/** The tabs of the detail screen shown last. */
	public static TabSlide tabSlide;

	public static void renderRow(int contentId, int iconId, int headerId, String title, String value, View page,
			Activity activity) {
		final View content = page.findViewById(contentId);
		final View icon = page.findViewById(iconId);
		View header = page.findViewById(headerId);
		boolean empty = value == null || value.trim().length() == 0;
		for (View v : new View[] { content, icon, header }) {
			if (v != null) {
				v.setVisibility(empty ? View.GONE : View.VISIBLE);
			}
		}
		if (empty) {
			return;
		}
		float size = DetailLoader.getFontSize(activity);
		if (header instanceof TextView) {
			((TextView) header).setText(title);
			((TextView) header).setTextSize(size);
		}
		if (content instanceof TextView) {
			((TextView) content).setText(Html.fromHtml(value));
			((TextView) content).setTextSize(size);
		}
		if (header != null) {
			header.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean shown = content.getVisibility() == View.VISIBLE;
					content.setVisibility(shown ? View.GONE : View.VISIBLE);
					if (icon != null) {
						icon.setRotation(shown ? -90 : 0);
					}
				}
			});
		}
	}
}
