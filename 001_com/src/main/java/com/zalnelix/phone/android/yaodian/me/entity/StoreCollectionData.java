/*
 * Wraps the favorited store list under storeDetail; it stays null until set.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class StoreCollectionData {
    public List<StoreCollection> storeDetail;
}
