/*
 * One favourited article entry: its id, image, title and time, as strings.
 */
package com.zalnelix.phone.android.yaodian.bean;

public class ZixunFavBean {
	public String info_id;
	public String img;
	public String title;
	public String times;
}
