/*
 * A picture's path, source and id, all as strings.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class DiseaseImage {
	public String path;
	public String source;
	public String picId;
}
