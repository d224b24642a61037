/*
 * Wraps a single list of BundlingGoodsList1 bundles.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class BundlingGoodsListData1 {
	public List<BundlingGoodsList1> bundlingGoodsList;
}
