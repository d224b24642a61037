/*
 * A pair built by whoever sets up the tabs; tag and intent are stored as given and never change,
 * with no check for null.
 */
package com.zalnelix.phone.android.user.view;

import android.content.Intent;

/** One tab of a TabPageActivity: its tag and the intent of the screen it shows. */
public class TabItem {
	private final String tag;
	private final Intent intent;

	public TabItem(String tag, Intent intent) {
		this.tag = tag;
		this.intent = intent;
	}

	public String getTag() {
		return tag;
	}

	public Intent getIntent() {
		return intent;
	}
}
