/*
 * Describes one article entry whose text fields all default to empty strings. Only type has a
 * setter; the other fields are public and written directly, and articleTags stays null until it is
 * assigned.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class ArticleList
{
   /**
    * 文章 id
    */
   public String articleId = "";
   
   /**
    * 图片地址
    */
   public String img = "";
   
   /**
    * 发帖日期
    */
   public String time = "";
   
   /**
    * 标题
    */
   public String title = "";
   
   /**
    * 图标
    */
   public String icon = "";
   
   /**
    * 是否加精置顶
    */
   public String isTop = "";
   
   /**
    * 文章状态
    */
   public String type = "";
   
   /**
    * 文章链接
    */
   public String articleUrl = "";
   
   /**
    * 文章标签
    */
   public List<ArticleTags> articleTags;

   /**
    * Stores the given value as is, so passing null replaces the empty-string default.
    */
   public void setType(String type)
   {
      this.type = type;
   }
}
