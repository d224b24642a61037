/*
 * Holds one certification's id, name, image and slot as strings. The class is Serializable, so it
 * can be written out with Java serialization.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;

public class Cert implements Serializable
{
   /**
    * 认证ID 
    */
   public String certId;
   
   /**
    * 认证名字
    */
   public String name;
   
   /**
    * 图片路径
    */
   public String img;
   
   /**
    * 位置
    */
   public String slot;
}
