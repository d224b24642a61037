/*
 * Holds price thresholds, discounts, arrival time and flags as strings. All of them default to
 * empty strings except control and allowancePrice, which start null.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class ControlInfo
{
   /**
    * 一级热销分类选中规则
    */
   public String control;
   
   /**
    * 指定药品门槛价
    */
   public String totalDrugPrice = "";
   
   /**
    * 指定配送方式门槛价
    */
   public String totalDeliverPrice = "";
   
   /**
    * 现金券抵值
    */
   public String cutPrice = "";
   
   /**
    * 预计运送时间
    */
   public String arrivedTime = "";
   
   /**
    * 是否满足虚拟门店提交订单条件
    */
   public String isVirtualStore = "";
   
   /**
    * 本地实体药品，配送费减免
    */
   public String deliverCutPrice = "";
   public String allowancePrice;//套餐补贴价
}
