/*
 * Serializable, so a whole picture record can be written out through Java serialization. Every
 * field is a public string, numbers included, and any field the reply lacks stays null.
 */
package com.zalnelix.phone.android.launch.bean;

import java.io.Serializable;

/**
 * A launch picture as the older host gives it (index_recommend, beauty_img_get): its id, the text
 * shown over it, when it shows (show_time, seconds) and when it was last changed (start_time), and
 * one picture per screen size (img1 ... img9).
 */
public class ImageBean implements Serializable {
	public String id;
	public String title;
	public String content;
	public String show_time;
	public String start_time;
	public String img1;
	public String img2;
	public String img3;
	public String img4;
	public String img5;
	public String img6;
	public String img7;
	public String img8;
	public String img9;
}
