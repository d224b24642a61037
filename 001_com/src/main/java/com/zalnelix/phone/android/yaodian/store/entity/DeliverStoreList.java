/*
 * Lists one store's delivery options and drug pictures together with its id, type, name and goods
 * count, all null until set.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class DeliverStoreList
{
   public String storeId;
   public String storeType;
   public String storeName;
    public String goodsNum;
   public List<DeliverList> deliverList;
   public List<DrugPicList> drugPicList;
}
