/*
 * Records the delivery option chosen for one store: the store's id and type plus the option's id,
 * price and name. Every field has a setter and all start null. The class is Serializable, so the
 * choice can be written out whole.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;

public class DeliverType implements Serializable
{
   public String storeId;
   
   public String storeType;
   
   public String deliverId;
   
   public String deliverPrice;
   
   public String deliverName;
   
   
   public void setDeliverId(String deliverId)
   {
      this.deliverId = deliverId;
   }
   
   public void setDeliverName(String deliverName)
   {
      this.deliverName = deliverName;
   }
   
   public void setDeliverPrice(String deliverPrice)
   {
      this.deliverPrice = deliverPrice;
   }
   
   public void setStoreId(String storeId)
   {
      this.storeId = storeId;
   }
   
   public void setStoreType(String storeType)
   {
      this.storeType = storeType;
   }
   
   /**
    * Prints all five fields, each value in single quotes, so an unset field appears as 'null'.
    */
   @Override
   public String toString()
   {
      return "DeliverType{" + "storeId='" + storeId + '\'' + ", storeType='"
         + storeType + '\'' + ", deliverId='" + deliverId + '\''
         + ", deliverPrice='" + deliverPrice + '\'' + ", deliverName='"
         + deliverName + '\'' + '}';
   }
}
