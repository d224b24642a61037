/*
 * Read-only wrapper that exposes one CameraTips object through its getter.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class CameraTipsData {
	
	private CameraTips cameraTips;

	public CameraTips getCameraTips() {
		return cameraTips;
	}

}
