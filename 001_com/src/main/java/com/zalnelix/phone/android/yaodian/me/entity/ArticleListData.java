/*
 * Wraps the list of ArticleList rows from an article list response.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class ArticleListData {

	public List<ArticleList> articleList;

}
