/*
 * Opens an AutoCompleteTextView's suggestion list on a tap or when the box gains focus. Both paths
 * go through one guarded show().
 */
package com.zalnelix.phone.android.yaodian.helper;

import android.view.View;
import android.widget.AutoCompleteTextView;

/** A tap on (or focus of) an older search box offers the words it has. */
public class SuggestionShower implements View.OnClickListener, View.OnFocusChangeListener {
	private final AutoCompleteTextView input;

	public SuggestionShower(AutoCompleteTextView input) {
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		show();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			show();
		}
	}

	private void show() {
		// The drop-down opens only when there are suggestions and the box is attached to a window;
		// a null window token means not yet attached.
		if (input != null && input.getAdapter() != null && input.getAdapter().getCount() > 0 && input.getWindowToken() != null) {
			input.showDropDown();
		}
	}
}
