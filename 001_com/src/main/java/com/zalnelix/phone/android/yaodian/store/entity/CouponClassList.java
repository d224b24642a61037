/*
 * Groups a list of CouponList entries under one class id and name. Its isSelected flag starts
 * false and changes only through setSelected or direct assignment.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.zalnelix.phone.android.yaodian.me.entity.CouponList;

import java.util.List;

public class CouponClassList
{
   /**
    * 优惠券分类ID
    */
   public String classId;
   
   /**
    * 优惠券分类名
    */
   public String className;
   
   /**
    * 优惠券列表
    */
   public List<CouponList> couponList;
   
   public boolean isSelected;
   
   public void setSelected(boolean isSelected)
   {
      this.isSelected = isSelected;
   }
   
}
