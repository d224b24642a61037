/*
 * One product with its store id, operation mode, name, two price fields, image and category name;
 * the prices stay as unparsed strings.
 */
package com.zalnelix.phone.android.yaodian.bean;

public class Index_goods_Bean {
   public String  goods_id;       /*商品Id*/
   public String  operation_mode; /*配送方式*/
   public String  store_id;       /* 药店Id*/
   public String  goods_name;     /*商品名称*/
   public String  goods_price;
   public String  goods_store_price;/*商品库存价格*/
   public String  goods_image;      /*商品图片*/
   public String  gc_name;          /*商品分类名*/
}
