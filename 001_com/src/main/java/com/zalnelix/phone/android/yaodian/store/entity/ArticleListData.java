/*
 * Wraps a list of ArticleList entries; the list is null until assigned.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class ArticleListData
{
   /**
    * 文章列表
    */
   public List<ArticleList> articleList;
}
