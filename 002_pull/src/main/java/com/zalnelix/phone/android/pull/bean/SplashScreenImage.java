/*
 * A splash image entry, Serializable so it can be stored or passed whole.
 */
package com.zalnelix.phone.android.pull.bean;

import java.io.Serializable;

/** A splash image of the server's list: its id (the MD5 of the file) and its address. */
public class SplashScreenImage implements Serializable {
	public String img_id;
	public String img_url;
}
