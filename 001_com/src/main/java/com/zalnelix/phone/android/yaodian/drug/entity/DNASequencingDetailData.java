/*
 * Wraps one DNASequencingDetail under the field goodsInfo.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class DNASequencingDetailData {
	public DNASequencingDetail goodsInfo;
}
