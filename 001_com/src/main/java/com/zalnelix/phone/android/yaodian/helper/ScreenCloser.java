/*
 * Finishes its activity when the view it listens to is clicked.
 */
package com.zalnelix.phone.android.yaodian.helper;

import android.app.Activity;
import android.view.View;

/** The back button of an older screen closes it. */
public class ScreenCloser implements View.OnClickListener {
	private final Activity activity;

	public ScreenCloser(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
