/*
 * Wraps a single list of DNAOrderList rows.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class DNAOrderListData {
	public List<DNAOrderList> orderList;
}
