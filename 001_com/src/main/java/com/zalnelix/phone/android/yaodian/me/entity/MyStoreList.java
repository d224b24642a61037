/*
 * One Serializable store entry with name, id, handling status and fan count, all strings.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;

public class MyStoreList implements Serializable{
    public String storeName;
    public String storeId;
    public String handleStatus;
    public String fansNum;
}
