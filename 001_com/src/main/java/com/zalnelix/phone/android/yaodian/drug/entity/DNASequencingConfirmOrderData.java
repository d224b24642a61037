/*
 * Wraps one DNASequencingConfirmOrder under the field payInfo.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class DNASequencingConfirmOrderData {
	public DNASequencingConfirmOrder payInfo;
}
