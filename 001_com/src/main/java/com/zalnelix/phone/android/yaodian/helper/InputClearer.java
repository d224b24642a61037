/*
 * Clears the given text field on click; when the field is null, clicks do nothing.
 */
package com.zalnelix.phone.android.yaodian.helper;

import android.view.View;
import android.widget.TextView;

/** The clear button of an older search box empties it. */
public class InputClearer implements View.OnClickListener {
	private final TextView input;

	public InputClearer(TextView input) {
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		if (input != null) {
			input.setText("");
		}
	}
}
