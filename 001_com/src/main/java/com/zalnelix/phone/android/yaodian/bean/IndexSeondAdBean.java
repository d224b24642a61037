/*
 * An id, a cover image and a title for one entry, all as strings.
 */
package com.zalnelix.phone.android.yaodian.bean;

public class IndexSeondAdBean {

	public String id;
	public String front_cover_img;
	public String title;  /*标题*/
}
