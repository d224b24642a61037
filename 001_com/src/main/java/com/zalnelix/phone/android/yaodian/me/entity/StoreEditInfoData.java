/*
 * Wraps one StoreInfo as the store profile being edited; null until set.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class StoreEditInfoData {
    public StoreInfo storeInfo;// 商家资料

}
