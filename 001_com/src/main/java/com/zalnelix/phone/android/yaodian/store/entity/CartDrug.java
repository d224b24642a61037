/*
 * Holds one cart drug line as strings: the pharmacist, quantity, drug, activity type and store.
 * Every field starts null and is written directly.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class CartDrug
{
   /**
    * 药师id
    */
   public String chemistId;
   
   /**
    * 商品数量
    */
   public String goodsNum;
   
   /** 
    *  药品id
    */
   public String drugId;
   
   /**
    * 活动类型(pdt,bnd,smp,nrm,哪个有填哪个)
    */
   public String activityType;
   
   /**
    * 门店id
    */
   public String storeId;
   
}
