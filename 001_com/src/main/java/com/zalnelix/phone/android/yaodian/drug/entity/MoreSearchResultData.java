/*
 * Groups common-name lists, a DrugList list and a MultiSearchResultList. That last field is a
 * single object here, not a list.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * file name: MoreSearchResultData.java<br>
 */
public class MoreSearchResultData {
	
	public List<CommonName> commonNameList;			// 商品通用名
	
	public List<DrugList> drugList;					// 商品列表
	
	public List<DrugsCommonName> drugsCommonNameList;

	public MultiSearchResultList searchResultList;

}
