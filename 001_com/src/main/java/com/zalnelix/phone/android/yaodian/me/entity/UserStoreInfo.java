/*
 * Serializable summary of a user's store: id held as drugstoreId, name, jifen, balance and share
 * link.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;

public class UserStoreInfo implements Serializable {
    public String drugstoreId;
    public String storeName;
    public String jifen;
    public String balance;
    public String url; // 店铺分享链接
}
