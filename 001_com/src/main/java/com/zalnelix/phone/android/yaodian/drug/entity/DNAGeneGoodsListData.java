/*
 * Wraps a single list of DNAGeneGoodsList groups.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class DNAGeneGoodsListData {
	public List<DNAGeneGoodsList> geneGoodsList;
}
