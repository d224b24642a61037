/*
 * Wraps a list of SearchNewsList entries under recommendArticle.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * file name: MoreRecommendArticleData.java<br>
 */
public class MoreRecommendArticleData {


    public List<SearchNewsList> recommendArticle;
}
