/*
 * Wraps the storeInfoList array, which starts as an empty list, so reading it before it is filled
 * gives no null.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.ArrayList;
import java.util.List;

public class StoreInfoListData {
    public List<StoreInfoList> storeInfoList = new ArrayList<>();

}
