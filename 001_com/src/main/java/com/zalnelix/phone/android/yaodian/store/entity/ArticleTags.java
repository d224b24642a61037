/*
 * Holds one article tag name, which defaults to an empty string.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class ArticleTags
{
   /**
    * 文章标签
    */
   public String name= "";
}
