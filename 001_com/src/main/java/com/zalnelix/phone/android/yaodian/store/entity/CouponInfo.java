package com.zalnelix.phone.android.yaodian.store.entity;

public class CouponInfo
{
   /**
    * 优惠券抵值
    */
   public String exchangePrice = "";
   /**
    * exchangePrice, voucherIds, exchangeIds and couponBigPic default to empty; the rest, including
    * couponId and status, start null.
    */
   public String couponId;
   /**
    * 优惠码发放状态 PRDPREVIEW 未开始 PRDORDER 可领取/抢购 PRDUPDATE 库存正在更新 PRDFULL 无库存 PRDTIMEFULL 已领完 PRDUNYET 未开始预热 PRDNORESERVE 无需预约 PRDRESERVE 已预约 PRDYETNOT 未预约
    */
   public String status;
   /**
    * 优惠券名称
    */
   public String couponName;
   /**
    * 已兑换优惠券id
    */
   public String voucherIds="";
   public String exchangeIds="";
   public String couponBigPic="";
   public String couponIntro;
   /**
    * 优惠券图片
    */
   public String couponPic;
   /**
    * 优惠券原价
    */
   public String costPrice;
   /**
    * restNum, userMaxNum and soldNum are counts held as strings, so they need parsing before any
    * arithmetic.
    */
   public String restNum;
   /**
    * 提醒我得手机号
    */
   public String mobile;
   /**
    * 每人限抢次数
    */
   public String userMaxNum;
   public String soldNum;
   public String discountPrice;
   /**
    * 优惠券使用规则
    */
   public String useRule;
   public String isBack;

}
