/*
 * Holds what a tab page needs, read by whatever builds the tabs; all three values are fixed at
 * construction and only read back.
 */
package com.zalnelix.phone.android.pubblico.entity;

import java.util.HashMap;

/** A tab page of the older screens: its title, its fragment's class name and the arguments it gets. */
public class FragmentInfo {
	private final String title;
	private final String className;
	private final HashMap<String, Object> params;

	/**
	 * The map is kept as passed, not copied, so changes the caller makes later show through
	 * getParams.
	 */
	public FragmentInfo(String title, String className, HashMap<String, Object> params) {
		this.title = title;
		this.className = className;
		this.params = params;
	}

	public String getTitle() {
		return title;
	}

	public String getClassName() {
		return className;
	}

	public HashMap<String, Object> getParams() {
		return params;
	}
}
