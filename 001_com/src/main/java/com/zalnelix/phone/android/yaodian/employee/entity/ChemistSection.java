/*
 * Plain topic record; HealthIndexClassifyAdapter also reads imageUrl as a drawable resource name.
 */
package com.zalnelix.phone.android.yaodian.employee.entity;

/**
 * @ClassName: ChemistSection
 * @Description: 话题
 */
public class ChemistSection {
	public String sectionsId;
	public String sectionsName;
	public String imageUrl;
}
