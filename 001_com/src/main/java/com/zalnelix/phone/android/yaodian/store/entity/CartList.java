/*
 * Represents one store's group within the cart. It holds the store's identity and subtotal, the
 * drug, delivery, bundle and exchange-goods lists, and selection state. Store fields default to
 * empty strings, the lists start null, and hasCoupon, cutPrice and finalPrice start null.
 * Selection is tracked twice: isSelected as a string and isCheck as a boolean, each with its own
 * setter.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.zalnelix.phone.android.yaodian.drug.entity.BundlingGoodsList1;

import java.util.List;

public class CartList
{
   /**
    * 店铺ID
    */
   public String storeId = "";
   
   /**
    * 店铺类型（VIRTUAL，PHARMACY）
    */
   public String storeType = "";
   
   /**
    * 店铺名
    */
   public String storeName = "";
   
   /**
    * 小计总额
    */
   public String subTotal = "";
   
   /**
    * 商品库存
    */
   public String num = "";
   
   /**
    * 药品列表
    */
   public List<DrugList> drugList;
   
   /**
    * 配送方式
    */
   public List<DeliverList> deliverList;
   
   /**
    * 套装药品列表
    */
   public List<BundlingGoodsList1> bundlingGoodsList;
   
   /**
    * 满送换购商品列表
    */
   public List<ManGoodsList> manGoodsList;
   
   /**
    * Setting isSelected leaves isCheck unchanged and the reverse also holds, so any code that
    * relies on both flags must update each one.
    */
   public String isSelected;
   public boolean isCheck;
   
   public String hasCoupon;
   public String cutPrice;
   public String finalPrice;
   
   public void setIsSelected(String isSelected)
   {
      this.isSelected = isSelected;
   }

   public void setCheck(boolean check)
   {
      isCheck = check;
   }
   public void setSubTotal(String subTotal){
      this.subTotal=subTotal;
   }


   /**
    * Leaves out num, bundlingGoodsList, manGoodsList, hasCoupon, cutPrice and finalPrice. Lists
    * print through their own toString, and an unset list prints as null.
    */
   @Override public String toString()
   {
      return "CartList{" +
              "storeId='" + storeId + '\'' +
              ", storeType='" + storeType + '\'' +
              ", storeName='" + storeName + '\'' +
              ", subTotal='" + subTotal + '\'' +
              ", drugList=" + drugList +
              ", deliverList=" + deliverList +
              ", isSelected='" + isSelected + '\'' +
              ", isCheck=" + isCheck +
              '}';
   }
}
