/*
 * Wraps a list of NearStoreList entries under storeInfoList.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * file name: MoreStoreData.java<br>
 */
public class MoreStoreData {


	public List<NearStoreList> storeInfoList;


}
