/*
 * Every older tab row gets the same background drawable, whatever tab count is passed.
 */
package com.zalnelix.phone.android.pubblico.business;

import com.zalnelix.phone.android.yaodian.R;

/** The background of an older screen's tab row, by its number of tabs (one row style for all). */
public class BackgroundUtil {

	public static int getTabBackground(int tabCount) {
		return R.drawable.legacy_tab_bar_bg;
	}
}
