/*
 * Wraps a single list of DiseaseClassify groups.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class DiseaseClassifyData {
	public List<DiseaseClassify> classList;
}
