/*
 * Names one class and lists its DNAGoodsList goods.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class DNAGeneGoodsList {
	public String className;
	public List<DNAGoodsList> goodsList;
}
