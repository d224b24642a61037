/*
 * Immutable record of one colour-vision plate, filled by DataSource.resultSet from the plate's
 * drawable and the four strings of its array.
 */
package com.zalnelix.phone.android.plugin.colorbind;

import android.graphics.drawable.Drawable;

/** One plate of the colour-vision test: its picture, question and the two readings. */
public class ColorBindResultEntity {
	/**
	 * The plate's 1-based number, 1 to 12 as DataSource counts.
	 */
	private final int num;
	private final Drawable image;
	/**
	 * detail, normal, problematic and problemType are entries 0 to 3 of the plate's string array,
	 * in that order.
	 */
	private final String detail;
	private final String normal;
	private final String problematic;
	private final String problemType;

	public ColorBindResultEntity(int num, Drawable image, String detail, String normal, String problematic, String problemType) {
		this.num = num;
		this.image = image;
		this.detail = detail;
		this.normal = normal;
		this.problematic = problematic;
		this.problemType = problemType;
	}

	public int getNum() {
		return num;
	}

	public Drawable getImage() {
		return image;
	}

	public String getDetail() {
		return detail;
	}

	public String getNormal() {
		return normal;
	}

	public String getProblematic() {
		return problematic;
	}

	public String getProblemType() {
		return problemType;
	}
}
