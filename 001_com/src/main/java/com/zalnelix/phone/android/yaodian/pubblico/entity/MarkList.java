/*
 * Has only getters. Both fields, the version included, are kept as strings and are null until
 * filled.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

/**
 * A marked section (type) and its current version; a newer version than the one seen shows a red dot.
 */
public class MarkList {
	private String type;
	private String version;

	public String getType() {
		return type;
	}

	public String getVersion() {
		return version;
	}
}
