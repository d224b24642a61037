/*
 * Wraps a single list of DeseaseInfo entries.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class DiseaseInfoList {
	public List<DeseaseInfo> diseaseList;
}
