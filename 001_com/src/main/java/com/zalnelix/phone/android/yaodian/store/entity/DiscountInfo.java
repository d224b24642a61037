/*
 * Holds one discount entry as strings: its id, title, amount and a minimum price, all null until
 * set. Getters exist for id, title and amount but not for minPrice, which is read directly, while
 * every field has a setter.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class DiscountInfo
{
   /**
    * 红包id
    */
   public String redId;
   
   /**
    * 文案
    */
   public String redTitle;
   
   /**
    * 优惠金额
    */
   public String redAmount;
   
   /**
    * 最小限制
    */
   public String minPrice;

   public String getRedAmount() {
      return redAmount;
   }

   public String getRedId() {
      return redId;
   }

   public String getRedTitle() {
      return redTitle;
   }

   public void setMinPrice(String minPrice) {
      this.minPrice = minPrice;
   }

   public void setRedAmount(String redAmount) {
      this.redAmount = redAmount;
   }

   public void setRedId(String redId) {
      this.redId = redId;
   }

   public void setRedTitle(String redTitle) {
      this.redTitle = redTitle;
   }
}
