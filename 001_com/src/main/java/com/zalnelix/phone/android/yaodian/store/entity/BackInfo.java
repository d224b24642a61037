/*
 * Holds the payment parameters for one order: prepay id, nonce, partner, signature, timestamp,
 * order number, title, content and total, plus an alternate request string and a callback address.
 * All fields are strings and stay null until filled. Gson reads the JSON key package into mpackage
 * through @SerializedName, because package is a reserved word in Java.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.google.gson.annotations.SerializedName;

public class BackInfo
{
   /**
    * 微信的appid
    */
   public String appid;
   
   /**
    * 预支付订单
    */
   public String prepayId;
   
   /**
    * 随机串
    */
   public String noncestr;
   
   /**
    * 商家id
    */
   public String partnerid;
   
   /**
    * 支付签名
    */
   public String sign;
   
   /**
    * 时间戳
    */
   public String timestamp;
   
   /**
    * 订单号
    */
   public String outSn;
   
   /**
    * 包名
    */
   @SerializedName("package") public String mpackage;
   
   /**
    * 订单标题
    */
   public String orderTitle;
      
   /**
    * 订单内容
    */
   public String orderContent;
   
   /**
    * 总价
    */
   public String totalPrice;
   
   /**
    * 支付宝请求字符串
    */
   public String orderString;
   
   /**
    * 支付完成后的回调地址
    */
   public String callBackUrl;
   
}
