/*
 * Reads an EditText's text as a String, either as typed or with every space character removed,
 * including inner ones.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.widget.EditText;

public class EditTextUtils {
	public static String getText(EditText editText) {
		return editText.getText().toString();
	}
	public static String getTrimmedText(EditText editText) {
		return editText.getText().toString().replaceAll(" ", "");
	}
}
