/*
 * A page of recommended apps; Gson fills the fields by matching the JSON key names.
 */
package com.zalnelix.phone.android.pull.bean;

/** One page of recommended apps: the apps, their count, the page start, and whether the list is exhausted. */
public class AppInfoAndNum {
	public AppInfo[] applist;
	public int num;
	public int start;
	public boolean empty;
}
