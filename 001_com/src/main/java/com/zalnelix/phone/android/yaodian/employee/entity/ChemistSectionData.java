/*
 * Wrapper that carries a list of ChemistSection topics in chemistSectionsList.
 */
package com.zalnelix.phone.android.yaodian.employee.entity;

import java.util.List;

/**
 * @ClassName: ChemistSectionData
 * @Description: 话题
 */
public class ChemistSectionData {
	public List<ChemistSection> chemistSectionsList;
}
