/*
 * Wraps a Serializable list of DrugInteraction records.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.io.Serializable;
import java.util.List;

public class DrugInteractionData implements Serializable {
	public List<DrugInteraction> drugInteractionsList;
}
