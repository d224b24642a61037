package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

/**
 * total is text, so parse it before using it as a count.
 */
public class NearbyStoreResponse {
	//total, 总个数
	//storeList, 门店列表
	public String total;
	public List<NearByStore> storeList;
}
