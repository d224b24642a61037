/*
 * Holds a store id and its show flag, both defaulting to empty strings, not null.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class StoreComment {
    public String storeId = ""; // 商家id
    public String isShow = "";  // 是否显示：1显示，0不显示


}
