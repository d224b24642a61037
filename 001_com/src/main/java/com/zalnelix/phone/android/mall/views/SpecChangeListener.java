/*
 * A callback with one method, which gets the map of chosen spec options after each tap.
 */
package com.zalnelix.phone.android.mall.views;

import java.util.HashMap;

/** Told each time an option of a GoodsSpecView is tapped, with the options chosen so far (spec title to option, "" when none). */
public interface SpecChangeListener {
	void OnSpecChanged(HashMap selected);
}
