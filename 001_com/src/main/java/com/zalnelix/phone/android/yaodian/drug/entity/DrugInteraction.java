/*
 * A Serializable interaction record linking one drug to another with info text and a level.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.io.Serializable;

public class DrugInteraction implements Serializable {
	// 拮抗关系Id
	public String interactionsId;
	// 相互作用
	public String interactionsInfo;
	// 此药名称
	public String drugName;
	// 相互作用药品名
	public String interactionsDrugName;
	// 相互作用程度
	public String interactionsLevel;
}
