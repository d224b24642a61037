/*
 * One recommended app, with field names matching the JSON keys Gson fills.
 */
package com.zalnelix.phone.android.pull.bean;

/** A recommended app of the server's list (read by Gson). */
public class AppInfo {
	public String app_name;
	public String app_des;
	public String app_img;
	public String app_url;
}
