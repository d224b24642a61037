/*
 * Holds one goods entry as strings. Every field starts as an empty string rather than null, and
 * the class is Serializable so an instance can be written out whole.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;

public class AdditionalGoods implements Serializable
{
   public String drugId = "";
   public String goodsId = "";
   public String cnName = "";
   public String goodsPrice = "";
   public String picPath = "";
   public String form = "";
   public String drugNum = "";
   public String quantity = "";
   public String valid = "";
}
