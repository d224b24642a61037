/*
 * Wraps a list of stores, each carrying its own delivery options.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class DeliverData
{
   public List<DeliverStoreList> storeList;
}
