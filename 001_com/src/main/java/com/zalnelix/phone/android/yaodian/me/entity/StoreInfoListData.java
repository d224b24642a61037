/*
 * Wraps a list of StoreInfoList entries; null until set.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class StoreInfoListData {
    public List<StoreInfoList> storeInfoList;
}
