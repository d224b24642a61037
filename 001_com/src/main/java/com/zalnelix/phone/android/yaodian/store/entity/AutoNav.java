/*
 * Holds a navigation item's id, name and icon, all null until set.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class AutoNav
{
	public String navId;
	public String name;
	public String icon;
}
