/*
 * Wraps one OrderSetting, stored and returned under the name storeInfo.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class OrderSettingData {
    private OrderSetting storeInfo;

    public OrderSetting getStoreInfo() {
        return storeInfo;
    }
}
